package com.pelvavex.whatscan.models;

/**
 * One status image of the round strip on the start screen.
 */
public class ImageFileModel {
    String imageFilePath;
    String imageFileName;

    /**
     * No setters, so path and name stay as built.
     */
    public ImageFileModel(String imageFilePath, String imageFileName) {
        this.imageFilePath = imageFilePath;
        this.imageFileName = imageFileName;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }
}
