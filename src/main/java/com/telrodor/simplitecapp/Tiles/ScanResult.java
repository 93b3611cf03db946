package com.telrodor.simplitecapp.Tiles;

/**
 * Payload of a CleanFinished event: the number of processes a boost of one list cleaned and the
 * result text shown for it.
 */
public class ScanResult {
    final BoosterController controller;
    private TileCategory listType;
    private String label;
    private int count;
    private String text;

    public ScanResult(BoosterController controller, TileCategory listType, String label, int count) {
        this.controller = controller;
        this.listType = listType;
        this.label = label;
        this.count = count;
        this.text = "";
    }

    public TileCategory getListType() {
        return this.listType;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setText(String text) {
        this.text = text;
    }
}
