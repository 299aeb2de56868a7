package de.weldetia.zennolin.model.enums;

/**
 * File name suffixes the app gives its own files.
 */
public enum ZennolinFileExtensions {
    TMP_DOWNLOAD(".tmpdownload");

    private final String name;

    ZennolinFileExtensions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
