/*
 * Shows one pending file from the storage cleaner inside the app and offers to open it externally
 * or clean it. The cleaner model is handed in through setCleanerState and supplies the pending
 * file; each onStateChanged, once the animation has finished, recomputes the tile level from free
 * storage and calls bindFileActions. That method wires the open and delete buttons and shows the
 * file once as an image, video or audio by matching its category against the known extension
 * lists. Leaving the viewer goes through closeViewer, which sets the model's auto-clean flag
 * before triggering back navigation, and onDestroyView frees the player, popup and bitmap.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.FileExtensions;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.BaseFragment;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.BitmapUtils;

import java.io.File;
import java.util.Iterator;

public class MediaViewerFragment extends BaseFragment {
    protected StorageTileManager cleanerState = null; // To access cleaner data model

    /**
     * Popup dismissed in onDestroyView if it was ever set.
     */
    private PopupDialog mediaHandle = null;
    /**
     * Shared audio player created lazily in playAudio; package-visible so the prepared listener
     * and teardown can reach the same instance.
     */
    MediaPlayer mediaPlayer;
    private Bitmap bitmap; //Bitmap shown in the image view, recycled in onDestroyView

    private boolean fileHandled = false; //Set once the file is shown inside the viewer


    /**
     * Fixes this screen's type, layout, fragment id and analytics category, which the base class
     * and the listeners read later.
     */
    public MediaViewerFragment() {
        state = ScreenType.MEDIAVIEWER;
        layoutResId = R.layout.fragment_mediaviewer;
        fragmentId = "MediaViewer";
        analyticsCategory = "StorageCleaner";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onDestroyView() {
        // Teardown frees the popup, player and bitmap before the base class destroys the view, so
        // nothing keeps drawing into or playing from a dead view.
        if (mediaHandle != null) {
            mediaHandle.dismiss();
        }

        // stop then release frees the native player; nulling it makes a later playAudio build a
        // fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(String eventName, Object eventData){
    }


    @Override
    public void onStateChanged(ScreenType value) {
        // Skipped until both the cleaner model is set and the entry animation is done, so the file
        // is not shown mid-animation.
        if (cleanerState != null && animationFinished) {
            long freeStorage = cleanerState.getAvailableStorage();
            // Free storage is treated as a percentage: for example 25 free gives 75 used, which
            // falls in the 71 to 90 band and yields NORMAL; 95 used gives BAD.
            long usedStorage = 100 - freeStorage;
            if (usedStorage <= 70) {
                tileLevel = TileState.GOOD;
            }  else if (usedStorage <= 90) {
                tileLevel = TileState.NORMAL;
            } else {
                tileLevel = TileState.BAD;
            }

            // The same level is pushed to this screen, every related list screen and the storage
            // cleaner tile so they all agree.
            if (tileResolver != null) {
                tileResolver.updateTileState(state, tileLevel);
                tileResolver.updateTileState(ScreenType.DOWNLOADLIST, tileLevel);
                tileResolver.updateTileState(ScreenType.WHATSAPPLIST, tileLevel);
                tileResolver.updateTileState(ScreenType.LARGEFILELIST, tileLevel);
                tileResolver.updateTileState(ScreenType.UNINSTALLLIST, tileLevel);
                tileResolver.updateTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
                tileResolver.setTileState(ScreenType.STORAGECLEANERTILE, tileLevel);

                updateOverheadValue(1);
            }

            // Runs on every qualifying state change; the fileHandled flag keeps the file from
            // being shown again.
            bindFileActions();
        }
    }

    /**
     * Storing the model resets its auto-clean flag to false, so it stays off unless
     * closeViewer(true) turns it on.
     */
    public void setCleanerState(final StorageTileManager value) {
        cleanerState = value;
        if (cleanerState != null) {
            cleanerState.setAutoClean(false);
        }
    }

    /**
     * Loads the file as a bitmap and sizes the image view to 90% of the screen width with the
     * bitmap's aspect ratio; does nothing when loading fails.
     */
    private void showImage(String dataSource) { //image source handling
        ImageView imageView = (ImageView)rootView.findViewById(R.id.imageViewMediaViewer);
        imageView.setVisibility(View.VISIBLE);
        Point sszize = AppUtils.getScreenSize(this.getActivity());
        // A non-positive screen width would give a zero-sized view, so sizing is skipped.
        if (imageView != null && sszize.x > 0){

            bitmap = BitmapUtils.loadBitmap(null, dataSource, null, null);

            if (bitmap != null) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Height over width; for example a 2000 by 1500 bitmap gives 0.75, so on a 1080
                // pixel wide screen the view becomes 972 by 729.
                float aspectRatio = (float) ((bitmap.getHeight() * 1.0) / (bitmap.getWidth() * 1.0));

                imageView.setImageBitmap(bitmap);

                layoutParams.width = (int)(sszize.x * (double)0.9); //90% of the screen width, height keeps the aspect ratio
                layoutParams.height = (int)(layoutParams.width * aspectRatio);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Plays the file in the layout's VideoView with standard playback controls; needs a live
     * activity for the controller.
     */
    private void playVideo(String dataSource) {
        Activity activity = this.getActivity();
        VideoView vidView = (VideoView)rootView.findViewById(R.id.videoViewMediaViewer);

        if (activity != null && vidView!=null) {
            vidView.setVideoURI(Uri.parse(dataSource));

            MediaController vidControl = new MediaController(activity);
            vidView.setMediaController(vidControl);

            vidView.requestFocus();
            vidView.setVisibility(View.VISIBLE);

            vidView.start();
        }
    }

    /**
     * Plays the file through the shared MediaPlayer; playback starts from AudioPreparedListener
     * once asynchronous preparation completes.
     */
    private void playAudio(String dataSource) {


        Uri musicUri = Uri.parse(dataSource);
        Activity activity = this.getActivity();

        // Reuses an existing player; one is only created when none exists yet.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        if (activity != null && mediaPlayer != null) {

            // A player that is still playing is discarded and replaced, because setDataSource
            // cannot be applied to one that already has a source in use.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }


            // Any failure while setting up the source shows the error text in the layout instead
            // of playing.
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(activity.getApplicationContext(), musicUri);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                TextView errView = (TextView)rootView.findViewById(R.id.textView_error);
                errView.setText(getResources().getString(R.string.mediaviewer_fileError));
                errView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Handles the delete button: cleans the pending file straight away for most categories, but
     * asks the user first for the "obb" and "fsb" categories.
     */
    final void onDeleteClicked() {
        BaseActivity.trackEvent(true, analyticsCategory, "CloseAndClean_LargeFile_MedieViewer","CloseAndClean_LargeFile_MediaViewer_Button");
        ParcelableFileObject item = null;

        if (cleanerState != null) {
            item = cleanerState.getPendingFile();
        }

        final Activity activity = this.getActivity();
        // With no activity or no pending file the click only records the analytics event.
        if (activity != null && item != null) {
            if (!(item.getCategory().equals("obb") || item.getCategory().equals("fsb"))) {
                //Close viewer and clean the file without asking
                closeViewer(true);
            } else {
                // Dialog creation failures are logged and swallowed, leaving the viewer open with
                // nothing cleaned.
                try {
                    AlertDialog.Builder cleanHandle = new AlertDialog.Builder(activity);

                    cleanHandle.setTitle(getResources().getString(R.string.mediaviewer_popUpTitle));
                    cleanHandle.setMessage(getResources().getString(R.string.mediaviewer_popUpMessage));

                    cleanHandle.setNegativeButton(getResources().getString(R.string.mediaviewer_popUpNegativeButton), new ConfirmCleanListener(this));
                    cleanHandle.setPositiveButton(getResources().getString(R.string.mediaviewer_popUpPositiveButton), new CancelCleanListener(this));

                    cleanHandle.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts as "open externally" until the file has been shown in the viewer; after that, when the
     * button text has been switched, it closes the viewer without cleaning.
     */
    final void onOpenClicked() {
        BaseActivity.trackEvent(true, analyticsCategory, "Open_Manual_InfoPopUp", "Open_MediaViewerSystemDialog_Button");

        if (!fileHandled) { //If not already showing file
            ParcelableFileObject item = null;

            if (cleanerState != null) {
                item = cleanerState.getPendingFile();
            }

            if (item != null && !this.getActivity().isFinishing() && tileResolver !=null && !tileResolver.isExpanded()) { //Avoid opening if activity is finishing
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                // The item's detail holds the file path, which is wrapped as a file URI with a
                // wildcard MIME type so the system picks a viewer.
                File file = new File(item.getDetail());
                intent.setDataAndType(Uri.fromFile(file), "*/*");
                startActivity(intent);
            }
        } else {
            // Close path: records a close event built from the fragment id, then leaves without
            // requesting a clean.
            BaseActivity.trackEvent(true, analyticsCategory, "Close_Fragment_" + fragmentId, fragmentId + "_Close_Fragment_Button");
            closeViewer(false);
        }
    }

    /**
     * Shared exit path for the delete and close actions: the flag tells the cleaner model whether
     * to clean the pending file, then back navigation leaves the viewer.
     */
    void closeViewer(boolean runClean) {
        if (cleanerState != null) {
            // Set before leaving so the flag is already in place when the previous screen resumes.
            cleanerState.setAutoClean(runClean);
        }
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Binds the buttons and path label to the pending file and shows it in-app when its category
     * matches a known image, video or audio extension.
     */
    private void bindFileActions() {
        ParcelableFileObject item = null;

        if (cleanerState != null) {
            item = cleanerState.getPendingFile();
        }

        // Without a pending file the buttons keep their previous listeners and nothing is shown.
        if (item != null) {
            ButtonView openPopButton = (ButtonView)rootView.findViewById(R.id.buttonview_openFile_btn);
            if (openPopButton != null) {
                openPopButton.setOnClickListener(new OpenFileClickListener(this));
            }

            ButtonView deletepopButton = (ButtonView)rootView.findViewById(R.id.buttonview_delete_btn);
            if (deletepopButton != null) {
                deletepopButton.setOnClickListener(new DeleteClickListener(this));
            }

            ((TextView)rootView.findViewById(R.id.textView_Path)).setText(item.getDetail());

            // Checks run image, then video, then audio; the first match shows the file and sets
            // fileHandled, which also stops the later groups from being tried.
            if (!fileHandled) {
                for (String imgExt: FileExtensions.imageExtensions) {
                    if (item.getCategory().equals(imgExt)) {
                        fileHandled = true;
                        showImage(item.getDetail());
                        break;
                    }
                }
            }

            if (!fileHandled) {
                for (String vidExt: FileExtensions.videoExtensions) {
                    if (item.getCategory().equals(vidExt)) {
                        fileHandled = true;
                        playVideo(item.getDetail());
                        break;
                    }
                }
            }

            if (!fileHandled) {
                for (String audExt: FileExtensions.audioExtensions) {
                    if (item.getCategory().equals(audExt)) {
                        fileHandled = true;
                        playAudio(item.getDetail());
                        break;
                    }
                }
            }

            // Once the file is shown in-app, the open button is relabelled because onOpenClicked
            // now treats it as a close action.
            if (fileHandled) {
                openPopButton.setButtonText(getResources().getString(R.string.button_android_cleaner_sort_popup_cancel2));
            }
        }


    }


}
