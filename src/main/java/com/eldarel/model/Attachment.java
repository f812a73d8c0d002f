/*
 * Wraps a file for upload along with the JSON fields Gson maps to and from the server. The file
 * itself is transient, so only the id, location URL, file name and tinyURL are serialized.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class Attachment {


    @SerializedName("id")
    private int id = -1;

    @SerializedName("Location")
    private String url;

    @SerializedName("FileName")
    private String fileName;

    @SerializedName("tinyURL")
    private String tinyURL;

    private transient File file;

    public Attachment(File file) {
        this.file = file;
        // The stored name is the file's name after removeCharacters.replaceCharacters, so it can
        // differ from getFile().getName().
        fileName = removeCharacters.replaceCharacters(file.getName());
    }

    public String getFileName() {
        return fileName;
    }

    public String getTinyURL() {
        return tinyURL;
    }

    public void setTinyURL(String tinyURL) {
        this.tinyURL = tinyURL;
    }

    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
