/*
 * Draws a status widget centered on the shorter side of the view: an icon frame picked from thirty
 * scaled drawables, a colored rounded card that rises above the icon, an optional check mark, and
 * an optional progress number with a fill bar. loadAttributes reads colors and the title from XML,
 * then prepareDrawing derives the geometry, paints and scaled bitmaps from widgetWidth and
 * widgetHeight, and onSizeChanged runs it again. The animate* methods start ObjectAnimators that
 * call the matching setAnimate* setters by reflection. Each setter stores its value and calls
 * refresh, so onDraw repaints from the current drama percentage, card elevation and progress.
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
 * <p/>
 * Apply pre-calculated bitmap by createScaledBitmap().
 */

public class BoostAppWidgetControl extends View {

    //the text to paint in the view
    private String title = "";

    /**
     * Holds the size picked in onMeasure; onSizeChanged copies it into the layout params.
     */
    private final RectF bounds = new RectF();
    private final Paint foregroundPaint = new Paint();
    private final Paint statusPaint = new Paint();
    private final Paint titlePaint = new Paint();
    private final Paint percentPaint = new Paint();
    private final Paint trackPaint = new Paint();

    /**
     * Reference geometry: with a 216 px shorter side the title is 80 px, and prepareDrawing scales
     * the title size linearly from these two values.
     */
    int designWidth = 216;
    int designTitleSize = 80;

    private int animateProgress = 0;

    //max progress in % (ex: 100)
    private int maxProgress = 100;

    //duration in ms
    private int progressAnimationDuration = 1000;

    /**
     * At 0 the card sits at its resting place; at maxToastElevationLevel onDraw lifts it by the
     * full height of iconRect.
     */
    private int toastElevationLevel = 0;

    private int maxToastElevationLevel = 100;

    private int toastElevationAnimationDuration = 250;

    private int hookAlpha = 0;

    //defaults
    private Typeface titleTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    private int titleTextSize = designTitleSize;
    private int percentTextSize = titleTextSize / 2;

    private Interpolator animationInterpolator = new AccelerateDecelerateInterpolator();

    private boolean showDisplayPercentage = false;
    private boolean showDisplayHook = false;

    private boolean initialized = false;

    private int foregroundColor = Color.WHITE;
    private int toastColor = Color.WHITE;
    private int okStatusColor = Color.WHITE;
    private int fairStatusColor = Color.WHITE;
    private int badStatusColor = Color.WHITE;
    private int titleColor = Color.WHITE;
    private int progressColor = Color.WHITE;

    /**
     * All geometry is computed from these, not from the size layout gives the view; only setSize
     * changes them, so onSizeChanged recomputes with whatever they hold.
     */
    private int widgetWidth = designWidth;
    private int widgetHeight = designWidth;

    /**
     * Layout values derived in prepareDrawing. originX stays 0 here, so every rect starts at
     * horizontalOffset.
     */
    private float verticalOffset = 0f;
    private float horizontalOffset = 0f;
    private float iconSize = 0f;
    private float extraOffset = 0f;
    private float cornerRadius = 0f;
    private float baseY = 0f;
    private float originX = 0f;

    /**
     * Reused rects, so drawing allocates none per frame; onDraw refills toastRect, barRect and
     * fillRect on every pass.
     */
    private RectF circleRect = new RectF();
    private RectF iconRect = new RectF();
    private RectF toastRect = new RectF();
    private RectF barRect = new RectF();
    private RectF fillRect = new RectF();

    /**
     * Mapped in onDraw to an icon frame (about 3.33 per frame) and to the ok, fair or bad color of
     * the card.
     */
    private int animateDramaPercentage = 0;

    /**
     * Thirty frames, index 0 to 29, chosen by animateDramaPercentage.
     */
    private int[] iconResIds = new int[]{
            R.drawable.unisys_icon_01,
            R.drawable.unisys_icon_02,
            R.drawable.unisys_icon_03,
            R.drawable.unisys_icon_04,
            R.drawable.unisys_icon_05,
            R.drawable.unisys_icon_06,
            R.drawable.unisys_icon_07,
            R.drawable.unisys_icon_08,
            R.drawable.unisys_icon_09,
            R.drawable.unisys_icon_10,
            R.drawable.unisys_icon_11,
            R.drawable.unisys_icon_12,
            R.drawable.unisys_icon_13,
            R.drawable.unisys_icon_14,
            R.drawable.unisys_icon_15,
            R.drawable.unisys_icon_16,
            R.drawable.unisys_icon_17,
            R.drawable.unisys_icon_18,
            R.drawable.unisys_icon_19,
            R.drawable.unisys_icon_20,
            R.drawable.unisys_icon_21,
            R.drawable.unisys_icon_22,
            R.drawable.unisys_icon_23,
            R.drawable.unisys_icon_24,
            R.drawable.unisys_icon_25,
            R.drawable.unisys_icon_26,
            R.drawable.unisys_icon_27,
            R.drawable.unisys_icon_28,
            R.drawable.unisys_icon_29,
            R.drawable.unisys_icon_30};

