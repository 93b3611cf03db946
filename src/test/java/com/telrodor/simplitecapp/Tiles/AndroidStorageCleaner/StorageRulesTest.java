package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.data.FolderScanner;
import com.telrodor.simplitecapp.data.ShellCommand;
import com.telrodor.simplitecapp.data.SizeFormatter;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;

/** The rules the storage jobs rest on: sizes and units, file walks, system files. */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sizesScaleToTheLargestUnitAndUseTheAppsUnitTexts() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0.0 B", new SizeFormatter(0, 1, 1024).format());
        assertEquals("1023.0 B", new SizeFormatter(1023, 1, 1024).format());
        assertEquals("1.5 KB", new SizeFormatter(1536, 1, 1024).format());
        // rounding half up to the given decimals, and no decimals at all
        assertEquals("2.0 MB", new SizeFormatter(2097151, 1, 1024).format());
        assertEquals("3 GB", new SizeFormatter(2.6 * 1073741824L, 0, 1024).format());
        SizeFormatter megabytes = new SizeFormatter(5 * 1048576, 1, 1024);
        assertEquals(5.0f, megabytes.getValue(), 0f);
        // the MB and GB texts are the app's own, so the overview can map them to its labels
        assertEquals(context.getString(R.string.textView_android_cleaner_unit2), megabytes.getUnit());
        assertEquals(context.getString(R.string.textView_android_cleaner_unit3),
                new SizeFormatter(1073741824L, 1, 1024).getUnit());
        // another count keeps the settings but not the value
        assertEquals("512.0 KB", megabytes.format(524288));
        assertEquals("5.0 MB", megabytes.format());
    }

    @Test
    public void folderScanKeepsToItsDepthAndFilterAndToleratesMissingFolders() throws Exception {
        File sent = folder.newFolder("Sent");
        touch(new File(sent, "a.jpg"));
        touch(new File(sent, "msgstore.db"));
        touch(new File(sent, "old/b.jpg"));

        ArrayList all = new FolderScanner(sent.getPath(), FileFilterUtils.trueFileFilter(), -1).findFiles();
        assertEquals(3, all.size());
        ArrayList direct = new FolderScanner(sent.getPath(), FileFilterUtils.trueFileFilter(), 1).findFiles();
        assertEquals(2, direct.size());
        ArrayList withoutDatabase = new FolderScanner(sent.getPath(),
                new NotFileFilter(FileFilterUtils.nameFileFilter("msgstore.db", IOCase.INSENSITIVE)), -1).findFiles();
        assertEquals(2, withoutDatabase.size());
        assertTrue(new FolderScanner(new File(sent, "none").getPath(), FileFilterUtils.trueFileFilter(), -1).findFiles().isEmpty());
    }

    @Test
    public void systemFilesAreReadWholeAndMissingOnesGiveEmptyText() throws Exception {
        File mounts = folder.newFile("mounts");
        try (FileWriter writer = new FileWriter(mounts)) {
            writer.write("/dev/block/vold/179:1 /storage/sdcard1 vfat rw 0 0\n/dev/root / ext4 ro 0 0\n");
        }
        assertEquals("/dev/block/vold/179:1 /storage/sdcard1 vfat rw 0 0" + System.getProperty("line.separator")
                + "/dev/root / ext4 ro 0 0", ShellCommand.readFile(mounts.getPath()));
        assertEquals("", ShellCommand.readFile(new File(folder.getRoot(), "missing").getPath()));
    }

    private static void touch(File file) throws Exception {
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
    }
}
