package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;

/** The media viewer opened from the large-file list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewerTest extends StorageAppTestBase {

    @Test
    public void viewerShowsMediaHandsOtherFilesOnAndDeletes() throws Exception {
        File archive = makeFile("Backups/archive.zip", 5 * 1048576);
        File clip = makeFile("Movies/clip.mp4", 4 * 1048576);
        // a real 8x8 JPEG, padded to 3 MB so the large-file list keeps it
        File photo = makeFile("DCIM/photo.jpg", 0);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        try (RandomAccessFile file = new RandomAccessFile(photo, "rw")) {
            file.setLength(3 * 1048576);
        }
        File game = makeFile("Android/obb/game.obb", 2 * 1048576);
        File song = makeFile("Music/song.mp3", 5 * 1048576 / 2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(song.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(180000, 0));
        startApp();

        // rows, largest first: archive, clip, photo, song, game
        openRow(openOverview(), 4);

        // an image is shown in the viewer; its open button now closes it
        MediaViewerFragment viewer = openDetails(3);
        assertEquals(photo.getAbsolutePath(), text(viewer.getView(), R.id.textView_Path));
        ImageView image = viewer.getView().findViewById(R.id.imageViewMediaViewer);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        closeViewer(viewer);

        // a video plays in place
        viewer = openDetails(2);
        assertEquals(View.VISIBLE, viewer.getView().findViewById(R.id.videoViewMediaViewer).getVisibility());
        closeViewer(viewer);

        // an audio file plays through the media player
        viewer = openDetails(4);
        MediaPlayer player = viewer.mediaPlayer;
        waitUntil(() -> player.isPlaying());
        closeViewer(viewer);

        // any other file is handed to another app
        viewer = openDetails(1);
        viewer.getView().findViewById(R.id.buttonview_openFile_btn).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(archive), view.getData());

        // delete closes the viewer and removes the file from the list
        viewer.getView().findViewById(R.id.buttonview_delete_btn).performClick();
        settle();
        ListView list = listOf(visibleFragment());
        waitUntil(() -> !archive.exists() && list.getAdapter().getCount() == 5);
        assertEquals("clip.mp4", ((ParcelableFileObject) list.getItemAtPosition(1)).getPath());

        // an .obb file is deleted only after the dialog's "Delete" button
        viewer = openDetails(4);
        viewer.getView().findViewById(R.id.buttonview_delete_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Button delete = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        settle();
        ListView rest = listOf(visibleFragment());
        waitUntil(() -> !game.exists() && rest.getAdapter().getCount() == 4);
    }

    /** Taps the details icon of a row of the large-file list on screen. */
    private MediaViewerFragment openDetails(int position) throws Exception {
        row(listOf(visibleFragment()), position).findViewById(R.id.imageView_listitem_details).performClick();
        settle();
        return (MediaViewerFragment) visibleFragment();
    }

    private void closeViewer(MediaViewerFragment viewer) throws Exception {
        viewer.getView().findViewById(R.id.buttonview_openFile_btn).performClick();
        settle();
        assertTrue(visibleFragment() instanceof LargeFileFragment);
    }
}
