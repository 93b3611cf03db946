/*
 * Carries one progress figure from cleanListItems as the data of a StorageProgressUpdate bus
 * event: the list being cleaned, its label and a percentage that is posted only when above 5 and
 * below 100.
 */
package com.telrodor.simplitecapp.Tiles;

public class ProgressUpdate {
    final StorageTileManager manager;
    private ListType listType;
    private String label;
    private int percent;

    public ProgressUpdate(StorageTileManager tileManager, ListType listType, String label, int percent) {
        this.manager = tileManager;
        this.listType = null;
        this.label = "";
        this.percent = 0;
        this.listType = listType;
        this.label = label;
        this.percent = percent;
    }

    public ListType getListType() {
        return this.listType;
    }

    public int getPercent() {
        return this.percent;
    }
}
