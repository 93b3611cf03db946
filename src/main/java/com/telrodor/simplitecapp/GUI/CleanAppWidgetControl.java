/*
 * Draws a square status widget: a colored card that rises from behind a base panel, one of nine
 * prescaled icon frames chosen by a drama percentage, an optional check mark and an optional
 * progress number with a percent sign. Each constructor fills the icon resource list and an
 * equal-length bitmap array, then applyAttributes reads colors and title from styled attributes
 * and calls rebuildLayout, which configures the paints, computes the fixed rectangles from
 * viewWidth and viewHeight and prescales the bitmaps; onSizeChanged repeats that build.
 * ObjectAnimators step the setAnimate setters by property name, each storing a field and
 * invalidating, and onDraw reads those shared fields to place the card, fill and text every frame.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import com.fsecure.booster.speedup.clean.optimize.R;

/**
 * Custom view that displays the clean app widget
 */
public class CleanAppWidgetControl extends View {

    /**
     * Text shown by the view; when the percentage display is on, onDraw overwrites it with the
     * progress number, so getTitle then returns the last number drawn.
     */
    private String title = "";
	// Paints

	private final RectF bounds = new RectF();
	/**
	 * Paints are kept as fields and configured in rebuildLayout instead of per frame; onDraw only
	 * changes statusPaint's color, chosen from the drama percentage.
	 */
	private final Paint foregroundPaint = new Paint();
	private final Paint statusPaint = new Paint();
	private final Paint titlePaint = new Paint();
	private final Paint percentPaint = new Paint();
    private final Paint greyPaint = new Paint();

	/**
	 * Text size scales with the smaller view side against this 216 reference: at 216 the title is
	 * 80 and the percent text 40, at 432 they become 160 and 80, with integer truncation.
	 */
	int referenceSize = 216;
	int baseTextSize = 80;
	// widget states
    private int progress = 0;
	/**
	 * setAnimateProgress clamps incoming values to maxProgress, and onDraw divides by it, so it
	 * must stay non-zero.
	 */
	private int maxProgress = 100;
	private int progressDuration = 1000;

	/**
	 * The level maps linearly onto the content height in onDraw; at maxToastElevation the status
	 * card is lifted by the full content height.
	 */
	private int toastElevationLevel = 0;
	private int maxToastElevation = 100;
	private int toastElevationDuration = 250;

	/**
	 * Stepped by animateHookAlphaTo through setAnimateHookAlpha.
	 */
	private int hookAlpha = 0;

	private Typeface titleTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	private int titleTextSize = baseTextSize;
	private int subtitleTextSize = titleTextSize/2;
	private Interpolator animationInterpolator = new AccelerateDecelerateInterpolator();

	/**
	 * Both flags are read in onDraw; their setters do not invalidate, so a change shows at the
	 * next redraw.
	 */
	private boolean showDisplayPercentage = false;
	private boolean showDisplayHook = false;

	// Layout
	private boolean initialized = false;

	/**
	 * Defaults only; applyAttributes replaces the foreground, title, toast and status colors from
	 * attributes or color resources before the first layout.
	 */
	private int widgetForegroundColor = Color.WHITE;
	private int widgetToastColor = Color.WHITE;
	private int okStatusColor = Color.WHITE;
	private int fairStatusColor = Color.WHITE;
	private int badStatusColor = Color.WHITE;
	private int widgetTitleColor = Color.WHITE;
	private int progressColor = Color.WHITE;

	/**
	 * Geometry source for rebuildLayout; only setSize changes these, and onSizeChanged does not
	 * copy its w and h into them.
	 */
	private int viewWidth = referenceSize;
	private int viewHeight = referenceSize;
	private float offsetY = 0;
	private float offsetX = 0;
	private float iconSize = 0;
	private float topInset = 0;
	private float cornerRadius = 0;
	private float barTop = 0;
	private float leftInset = 0;

