/*
 * Reacts to package broadcasts and drives the leftover-data popup for removed apps. When a package
 * is fully removed and the screen is not locked, it loads rows from the stored table with a
 * listener that gets this receiver, the context and the intent. Any other action reopens the main
 * screen if a crash was recorded under five seconds earlier. The later steps share state through
 * fields: readPackageName fills packageName, computeSize needs it to set leftOverSize, and
 * showOverlayWindow displays that size, so they must run in that order. The popup and overlay
 * buttons get listeners that hold this receiver.
 */
package com.telrodor.simplitecapp;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.OverlayLayout;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.data.AppDataCleaner;
import com.telrodor.simplitecapp.data.CrashTimestampStore;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.data.SizeFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ServiceBroadcastReceiver extends BroadcastReceiver
{
    /**
     * One background thread per scheduled cleaning run, so runs never block the broadcast
     * thread. The executor is shut down after scheduling and its thread ends once the run finishes.
     */
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Both are created on the first startCleaning call and reused afterwards, so later runs
     * schedule the same task object again.
     */
    ScanTask cleanTask = null;
    ReceiverEventCallback cleanCallback = null;
    /**
     * onReceive does not store its arguments here; showPopup sets context, and readPackageName and
     * showOverlayWindow do nothing while context or intent is null.
     */
    Context context = null;
    Intent intent = null;
    /**
     * Opened lazily by onReceive or neverShowAgain, which ensure the table before the first
     * loadAll; later calls on the same instance reuse it.
     */
    DatabaseHelper taskQueue = null;
    /**
     * Empty until readPackageName succeeds; computeSize does nothing while it is empty.
     */
    String packageName = "";
    /**
     * Stays 0 until computeSize runs, and showOverlayWindow accepts any non-negative value, so a 0
     * here does not stop the overlay.
     */
    private long leftOverSize = 0L;
    /**
     * Set by showPopup and inserted into the popup content text by updatePopup.
     */
    private String appLabel = "";
    /**
     * Created and scanned once, on the first computeSize call that has a package name; later calls
     * only query it.
     */
    AppDataCleaner sizeCalculator = null;

    /**
     * Built on the first showTopLevelPopup call; later calls only refresh its texts.
     */
    private PopupDialog popup = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // PACKAGE_REMOVED is ignored
        if (action == null || action.isEmpty() || !action.equals("android.intent.action.PACKAGE_REMOVED"))
        {
            // Only PACKAGE_FULLY_REMOVED takes the database path; every other action, including a
            // null or empty one, falls through to the crash check below.
            if (action != null && !action.isEmpty() && action.equals("android.intent.action.PACKAGE_FULLY_REMOVED"))
            {
                KeyguardManager myKM = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
                // While the lock screen restricts input, the broadcast is dropped and nothing is
                // kept for a later attempt.
                if (myKM.inKeyguardRestrictedInputMode())
                {}
                else
                {
                    if (taskQueue == null)
                    {
                        // The table must exist before loadAll reads it, so it is ensured right
                        // after the helper is created.
                        taskQueue = new DatabaseHelper(context);
                        taskQueue.ensureTable(PageType.MAINTABLE, 5);
                    }
                    // The listener receives this receiver plus this broadcast's context and
                    // intent, so it has what it needs to act on the removed package once the rows
                    // are loaded.
                    taskQueue.loadAll(new ScanTriggerListener(this, context, intent), PageType.MAINTABLE, 5);
                }
            }
            else
            {
                CrashTimestampStore dataStore = new CrashTimestampStore(context);
                if (dataStore != null)
                {
                    long crashtime = dataStore.getCrashTimestamp();
                    long now = System.currentTimeMillis();
                    // Example: a crash stored at 100000 ms with now at 103000 ms gives 3000, below
                    // 5000, so the main screen opens; at 106000 ms the difference is 6000 and
                    // nothing happens.
                    if((now - crashtime) < 5000L)
                    {
                        // Show the main activity:
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        // A broadcast receiver's context is not an activity, so starting an
                        // activity from it needs the new task flag.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }
                }
            }
        }
    }

    /**
     * Stores the context and app name for the later popup and text steps, then creates or
     * refreshes the in-app popup.
     */
    public void showPopup(Context Context, String AppName)
    {
        context = Context;
        appLabel = AppName;
        showTopLevelPopup();
    }

    void showCleanResult(CleanResult result)
    {
        String text = "";
        // A null context or a null result shows nothing.
        if(context != null && result != null)
        {
            switch (result)
            {
                case SUCCESS:
                    text = context.getResources().getString(R.string.textView_toplevelpopup_cleansuccess);
                    break;
                case FAILED:
                    text = context.getResources().getString(R.string.textView_toplevelpopup_cleanfailed);
                    break;
                // Any other result leaves text empty, so no toast appears.
                default:
                    break;
            }
            if(!text.isEmpty())
            {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void computeSize()
    {
        // Without a package name, leftOverSize keeps its previous value.
        if(packageName.isEmpty() == false)
        {
            if(sizeCalculator == null)  // create the calculator once
            {
                sizeCalculator = new AppDataCleaner();
                sizeCalculator.scan();
            }
            leftOverSize = sizeCalculator.getSize(packageName);  // init the size
            if(leftOverSize == 0)   // if size extraction fails, set leftOver size.
            {
                // Example: a lookup that returns 0 is stored as 1024, so the popup never shows a
                // zero size for a found package.
                leftOverSize = 1024;
            }
        }
    }
    /*
    * This method reads the package name from the intent.
     */
    final void readPackageName()
    {
        // Needs both the context and the intent fields set beforehand; otherwise packageName is
        // left as it was.
        if(context != null && intent != null && context.getPackageManager() != null)
        {
            try
            {
                final Uri UriData = intent.getData();
                // Package broadcasts carry a package: URI, so the scheme-specific part is the bare
                // name, e.g. package:com.example.app gives com.example.app; a missing URI throws,
                // is caught, and leaves packageName unchanged.
                packageName = UriData.getSchemeSpecificPart();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /*
    * This method creates the in-app popup, or updates it if it already exists.
     */
    private void showTopLevelPopup()
    {
        if(popup == null)
        {
            // The dialog is built with these six parts and gets its own event callback bound to
            // this receiver.
            popup = new PopupDialog(context, R.id.relLayout_popup_container,
                                    R.layout.popup_toplevel_intern, new ReceiverEventCallback(this),
                                    new ArrayList<>(Arrays.asList(PopupPart.POPUP_HEADERLEFT,
                                                                  PopupPart.POPUP_HEADERMIDDLE,
                                                                  PopupPart.POPUP_HEADERRIGHT,
                                                                  PopupPart.POPUP_CONTENTTOP,
                                                                  PopupPart.POPUP_CONTENTTOPMIDDLE,
                                                                  PopupPart.POPUP_CONTENTBOTTOM1)));

            View popupView = popup.getContentView();
            if(popupView != null)
            {
                ButtonView ok = (ButtonView)popupView.findViewById(R.id.buttonview_popup_deltoplevelbutton);
                if(ok != null)
                {
                    ok.setButtonText(context.getResources().getString(R.string.button_allow_text));
                    // The allow button is routed to ReceiverDismissListener and the disable button
                    // to ReceiverStopListener; both hold this receiver.
                    ok.setOnClickListener(new ReceiverDismissListener(this));
                }
                ButtonView cancel = (ButtonView)popupView.findViewById(R.id.buttonview_disabletoplevel_btn);
                if(cancel != null)
                {
                    cancel.setOnClickListener(new ReceiverStopListener(this));
                }
            }
        }
        else
        {
            // An existing popup is not rebuilt; only its header and content texts are reset before
            // it is shown again.
            updatePopup(true);
        }
    }

    /*
    * This method shows the leftover popup as a system overlay window, or opens the main app
    * when overlays are not allowed.
     */
    final void showOverlayWindow()
    {
        // Nothing is shown unless both context and intent are set and the size is not negative.
        if(context != null && intent != null && leftOverSize >= 0L)
        {
            // Android 6 and later: check if the user granted the overlay permission.
            // Without it, store the leftover size and the package name in the SharedPreferences and
            // start the main app.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(TelrodorApp.getContext()))
            {
                // get the LeftOverSize to set string to SharedPreferences:
                SizeFormatter sf = new SizeFormatter(leftOverSize, 1, 1024);
                // The size is saved already formatted, as the same text the overlay would have
                // shown.
                String LastUninstallSize = sf.format();
                // Create SharedPreferences
                SharedPreferences prefs = TelrodorApp.getContext().getSharedPreferences("SHOWPOPUP", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("leftOverSize", LastUninstallSize);
                editor.putString("leftOverPackage", packageName);
                // commit writes synchronously, so both values are stored before the main app is
                // launched.
                editor.commit();
                // retrieve the mainintent from our app:
                final String mainPackageName = "com.fsecure.booster.speedup.clean.optimize";
                PackageManager packageManager = TelrodorApp.getContext().getPackageManager();
                // The launch intent of the app's own package opens its launcher screen in place of
                // the overlay.
                Intent mainIntent = packageManager.getLaunchIntentForPackage(mainPackageName);
                TelrodorApp.getContext().startActivity(mainIntent); // open main intent
            }
            else
            {
                // The overlay and the window manager are passed to every listener below, so each
                // one has the window it belongs to.
                final OverlayLayout overlay = new OverlayLayout(context);

                // This constructor makes the window fill the screen; TYPE_PHONE places it above
                // other apps, and FLAG_WATCH_OUTSIDE_TOUCH reports touches outside it as outside
                // events.
                final LayoutParams params = new WindowManager.LayoutParams(
                        LayoutParams.TYPE_PHONE, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT
                );
                params.gravity = Gravity.CENTER;

                final WindowManager windowManager =
                        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                final LayoutInflater layoutInflater
                        = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, because the overlay becomes its parent further down.
                final View popupView = layoutInflater.inflate(R.layout.popup_toplevel, null);

                ButtonView ok = (ButtonView) popupView.findViewById(R.id.buttonview_popup_deltoplevelbutton);
                if (ok != null) {
                    ok.setOnClickListener(new OverlayRemoveDismissListener(this, windowManager, overlay));
                }
                ButtonView cancel = (ButtonView) popupView.findViewById(R.id.buttonview_disabletoplevel_btn);
                if (cancel != null) {
                    cancel.setOnClickListener(new OverlayRemoveStopListener(this, windowManager, overlay));
                }

                final RelativeLayout close = (RelativeLayout) popupView.findViewById(R.id.relLayout_closebtn);
                if (close != null) {
                    close.setOnClickListener(new OverlayCloseClickListener(this, windowManager, overlay));
                }
                TextView header = (TextView) popupView.findViewById(R.id.textView_popup_headertext2);
                if(header != null)
                {
                    String text = context.getResources().getString(R.string.textView_toplevelpopup_header);
                    header.setText(text);
                }
                TextView content = (TextView) popupView.findViewById(R.id.POPUP_CONTENTTOPMIDDLE);
                if(content != null)
                {
                    // Formatter for big numbers
                    SizeFormatter sf = new SizeFormatter(leftOverSize, 1, 1024);
                    String cacheSize = sf.format();
                    // The resource string is used as a format pattern with the formatted size as
                    // its single argument.
                    String text = String.format(context.getResources().getString(R.string.textView_toplevelpopup_content), cacheSize);
                    content.setText(text);
                }
                if(!"vendorone".equals("vendortwo"))
                {
                    RelativeLayout layout = (RelativeLayout) popupView.findViewById(R.id.relLayout_transparent);
                    if (layout != null) {
                        layout.setOnTouchListener(new OverlayCloseTouchListener(this, windowManager, overlay));
                    }
                }

                // The popup view goes into the overlay before the overlay is attached, so the
                // window opens with its full content.
                overlay.addView(popupView);
                // Focus in touch mode lets the overlay hold focus, which key events such as Back
                // need in order to reach its key listener.
                overlay.setFocusableInTouchMode(true);
                overlay.setOnKeyListener(new OverlayCloseKeyListener(this, windowManager, overlay));
                // On Android 6 and later this point is reached only when the overlay permission
                // check above passed.
                windowManager.addView(overlay, params);
            }
        }
    }

    /**
     * Resets the popup's header and content texts; does nothing before showTopLevelPopup has
     * created the popup.
     */
    void updatePopup(boolean animHeight)
    {
        if(popup != null)
        {
            if(popup.isVisible())
            {
                // The popup is hidden before its texts change and shown again at the end.
                popup.setVisible(false);
            }
            String HeaderText = TelrodorApp.getContext().getResources().getString(R.string.textView_toplevelpopup_header);
            popup.setPartText(PopupPart.POPUP_HEADERMIDDLE, HeaderText);

            // Unlike the overlay, which shows the leftover size, this content is filled with
            // appLabel.
            String ContentText = String.format(TelrodorApp.getContext().getResources().getString(R.string.textView_toplevelpopup_content), appLabel);
            popup.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, ContentText);

            // Passing false leaves the popup hidden after the update.
            popup.setVisible(animHeight);
        }
    }

    /**
     * Schedules one cleaning run of the shared task in the background, then records a tracking
     * event.
     */
    final void startCleaning()
    {
        // create the Cleancallback:
        if(cleanCallback == null)
        {
            cleanCallback = new ReceiverEventCallback(this);
        }
        // create the cleanTask, with callback in search mode:
        if(cleanTask == null)
        {
            // The task starts in SEARCH mode but is switched to CLEAN before each run.
            cleanTask = new ScanTask(this, cleanCallback, ScanMode.SEARCH);
        }
        if(cleanTask != null && executor != null)
        {
            cleanTask.setMode(ScanMode.CLEAN);
            // Each run shuts the executor down after scheduling, and a shut-down executor rejects
            // new tasks, so every call after the first builds a fresh one.
            if (executor.isShutdown())
            {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            // The run starts about 50 ms after this call, on the executor's single thread.
            executor.schedule(cleanTask, 50, TimeUnit.MILLISECONDS);   // execute cleaning in background thread
            executor.shutdown();   // the scheduled run still executes, then the thread ends
        }
        // track the event
        if (context != null)
        {
            // The event is sent with tracking forced on, and only once a context has been set.
            BaseActivity.trackEvent(true, "StorageCleaner", "Clean_LeftOver_Data", "Clean_LeftOvers_TopLevelButton");
        }
    }

    /**
     * Loads the stored rows and hands them to a SearchResultCallback bound to this receiver, then
     * tracks the request; does nothing without a context.
     */
    final void neverShowAgain()
    {
        if (context != null)
        {
            // Opened, with the table ensured, only if onReceive has not already done so on this
            // instance.
            if (taskQueue == null)
            {
                taskQueue = new DatabaseHelper(context);
                taskQueue.ensureTable(PageType.MAINTABLE, 5);
            }
            taskQueue.loadAll(new SearchResultCallback(this), PageType.MAINTABLE, 5);
            BaseActivity.trackEvent(true, "StorageCleaner", "NeverEver_Show_LeftOvers", "NeverEverShow_LeftOvers_Button");
        }
    }
}
