package com.miretra.tocar.bean.personal;

/**
 * Holds the path returned for an uploaded item.
 */
public class UploadBean {
    private String path;

    public String getPath() {
        return path;
    }
}