	/**
	 * Reused every frame to avoid allocation in onDraw; backgroundRect and contentRect are fixed
	 * by rebuildLayout, while statusRect and fillRect are recomputed per frame from elevation and
	 * progress.
	 */
	private RectF backgroundRect = new RectF();
	private RectF contentRect = new RectF();
	private RectF statusRect = new RectF();
	private RectF barRect    = new RectF();
	private RectF fillRect   = new RectF();

    // Widget progress level
    private int dramaPercentage = 0;

	/**
	 * iconResIds and scaledIcons are parallel: scaledIcons[i] holds the prescaled bitmap for
	 * iconResIds[i] and stays null if that drawable could not be loaded or scaled.
	 */
	private int iconResIds[] = null;
	private Bitmap scaledIcons[] = null;
	private Bitmap toastIcon = null;
	private Bitmap checkIcon = null;
    /**
	 * Constructor
	 *
	 * @param context
	 */
	public CleanAppWidgetControl(Context context) {
		super(context);
		// Nine frames, which onDraw indexes 0 to 8 from the drama percentage.
		iconResIds = new int[] {
				R.drawable.unispe_icon_01,
				R.drawable.unispe_icon_02,
				R.drawable.unispe_icon_03,
				R.drawable.unispe_icon_04,
				R.drawable.unispe_icon_05,
				R.drawable.unispe_icon_06,
				R.drawable.unispe_icon_07,
				R.drawable.unispe_icon_08,
				R.drawable.unispe_icon_09
		};

		// Allocated before applyAttributes because that call runs rebuildLayout, which fills this
		// array.
		scaledIcons = new Bitmap[iconResIds.length];
		applyAttributes(null, 0);
	}

	/**
	 * Constructor
	 *
	 * @param context
	 * @param attrs
	 */
	public CleanAppWidgetControl(Context context, AttributeSet attrs) {
		super(context,attrs);
		iconResIds = new int[] {
				R.drawable.unispe_icon_01,
				R.drawable.unispe_icon_02,
				R.drawable.unispe_icon_03,
				R.drawable.unispe_icon_04,
				R.drawable.unispe_icon_05,
				R.drawable.unispe_icon_06,
				R.drawable.unispe_icon_07,
				R.drawable.unispe_icon_08,
				R.drawable.unispe_icon_09
		};

		scaledIcons = new Bitmap[iconResIds.length];
		applyAttributes(attrs, 0);
	}

	/**
	 * Constructor
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CleanAppWidgetControl(Context context, AttributeSet attrs,
								  int defStyle) {
		super(context, attrs, defStyle);
		iconResIds = new int[] {
				R.drawable.unispe_icon_01,
				R.drawable.unispe_icon_02,
				R.drawable.unispe_icon_03,
				R.drawable.unispe_icon_04,
				R.drawable.unispe_icon_05,
				R.drawable.unispe_icon_06,
				R.drawable.unispe_icon_07,
				R.drawable.unispe_icon_08,
				R.drawable.unispe_icon_09
		};

		scaledIcons = new Bitmap[iconResIds.length];
		applyAttributes(attrs, defStyle);
	}

	/**
	 * Sets dimension of the view
	 * @param w
	 * @param h
	 */
	public void setSize(int w,int h) {
		// Only stores the size; it takes effect at the next rebuildLayout, run from
		// applyAttributes or onSizeChanged, and nothing here invalidates.
		viewWidth = w;
		viewHeight = h;
	}

    /**
	 * Sets the widgets title
	 *
	 * @param title
	 *            Text to display as the widgets title
	 */
	public synchronized void setTitle(final String title) {
		this.title = title;
		invalidate();
	}

	/**
	 * Replace current title text color
	 * @param color
	 */
	public synchronized void setTitleColor(final int color) {
		// Title
		widgetTitleColor = color;
		// Changes the paints at once, but the next rebuildLayout sets them again from the stored
		// color fields.
		titlePaint.setColor(color);
		percentPaint.setColor(color);
		invalidate();
	}

	/**
	 * Returns the widgets current title
	 *
	 * @see #setTitle(String)
	 * @return the widgets title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the current animation percentage
	 *
	 * @param a
	 *            The percentage value to animate to
	 */
	public void setAnimateDramaPercentage(final int a) {
		// onDraw maps this value to an icon frame and a status color; an equal value skips the
		// redraw. animateDramaPercentageTo reaches this setter through its property name.
		if (a != dramaPercentage) {
            dramaPercentage = a;
			refresh();
		}
	}


