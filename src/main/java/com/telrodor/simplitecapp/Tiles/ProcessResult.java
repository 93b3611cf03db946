package com.telrodor.simplitecapp.Tiles;

/**
 * Payload of a ProgressUpdate event: the progress of a running boost of one list.
 */
public class ProcessResult {
    final BoosterController controller;
    private TileCategory listType;
    private String label;
    private int progress;

    public ProcessResult(BoosterController controller, TileCategory listType, String label, int percent) {
        this.controller = controller;
        this.listType = listType;
        this.label = label;
        this.progress = percent;
    }

    public TileCategory getListType() {
        return this.listType;
    }

    public int getProgress() {
        return this.progress;
    }
}
