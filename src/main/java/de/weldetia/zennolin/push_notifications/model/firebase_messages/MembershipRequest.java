/*
 * Pairs a channel with a user, both read from the nested "channel" and "user" objects of a server
 * JSON object; the Identifiable id is the channel's id, so two of these for one channel share an
 * id.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.Identifiable;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.user.User;

import org.json.JSONException;

public class MembershipRequest implements Identifiable {

    private final Channel channel;
    @NonNull private final User user;

    public MembershipRequest(@NonNull ServerJsonObject jsonObject) {
        channel = jsonObject.optObject("channel", Channel.class);
        User u = jsonObject.optObject("user", User.class);
        // A missing user is replaced by the user that createUnknownUser on the UserDataManager
        // singleton returns, which keeps the @NonNull user field set; the channel gets no such
        // fallback.
        user = u == null ? UserDataManager.getInstance().createUnknownUser() : u;
    }

    public MembershipRequest(String jsonString) throws JSONException {
        this(new ServerJsonObject(jsonString));
    }

    public Channel getChannel() {
        return channel;
    }

    public User getUser() {
        return user;
    }

    @Override
    public Long getId() {
        return channel.getId();
    }
}
