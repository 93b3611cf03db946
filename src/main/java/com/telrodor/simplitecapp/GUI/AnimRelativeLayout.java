/*
 * A RelativeLayout that can return a Bitmap snapshot of itself through AppUtils.captureView. It
 * also listens to its own animations: when one ends while a repeat is pending, it plays the
 * increase-alpha animation once, and the end of that follow-up clears both flags.
 */
package com.telrodor.simplitecapp.GUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.data.AppUtils;

public class AnimRelativeLayout extends RelativeLayout implements Animation.AnimationListener {

    private Context context = null;
    /**
     * repeatPending asks onAnimationEnd to run the alpha animation one more time, and fadingOut
     * marks that this follow-up run is the one now playing.
     */
    private boolean repeatPending = false;
    private boolean fadingOut = false;

    public AnimRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs,
                              int defStyle) {
        this(context, attrs);
    }

    public Bitmap captureBitmap() {
        return AppUtils.captureView(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The follow-up animation uses this listener too, so its end arrives here with fadingOut
        // set and both flags are reset, which stops the chain after one extra run.
        if (fadingOut) {
            fadingOut = false;
            repeatPending = false;
        } else if (repeatPending) {
            fadingOut = true;
            Animation anim = AnimationUtils
                    .loadAnimation(context,R.anim.status_area_animation_increase_alpha);
            anim.setAnimationListener(this);
            startAnimation(anim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
