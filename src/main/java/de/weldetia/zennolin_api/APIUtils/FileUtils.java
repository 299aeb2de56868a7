package de.weldetia.zennolin_api.APIUtils;

import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.params.cloud.FileData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FileUtils {
    public interface onEncryptionKey {
        /**
         * Called when the key should be resolved
         *
         * @param type     type of the key
         * @param sourceId source id of the key
         * @return the aes key, can be null
         */
        AESEncryptionKey getAesKey(Type type, long sourceId);

        /**
         * Called when the actual key was determined
         *
         * @param key the file key, can be {@code null}
         */
        void onKeyResolved(@Nullable FileEncryptionKey key);

        /**
         * Called when an error occurred
         *
         * @param e the error
         */
        void onError(@Nonnull de.weldetia.zennolin_api.model.connection.Error e);
    }

    /**
     * Returns the first CHANNEL or CONVERSATION key that ends up unlocked after applying the
     * matching AES key from the listener; other types are skipped. Returns null when nothing
     * qualifies, including for an empty collection.
     */
    @Nullable
    public static FileEncryptionKey findUsableKey(@Nonnull Collection<FileEncryptionKey> keys, onEncryptionKey listener) {
        for (FileEncryptionKey curKey : keys) {
            if (curKey.getType() != Type.CHANNEL && curKey.getType() != Type.CONVERSATION) {
                // unsupported type
                continue;
            }

            // The listener is asked once per candidate key, so the same type and source id can be
            // requested repeatedly.
            AESEncryptionKey aesKey = listener.getAesKey(curKey.getType(), curKey.getSourceId());
            // Only an unlocked AES key is applied; a null or locked key skips this file key.
            if (aesKey != null && !aesKey.isLocked()) {
                curKey.encryptWith(aesKey);
                // Applying the AES key can leave the file key locked, so the result is checked
                // before it is returned.
                if (!curKey.isLocked()) {
                    return curKey;
                }
            }
        }
        return null;
    }

    /**
     * callback initiated function to get a fileKey from given keys. if unavailable locally or with locally given aes-keys
     * this function will retrieve the keys. After that it will call
     * {@link onEncryptionKey#onKeyResolved(FileEncryptionKey)}
     * with the retrieved key or {@code null}
     *
     * @param sourceId      the file id, for downloading additional keys
     * @param encryptionKeys the keys to resolve
     * @param listener  the key listener
     * @param forceRemote   if true will always load the keys from remote, also prematurely skip existing keys
     */
    public static void resolveKey(long sourceId, @Nullable Collection<FileEncryptionKey> encryptionKeys,
                                  onEncryptionKey listener, boolean forceRemote) {
        // forceRemote skips both local checks, so the remote lookup always runs and its result is
        // reported even if a local key was already unlocked.
        if (encryptionKeys != null && !forceRemote) {
            for (FileEncryptionKey fileKey : encryptionKeys) {
                // An already unlocked key wins without asking the listener for any AES key.
                if (!fileKey.isLocked()) {
                    listener.onKeyResolved(fileKey);
                    return;
                }
            }

            FileEncryptionKey key = findUsableKey(encryptionKeys, listener);
            if (key != null) {
                listener.onKeyResolved(key);
                return;
            }
        }

        // Load missing keys
        FileData fileData = new FileData(sourceId);

        // Exactly one onKeyResolved call happens per invocation. On the success path it carries
        // the remote result or null; on the error path onError comes first, then
        // onKeyResolved(null).
        Connection.getInstance().getCloudConn().getFileKeys(fileData, (foundKeys, missingKeys, unresolvedKeys) -> {
            // Found keys are ordered before missing and then unresolved ones, so findUsableKey
            // prefers a found key when several would work.
            List<FileEncryptionKey> allKeys = new ArrayList<>(foundKeys.size() + missingKeys.size() + unresolvedKeys.size());
            allKeys.addAll(foundKeys);
            allKeys.addAll(missingKeys);
            allKeys.addAll(unresolvedKeys);
            listener.onKeyResolved(findUsableKey(allKeys, listener));
        }, (e) -> {
            listener.onError(e);
            listener.onKeyResolved(null);
        });

    }

    /**
     * Unencrypted files resolve to null at once with no network call; encrypted ones are looked up
     * by getId().
     */
    public static void resolveFileKey(File file, onEncryptionKey listener, boolean forceRemote) {
        if (!file.isEncrypted()) {
            listener.onKeyResolved(null);
            return;
        }
        resolveKey(file.getId(), file.getEncryptionKeys(), listener, forceRemote);
    }
}
