/*
 * Finds the entries under Android/data and Android/obb on the storage roots named by the
 * EXTERNAL_STORAGE and SECONDARY_STORAGE variables. It records each entry's name, path and size,
 * then answers size and delete requests by matching that name. Call scan before getSize or delete,
 * since both only walk the list it fills; each scan clears and rebuilds the list.
 */
package com.telrodor.simplitecapp.data;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class AppDataCleaner {
    //List of cleanable files
    private ArrayList files = new ArrayList();
    /**
     * Appended to each storage root, so a root of /mnt/sdcard gives /mnt/sdcard/Android/data.
     */
    private String dataDirSuffix = "/Android/data";
    private String obbDirSuffix = "/Android/obb";

    public void scan() {
        files.clear();
        ArrayList detectedFiles = new ArrayList();

        //Setup data storage roots
        String primaryStorage = System.getenv("EXTERNAL_STORAGE");
        //Possible additional storage
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        //Root paths
        HashSet storageRoots = new HashSet();
        // Unset or empty variables are skipped, and the set keeps a root named by both variables
        // only once, so its folders are not scanned twice.
        if (primaryStorage != null && !primaryStorage.isEmpty()) {
            storageRoots.add(primaryStorage);
        }
        if (secondaryStorage != null && !secondaryStorage.isEmpty()) {
            storageRoots.add(secondaryStorage);
        }

        //Phase 1 - detect all files
        for (Object root : storageRoots) {
            //Set up root paths
            String dataRootPath = root + dataDirSuffix;
            String obbRootPath = root + obbDirSuffix;

            //Recursive scanners
            FileScanner dataStorageScanner = new FileScanner(dataRootPath, FileFilterUtils.directoryFileFilter());
            FileScanner obbStorageScanner = new FileScanner(obbRootPath, FileFilterUtils.directoryFileFilter());

            detectedFiles.addAll(dataStorageScanner.collectFiles());
            detectedFiles.addAll(obbStorageScanner.collectFiles());
        }

        //Phase 2 - identify cleanable files detected
        for (Object obj : detectedFiles) {
            File f = (File) obj;
            FileInfo fileInfo = new FileInfo();

            //Store file data
            fileInfo.absolutePath = f.getAbsolutePath();
            fileInfo.name = f.getName();
            // FileUtils.sizeOf counts a directory's contents recursively, and the size is fixed at
            // scan time.
            fileInfo.size = FileUtils.sizeOf(f);

            //Keep track of the file
            files.add(fileInfo);

        }
    }

    public long getSize(String appName) {
        boolean dataTracked = false;
        long size = 0;

        // Sums every entry whose name matches exactly, so entries of 4096 bytes under data and
        // 1024 under obb give 5120. A null or empty name, or no match, gives -1, which tells an
        // untracked app apart from one using 0 bytes.
        if (appName != null && !appName.isEmpty()) {
            //Do free space calc
            for (Object obj : files) {
                FileInfo tmp = (FileInfo) obj;
                if (tmp.name.equals(appName)) {
                    size = size + tmp.size;
                    dataTracked = true;
                }
            }
        }
        return dataTracked ? size : -1;
    }

    /**
     * Returns true if any entry matched. A failed forceDelete throws IOException and skips the
     * remaining matches, and removed entries stay in the list until the next scan.
     */
    public boolean delete(String appName) throws IOException {
        boolean dataTracked = false;
        long size = 0;

        if (appName != null && !appName.isEmpty()) {
            for (Object obj : files) {
                FileInfo tmp = (FileInfo) obj;
                if (tmp.name.equals(appName)) {
                    dataTracked = true;
                    size = size + tmp.size;

                    File f = new File(tmp.absolutePath);
                    //Delete the file on disk
                    FileUtils.forceDelete(f);
                }
            }
        }
        return dataTracked;
    }

}
