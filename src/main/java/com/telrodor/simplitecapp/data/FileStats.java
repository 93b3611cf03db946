package com.telrodor.simplitecapp.data;

//Helper class for passing file statistics
public class FileStats {
    //Properties
    public int fileCount = 0;
    /**
     * Kept as a long so large byte totals fit.
     */
    public long totalBytes = 0;

    //Constructor
    public FileStats() {

    }
}
