package com.telrodor.simplitecapp.Tiles;

/**
 * <p>Holds the outcome of a clean run for one list.</p>
 */
public class CleanResult {
    /**
     * Counts start with the constructor values. processCleanTask overwrites both for call, browser
     * and GPS results.
     */
    final PrivacyCleanManager owner;
    private CleanListType type = null;
    /**
     * For a browser clean of "all", CleanTask creates one result per browser package, each
     * carrying that package as its target.
     */
    private String target = "";
    private int cleanedCount = 0;
    private int failedCount = 0;
    private String detail = "";

    /**
     * Creates a result for a clean run.
     *
     * @param type    The type of data being processed.
     * @param target  The package name being cleaned.
     * @param cleaned The number of records removed from the original data.
     * @param failed  The number of records that could not be removed from the original data.
     */
    public CleanResult(PrivacyCleanManager manager, CleanListType type, String target, int cleaned, int failed) {
        owner = manager;
        this.type = type;
        this.target = target;
        this.cleanedCount = cleaned;
        this.failedCount = failed;
    }

    /**
     * Returns the type of the data container.
     *
     * @return The data type.
     */
    public CleanListType getType() {
        return type;
    }

    /**
     * Returns the package name that was cleaned.
     *
     * @return The target cleaned.
     */
    public String getTarget() {
        return target;
    }

    /**
     * Returns the number of processed records.
     *
     * @return The total processed records.
     */
    public int getCleanedCount() {
        return cleanedCount;
    }

    /**
     * Sets the cleaned record count.
     *
     * @param value Total number of processed records.
     */
    public void setCleanedCount(int value) {
        cleanedCount = value;
    }

    /**
     * Sets the failed record count.
     *
     * @param value Total number of unprocessed records.
     */
    public void setFailedCount(int value) {
        failedCount = value;
    }


    /**
     * Sets supporting detail
     *
     * @param value The detail to add.
     */
    public void setDetail(String value) {
        detail = value;
    }
}
