/*
 * Parameters for inviting users to a channel, built from either plain user ids or user-key pairs;
 * each constructor fills one of the two arrays and leaves the other null. createParamsBuilder
 * turns whichever array is set into a JSON string under users, next to channel_id and text.
 * getMemberIds returns the same users as boxed ids.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.model.channel.UserKeyPair;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateInviteData extends ConnectionData {

    private final String                  text;
    private final long channel_id;
    @Nullable
    private final long[]   users;
    @Nullable
    private final UserKeyPair[] keys;

    public CreateInviteData(long channel_id, @Nonnull long[] users, String text) {
        this.channel_id = channel_id;
        this.text = text;
        this.users = users;
        this.keys = null;
    }


    public CreateInviteData(long channel_id, @Nonnull UserKeyPair[] userKeyPairs, String text) {
        this.channel_id = channel_id;
        this.text = text;
        this.users = null;
        this.keys = userKeyPairs;
    }

    @Nonnull
    private String getUsersJson() {
        // Ids take precedence over pairs; with neither array set the users value is the empty
        // string.
        if (users != null) {
            return idsToJson(users);
        } else if (keys != null) {
            return userPairsToJson(keys);
        }

        return "";
    }

    @Nonnull
    private String idsToJson(@Nonnull long[] ids) {
        // For example, ids {5, 7} give the text [5,7], and an empty array gives [].
        JSONArray array = new JSONArray();
        for (long id : ids) {
            array.put(id);
        }
        return array.toString();
    }

    @Nonnull
    private String userPairsToJson(@Nonnull UserKeyPair[] keys) {
        JSONArray array = new JSONArray();
        for (UserKeyPair user : keys) {
            JSONObject jsonObject = user.toJsonObject();
            // Pairs whose toJsonObject returns null are left out of the array, though getMemberIds
            // still lists their user ids.
            if (jsonObject != null)
                array.put(jsonObject);
        }
        return array.toString();
    }


    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putLong("channel_id", channel_id)
                    .putString("users", getUsersJson())
                    .putString("text", text);
    }

    @Nonnull
    public ArrayList<Long> getMemberIds() {
        ArrayList<Long> memberIds;
        if (users != null) {
            memberIds = new ArrayList<>(users.length);
            for (long userId : users) {
                memberIds.add(userId);
            }
        } else if (keys != null) {
            // Capacity is preset to the array length, and one id is added per pair in array order.
            memberIds = new ArrayList<>(keys.length);
            for (UserKeyPair userKeyPair : keys) {
                memberIds.add(userKeyPair.getUserId());
            }
        } else {
            //should never happen
            memberIds = new ArrayList<>(0);
        }
        return memberIds;
    }
}
