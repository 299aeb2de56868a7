/*
 * Declares a share target whose result is a collection of cloud files; only subclasses or classes
 * in this package can construct it.
 */
package de.weldetia.zennolin.model.sharing.targets;

import de.weldetia.zennolin.model.sharing.bases.ShareTarget;
import de.weldetia.zennolin_api.model.cloud.File;

import java.util.Collection;

public class CloudStorageTarget extends ShareTarget<Collection<File>, CloudStorageTarget.CloudStorageShareTargetListener> {

    public interface CloudStorageShareTargetListener extends ShareTarget.ShareTargetListener<Collection<File>> {
    }

    protected CloudStorageTarget() {
        super(null);
    }
}
