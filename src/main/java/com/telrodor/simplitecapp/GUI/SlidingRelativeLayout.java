/*
 * Layout that positions and pivots itself by fractions of its own size, so animations can drive it
 * with size-independent values. Each setter applies its value at once when the view has a size;
 * otherwise it stores the value and registers a pre-draw listener to apply it later.
 */
package com.telrodor.simplitecapp.GUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class SlidingRelativeLayout extends RelativeLayout
{
    float xFraction=0.0f;
    float xPivotFraction=0.0f;
    ViewTreeObserver.OnPreDrawListener preDrawListener =null;

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setXFraction(float fraction) {
        this.xFraction = fraction;

        // Before layout the width is 0, so the translation cannot be computed yet. Both setters
        // share preDrawListener, so only one deferred listener is registered at a time.
        if (getWidth() == 0) {
            if(preDrawListener ==null) {
                // Delay setting x fraction until we know the width of the view
                preDrawListener = new SplashXFractionListener(this);
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }
        else {
            // Example: a width of 400 and a fraction of 0.5 shift the view 200 px to the right; a
            // fraction of -1 moves it fully past the left edge.
            setTranslationX(getWidth() * fraction);
        }
    }

    public float getXFraction() {
        return this.xFraction;
    }

    public void setXPivotFraction(float pivotFraction) {
        this.xPivotFraction = pivotFraction;

        if (getWidth() == 0 || getHeight() == 0) {
            if(preDrawListener ==null) {
                // Delay setting the pivot until we know the size of the view
                preDrawListener = new SplashXPivotListener(this);
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }
        else {
            // Example: a width of 400, a height of 300 and a fraction of 0.25 give a pivot of
            // (100, 150); the pivot is always vertically centred.
            float xPivot=pivotFraction*getWidth();
            float yPivot=0.5f*getHeight();
            setPivotX(xPivot);
            setPivotY(yPivot);
        }
    }

    public float getXPivotFraction() {
        return this.xPivotFraction;
    }


}
