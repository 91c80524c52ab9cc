package com.pelvavex.whatscan.models;

/**
 * One status file of a grid: its path, its name and whether it is checked in selection mode.
 */
public class FileModel {
    /**
     * The full path. Grid rows carry it as the checkbox tag.
     */
    String imageFilePath;
    String imageFileName;
    /**
     * Starts false: a row is unchecked until a long press or select all sets it.
     */
    public boolean isImageChecked;

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public boolean getImageChecked() {
        return isImageChecked;
    }

    public void setImageChecked(boolean imageChecked) {
        this.isImageChecked = imageChecked;
    }
}
