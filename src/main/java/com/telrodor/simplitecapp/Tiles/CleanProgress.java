package com.telrodor.simplitecapp.Tiles;

/**
 * <p>Progress of a running clean of one list.</p>
 */
public class CleanProgress {
    final PrivacyCleanManager owner;
    private CleanListType type = null;
    /**
     * The browser package for browser cleans; otherwise, the target handed to the task.
     */
    private String target = "";
    /**
     * Percent of weighted records removed. processCleanTask only posts values from 6 to 99.
     */
    private int progress = 0;

    /**
     * Creates a progress update.
     *
     * @param type The type of list being processed.
     * @param target The package name being cleaned.
     * @param percent The completed progress.
     */
    public CleanProgress(PrivacyCleanManager manager, CleanListType type, String target, int percent) {
        owner = manager;
        this.type = type;
        this.target = target;
        this.progress = percent;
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
     * Returns the package name that is being cleaned.
     *
     * @return The target being cleaned.
     */
    public String getTarget() {
        return target;
    }

    /**
     * Returns the latest processed record percentage.
     *
     * @return The latest progress.
     */
    public int getProgress() {
        return progress;
    }
}
