/*
 * Carries the options for a download request: the target Type, a preview flag, and optional raw
 * key bytes and a file encryption key, all fixed at construction and read through getters.
 * needsClientKey is the only behaviour it overrides from ConnectionData.
 */
package de.weldetia.zennolin_api.params.cloud;

import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DownloadData extends ConnectionData {

    private final boolean preview;
    @Nonnull
    private final Type type;
    @Nullable
    private final byte[] keyData;
    @Nullable
    private final FileEncryptionKey encryptionKey;
    /**
     * Plain download: no preview and no key material.
     */
    public DownloadData(@Nonnull Type type) {
        this(type, false, null, null);
    }
    public DownloadData(@Nonnull Type type, final boolean preview, @Nullable final byte[] keyData, @Nullable FileEncryptionKey encryptionKey) {
        this.preview = preview;
        this.type = type;
        this.keyData = keyData;
        this.encryptionKey = encryptionKey;
    }

    @Override
    public boolean needsClientKey() {
        // NONE, COMPANY and UNKNOWN need no client key, and every other Type constant falls to
        // default and does.
        switch (type) {
            case NONE:
            case COMPANY:
            case UNKNOWN:
                return false;
            default:
                return true;
        }
    }

    @Nullable
    public FileEncryptionKey getEncryptionKey() {
        return encryptionKey;
    }

    @Nullable
    public byte[] getKeyData() {
        return keyData;
    }

    public boolean getPreview() {
        return preview;
    }
}
