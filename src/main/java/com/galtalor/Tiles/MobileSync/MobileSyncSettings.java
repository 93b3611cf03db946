package com.galtalor.Tiles.MobileSync;

/**
 * One row of the mobilesync_settings table. The default constructor gives the seed row.
 */
public class MobileSyncSettings {
    private int settingsId = 0;
    private boolean actionState = false;
    private String serverName = "";
    private String serverIp = "";
    private boolean videoState = false;
    private boolean musicState = false;
    private boolean pictureState = false;
    private boolean sdCardState = false;
    private long lastUseDate = 0;
    private boolean powerSuiteFound = false;

    public MobileSyncSettings() {
    }

    public MobileSyncSettings(int settingsId, boolean actionState, String serverName, String serverIp, boolean videoState, boolean musicState, boolean pictureState, boolean sdCardState, long lastUseDate, boolean powerSuiteFound) {
        this.settingsId = settingsId;
        this.actionState = actionState;
        this.serverName = serverName;
        this.serverIp = serverIp;
        this.videoState = videoState;
        this.musicState = musicState;
        this.pictureState = pictureState;
        this.sdCardState = sdCardState;
        this.lastUseDate = lastUseDate;
        this.powerSuiteFound = powerSuiteFound;
    }

    public int getId() {
        return settingsId;
    }

    public boolean isActionState() {
        return actionState;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public boolean isVideoState() {
        return videoState;
    }

    public boolean isMusicState() {
        return musicState;
    }

    public boolean isPictureState() {
        return pictureState;
    }

    public boolean isSdCardState() {
        return sdCardState;
    }

    public long getLastUseDate() {
        return lastUseDate;
    }

    public boolean isPowerSuiteFound() {
        return powerSuiteFound;
    }
}
