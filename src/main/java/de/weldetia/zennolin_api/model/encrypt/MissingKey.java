/*
 * Describes a chat key the server reports as missing, with its id, the foreign user's id, public
 * key and socket id, and the chat key if the JSON has one. tryDecrypt unlocks that key with the
 * user's private key, and getKeyHex then yields it as hex.
 */
package de.weldetia.zennolin_api.model.encrypt;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.security.PrivateKey;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MissingKey {


    private final long missingKeyId;

    private long foreignUserId;

    private String foreignPublicKey;

    private String foreignSocketId;

    @Nullable
    private final ChatEncryptionKey chatEncryptionKey;

    private final ChatType chatType;

    @Keep
    public MissingKey(@Nonnull ServerJsonObject json, ChatType chatType) {
        this.chatType = chatType;
        this.missingKeyId = json.optLong("id");

        // May be null, which is why tryDecrypt and getKeyHex both check it.
        this.chatEncryptionKey = json.getObject(ChatEncryptionKey.class);
        this.foreignUserId = json.optLong("foreign_user_id");
        this.foreignPublicKey = json.optString("foreign_public_key");
        this.foreignSocketId = json.optString("foreign_socket_id");

    }

    /**
     * Returns false when there is no key or it was already decrypted, so true means only that this
     * call unlocked it.
     */
    public boolean tryDecrypt(PrivateKey privateKey) {
        if(this.chatEncryptionKey == null || this.chatEncryptionKey.isDecrypted()) {
            return false;
        }

        this.chatEncryptionKey.decryptWithPrivateKey(privateKey);

        return this.chatEncryptionKey.isDecrypted();
    }

    public long getId() {
        return missingKeyId;
    }

    @Nullable
    public String getKeyHex() {
        return chatEncryptionKey == null ? null : chatEncryptionKey.getDecryptedKeyHex();
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getForeignPublicKey() {
        return foreignPublicKey;
    }

    public String getForeignSocketId() {
        return foreignSocketId;
    }

}
