/*
 * Groups the listener interfaces used by channel API calls. Those with methods pair an onSuccess
 * carrying the loaded data with an argument-less onError. Several interfaces declare no methods at
 * all. SimpleListener is reachable through BaseCallbacks for calls that return nothing.
 */
package de.weldetia.zennolin.interfaces.api_calls;

import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.user.User;

import java.util.List;

public class ChannelsCallbacks extends BaseCallbacks {

    public interface GetChannelsListener {}

    public interface AvailableInvitesListener {}

    /**
     * onSuccess receives the channel and a separate list of users as two arguments.
     */
    public interface ChannelInfoListener {
        public void onSuccess(Channel channel, List<User> users);
        public void onError();
    }

    public interface GetChannelMembersListener {
        public void onSuccess(List<User> users);
        public void onError();
    }

    public interface ChannelFilesListener {
        public void onSuccess(List<File> files);
        public void onError();
    }

    /**
     * Channels and users arrive as two independent lists in one onSuccess call.
     */
    public interface SubscriptedChannelsListener {
        public void onSuccess(List<Channel> channels, List<User> users);
        public void onError();
    }

    public interface ChannelCreateListener {}

    /**
     * The remove-user and both moderator-status listeners share one shape: a single Channel on
     * success, nothing on error.
     */
    public interface RemoveUserListener {
        public void onSuccess(Channel channel);
        public void onError();
    }

    public interface RemoveModeratorStatusListener {
        public void onSuccess(Channel channel);
        public void onError();
    }

    public interface AddModeratorStatusListener {
        public void onSuccess(Channel channel);
        public void onError();
    }

    public interface RenameChannelListener {}
}