	/**
	 * These setters only store the value; colors and typeface reach the paints at the next
	 * rebuildLayout, and the interpolator is used by the next animation started.
	 */
	public void setWidgetForegroundColor(int color) {
		widgetForegroundColor = color;
	}

	public void setWidgetTitleColor(int color) {
		widgetTitleColor = color;
	}

	public void setWidgetToastColor(int color) {
		widgetToastColor = color;
	}

	public void setShowDisplayPercentage(boolean showDisplayPercentage) {
		this.showDisplayPercentage = showDisplayPercentage;
	}

	public void setShowDisplayHook(boolean showDisplayHook) {
		this.showDisplayHook = showDisplayHook;
	}

	public void setAnimationInterpolator(Interpolator animationInterpolator) {
		this.animationInterpolator = animationInterpolator;
	}

	/**
	 * Replace current typeface
	 * @param typeface
     */
	public void setTitleTypeFace(Typeface typeface) {
		titleTypeface = typeface;
	}

	/**
	 * Update title text size
	 * @param size
     */
	public void setTitleTextSize(int size) {
		titleTextSize = size;
	}

	/**
	 * Sets the current alpha value for the check mark animation
	 *
	 * @param a
	 *            The alpha value to animate to
	 */
	public void setAnimateHookAlpha(final int a) {
		if (a != hookAlpha) {
			hookAlpha = a;
			refresh();
		}
	}

	/**
	 * Sets the current animation percentage
	 *
	 * @param a
	 *            The percentage value to animate to
	 */
	public void setAnimateProgress(final int a) {
		if (a != progress) {
			// The check runs before clamping: 150 becomes 100 with the default maximum, while
			// values below zero pass through unchanged.
			progress = Math.min(a, maxProgress);
			refresh();
		}
	}

	/**
	 * Returns the current animation percentage
	 *
	 * @return progress The animation percentage
	 */
	public int getAnimateProgress() {
		return progress;
	}

	/**
	 * Sets the total duration of the actual animation
	 *
	 * @param duration The overall duration of the animation
	 */
	public void setProgressAnimationDuration( int duration ) {
		// Shared by animateProgressTo and animateDramaPercentageTo.
		progressDuration = duration;
	}

	/**
	 * Update current elevation level
	 * @param a
     */
	public void setAnimateToastElevationLevel(final int a) {
		if (a != toastElevationLevel) {
			// Clamped to maxToastElevation so onDraw never lifts the card beyond the full content
			// height; negative values pass through.
			toastElevationLevel = Math.min(a, maxToastElevation);
			refresh();
		}
	}

	/**
	 * Set duration of toast animation
	 * @param duration
     */
	public void setToastElevationAnimationDuration( int duration ) {
		toastElevationDuration = duration;
	}


