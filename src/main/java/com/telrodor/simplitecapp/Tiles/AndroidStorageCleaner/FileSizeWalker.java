/*
 * Walks a directory tree with the commons-io DirectoryWalker, collecting each file the filter
 * accepts into a list and adding its length in bytes to a running total. collectFiles runs the
 * walk from the start folder. getTotalSize runs it on first use, and reset drops the list and
 * zeroes the total. Directories that are symbolic links are not entered.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.filefilter.IOFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileSizeWalker extends DirectoryWalker {

    private File directory = null;
    private long totalSize = 0;
    private List fileList = null;

    public FileSizeWalker(File startFolder, IOFileFilter filter, int level) {
        // No directory filter is given, so the filter is applied to files only. level is the
        // walker's depth limit.
        super(null, filter, level);
        directory = startFolder;
        totalSize = 0;
    }

    @Override
    protected void handleFile(File file, int depth, Collection collection) {
        totalSize += file.length();
        collection.add(file);
    }

    // Skips directories reached through symbolic links
    @Override
    protected File[] filterDirectoryContents(File file, int depth, File... existingFiles)
            throws IOException {
        File parentFile = null;
        // A root has no parent to resolve, so it is compared as it is.
        if (file.getParent() == null) {
            parentFile = file;
        } else {
            File canonicalParent = file.getParentFile().getCanonicalFile();
            parentFile = new File(canonicalParent, file.getName());
        }
        // Only the parent is resolved, so a difference here means the folder itself is a link.
        // Returning null keeps the walker out of it.
        if (parentFile.getCanonicalFile().equals(parentFile.getAbsoluteFile())) {
            return super.filterDirectoryContents(file, depth, existingFiles);
        } else {
            return null;
        }
    }

    public List collectFiles() {
        fileList = new ArrayList();
        if (directory != null) {
            // totalSize is only zeroed by the constructor and reset, so collecting again without
            // reset adds to the old total. On a caught error the walk stops, but the files found
            // so far stay.
            try {
                walk(directory, fileList);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return fileList;
    }

    public long getTotalSize() {
        if (fileList == null)
            collectFiles();
        return totalSize;
    }

    public void reset() {
        fileList.clear();
        fileList = null;
        totalSize = 0;
    }
}