    //scaled icons are prepared in prepareDrawing()
    private Bitmap[] iconBitmaps = new Bitmap[iconResIds.length];
    private Bitmap toastBitmap = null;
    private Bitmap checkBitmap = null;

    public BoostAppWidgetControl(Context context) {
        super(context);
        this.loadAttributes(null, 0);
    }

    public BoostAppWidgetControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadAttributes(attrs, 0);
    }

    public BoostAppWidgetControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.loadAttributes(attrs, defStyle);
    }

    /**
     * Stores the size only; geometry and bitmaps follow on the next prepareDrawing, which runs
     * from loadAttributes and onSizeChanged.
     */
    public void setSize(int width, int height) {
        this.widgetWidth = width;
        this.widgetHeight = height;
    }

    public synchronized void setTitle(String caption) {
        this.title = caption;
        invalidate();
    }

    public synchronized void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        this.titlePaint.setColor(titleColor);
        this.percentPaint.setColor(titleColor);
        invalidate();
    }

    public String getTitle() {
        return title;
    }

    /**
     * The setAnimate* setters are the properties the ObjectAnimators write on each frame, and they
     * skip the redraw when the value has not changed.
     */
    public void setAnimateDramaPercentage(int value) {
        if (value != animateDramaPercentage) {
            this.animateDramaPercentage = value;
            this.refresh();
        }
    }

    /**
     * These setters only store the value; the paints pick it up on the next prepareDrawing.
     */
    public void setWidgetForegroundColor(int value) {
        this.foregroundColor = value;
    }

    public void setWidgetTitleColor(int value) {
        this.titleColor = value;
    }

    public void setWidgetToastColor(int value) {
        this.toastColor = value;
    }

    public void setShowDisplayPercentage(boolean enabled) {
        this.showDisplayPercentage = enabled;
    }

    public void setShowDisplayHook(boolean enabled) {
        this.showDisplayHook = enabled;
    }

    public void setAnimationInterpolator(Interpolator value) {
        this.animationInterpolator = value;
    }

    public void setTitleTypeFace(Typeface value) {
        this.titleTypeface = value;
    }

    /**
     * prepareDrawing recomputes titleTextSize from the widget size, so this value holds only until
     * that method next runs.
     */
    public void setTitleTextSize(int value) {
        this.titleTextSize = value;
    }

    public void setAnimateHookAlpha(int value) {
        if (value != hookAlpha) {
            this.hookAlpha = value;
            this.refresh();
        }
    }

    /**
     * Only the upper bound is applied: 150 is stored as 100, while a negative value is kept as it
     * is.
     */
    public void setAnimateProgress(int value) {
        if (value != animateProgress) {
            this.animateProgress = Math.min(value, maxProgress);
            this.refresh();
        }
    }

    public int getAnimateProgress() {
        return this.animateProgress;
    }

    public void setProgressAnimationDuration(int value) {
        this.progressAnimationDuration = value;
    }

    public void setAnimateToastElevationLevel(int value) {
        if (value != this.toastElevationLevel) {
            this.toastElevationLevel = Math.min(value, this.maxToastElevationLevel);
            this.refresh();
        }
    }

    public void setToastElevationAnimationDuration(int value) {
        this.toastElevationAnimationDuration = value;
    }

    private void prepareDrawing() {

        // Multiplies before dividing, so integer division keeps precision: for a 432 by 540
        // widget, 80 * 432 / 216 = 160, and the percent text gets 80.
        this.titleTextSize = designTitleSize * Math.min(widgetWidth, widgetHeight) / designWidth;
        this.percentTextSize = titleTextSize / 2;

        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setStyle(Paint.Style.FILL);
        foregroundPaint.setColor(this.foregroundColor);

        statusPaint.setAntiAlias(true);
        statusPaint.setStyle(Paint.Style.FILL);
        statusPaint.setColor(this.toastColor);

        titlePaint.setTextSize(titleTextSize);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);
        titlePaint.setTypeface(titleTypeface);
        titlePaint.setColor(titleColor);

        percentPaint.setTextSize(percentTextSize);
        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setAntiAlias(true);
        percentPaint.setTypeface(titleTypeface);
        percentPaint.setColor(titleColor);

        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.GRAY);

        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(this.progressColor);

        // Centers the square on the longer axis: 432 by 540 gives a verticalOffset of (540 - 432)
        // / 2 = 54. Only the offset for the longer side is written.
        if (this.widgetHeight >= this.widgetWidth) {
            verticalOffset = ((float) this.widgetHeight - this.widgetWidth) / 2f;

        } else {
            horizontalOffset = ((float) this.widgetWidth - this.widgetHeight) / 2f;
        }

        // With a shorter side of 432, iconSize is 367.2, baseY is 54 + 367.2 * 1.3 = 531.36, and
        // cornerRadius is 36.72.
        iconSize = Math.min(this.widgetHeight, this.widgetWidth) * 0.85f;
        baseY = ((int) Math.ceil(verticalOffset)) + iconSize * 1.3f;
        cornerRadius = iconSize * 0.1f;

        // The rounded rect spans 0.75 to 1.0 of iconSize below baseY. iconRect is drawn over its
        // upper part, so only the rounded bottom strip from 0.9 to 1.0 shows.
        circleRect.set(
                originX + horizontalOffset,
                baseY + iconSize * 0.75f,
                horizontalOffset + iconSize,
                baseY + iconSize);


        // Frame area from 0.2 to 0.9 of iconSize below baseY; its height also sets how far the
        // card can rise.
        iconRect.set(
                originX + horizontalOffset,
                baseY + iconSize * 0.2f,
                horizontalOffset + iconSize,
                baseY + iconSize * 0.9f);

        // A zero-size layout skips all bitmap scaling, and the bitmaps prepared earlier stay in
        // place.
        if (iconRect.width() > 0 && iconRect.height() > 0) {

            //prepare scaled icon bitmap
            for (int index = 0; index < iconResIds.length; index++) {
                Drawable d = ContextCompat.getDrawable(TelrodorApp.getApplication(), iconResIds[index]);
                if (d != null) {

                    // Keeps each frame's aspect ratio at the frame width: a 100 by 120 drawable
                    // gives a ratio of 1.2, so with a width of 367 the height becomes about 440.
                    float ratio = ((float) d.getIntrinsicHeight()) / ((float) d.getIntrinsicWidth());

                    int width = (int) (1f * iconRect.width());
                    int height = (int) (1f * ratio * iconRect.width());

                    // Each icon must be a BitmapDrawable, or this cast throws ClassCastException.
                    Bitmap originalBitmap = ((BitmapDrawable) d).getBitmap();

                    if (originalBitmap != null && (width > 0 && height > 0)) {
                        // If memory runs out, this slot keeps its earlier bitmap or stays null,
                        // and onDraw skips null slots.
                        try {
                            iconBitmaps[index] = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
                        } catch (OutOfMemoryError e) {
                        }
                    }
                }
            }

            //preparing the hook bitmap
            Drawable check = ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.check);
            if (check != null) {
                // The check mark is scaled to a square 70% of the frame width.
                int width = (int) (iconRect.width() * 0.7f);
                int height = (int) (iconRect.width() * 0.7f);
                Bitmap checkOriginal = ((BitmapDrawable) check).getBitmap();
                if (checkOriginal != null && (width > 0 && height > 0)) {
                    checkBitmap = Bitmap.createScaledBitmap(checkOriginal, width, height, true);
                }
            }

            //preparing the toast bitmap
            Drawable toast = ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.app_icon_toast);
            if (toast != null) {
                Bitmap toastOriginal = ((BitmapDrawable) toast).getBitmap();
                // The card bitmap is a square 45% of the frame width.
                int size = (int) (iconRect.width() * 0.45f);
                if (toastOriginal != null && size > 0) {
                    toastBitmap = Bitmap.createScaledBitmap(toastOriginal, size, size, true);
                }
            }
        }
    }

    public void loadAttributes(AttributeSet attrs, int defStyle) {
        initialized = true;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Attributes are read by position in the styleable: 0 is the foreground color, 1 the card
        // color, 2 the title color and 4 the title text. A missing value falls back to a color
        // resource, and Color.parseColor throws IllegalArgumentException for a string it can't
        // parse.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BoostAppWidgetControl);

        Resources res = getResources();

        String foregroundColorFromAttr = array.getString(0);
        if (foregroundColorFromAttr == null) {
            this.foregroundColor = res.getColor(R.color.boost_app_widget_default_foreground);
        } else {
            this.foregroundColor = Color.parseColor(foregroundColorFromAttr);
        }

        String titleColorFromAttr = array.getString(2);
        if (titleColorFromAttr == null) {
            this.titleColor = res.getColor(R.color.boost_app_widget_default_title);
        } else {
            this.titleColor = Color.parseColor(titleColorFromAttr);
        }

        String titleFromAttr = array.getString(4);
        if (titleFromAttr != null) {
            this.title = titleFromAttr;
        }

        String toastColorFromAttr = array.getString(1);
        if (toastColorFromAttr == null) {
            this.toastColor = res.getColor(R.color.boost_app_widget_default_ok_status);
        } else {
            this.toastColor = Color.parseColor(toastColorFromAttr);
        }

        String statusColorFromAttr = array.getString(1);
        if (statusColorFromAttr == null) {
            this.toastColor = res.getColor(R.color.boost_app_widget_default_ok_status);
        } else {
            this.toastColor = Color.parseColor(statusColorFromAttr);
        }

        // Progress and the three status colors always come from resources; no attribute overrides
        // them.
        this.progressColor = res.getColor(R.color.boost_app_widget_default_progress);
        this.okStatusColor = res.getColor(R.color.boost_app_widget_default_ok_status);
        this.fairStatusColor = res.getColor(R.color.boost_app_widget_default_fair_status);
        this.badStatusColor = res.getColor(R.color.boost_app_widget_default_bad_status);

        // The array is released before prepareDrawing because nothing reads it afterwards.
        array.recycle();

        // When called from a constructor this builds geometry at the default 216 by 216 size.
        this.prepareDrawing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the suggested minimum
        // otherwise; a nonzero result replaces the raw spec size.
        int defaultHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (defaultHeight != 0) {
            height = defaultHeight;
        }

        if (defaultWidth != 0) {
            width = defaultWidth;
        }

        Math.min(width, height);

        setMeasuredDimension(width, height);

        // Remembers the measured size so onSizeChanged can write it into the layout params.
        bounds.set(0, 0, width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Writing the measured bounds back into the LayoutParams pins the view to that size before
        // the drawing state is rebuilt.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        if (lp != null) {
            lp.width = (int) bounds.width();
            lp.height = (int) bounds.height();
            this.setLayoutParams(lp);
        }

        prepareDrawing();
    }

    public void animateToastElevation(int start, int end, AnimationCallback callback) {
        // ObjectAnimator finds setAnimateToastElevationLevel by this property name, so renaming
        // any setAnimate* setter breaks its animation without a compile error.
        ObjectAnimator animation = ObjectAnimator.ofInt(this, "animateToastElevationLevel", start, end);
        animation.setDuration(this.toastElevationAnimationDuration);
        animation.setInterpolator(this.animationInterpolator);
        animation.addListener(new AnimationCallbackAdapter(this, callback));
        animation.start();
    }

    public void animateProgress(int start, int end, AnimationCallback callback) {
        ObjectAnimator animation = ObjectAnimator.ofInt(this, "animateProgress", start, end);
        animation.setDuration(progressAnimationDuration);
        animation.setInterpolator(this.animationInterpolator);
        animation.addListener(new AnimationCallbackListener(this, callback));
        animation.start();
    }

    public void animateHookAlpha(int start, int end, AnimationCallback callback) {
        ObjectAnimator animation = ObjectAnimator.ofInt(this, "animateHookAlpha", start, end);
        // The hook fade has a fixed 750 ms linear timing and does not use the configurable
        // duration or interpolator.
        animation.setDuration(750);
        animation.setInterpolator(new LinearInterpolator());
        animation.addListener(new SplashAnimationListener(this, callback));
        animation.start();
    }

    public void animateDrama(int start, int end, AnimationCallback callback) {
        ObjectAnimator animation = ObjectAnimator.ofInt(this, "animateDramaPercentage", start, end);
        animation.setDuration(this.progressAnimationDuration);
        animation.setInterpolator(new LinearInterpolator());
        animation.addListener(new BoostAnimatorListener(this, callback));
        animation.start();
    }

    public synchronized void refresh() {
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Picks the icon frame: 50 / 3.33 = 15.0 gives frame 15, while 100 / 3.33 = 30.03 gives
        // 30, which is clamped to the last frame, 29. Negative values become 0.
        int iconMaxLimit = iconResIds.length - 1;
        int index = (int) ((float) this.animateDramaPercentage / 3.33f);
        index = (index > iconMaxLimit) ? iconResIds.length - 1 : (index < 0) ? 0 : index;

        final float toastMaxHeight = this.iconRect.height();
        // Lift of the card in pixels: with an iconRect height of 257.04 and an elevation of 50 out
        // of 100, the card's top moves up by 128.52.
        float toastYOffset = ((float) this.toastElevationLevel * toastMaxHeight / (float) this.maxToastElevationLevel);
        toastRect.set(originX + horizontalOffset,
                baseY - toastYOffset,
                horizontalOffset + iconSize,
                baseY + iconSize * 0.3f);


        barRect.set(originX + horizontalOffset,
                baseY - toastYOffset,
                horizontalOffset + iconSize,
                baseY + iconSize);

        // Picks the card color: percentages 0 to 29 give a status of 8 or less (ok), 30 to 66 give
        // 9 to 19 (fair), and 67 upward give bad. For example, 67 / 3.33 = 20.1.
        int status = (int) (Math.round(this.animateDramaPercentage) / 3.33f);

        if (status <= 8) {
            this.statusPaint.setColor(this.okStatusColor);
        } else {
            if (status <= 19) {
                this.statusPaint.setColor(this.fairStatusColor);
            } else {
                this.statusPaint.setColor(this.badStatusColor);
            }
        }

        // The card is drawn first, so the icon frame painted later covers its lower part, and only
        // the portion lifted above iconRect.top stays visible.
        canvas.drawRoundRect(toastRect, cornerRadius, cornerRadius, this.statusPaint);

        if (this.showDisplayHook) {
            if (checkBitmap != null && !checkBitmap.isRecycled()) {
                canvas.drawBitmap(
                        checkBitmap,
                        toastRect.left + (int) (toastRect.width() * 0.15f),
                        toastRect.top + (int) (toastRect.width() * 0.1f), this.statusPaint);
            }
        }

        if (this.showDisplayPercentage) {

            final int progress = this.getAnimateProgress();

            // Fill height above the frame: progress as a share of the frame height minus the part
            // of the card still hidden. At full elevation, 50% progress fills half the height; at
            // zero elevation the capped progress never makes extra positive.
            final float extra = (float) progress * toastMaxHeight / (float) maxProgress - (toastMaxHeight - toastYOffset);

            if (extra > 0f) {
                fillRect.set(originX + horizontalOffset,
                        iconRect.top - extra,
                        horizontalOffset + iconSize,
                        iconRect.top);
                canvas.drawRect(fillRect, percentPaint);
            }

            this.title = String.valueOf(progress);
            if (!TextUtils.isEmpty(this.title)) {

                percentPaint.measureText("%");
                final float numberWidth = titlePaint.measureText(this.title);
                // Centers the number's width horizontally in the card and places its baseline at
                // 1/1.7 of the card height.
                final float textX = (int) toastRect.left + (toastRect.width() / 2f - numberWidth/2f);
                final float textY = (int) toastRect.top + (toastRect.height() / 1.7f);
                // The % sign starts right after the number and sits half the title glyph height
                // above its baseline, in the smaller percent paint.
                final float percentSymbolHeight = Math.abs(titlePaint.descent() + titlePaint.ascent());

                canvas.drawText(this.title, textX, textY, titlePaint);

                //draw % symbol
                canvas.drawText("%", textX + titlePaint.measureText(this.title), textY - percentSymbolHeight/2f, percentPaint);
            }
        }

        // The rounded strip goes first and iconRect covers its top, so only the bottom corners
        // stay rounded.
        canvas.drawRoundRect(circleRect, cornerRadius, cornerRadius, foregroundPaint);

        canvas.drawRect(iconRect, foregroundPaint);

        //be able to set the actual bitmap through indexing
        if (iconBitmaps != null &&
                iconBitmaps.length > index && iconBitmaps[index]!=null && !iconBitmaps[index].isRecycled()) {
            // The frame bitmap is drawn 10% of the frame height below its top; the index clamp
            // keeps the lookup inside the array.
            canvas.drawBitmap(
                    iconBitmaps[index],
                    iconRect.left, iconRect.top + ((int) (iconRect.height() * 0.1f)), foregroundPaint);
        }

        //drawing toast extra
        if (toastBitmap !=null && !toastBitmap.isRecycled()) {
            // The card bitmap is offset by 30% of the frame width up and left of the top-right
            // corner, so it overlaps that corner and extends beyond the frame.
            float margin = iconRect.width() * 0.3f;
            canvas.drawBitmap(
                    toastBitmap,
                    iconRect.right - (int) margin,
                    iconRect.top - (int) margin, statusPaint);
        }

        // View.onDraw is called last, after all custom drawing.
        super.onDraw(canvas);
    }
}
