package com.telrodor.simplitecapp.data;

import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.filefilter.IOFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Lists the files below a folder that pass a filter, down to a depth limit (-1 = no limit).
 */
public class FolderScanner extends DirectoryWalker {

    private String path = null;

    public FolderScanner(String folderPath, IOFileFilter filter, int depthLimit) {
        super(null, filter, depthLimit);
        path = folderPath;
    }

    @Override
    protected void handleFile(File file, int depth, Collection collection) {
        collection.add(file);
    }

    /**
     * A missing folder gives an empty list; on errors whatever was gathered so far is returned.
     */
    public ArrayList findFiles() {
        ArrayList files = new ArrayList();
        if (path != null) {
            try {
                walk(new File(path), files);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        return files;
    }
}
