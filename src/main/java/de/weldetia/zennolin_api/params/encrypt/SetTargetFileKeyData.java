/*
 * Sends one file key to a target. The target type and id come from the FileEncryptionKey itself,
 * and its key hex and optional IV hex are added on top of FileKeyTargetData's parameters.
 */
package de.weldetia.zennolin_api.params.encrypt;

import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

public class SetTargetFileKeyData extends FileKeyTargetData {

    private final FileEncryptionKey fileKey;

    /**
     * fileKey is dereferenced inside the super call, so it must be non-null.
     */
    public SetTargetFileKeyData(final long fileId, final FileEncryptionKey fileKey) {
        super(fileId, fileKey.getType(), fileKey.getSourceId());
        this.fileKey = fileKey;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("key", fileKey.getKeyHex())
                .putOptionalString("iv", fileKey.getIvHex());
    }
}