	/**
	 * Update layout and prepare drawings
	 */
	private void rebuildLayout() {

		// Recomputes text sizes from the reference size, replacing any value given to
		// setTitleTextSize.
		titleTextSize = baseTextSize * Math.min(viewWidth,viewHeight) / referenceSize;
		subtitleTextSize = titleTextSize/2;


		// background color
		foregroundPaint.setAntiAlias(true);
		foregroundPaint.setStyle(Style.FILL);
		foregroundPaint.setColor(widgetForegroundColor);


		// status rect color
		statusPaint.setAntiAlias(true);
		statusPaint.setStyle(Style.FILL);
		statusPaint.setColor(widgetToastColor);

		// widget title
		titlePaint.setTextSize(titleTextSize);
		titlePaint.setStyle(Style.FILL);
		titlePaint.setAntiAlias(true);
		titlePaint.setTypeface(titleTypeface);
		titlePaint.setColor(widgetTitleColor);

		// percentage
		percentPaint.setTextSize(subtitleTextSize);
		percentPaint.setStyle(Style.FILL);
		percentPaint.setAntiAlias(true);
		percentPaint.setTypeface(titleTypeface);
		percentPaint.setColor(widgetTitleColor);


        // grey paint
        greyPaint.setStyle(Style.FILL);
        greyPaint.setAntiAlias(true);
        greyPaint.setColor(Color.GRAY);

		percentPaint.setStyle(Style.FILL);
		percentPaint.setAntiAlias(true);
		percentPaint.setColor(progressColor);


        // Centers the square drawing area by splitting the longer side's excess in half, e.g.
        // 216x316 gives offsetY 50. Only the offset for the longer side is written; the other
        // keeps its previous value.
        if( viewHeight >= viewWidth) {
			// align vertical
			offsetY = ((float)viewHeight - (float)viewWidth) / 2;
		}
		else {
            // align horizontal
            offsetX = ((float)viewWidth - (float)viewHeight) / 2;
		}


		// Background rect

		// icon size is 85% of the smaller dimension
        iconSize = Math.min(viewHeight,viewWidth)*0.85f;
		// For a 216x216 view: iconSize 183.6, barTop 238.68 and cornerRadius 18.36; ceil rounds
		// the vertical offset up to a whole pixel first.
		barTop = (int)Math.ceil(offsetY) + iconSize*1.3f;

		cornerRadius = iconSize * 0.1f;
		// For 216x216 the background spans y 376.38 to 422.28 and the content area y 275.4 to
		// 403.92, both from leftInset+offsetX to iconSize+offsetX, so contentRect is 183.6 wide
		// and 128.52 high.
		backgroundRect.set(leftInset + offsetX,barTop+ iconSize*0.75f, iconSize + offsetX, barTop + iconSize );

		contentRect.set(leftInset + offsetX,barTop+ iconSize*0.2f, iconSize + offsetX, barTop + iconSize*0.9f );

		// build scaled icon set with maintained aspect ratio
		if( contentRect.width() > 0 && contentRect.height() >	0 ) {

			// Fetches and rescales every frame bitmap on each call, and onSizeChanged calls this
			// again, so each size change repeats the work.
			for (int i = 0; i < iconResIds.length; ++i) {
				Drawable d = ContextCompat.getDrawable(TelrodorApp.getApplication(),iconResIds[i]);

				if (d != null) {

					// Keeps the drawable's aspect ratio at the content width: a 100x120 drawable
					// at width 183.6 gets height (int)(1.2*183.6) = 220.
					float scaleFactor = 1.0f * d.getIntrinsicHeight() / d.getIntrinsicWidth();
					int destWidth = (int) (contentRect.width() * 1f);
					int destHeight = (int) (scaleFactor * contentRect.width() * 1f);

					// Requires a bitmap drawable; any other drawable type makes this cast throw
					// ClassCastException.
					Bitmap icon = ((BitmapDrawable) d).getBitmap();

					if (icon != null && destWidth > 0 && destHeight > 0) {
						scaledIcons[i] = Bitmap.createScaledBitmap(icon, destWidth, destHeight, true);
					}
				}
			}

			Drawable del = ContextCompat.getDrawable(TelrodorApp.getApplication(),R.drawable.check);

			if(del != null) {

				// The check mark is a square 70% of the content width, 128 px for a width of
				// 183.6.
				int destWidth = (int) (contentRect.width() * 0.7f);
				int destHeight = (int) (contentRect.width() * 0.7f);

				Bitmap checkBitmap = ((BitmapDrawable) del).getBitmap();

				if (checkBitmap != null && destWidth > 0 && destHeight > 0) {
					checkIcon = Bitmap.createScaledBitmap(checkBitmap, destWidth, destHeight, true);
				}
			}

			Drawable d =  ContextCompat.getDrawable(TelrodorApp.getApplication(),R.drawable.app_icon_toast);
			if( d != null ) {
				Bitmap icon = ((BitmapDrawable)d).getBitmap();

				// The toast icon is a square 45% of the content width, 82 px for a width of 183.6.
				int destWidth = (int)(contentRect.width() * 0.45f);
				int destHeight = destWidth;

				if (icon != null && destWidth > 0 && destHeight > 0) {
					toastIcon = Bitmap.createScaledBitmap(icon, destWidth, destHeight, true);
				}
			}

		}

	}


