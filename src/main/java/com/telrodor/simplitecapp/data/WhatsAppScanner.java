/*
 * Lists the files in the WhatsApp folder on primary external storage: backups, databases, profile
 * pictures and several Media subfolders, each read through a FolderScanner. It also totals their
 * count and bytes. scanFiles must run first, because it rebuilds every path and reassigns every
 * list, and until then the lists are empty. The getters hand out the list fields themselves, and
 * getStats reads those same lists, so a caller that edits a returned list changes later totals.
 */
package com.telrodor.simplitecapp.data;

import android.os.Environment;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.NotFileFilter;

import java.io.File;
import java.util.ArrayList;

//Class for detecting the presence of WhatsApp files and folders
public class WhatsAppScanner {
    //Intended for internal use
    private final String appFolder = "WhatsApp";
    /**
     * Folder names joined under the WhatsApp root; the Media names nest under Media, and Sent goes
     * beneath the audio, image and video folders.
     */
    private final String sharedFolder = ".shared";
    private final String trashFolder = ".trash";
    private final String backupsFolder = "Backups";
    private final String databasesFolder = "Databases";
    private final String profilePicturesFolder = "Profile Pictures";
    private final String mediaFolder = "Media";
    private final String wallpaperFolder = "Wallpaper";
    private final String audioFolder = "WhatsApp Audio";
    private final String imagesFolder = "WhatsApp Images";
    private final String profilePhotosFolder = "WhatsApp Profile Photos";
    private final String videoFolder = "WhatsApp Video";
    private final String voiceNotesFolder = "WhatsApp Voice Notes";
    private final String sentFolder =  "Sent";

    /**
     * One list per scanned folder, reassigned by scanFiles; wherever they are read, elements are
     * cast to File.
     */
    private ArrayList backupFiles = new ArrayList();
    private ArrayList databaseFiles = new ArrayList();
    private ArrayList profilePictureFiles = new ArrayList();
    private ArrayList wallpaperFiles = new ArrayList();
    private ArrayList audioSentFiles = new ArrayList();
    private ArrayList imageSentFiles = new ArrayList();
    private ArrayList profilePhotoFiles = new ArrayList();
    private ArrayList videoSentFiles = new ArrayList();
    private ArrayList voiceNoteFiles = new ArrayList();

    /**
     * Paths are built from the storage root in scanFiles, so they stay empty strings until the
     * first scan.
     */
    private String rootPath = "";
    private String backupsPath = "";
    private String databasesPath = "";
    private String profilePicturesPath = "";
    private String mediaPath = "";
    private String wallpaperPath = "";
    private String audioPath = "";
    private String audioSentPath = "";
    private String imagesPath = "";
    private String imagesSentPath = "";
    private String profilePhotosPath = "";
    private String videoPath = "";
    private String videoSentPath = "";
    private String voiceNotesPath = "";


    /**
     * Nothing is scanned here; every list starts empty until scanFiles runs.
     */
    public WhatsAppScanner() {

    }


    //Getter for the database lists
    public ArrayList getDatabaseFiles() {
        // Returns the field itself, and since scanFiles reassigns it, a reference taken before a
        // later scan may not show that scan's results.
        return this.databaseFiles;
    }

    //Getter for the profile picture lists
    public ArrayList getProfilePictureFiles() {
        return this.profilePictureFiles;
    }

    //Getter for the wallpaper lists
    public ArrayList getWallpaperFiles() {
        return this.wallpaperFiles;
    }

    //Getter for the media lists
    public ArrayList getAudioSentFiles() {
        return this.audioSentFiles;
    }
    public ArrayList getImageSentFiles() {
        return this.imageSentFiles;
    }
    public ArrayList getProfilePhotoFiles() {
        return this.profilePhotoFiles;
    }
    public ArrayList getVideoSentFiles() {
        return this.videoSentFiles;
    }
    public ArrayList getVoiceNoteFiles() {
        return this.voiceNoteFiles;
    }

