/*
 * Compound header view that moves through four states: hidden, a coloured summary bar, an animated
 * progress bar, and a large result panel that later collapses back to the summary. setState starts
 * each phase. This object listens to its own height, progress and colour animators, so
 * onAnimationEnd works as a state machine driven by the progressActive, progressFinishing,
 * colorAnimating and collapsing flags. Progress advances in steps planned by a RampController from
 * progressValue, which callers update while the run is animating. During animations the hosting
 * Activity's list is swapped for a captured bitmap, and the ends of progress and colour are posted
 * on the MainThreadBus callback.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.RampController;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OverheadActionView extends RelativeLayout implements Animation.AnimationListener, Animator.AnimatorListener
{
    /**
     * Handler bound to the looper of the thread that constructs the view.
     */
    final Handler uiHandler = new Handler();
    private final ScheduledExecutorService scheduler = createScheduler();

    private static ScheduledExecutorService createScheduler() {
        // Single-thread scheduler for delayed tasks; because core threads may time out after one
        // idle second, an idle view keeps no background thread alive.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Receives "ProgressAnimationFinished" and "ColorAnimationFinished" events; while it is null,
     * nothing is posted.
     */
    com.telrodor.simplitecapp.callback.MainThreadBus callback=null;

    private Context context=null;
    private ListController statusListener =null;
    private ResultRating status = null;
    private int smallHeight=0;
    private int overheadHeight=0;
    private boolean refreshEnabled=true;

    /**
     * Phase flags read by onAnimationEnd and by setState(1). They are set when an animation is
     * started and cleared when its phase ends or when cancelAnimations runs.
     */
    private boolean progressActive=false;
    private boolean collapsing =false;
    private boolean progressFinishing =false;
    private boolean colorAnimating=false;
    boolean greenFading =false;
    private boolean redFading =false;
    private boolean footerShown=true;
    private boolean textHidden=false;
    private boolean cancelled=false;
    private boolean pendingFinish=false;

    /**
     * Latest progress set by the caller; a value of 100 or more marks the run as done at the next
     * planned step.
     */
    private double progressValue=0.0;
    /**
     * Pixels of foreground height per percent. For example, an overheadHeight of 200 gives 2.0, so
     * 40 percent maps to 80 px.
     */
    private float progressFraction=0.0f;
    private int progressStartHeight=0;
    /**
     * Height the foreground reaches at the end of the last planned step; it is used as the start
     * of the next step.
     */
    private int progressTargetHeight=0;
    private RampController progressTimer=null;
    private boolean progressDone =false;
    /**
     * Created lazily in animateProgress; after each unfinished step they are detached and replaced
     * by fresh ones.
     */
    private ValueAnimator heightAnimator=null;
    private ValueAnimator progressAnimator=null;
    private View bigIcon=null;
    private View bigView=null;
    private Bitmap footerBitmap=null;

    private RelativeLayout smallLayout=null;
    private ImageView smallIcon =null;
    TextView smallName =null;
    private RelativeLayout progressLayout=null;
    private RelativeLayout progressForeground=null;
    private TextView progressPercentage=null;
    private RelativeLayout bigLayout=null;
    private TextView bigResult=null;
    View helperView=null;
    private View footerView=null;
    private AnimRelativeLayout listContainer=null;
    private ImageView refreshIcon=null;
    /**
     * Summary texts chosen by setStatus; in the GOOD state, resultText and resultSubtext take
     * precedence over normalText.
     */
    private String normalText ="";
    private String attentionText ="";
    private String goodText ="";
    private String resultText="";
    String resultSubtext ="";
    /**
     * Icon ids default to check marks, and setResult replaces them only with positive ids.
     */
    int bigIconRes=0;
    int smallIconRes=0;

    public OverheadActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.compound_overhead_action_view, this, true);
        // Full header height in pixels, used as the expanded size of both the progress panel and
        // the result panel.
        overheadHeight=(int)getResources().getDimension(R.dimen.overhead_height2);

        smallLayout=(RelativeLayout)findViewById(R.id.relLayout_overhead_action_small);
        smallIcon=(ImageView)findViewById(R.id.imageView_small_icon);
        smallName =(TextView)findViewById(R.id.textView_small_name);
        progressLayout=(RelativeLayout)findViewById(R.id.relLayout_overhead_action_progress);
        progressForeground=(RelativeLayout)findViewById(R.id.relLayout_progress_foreground);
        progressPercentage=(TextView)findViewById(R.id.textView_progress_percentage);

        bigLayout=(RelativeLayout)findViewById(R.id.relLayout_overhead_action_big);
        progressForeground.setBackgroundColor(this.context.getResources().getColor(R.color.ACTIONYELLOW));
        bigLayout.setBackgroundColor(this.context.getResources().getColor(R.color.ACTIONGREEN));
        bigResult=(TextView)findViewById(R.id.textView_big_result);
        bigIconRes=R.drawable.check_big;
        smallIconRes=R.drawable.check;

        // Only the first attribute of the OverheadActionView styleable is handled. It picks the
        // initial state, which needs an Activity context because setState looks up views in it.
        if(attrs!=null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OverheadActionView, 0, 0);
            final int indexCount=typedArray.getIndexCount();
            for(int i=0; i<indexCount; ++i) {
                int attr=typedArray.getIndex(i);
                switch(attr) {
                    case 0:
                        setState(typedArray.getInt(0, 0));
                        break;
                    default:
                        break;
                }
            }
            // The TypedArray must be recycled after use so the framework can reuse it.
            typedArray.recycle();
        }
    }

    public OverheadActionView(Context context) {
        this(context, null);
    }

    public OverheadActionView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled =cancelled;
    }

    /**
     * Clears every phase flag so setState(1) can show the summary again. It also sets cancelled,
     * so pending animator ends do nothing and no colour animation starts until setState(2) resets
     * it.
     */
    public void cancelAnimations() {
        cancelled=true;
        progressActive=false;
        progressFinishing=false;
        progressDone=false;
        colorAnimating=false;
        collapsing=false;
        if(bigIcon!=null) {
            bigIcon.clearAnimation();
        }
        if(bigView!=null) {
            bigView.clearAnimation();
        }
    }

    public void setCallback(com.telrodor.simplitecapp.callback.MainThreadBus _callback) { callback=_callback; }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    public void setRefreshEnabled(boolean _enabled) {
        refreshEnabled=_enabled;
    }

    public void setName(String text) {
        TextView tv=(TextView)findViewById(R.id.textView_big_name);
        if(tv!=null) {
            tv.setText(text);
        }
        tv=(TextView)findViewById(R.id.textView_progress_name);
        if(tv!=null) {
            tv.setText(text);
        }
    }

    public void setProgressValue(double _progressValue) {
        progressValue=_progressValue;
    }

    public void setPendingFinish(boolean _pendingFinish) {
        pendingFinish =_pendingFinish;
    }

    public void clearResultTexts() {
        resultText="";
        resultSubtext="";
    }

    public void setStatusListener(ListController _listener) {
        statusListener =_listener;
    }

    public void setStatusTexts(String _normalText, String _attentionText, String _goodText) {
        normalText =_normalText;
        attentionText =_attentionText;
        goodText =_goodText;
    }

    /**
     * Each handled rating sets the bar colour, icon and text and notifies the status listener.
     * Other values such as NOTHING change nothing and notify no one, and nothing happens if any of
     * the three summary views is missing.
     */
    public void setStatus(ResultRating _status, Activity activity) {
        if(smallIcon !=null && smallName !=null && smallLayout!=null) {
            if(_status== ResultRating.BAD) {
                status =_status;
                smallLayout.setBackgroundColor(getResources().getColor(R.color.ACTIONRED));
                smallIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.attention_white));
                smallName.setText(goodText);
                if(statusListener !=null) {
                    statusListener.onItemChanged(status);
                }
            }
            else if(_status== ResultRating.NORMAL) {
                status =_status;
                smallLayout.setBackgroundColor(getResources().getColor(R.color.ACTIONYELLOW));
                smallIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.attention_white));
                smallName.setText(attentionText);
                if(statusListener !=null) {
                    statusListener.onItemChanged(status);
                }
            }
            else if(_status== ResultRating.GOOD) {
                status =_status;
                smallLayout.setBackgroundColor(getResources().getColor(R.color.ACTIONGREEN));
                smallIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), smallIconRes));
                // Text priority for GOOD is resultText, then resultSubtext, then normalText; for
                // example, an empty resultText with a non-empty subtext shows the subtext.
                if(!resultText.isEmpty()) {
                    smallName.setText(resultText);
                } else if(!resultSubtext.isEmpty()) {
                    smallName.setText(resultSubtext);
                } else {
                    smallName.setText(normalText);
                }
                if(statusListener !=null) {
                    statusListener.onItemChanged(status);
                }
            }
        }
    }

    /**
     * Values are stored only when the result view exists. Icon ids of zero or less keep the
     * current icons, so callers can update the texts alone.
     */
    public void setResult(String _resultText, String _resultSubtext, int _bigIconRes, int _smallIconRes) {
        if(bigResult!=null) {
            resultText=_resultText;
            bigResult.setText(resultText);

            resultSubtext=_resultSubtext;

            if(_bigIconRes>0) {
                bigIconRes=_bigIconRes;
            }
            if(_smallIconRes>0) {
                smallIconRes=_smallIconRes;
            }
        }
    }

    public void setState(int state) {
        // Views of the hosting Activity are looked up once and cached. The cast fails if the
        // context is not an Activity, and any view that is not found stays null, which disables
        // the footer swap.
        if(footerView==null) {
            footerView=((Activity)context).findViewById(R.id.relLayout_footer_darker);
        }
        if(helperView==null) {
            helperView=((Activity)context).findViewById(R.id.imageView_list_animation_helper);
        }
        if(listContainer==null) {
            listContainer=(AnimRelativeLayout)((Activity)context).findViewById(R.id.animRelLayout_list_container);
        }

        if(smallLayout!=null && progressLayout!=null && bigLayout!=null) {
            switch(state) {
                case 0: // hidden
                    smallLayout.setVisibility(GONE);
                    progressLayout.setVisibility(GONE);
                    bigLayout.setVisibility(GONE);
                    break;
                case 1: // summary
                    // don't disturb the settling animations
                    if(!progressActive && !progressFinishing && !colorAnimating && !collapsing) {
                        smallLayout.setVisibility(VISIBLE);
                        progressLayout.setVisibility(GONE);
                        bigLayout.setVisibility(GONE);

                        // The refresh icon is looked up lazily, and each time the summary is shown
                        // it is shown or hidden according to setRefreshEnabled.
                        if(refreshIcon==null) {
                            refreshIcon=(ImageView)findViewById(R.id.imageView_actionbar_refresh);
                        }
                        if(refreshIcon!=null) {
                            if(refreshEnabled) {
                                refreshIcon.setVisibility(VISIBLE);
                            } else {
                                refreshIcon.setVisibility(GONE);
                            }
                        }
                    }
                    break;
                case 2: // progress
                    // Starting a new run clears a previous cancellation, so animator ends are
                    // handled again.
                    cancelled=false;
                    smallLayout.setVisibility(GONE);
                    progressLayout.setVisibility(VISIBLE);
                    bigLayout.setVisibility(GONE);

                    if(statusListener !=null) {
                        // The listener receives NOTHING while the progress run is showing.
                        statusListener.onItemChanged(ResultRating.NOTHING);
                    }

                    setProgressPercentage(0);
                    progressValue=0.0;
                    // The foreground starts empty and the panel at full height, then the panel
                    // grows from 30 percent, for example from 60 to 200 px when overheadHeight is
                    // 200. The end of that animation starts the first progress step.
                    setViewHeight(progressForeground, 0);
                    setViewHeight(progressLayout, overheadHeight);
                    animateHeight(progressLayout, 0.3f, 400, 0, true);
                    if(helperView!=null) {
                        // The helper view dims to half alpha while the footer fades in to half
                        // alpha, both over 400 ms after a 500 ms delay.
                        animateAlpha(helperView, 1.0f, 0.5f, 400, 500);
                    }
                    if(footerView!=null) {
                        footerView.setAlpha(0.0f);
                        footerView.setVisibility(VISIBLE);
                        animateAlpha(footerView, 0.0f, 0.5f, 400, 500);
                    }
                    break;
                case 3: // result animation
                    smallLayout.setVisibility(GONE);
                    progressLayout.setVisibility(GONE);
                    bigLayout.setVisibility(VISIBLE);

                    // The result panel opens at full height. The end of the colour animator
                    // continues into the collapse, so this phase runs to the summary without
                    // further calls.
                    setViewHeight(bigLayout, overheadHeight);
                    animateColor(bigLayout, null, R.animator.status_area_animation_color_animation);

                    if(footerView!=null) {
                        // The footer fades out over 300 ms with no delay.
                        animateAlpha(footerView, 0.5f, 0.0f, 300, 0);
                    }
                    break;
            }
        }
    }

    public void setSmallHeight(int _height) {
        // The input is in dp; it is converted to pixels and rounded before being applied to the
        // summary bar.
        smallHeight=Math.round(AppUtils.dpToPx(_height, context));
        setViewHeight(smallLayout, smallHeight);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // textHidden makes the name hide only once until the matching end clears it.
        if(!textHidden)
        {
            // single animation for fading overhead name
            textHidden=true;
            if(smallName !=null) {
                smallName.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd();
        if(textHidden) {
            textHidden=false;
            // The end re-arms textHidden and schedules a task on the scheduler thread after 25 ms.
            scheduler.schedule(new OverheadShowTask(this), 25, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animator animation) {
        // While collapsing, progress or fading is underway, the live list is replaced by a bitmap
        // snapshot once; otherwise this start only hides the small name.
        if(collapsing||progressActive||greenFading||redFading) {
            if(footerShown) {
                toggleFooter(false);
            }
        }
        else if(!textHidden)
        {
            // single animation for fading overhead name
            textHidden=true;
            if(smallName !=null) {
                smallName.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Branch order matters: the progress checks come before the colour and collapse checks,
        // and collapse is checked before textHidden, because several flags can be set at the same
        // time (colorAnimating and collapsing, for example).
        if(cancelled) {
            return;
        }
        else if(progressActive && !progressFinishing) {
            // First step after the panel has expanded: the foreground restarts from zero and
            // animateProgress(true) plans the run.
            setViewHeight(progressForeground, 0);
            animateProgress(progressForeground, true, overheadHeight);
        }
        else if(progressActive && progressFinishing) {
            if(progressDone) {
                // Final step reached: show the result panel, which starts the colour animation,
                // then clear the progress flags so later ends fall through to the colour branch.
                setState(3);
                progressActive=false;
                progressFinishing=false;
                progressDone=false;

                if(callback!=null) {
                    callback.postEvent("ProgressAnimationFinished");
                }
            }
            else {
                if(heightAnimator!=null && progressAnimator!=null) {
                    // Listeners are removed before the animators are dropped, so the finished
                    // animators cannot call back into this view; animateProgress then builds new
                    // animators for the next step.
                    heightAnimator.removeAllListeners();
                    heightAnimator.removeAllUpdateListeners();
                    heightAnimator =null;

                    progressAnimator.removeAllListeners();
                    progressAnimator.removeAllUpdateListeners();
                    progressAnimator =null;
                }
                animateProgress(progressForeground, false, overheadHeight);
            }
        }
        else if(colorAnimating && !collapsing) {
            ImageView bigIcon=(ImageView)findViewById(R.id.imageView_big_icon);

            // With a subtitle, the panel stays open for 10 s and a task is scheduled after 5 s;
            // without one, it collapses after 5 s. animateHeight sets collapsing at once, so ends
            // that arrive during the delay skip this branch.
            if(!resultSubtext.isEmpty()) {
                if(bigIcon!=null) {
                    bigIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.check_big));
                }
                scheduler.schedule(new OverheadImageTask(this, bigIcon), 5000, TimeUnit.MILLISECONDS);
                animateHeight(bigLayout, 0.3f, 400, 10000, false);
            }
            else {
                if(bigIcon!=null) {
                    bigIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.check_big));
                }
                animateHeight(bigLayout, 0.3f, 400, 5000, false);
            }
            colorAnimating=false;

            if(callback!=null) {
                callback.postEvent("ColorAnimationFinished");
            }
        }
        else if(collapsing) {
            // collapsing must be cleared before setState(1), otherwise the summary branch would
            // refuse to switch views.
            collapsing=false;
            setStatus(ResultRating.GOOD, null);
            setState(1);
            if(helperView!=null) {
                animateAlpha(helperView, 0.5f, 1.0f, 300, 0);
            }
            // The translate animation reports back through the Animation listener methods, which
            // hide and later re-show the small name.
            startTranslateAnimation(smallIcon);
        }
        else if(textHidden) {
            // Last branch: a plain animation finished, so the name reappears and the real list
            // replaces the snapshot.
            textHidden=false;
            if(smallName !=null) {
                smallName.setVisibility(VISIBLE);
            }
            toggleFooter(true);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}

    /**
     * When hiding, swaps the live list for a bitmap snapshot shown in helperView; when showing,
     * swaps back. It does nothing, and leaves footerShown unchanged, unless all three views were
     * found.
     */
    final void toggleFooter(boolean _show) {
        if(helperView==null || footerView==null || listContainer==null) {
            return;
        }
        else {
            footerShown=_show;
        }

        if(_show) {
            footerView.setVisibility(GONE);
            helperView.setAlpha(1.0f);
            helperView.setVisibility(GONE);
            listContainer.setVisibility(VISIBLE);
        }
        else {
            // The previous snapshot is recycled before a new one is captured, so at most one
            // captured bitmap is held at a time.
            if(footerBitmap!=null) {
                footerBitmap.recycle();
            }
            footerBitmap=listContainer.captureBitmap();
            if(footerBitmap!=null) {
                ((ImageView)helperView).setImageBitmap(footerBitmap);
            }

            helperView.setVisibility(VISIBLE);
            listContainer.setVisibility(GONE);
        }
    }

    /**
     * Precondition: the view already has layout parameters. Heights are raw pixels.
     */
    private void setViewHeight(View view, int height) {
        if(view!=null) {
            ViewGroup.LayoutParams lp=view.getLayoutParams();
            lp.height=height;
            view.setLayoutParams(lp);
        }
    }

    void setProgressPercentage(int percentage) {
        if(progressPercentage!=null) {
            progressPercentage.setText(Integer.toString(percentage));
        }
    }

    private void startTranslateAnimation(View view) {
        if(view!=null) {
            Animation animation=AnimationUtils.loadAnimation(context, R.anim.status_area_animation_translate);
            if(animation!=null) {
                animation.setAnimationListener(this);
                view.startAnimation(animation);
            }
        }
    }

    /**
     * Animates a panel's height between scale times its current height and its current height with
     * an overshoot, so the height briefly passes the target. Expanding sets progressActive and
     * collapsing sets collapsing at call time, even before a start delay elapses, which routes the
     * animation's end to the matching branch.
     */
    private void animateHeight(View view, float scale, int duration, int delay, boolean expand) {
        if(view==null) {
            return;
        }

        final View view_ = view;
        final ViewGroup.LayoutParams lp=view.getLayoutParams();

        ValueAnimator slideAnimator=null;
        if(slideAnimator==null) {
            slideAnimator = ValueAnimator.ofFloat(lp.height, lp.height);
            slideAnimator.setInterpolator(new OvershootInterpolator());
            slideAnimator.addListener(this);

            slideAnimator.addUpdateListener(new ExpandHeightListener(this, lp, view_));
        }

        if(expand) {
            slideAnimator.setFloatValues(lp.height * scale, lp.height);
            progressActive=true;
        }
        else {
            slideAnimator.setFloatValues(lp.height, lp.height * scale);
            collapsing=true;
        }
        slideAnimator.setDuration(duration);
        slideAnimator.setStartDelay(delay);
        slideAnimator.start();
    }

    /**
     * Plans one progress step. The RampController turns progressValue into previous and target
     * percentages and a step duration. The foreground height then animates from the last step's
     * height to fraction times target, while the percentage text counts from previous to target
     * over the same time.
     */
    private void animateProgress(View view, boolean expand, int targetHeight) {
        if(view==null) {
            return;
        }

        final View view_ = view;
        final ViewGroup.LayoutParams lp=view.getLayoutParams();

        double previous=0.0;
        double target=0.0;
        int delayMs=0;
        int newHeight=0;

        if(heightAnimator==null) {
            heightAnimator = ValueAnimator.ofFloat(lp.height, lp.height);
            heightAnimator.setInterpolator(new LinearInterpolator());
            heightAnimator.addListener(this);

            heightAnimator.addUpdateListener(new CollapseHeightListener(this, lp, view_));
        }

        if(progressAnimator==null) {
            progressAnimator = ValueAnimator.ofInt(0, 100);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueUpdateListener(this));
        }

        if(expand) {
            progressFinishing =true;
            // On the first step, the start height is the current foreground height, which both
            // setState(2) and onAnimationEnd set to 0. pendingFinish is passed to the ramp's
            // setEnabled.
            progressStartHeight=lp.height;
            progressFraction=targetHeight/100.0f;
            progressTargetHeight=progressStartHeight;
            progressTimer=new RampController();
            progressTimer.setEnabled(pendingFinish);
            progressTimer.update(expand, progressValue);

            previous=0.0;
            target=progressTimer.getTarget();
            delayMs=(int) progressTimer.getDelay();
            newHeight=(int) (progressFraction*target);
        }
        else {
            // update progress animator and timer
            progressTimer.update(false, progressValue);
            // Later steps require the timer created by the first step. A progressValue of 100 or
            // more marks this step as the last, and the run ends when its height animation ends.
            previous=progressTimer.getPrevious();
            target=progressTimer.getTarget();
            delayMs=(int) progressTimer.getDelay();
            newHeight=(int) (progressFraction*target);

            if(progressValue>=100.0) {
                progressDone =true;
            }
        }
        // A non-positive delay falls back to the ramp's minimum delay, and to 500 ms only when no
        // timer exists.
        if(delayMs<=0) {
            if(progressTimer!=null) {
                delayMs=(int) progressTimer.getMinDelay();
            } else {
                delayMs=500;
            }
        }
        // Both animators run only when the percentage text view was found.
        if(progressPercentage!=null) {
            heightAnimator.setFloatValues(progressTargetHeight, newHeight);
            heightAnimator.setDuration(delayMs);
            heightAnimator.start();

            progressAnimator.setIntValues(Math.round((float) previous), Math.round((float) target));
            progressAnimator.setDuration(delayMs);
            progressAnimator.start();
        }
        // Example: with a fraction of 2.0 and a target of 40, the foreground animates from its
        // previous height to 80 px, and 80 becomes the start of the next step.
        progressTargetHeight=newHeight;
    }

    /**
     * Loads the colour animator from animRes for each non-null view and gives it an ARGB
     * evaluator. Only the first view's animator reports to this listener, and colorAnimating is
     * set before either animator starts.
     */
    private void animateColor(View view1, View view2, int animRes) {
        if(cancelled) {
            return;
        }

        colorAnimating =true;

        ObjectAnimator objAnim=null;

        if(objAnim==null && view1!=null) {
            objAnim = (ObjectAnimator) AnimatorInflater.loadAnimator(context, animRes);
            objAnim.setTarget(view1);
            objAnim.setEvaluator(new ArgbEvaluator());
            objAnim.addListener(this);
        }
        ObjectAnimator objAnim2 = null;
        if(objAnim2==null && view2!=null) {
            objAnim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(context, animRes);
            objAnim2.setTarget(view2);
            objAnim2.setEvaluator(new ArgbEvaluator());
        }

        if(objAnim!=null) {
            objAnim.start();
        }
        if(objAnim2!=null) {
            objAnim2.start();
        }
    }

    /**
     * Fades a view between two alpha values after an optional delay. A fade-in sets greenFading
     * and attaches a visibility listener, while a fade-out or equal values set redFading.
     */
    private void animateAlpha(View view, float alphaFrom, float alphaTo, int duration, int delay) {
        if(view==null) {
            return;
        }

        ValueAnimator animator=null;
        if(animator==null) {
            animator = ValueAnimator.ofFloat(alphaFrom, alphaTo);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new AlphaUpdateListener(this, view));
        }
        else {
            animator.setFloatValues(alphaFrom, alphaTo);
        }
        if(alphaTo>alphaFrom) {
            greenFading =true;
            animator.addListener(new VisibilityEndListener(this, view));
        }
        else {
            redFading =true;
        }
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }

}