	/**
	 * Extract attributes from definitions in layout files
	 *
	 * @param attrs
	 * @param defStyle
	 */
	public void applyAttributes(AttributeSet attrs, int defStyle) {
		// Called from each constructor after the icon arrays exist; it ends in rebuildLayout, so
		// paints and geometry are set before the first draw.
		Context context = getContext();
		initialized = true;
		setLayerType(LAYER_TYPE_SOFTWARE, null);

		// Indices read below: 0 foreground color, 1 toast color, 2 title color, 4 title text.
		// Color strings go through Color.parseColor, which throws IllegalArgumentException on
		// unrecognized text.
		final TypedArray a = context.obtainStyledAttributes(
				attrs,
				R.styleable.BoostAppWidgetControl);

		Resources r = getResources();
		//  Default color
		String fColor = a.getString(0);
		if (null == fColor) {
			widgetForegroundColor = r.getColor(R.color.boost_app_widget_default_foreground);
		} else {
			widgetForegroundColor = Color.parseColor(fColor);
		}


		String tColor = a.getString(2);
		if (null == tColor) {
			widgetTitleColor = r.getColor(R.color.boost_app_widget_default_title);
		} else {
			widgetTitleColor = Color.parseColor(tColor);
		}

		// A missing title attribute keeps the current title.
		String title = a.getString(4);
		if( null != title ) {
			this.title = title;
		}

		String sColor = a.getString(1);
		if (null == sColor) {
			widgetToastColor = r.getColor(R.color.boost_app_widget_default_ok_status);
		} else {
			widgetToastColor = Color.parseColor(sColor);
		}

		String dColor = a.getString(1);
		if (null == dColor) {
			widgetToastColor = r.getColor(R.color.boost_app_widget_default_ok_status);
		} else {
			widgetToastColor = Color.parseColor(dColor);
		}

		// These four colors come only from resources, not from attributes.
		progressColor = r.getColor(R.color.boost_app_widget_default_progress);
		okStatusColor = r.getColor(R.color.boost_app_widget_default_ok_status);
		fairStatusColor = r.getColor(R.color.boost_app_widget_default_fair_status);
		badStatusColor = r.getColor(R.color.boost_app_widget_default_bad_status);

		// Recycled here because nothing after this point reads the TypedArray.
		a.recycle();

		rebuildLayout();
	}

	/**
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Try for a width based on our minimum
		int minh = getSuggestedMinimumHeight();
		// getDefaultSize yields the spec size for AT_MOST and EXACTLY and the suggested minimum
		// for UNSPECIFIED.
		int w = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);

		// Height based on our minimum
		int h = getDefaultSize(minh, heightMeasureSpec);

		if (h != 0) {
			heightMeasureSpec = h;
		}

		if (w != 0) {
			widthMeasureSpec = w;
		}

		// A zero default leaves the spec in place; only its size part is a dimension.
		widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
		heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);

		int size = Math.min(w, h);

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		// bounds keeps the measured size for onSizeChanged, which writes it into the layout
		// params.
		bounds.set(0, 0, widthMeasureSpec, heightMeasureSpec);
	}


	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Pins the layout params to the measured size, then rebuilds paints, rectangles and
		// bitmaps; the rectangles still come from viewWidth and viewHeight.
		final ViewGroup.LayoutParams lp = getLayoutParams();

		if( lp != null ) {
			lp.width = (int) bounds.width();
			lp.height = (int) bounds.height();
			setLayoutParams(lp);
		}

		rebuildLayout();
	}


	/**
	 * Initialize animation for toast elevation
	 * @param start
	 * @param end
	 * @param callback
     */
	public void animateToastElevationTo(int start, int end , CleanAnimationCallback callback) {
		ObjectAnimator failAnimation = null;

		// ObjectAnimator finds setAnimateToastElevationLevel through this property name, so
		// renaming that setter stops the animation without any compile error.
		failAnimation = ObjectAnimator.ofInt(this, "animateToastElevationLevel", start , end);
		failAnimation.setDuration( toastElevationDuration );
		failAnimation.setInterpolator(animationInterpolator);
		// The callback goes to a listener bound to this view; each animate method uses its own
		// listener type.
		failAnimation.addListener( new CleanWidgetAnimatorListener(this,callback));
		failAnimation.start();
	}

