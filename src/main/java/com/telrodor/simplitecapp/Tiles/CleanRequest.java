package com.telrodor.simplitecapp.Tiles;

/**
 * Result of one clean pass. After cleanListItems, itemCount holds cleaned entries, selectedCount
 * failed ones and freedBytes the bytes freed from file lists. StorageCleanTask sets the cache figure
 * from the size change.
 */
public class CleanRequest {
    final StorageTileManager manager;
    private ListType listType;
    private String label;
    private int itemCount;
    private int selectedCount;
    private long freedBytes;
    private String message;

    public CleanRequest(StorageTileManager tileManager, ListType listType, String label, int itemCount, int selectedCount) {
        this.manager = tileManager;
        this.listType = null;
        this.label = "";
        this.itemCount = 0;
        this.selectedCount = 0;
        this.freedBytes = 0;
        this.message = "";
        this.listType = listType;
        this.label = label;
        this.itemCount = itemCount;
        this.selectedCount = selectedCount;
    }

    public ListType getListType() {
        return this.listType;
    }

    public String getLabel() {
        return this.label;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public void setItemCount(int count) {
        this.itemCount = count;
    }

    public int getSelectedCount() {
        return this.selectedCount;
    }

    public void setSelectedCount(int selected) {
        this.selectedCount = selected;
    }

    public long getFreedBytes() {
        return this.freedBytes;
    }

    public void setFreedBytes(long freed) {
        this.freedBytes = freed;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
