/*
 * Record of one scanned entry: name, path and size (-1 until set).
 */
package com.telrodor.simplitecapp.data;

public class FileInfo {
    String name = "";
    String absolutePath = "";
    Long size = -1L;
}
