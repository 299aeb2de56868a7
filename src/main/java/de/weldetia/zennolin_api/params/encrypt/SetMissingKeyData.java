/*
 * Parameters that hand over one user's key for one chat: the user id and key come from a
 * UserKeyPair, and the chat type and id come from the caller.
 */
package de.weldetia.zennolin_api.params.encrypt;

import de.weldetia.zennolin_api.model.channel.UserKeyPair;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class SetMissingKeyData extends ConnectionData {

    private final long typeId;
    private final ChatType chatType;
    private final long userId;
    private final String key;

    /**
     * pair must be non-null, since its getters are read here.
     */
    public SetMissingKeyData(ChatType type, long typeId, UserKeyPair pair) {
        this.typeId = typeId;
        this.chatType = type;
        userId = pair.getUserId();
        key = pair.getKey();
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder paramsMapBuilder = super.createParamsBuilder()
                .putLong("user_id", userId)
                .putString("type", chatType.getText())
                .putLong("type_id", typeId)
                .putString("key", key);
        // With an empty key, the filled builder is dropped and a new ParamsMapBuilder is returned
        // in its place.
        if(key.equals("")){
            return new ParamsMapBuilder();
        }
        return paramsMapBuilder;



    }

}
