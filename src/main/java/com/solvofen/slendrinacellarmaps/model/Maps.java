/*
 * Holds one map entry: a title, an image resource id (foto), a description, a file name and a
 * folder. The constructor sets each field once, and the getters only read them.
 */
package com.solvofen.slendrinacellarmaps.model;

public class Maps {
    int foto;
    String title, description, filename, folder;

    public Maps(String title, int foto, String description, String filename, String folder) {
        this.title = title;
        this.foto = foto;
        this.description = description;
        this.filename = filename;
        this.folder = folder;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFileName() {
        return filename;
    }

    public String getFolder() {
        return folder;
    }

    public int getFoto() {
        return foto;
    }

}
