/*
 * Two transfer directions, each holding the lowercase text that getTypeString returns, for example
 * "upload" for UPLOAD.
 */
package de.weldetia.zennolin.model.enums;

/**
 * Direction of a file transfer.
 */
public enum TransferType {
    UPLOAD("upload"),
    DOWNLOAD("download");

    private final String typeString;

    TransferType(String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }
}
