/*
 * Four static lists of extension strings without leading dots: audio, video, document and image.
 */
package com.telrodor.simplitecapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileExtensions {
    /**
     * final fixes only the references, and these raw ArrayLists stay mutable. Only mp3 lists
     * upper-case variants.
     */
    public static final List<String> audioExtensions = new ArrayList(Arrays.asList(
            "mp3","wav","ogg","oga","wma","Mp3","MP3","aac","m4a"));
    /**
     * Lookups with contains are exact, so "MP4" or "Mp4" finds nothing in this list.
     */
    public static final List<String> videoExtensions = new ArrayList(Arrays.asList(
            "mp4","flv","avi","mpeg","mpg","mov","mkv","swf","fla","3gp","wmv","m4v"));
    public static final List<String> documentExtensions = new ArrayList(Arrays.asList(
            "doc","docx","txt","pdf","rtf","xml","xls","htm","html"));
    /**
     * jpg and jpeg are both listed because a contains lookup matches only whole strings.
     */
    public static final List<String> imageExtensions = new ArrayList(Arrays.asList("psd","tif","jpg","jpeg","gif","bmp","png","cr2","raw"));

}