	/**
	 * Start animation for progress change
	 * @param start
	 * @param end
	 * @param callback
     */
	public void animateProgressTo(int start, int end , CleanAnimationCallback callback) {
		ObjectAnimator failAnimation = null;

		// Runs over progressDuration with the shared interpolator, stepping setAnimateProgress,
		// which clamps and redraws on each change.
		failAnimation = ObjectAnimator.ofInt(this, "animateProgress", start , end);
		failAnimation.setInterpolator(animationInterpolator);
		failAnimation.setDuration( progressDuration );
		failAnimation.addListener( new CleanWidgetSecondAnimatorListener(this,callback));
		failAnimation.start();
	}

	/**
	 * Start animation for hook alpha
	 * @param start
	 * @param end
	 * @param callback
     */
	public void animateHookAlphaTo(int start, int end , CleanAnimationCallback callback) {
		ObjectAnimator failAnimation = null;

		failAnimation = ObjectAnimator.ofInt(this, "animateHookAlpha", start , end);
		// A fixed 750 ms linear ramp, independent of the configurable durations.
		failAnimation.setDuration(750);
		failAnimation.setInterpolator( new LinearInterpolator() );
		failAnimation.addListener( new CleanWidgetThirdAnimatorListener(this,callback));

		failAnimation.start();
	}


	/**
	 * Start animation for drama percentage
	 * @param start
	 * @param end
	 * @param callback
     */
	public void animateDramaPercentageTo(int start, int end , CleanAnimationCallback callback) {
		ObjectAnimator failAnimation = null;

		// Linear over progressDuration, so each step feeds onDraw's frame and color choice
		// directly.
		failAnimation = ObjectAnimator.ofInt(this, "animateDramaPercentage", start , end);
		failAnimation.setDuration(progressDuration);
		failAnimation.setInterpolator( new LinearInterpolator() );
		failAnimation.addListener(new CleanAnimationCallbackListener(this,callback));

		failAnimation.start();
	}


