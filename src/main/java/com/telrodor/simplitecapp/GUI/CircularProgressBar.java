package com.telrodor.simplitecapp.GUI;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circle with two arcs in percent: progress1 (the free or cleaned share, coloured as cleaned or
 * pending) and progress3 (drawn only in clean mode). The centre shows the title, or with display
 * percentage on, the progress1 value with a "%" subtitle. Each arc animates on its own; a cancel
 * stops both and keeps them silent until resetProgress.
 */
public class CircularProgressBar extends View {

	private static final int TRACK_COLOR = Color.parseColor("#E0E0E0");
	private static final int CLEANED_COLOR = Color.parseColor("#4CAF50");
	private static final int PENDING_COLOR = Color.parseColor("#2196F3");
	private static final int CLEAN_MODE_COLOR = Color.parseColor("#90CAF9");

	boolean progress1Cancelled = false;
	boolean progress1Animating = false;
	boolean progress3Cancelled = false;
	boolean progress3Animating = false;

	private int progress1 = 0;
	private int progress3 = 0;
	private int progress1Duration = 1000;
	private int progress3Duration = 1000;
	private ObjectAnimator progress1Animator = null;
	private ObjectAnimator progress3Animator = null;
	private boolean cleanMode = false;
	private boolean showDisplayPercentage = false;
	private String title = "";

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progress1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progress3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(TRACK_COLOR);
		progress1Paint.setStyle(Paint.Style.STROKE);
		progress1Paint.setColor(CLEANED_COLOR);
		progress3Paint.setStyle(Paint.Style.STROKE);
		progress3Paint.setColor(CLEAN_MODE_COLOR);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		subtitlePaint.setTextAlign(Paint.Align.CENTER);
		setStrokeWidth(10);
	}

	public int getProgress1() {
		return progress1;
	}

	public void setProgress1(int progress) {
		progress1 = progress;
		invalidate();
	}

	public int getProgress3() {
		return progress3;
	}

	public void setProgress3(int progress) {
		progress3 = progress;
		invalidate();
	}

	public void setProgress1AnimationDuration(int duration) {
		progress1Duration = duration;
	}

	public void setProgress3AnimationDuration(int duration) {
		progress3Duration = duration;
	}

	public void animateProgress1(int from, int to, ProgressListener cb) {
		progress1Animator = ObjectAnimator.ofInt(this, "progress1", from, to);
		progress1Animator.setDuration(progress1Duration);
		progress1Animator.addListener(new Progress1AnimatorListener(this, to, cb));
		progress1Animator.addUpdateListener(new Progress1UpdateListener(this, cb));
		progress1Animator.start();
	}

	public void animateProgress3(int from, int to, ProgressListener cb) {
		progress3Animator = ObjectAnimator.ofInt(this, "progress3", from, to);
		progress3Animator.setDuration(progress3Duration);
		progress3Animator.addListener(new Progress3AnimatorListener(this, to, cb));
		progress3Animator.addUpdateListener(new Progress3UpdateListener(this, cb));
		progress3Animator.start();
	}

	public boolean getIsProgress1Running() {
		return progress1Animating;
	}

	public boolean getIsProgress3Running() {
		return progress3Animating;
	}

	/** Stops both arcs where they are; their end values and callbacks are dropped. */
	public void cancelAnimation() {
		progress1Cancelled = true;
		progress3Cancelled = true;
		if (progress1Animator != null) {
			progress1Animator.cancel();
		}
		if (progress3Animator != null) {
			progress3Animator.cancel();
		}
	}

	public boolean getCancelState() {
		return progress1Cancelled || progress3Cancelled;
	}

	/** Clears the cancel state and both values. */
	public void resetProgress() {
		progress1Cancelled = false;
		progress3Cancelled = false;
		progress1 = 0;
		progress3 = 0;
		invalidate();
	}

	public void setCleanMode(boolean mode) {
		cleanMode = mode;
		invalidate();
	}

	/** true colours progress1 as cleaned, false as pending. */
	public void setCleanedColor(boolean cleaned) {
		progress1Paint.setColor(cleaned ? CLEANED_COLOR : PENDING_COLOR);
		invalidate();
	}

	public void setTitle(String text) {
		title = text;
		invalidate();
	}

	public void setTitleTextSize(int size) {
		titlePaint.setTextSize(size);
	}

	public void setSubtitleTextSize(int size) {
		subtitlePaint.setTextSize(size);
	}

	public void setTitleTypeFace(Typeface typeface) {
		titlePaint.setTypeface(typeface);
	}

	public void setSubtitleTypeFace(Typeface typeface) {
		subtitlePaint.setTypeface(typeface);
	}

	public void setCapStyle(Paint.Cap cap) {
		progress1Paint.setStrokeCap(cap);
		progress3Paint.setStrokeCap(cap);
	}

	public void setShowDisplayPercentage(boolean show) {
		showDisplayPercentage = show;
		invalidate();
	}

	public void setStrokeWidth(int width) {
		trackPaint.setStrokeWidth(width);
		progress1Paint.setStrokeWidth(width);
		progress3Paint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = trackPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		arcBounds.set(inset, inset, size - inset, size - inset);
		canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
		if (cleanMode) {
			canvas.drawArc(arcBounds, -90, 360 * progress3 / 100f, false, progress3Paint);
		}
		canvas.drawArc(arcBounds, -90, 360 * progress1 / 100f, false, progress1Paint);

		float centerX = size / 2;
		float baseline = size / 2 - (titlePaint.descent() + titlePaint.ascent()) / 2;
		if (showDisplayPercentage) {
			canvas.drawText(Integer.toString(progress1), centerX, baseline, titlePaint);
			canvas.drawText("%", centerX, baseline + subtitlePaint.getTextSize(), subtitlePaint);
		} else {
			canvas.drawText(title, centerX, baseline, titlePaint);
		}
	}
}
