package com.telrodor.simplitecapp;

/**
 * One app of the antivirus list, as stored in the applist table.
 */
public class AntivirusEntry {

    private int id = 0;
    private String appCategory = "";
    private String appName = "";
    private String packageName = "";

    public AntivirusEntry() {
    }

    public int getId() {
        return id;
    }

    public void setId(int newId) {
        id = newId;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String category) {
        appCategory = category;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String name) {
        packageName = name;
    }
}