	/**
	 * Force view redraw
	 */
	public synchronized void refresh() {
		// Synchronized like onDraw and setTitle, so these calls take the view's monitor in turn.
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Maps the percentage to one of nine frames: 0 to 6 frame 0, then bands of 14 up to 77 to
		// 90 frame 6, 91 to 95 frame 7 and above 95 frame 8. Example: 50 lies in 49 to 62, frame
		// 4; negative values give frame 0.
		int iconIndex = 0; //(0...8)
		if(dramaPercentage <= 6) {
			iconIndex = 0;
		}
		else if( dramaPercentage <= 20 ) {
			iconIndex = 1;
		}
		else if( dramaPercentage <= 34 ) {
			iconIndex = 2;
		}
		else if( dramaPercentage <= 48 ) {
			iconIndex = 3;
		}
		else if( dramaPercentage <= 62 ) {
			iconIndex = 4;
		}
		else if( dramaPercentage <= 76 ) {
			iconIndex = 5;
		}
		else if( dramaPercentage <= 90 )  {
			iconIndex = 6;
		}
		else {
			if( dramaPercentage <= 95 ) {
				iconIndex = 7;
			}
			else {
				iconIndex = 8;
			}

		}


		// status elevation animation values
		float totalContentHeight = contentRect.height();
		// Converts the level to pixels: level 50 with content height 128.52 lifts the card 64.26
		// px.
		float elevationPerLevel = (float)toastElevationLevel * totalContentHeight / maxToastElevation;


   		// The card spans from barTop minus the lift to 0.3 iconSize below barTop, 293.76 at
   		// 216x216; contentRect is drawn later over its lower part, so only the portion above
   		// contentRect.top (275.4) stays visible.
   		statusRect.set(leftInset + offsetX, barTop-elevationPerLevel,iconSize +offsetX, barTop+iconSize*0.3f);

		barRect.set(leftInset + offsetX, barTop-elevationPerLevel,iconSize +offsetX, barTop+iconSize);


		// Uses the same thresholds as the last two icon frames: up to 90 the ok color, 91 to 95
		// fair, above that bad.
		long percentage = Math.round(dramaPercentage);
		if( percentage <= 90) {
			statusPaint.setColor(okStatusColor);
		}
		else if( percentage <= 95) {
			statusPaint.setColor(fairStatusColor);
		}
		else {
			statusPaint.setColor(badStatusColor);
		}

		canvas.drawRoundRect(statusRect, cornerRadius, cornerRadius, statusPaint);


		// The check mark sits 15% of the card width right of and 10% of the card width below the
		// card's top-left corner.
		if( showDisplayHook ) {
			if(checkIcon != null && !checkIcon.isRecycled())
			{
				int deltaY = (int)(statusRect.width()*0.1f);
				int deltaX = (int)(statusRect.width()*0.15f);
				canvas.drawBitmap(checkIcon, statusRect.left + deltaX, statusRect.top + deltaY, statusPaint);
			}
		}

		if( showDisplayPercentage ) {
			int progressValue = getAnimateProgress();

			// Fill height grows with progress minus the part of the content height not yet
			// uncovered by the lift: at level 0 it is never positive, at level 100 with progress
			// 50 it is 64.26 px, drawn upward from contentRect.top.
			float progressHeight = (float)progressValue * totalContentHeight/maxProgress - (totalContentHeight - elevationPerLevel);
			if(progressHeight > 0 ) {

				fillRect.set(leftInset + offsetX, contentRect.top - progressHeight, iconSize + offsetX, contentRect.top);
				canvas.drawRect(fillRect, percentPaint);
			}

			// The progress number replaces the title field for both drawing and getTitle.
			title = String.valueOf(progressValue);
			if (!TextUtils.isEmpty(title))  {
				float percentTextWidth = percentPaint.measureText("%");

				// Centers the number horizontally in the card and puts its baseline at the card
				// height divided by 1.7 below the top.
				float textBaseX = (int) statusRect.left + (statusRect.width()/2 - titlePaint.measureText(title)/2);
				float textBaseY = (int) statusRect.top + (statusRect.height()/1.7f);
				// ascent is negative, so this approximates the text height; the smaller percent
				// sign is raised by half of it beside the number.
				float textSize  = (float) Math.abs(titlePaint.descent() + titlePaint.ascent());

				canvas.drawText(title,textBaseX, textBaseY, titlePaint);
				canvas.drawText("%",textBaseX + titlePaint.measureText(title), textBaseY - textSize/2, percentPaint);
			}
		}

		// Drawn after the card so the base panel covers the card's lower part.
		canvas.drawRoundRect(backgroundRect,cornerRadius,cornerRadius,foregroundPaint);
		canvas.drawRect( contentRect, foregroundPaint );


		// The bounds, null and recycled checks skip a missing frame instead of failing the draw.
		if(scaledIcons != null && scaledIcons.length > iconIndex && scaledIcons[iconIndex] != null && !scaledIcons[iconIndex].isRecycled() )
		{
			int deltaY = (int)(contentRect.height()*0.1f);
			int deltaX = 0;
			canvas.drawBitmap( scaledIcons[iconIndex], contentRect.left + deltaX, contentRect.top + deltaY,foregroundPaint);
		}

		if(toastIcon != null && !toastIcon.isRecycled()) {
			// The toast icon's top-left corner sits 30% of the content width left of and above
			// contentRect's top-right corner, 55 px at width 183.6; at 45% size the icon straddles
			// that corner.
			float slideOutLev = (float)contentRect.width();
			int deltaX = (int)(slideOutLev*0.3f);
			int deltaY = deltaX;

			canvas.drawBitmap( toastIcon, contentRect.right-deltaX, contentRect.top-deltaY,statusPaint);
		}


		super.onDraw(canvas);
	}

}