    /**
     * Always returns true, so the results arrive only through the lists. rootPath and mediaPath
     * end in a separator, which lets folder names be appended directly. The audio, image and video
     * paths do not, so Sent needs its own separator: a root of /sdcard yields
     * /sdcard/WhatsApp/Media/WhatsApp Images/Sent.
     */
    public boolean scanFiles() {
        //Build the folder paths
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +  appFolder + File.separator;
        backupsPath = rootPath + backupsFolder;
        databasesPath = rootPath + databasesFolder;
        profilePicturesPath = rootPath + profilePicturesFolder;
        mediaPath = rootPath + mediaFolder + File.separator;
        wallpaperPath = mediaPath + wallpaperFolder;
        audioPath = mediaPath + audioFolder;
        audioSentPath = audioPath + File.separator + sentFolder;
        imagesPath = mediaPath + imagesFolder;
        imagesSentPath = imagesPath + File.separator + sentFolder;
        profilePhotosPath = mediaPath + profilePhotosFolder;
        videoPath = mediaPath + videoFolder;
        videoSentPath = videoPath + File.separator + sentFolder;
        voiceNotesPath = mediaPath + voiceNotesFolder;

        //Scan the paths to populate the lists
        FolderScanner backupScanner = new FolderScanner(backupsPath, FileFilterUtils.trueFileFilter(), -1);
        backupFiles = backupScanner.findFiles();
        // Wrapping the name filter in NotFileFilter leaves out any file named msgstore.db in any
        // letter case, such as MsgStore.DB, and keeps all other files.
        FolderScanner databaseScanner = new FolderScanner(databasesPath, new NotFileFilter(FileFilterUtils.nameFileFilter("msgstore.db", IOCase.INSENSITIVE)), -1);
        databaseFiles = databaseScanner.findFiles();
        FolderScanner profilePictureScanner = new FolderScanner(profilePicturesPath, FileFilterUtils.trueFileFilter(), -1);
        profilePictureFiles = profilePictureScanner.findFiles();
        FolderScanner wallpaperScanner = new FolderScanner(wallpaperPath, FileFilterUtils.trueFileFilter(), -1);
        wallpaperFiles = wallpaperScanner.findFiles();
        FolderScanner audioSentScanner = new FolderScanner(audioSentPath, FileFilterUtils.trueFileFilter(), 1);
        audioSentFiles = audioSentScanner.findFiles();
        FolderScanner imageSentScanner = new FolderScanner(imagesSentPath, FileFilterUtils.trueFileFilter(), 1);
        imageSentFiles = imageSentScanner.findFiles();
        FolderScanner profilePhotoScanner = new FolderScanner(profilePhotosPath, FileFilterUtils.trueFileFilter(), -1);
        profilePhotoFiles = profilePhotoScanner.findFiles();
        FolderScanner videoSentScanner = new FolderScanner(videoSentPath, FileFilterUtils.trueFileFilter(), 1);
        videoSentFiles = videoSentScanner.findFiles();
        FolderScanner voiceNoteScanner = new FolderScanner(voiceNotesPath, FileFilterUtils.trueFileFilter(), -1);
        voiceNoteFiles = voiceNoteScanner.findFiles();

        //Return the result of the scan
        return true;
    }

    /**
     * Builds a fresh FileStats on each call from the lists of the last scan. Three database files
     * of 10, 20 and 30 bytes plus two wallpapers of 5 bytes each give fileCount 5 and totalBytes
     * 70.
     */
    public FileStats getStats() {
        FileStats stats = new FileStats();

        // The count is the sum of the list sizes, so it reflects the last scan even if files have
        // changed since.
        stats.fileCount = stats.fileCount + this.databaseFiles.size();
        stats.fileCount = stats.fileCount + this.profilePictureFiles.size();
        stats.fileCount = stats.fileCount + this.wallpaperFiles.size();
        stats.fileCount = stats.fileCount + this.audioSentFiles.size();
        stats.fileCount = stats.fileCount + this.imageSentFiles.size();
        stats.fileCount = stats.fileCount + this.profilePhotoFiles.size();
        stats.fileCount = stats.fileCount + this.videoSentFiles.size();
        stats.fileCount = stats.fileCount + this.voiceNoteFiles.size();

        // File.length is read now rather than at scan time, so a changed file reports its current
        // size and a file deleted since the scan adds 0.
        for (Object obj : this.databaseFiles) {
            File f = (File) obj;
            stats.totalBytes = stats.totalBytes + f.length();
        }
        for (Object obj : this.profilePictureFiles) {
            File f = (File) obj;
            stats.totalBytes = stats.totalBytes + f.length();
        }
        for (Object obj : this.wallpaperFiles) {
            File f = (File) obj;
            stats.totalBytes = stats.totalBytes + f.length();
        }
        for (Object obj : this.audioSentFiles) {
            File f = (File) obj;
            stats.totalBytes = stats.totalBytes + f.length();
        }
        for (Object obj : this.imageSentFiles) {
            File f = (File) obj;
            stats.totalBytes = stats.totalBytes + f.length();
        }
        for (Object obj : this.profilePhotoFiles) {
            File f = (File) obj;
            stats.totalBytes = stats.totalBytes + f.length();
        }
        for (Object obj : this.videoSentFiles) {
            File f = (File) obj;
            stats.totalBytes = stats.totalBytes + f.length();
        }
        for (Object obj : this.voiceNoteFiles) {
            File f = (File) obj;
            stats.totalBytes = stats.totalBytes + f.length();
        }
        return stats;
    }

}
