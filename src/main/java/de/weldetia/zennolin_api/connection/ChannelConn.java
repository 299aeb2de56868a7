/*
 * Wraps the "/channels/..." endpoints. Each public method sends its parameter object through the
 * inherited helpers and turns one response field into a Channel, a list of models or a boolean for
 * its listener. Listing calls fall back to an empty list when their field is absent. Some
 * single-channel calls report a null channel as a JSON error, while others pass it on as read.
 * getChannelInfo and the subscribed-channels call build users straight from raw JSON, dropping
 * entries with too few fields. setChannelImage switches from a plain request to a separate upload
 * task when an image is present.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.chat_wrapper.ChatMembersListener;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.channel.AvailableInvitesData;
import de.weldetia.zennolin_api.params.channel.ChannelData;
import de.weldetia.zennolin_api.params.channel.ChannelMembershipRequestData;
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData;
import de.weldetia.zennolin_api.params.channel.ConfirmChannelMembershipData;
import de.weldetia.zennolin_api.params.channel.ConfirmMembershipData;
import de.weldetia.zennolin_api.params.channel.CreateChannelData;
import de.weldetia.zennolin_api.params.channel.CreateChannelInviteData;
import de.weldetia.zennolin_api.params.channel.CreateData;
import de.weldetia.zennolin_api.params.channel.CreateInviteData;
import de.weldetia.zennolin_api.params.channel.EditData;
import de.weldetia.zennolin_api.params.channel.GetChannelFilesData;
import de.weldetia.zennolin_api.params.channel.InfoData;
import de.weldetia.zennolin_api.params.channel.InfosData;
import de.weldetia.zennolin_api.params.channel.JoinData;
import de.weldetia.zennolin_api.params.channel.LeaveData;
import de.weldetia.zennolin_api.params.channel.MembershipRequestData;
import de.weldetia.zennolin_api.params.channel.SubscriptData;
import de.weldetia.zennolin_api.params.channel.UserManageData;
import de.weldetia.zennolin_api.params.channel.VisibleData;
import de.weldetia.zennolin_api.params.chat.ChatMembersData;
import de.weldetia.zennolin_api.params.notification.InviteDecisionData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged.listenerModel;
import de.weldetia.zennolin_api.tasks.ProfileUploadTaskOkHttp;
import de.weldetia.zennolin_api.tasks.network_listeners.OnCompletionListener;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.weldetia.zennolin_api.tasks.network_listeners.OnStatusListener;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ChannelConn extends BaseConn {


    protected ChannelConn(ConnectionManager conn) {
        super(conn);
    }

    /**
     * The outcome is the "success" flag read by the inherited helper. If el is null, a failure is
     * logged and reported as false.
     */
    public void acceptChannelInvite(InviteDecisionData acceptData, SuccessListener sl, OnErrorListener el) {
        sendRequestWithSuccess("/channels/acceptInvite",
                acceptData,
                sl, el);
    }

    public void addModeratorStatus(UserManageData userManageData, ChannelRequestResultListener suc, OnErrorListener el) {
        // The updated channel from "channel" goes to the listener as read. There is no JSON-error
        // fallback like the one editChannel has.
        sendRequest("/channels/addModeratorStatus", userManageData,
                new listenerModel((j) -> suc.onResult(j.optModel("channel",
                        Channel.class)), el));
    }

    public void confirmMembershipRequest(ConfirmMembershipData confirmData, SuccessListener suc, OnErrorListener el) {
        // Only the boolean "success" flag is returned, the same as for declining a request.
        sendRequestWithSuccess("/channels/confirmMembershipRequest", confirmData, suc, el);
    }

    /** The same call with the signed key form of the request. */
    public void confirmMembershipRequest(ConfirmChannelMembershipData confirmData, SuccessListener suc, OnErrorListener el) {
        sendRequestWithSuccess("/channels/confirmMembershipRequest", confirmData, suc, el);
    }

    /** The same call with the fuller form of the channel data. */
    public void createChannel(CreateChannelData channel, ChannelRequestResultListener suc, OnErrorListener el) {
        // Passes the created channel to the listener without a null check, as the other
        // createChannel overload does.
        sendRequest("/channels/create", channel,
                new listenerModel((j) -> suc.onResult(j.optModel("channel", Channel.class)), el));
    }

    /** The same call with the invite data in its Kotlin form. */
    public void createChannelInvite(CreateChannelInviteData createInviteData, ChannelRequestSuccessListener suc, OnErrorListener el) {
        // Reads "success" with the one-argument optBoolean and no explicit default. Transport
        // errors go only to el, with no logging fallback as in the inherited helper.
        sendRequest("/channels/createInvite", createInviteData,
                new listenerModel((j) -> suc.onResult(j.optBoolean("success")), el));
    }

    /** The same call with the request data in its Kotlin form. */
    public void declineMembershipRequest(ChannelMembershipRequestData data, SuccessListener suc, OnErrorListener el) {
        sendRequestWithSuccess("/channels/declineMembershipRequest", data, suc, el);
    }

    public void createChannel(CreateData channel, ChannelRequestResultListener suc, OnErrorListener el) {
        // Posts to the same "/channels/create" path as the other overload and reads the same
        // "channel" field. Only the parameter type differs.
        sendRequest("/channels/create", channel,
                new listenerModel((j) -> {
                    Channel c = j.optModel("channel", Channel.class);
                    suc.onResult(c);
                }, el));
    }

    public void createChannelInvite(CreateInviteData createInviteData, ChannelRequestSuccessListener suc, OnErrorListener el) {
        // Matches the other createChannelInvite overload in path, field and error handling.
        sendRequest("/channels/createInvite", createInviteData, new listenerModel((j) -> {
            suc.onResult(j.optBoolean("success"));
        }, el));
    }


    public void declineChannelInvite(InviteDecisionData data, SuccessListener suc, OnErrorListener el) {
        // Declining an invite reports only the "success" flag. A null el means a failure is logged
        // and reported as false.
        sendRequestWithSuccess("/channels/declineInvite",
                data,
                suc, el);
    }

    public void declineMembershipRequest(MembershipRequestData data, SuccessListener suc, OnErrorListener el) {
        sendRequestWithSuccess("/channels/declineMembershipRequest", data, suc, el);
    }

    public void deleteChannel(ChannelData data, SuccessListener suc, OnErrorListener el) {
        // Deletion reports only the "success" flag through the inherited helper.
        sendRequestWithSuccess("/channels/delete", data, suc, el);
    }

    public void editChannel(EditData editData, ChannelRequestResultListener resSuc, OnErrorListener el) {
        sendRequest("/channels/edit", editData,
                new listenerModel((j) -> {
                    // A null channel is routed through notifyJsonError, so a null el is tolerated
                    // here.
                    Channel c = j.optModel("channel", Channel.class);
                    if (c != null) {
                        resSuc.onResult(c);
                    } else {
                        notifyJsonError(el, "/channels/edit");
                    }
                }, el));
    }

    public void getChannelFiles(GetChannelFilesData fData, ChannelFilesListener channelFilesSucc, OnErrorListener el) {
        sendRequest("/channels/files", fData,
                new listenerModel((j) -> {
                    // The empty list given as the default means a missing "files" field reaches
                    // the listener as an empty list rather than as an error.
                    channelFilesSucc.onResult(j.optModelList("files", new ArrayList<>(0),
                            File.class));
                }, el));
    }

    public void getAvailableInvites(AvailableInvitesData data, UserConn.ListingListener membersListener, OnErrorListener el) {
        sendRequest("/channels/availableInvites", data,
                new listenerModel((j) -> {
                    // The available users are read from the field named "success", with an empty
                    // list as the default.
                    membersListener.onListing(j.optModelList("success", new ArrayList<>(0), User.class));
                }, el));
    }

    public void getChannelInfo(InfoData infoData, InfoListener infoListener, OnErrorListener el) {
        sendRequest("/channels/info", infoData,
                new listenerModel((j) -> {
                    ArrayList<User> members = new ArrayList<>();
                    // The response holds one channel object under "channels". That object supplies
                    // both the Channel and its embedded "members" array.
                    ServerJsonObject channelsObject = j.optJSONObject("channels");

                    if (channelsObject != null) {
                        ServerJsonArray membersArray = channelsObject.optJSONArray("members");
                        if (membersArray != null) {
                            // The capacity is sized to the raw array length, which is an upper
                            // bound, since short entries are skipped. For example, three entries
                            // where one has a single field give two users.
                            members.ensureCapacity(membersArray.length());
                            for (int i = 0; i < membersArray.length(); i++) {
                                ServerJsonObject p = membersArray.optJSONObject(i);
                                // Entries with a single field carry no user data
                                if (p != null && p.length() > 1) {
                                    User temp = new User(p);
                                    members.add(temp);
                                }
                            }
                        }
                        // The Channel is built from the whole object, "members" included. The
                        // filtered users are passed alongside it.
                        infoListener.onResult(new Channel(channelsObject), members);
                    } else {
                        el.onError(createJsonError("/channels/info"));
                    }
                }, el));
    }

    public void getChannelMembers(ChatMembersData data, ChatMembersListener suc, OnErrorListener el) {
        sendRequest("/channels/members", data,
                new listenerModel((j) -> {
                    // Members default to an empty list, so a missing "members" field is not
                    // reported as an error.
                    suc.onMembersLoaded(j.optModelList("members", new ArrayList<>(0), User.class));
                }, el));
    }

    public void getRecommendedChannels(VisibleData data, ChannelsResult suc, OnErrorListener el) {
        sendRequest("/channels/recommendations", data,
                new listenerModel((j) -> {
                    // Recommended channels come from "channels" with an empty list as the default,
                    // the same parsing as getVisibleChannels.
                    suc.onResult(j.optModelList("channels", new ArrayList<>(0), Channel.class));
                }, el));
    }


    public void getSubscriptedChannels(SubscriptData data, SubscriptedListener listener, OnErrorListener el) {
        sendRequest("/channels/subscripted", data,
                new listenerModel((j) -> {
                    // Parsing is delegated to handleSubscriptedResponse, which also gathers the
                    // members of all channels into one list.
                    handleSubscriptedResponse(el, listener, j);
                }, el));
    }

    public void getVisibleChannels(VisibleData data, ChannelsResult suc, OnErrorListener el) {
        sendRequest("/channels/visible", data,
                new listenerModel((j) -> {
                    suc.onResult(j.optModelList("channels", new ArrayList<>(0), Channel.class));
                }, el));
    }

    public void joinChannel(JoinData data, ChannelJoinSuccessListener suc, OnErrorListener el) {
        sendRequest("/channels/join", data,
                new listenerModel((j) -> {
                    // A missing or invalid "success" field counts as success
                    boolean success = true;
                    try {
                        // For example, {"success": false, "channel": {...}} gives
                        // onResult(channel, false), while {"channel": {...}} gives
                        // onResult(channel, true).
                        success = j.getBoolean("success");
                    } catch (Exception ignored) {}
                    // The channel is read whatever the flag says, so a failed join can still hand
                    // a channel to the listener.
                    Channel channel = j.optModel("channel", Channel.class);
                    suc.onResult(channel, success);
                }, el));
    }

    public void leaveChannel(LeaveData data, SuccessListener listener, OnErrorListener el) {
        sendRequestWithSuccess("/channels/leave", data, listener, el);
    }

    public void removeChannelUser(UserManageData mngData, ChannelRequestResultListener channelRequestResultListener, OnErrorListener el) {
        // The updated channel is passed on as read, with no null check.
        sendRequest("/channels/removeUser", mngData, new listenerModel((j) -> {
            channelRequestResultListener.onResult(j.optModel("channel", Channel.class));
        }, el));
    }

    public void removeModeratorStatus(UserManageData mngData, ChannelRequestResultListener suc, OnErrorListener el) {
        // Mirrors addModeratorStatus: same "channel" field and no JSON-error fallback.
        sendRequest("/channels/removeModeratorStatus", mngData,
                new listenerModel((j) -> suc.onResult(j.optModel("channel",
                        Channel.class)), el));
    }

    public void setChannelImage(@Nonnull ChatImageUploadData imgData, @Nonnull ChannelRequestResultListener cSuc, @Nullable OnErrorListener el, @Nullable OnStatusListener upProgress) {

        // Both the plain request and the upload use this handler, so their responses are parsed
        // identically.
        OnCompletionListener comp = (json) -> {
            handleImageResponse(cSuc, el, json);
        };
        // Without an image a plain request is sent, otherwise the image is uploaded
        if (imgData.getImage() == null) {
            sendRequest("/channels/setImage", imgData, new listenerModel(comp, el));
        } else {
            // The upload task gets the full URL directly and runs outside the shared
            // ConnectionManager. Progress goes to upProgress, which may be null.
            ProfileUploadTaskOkHttp upTask = new ProfileUploadTaskOkHttp(APIConfig.getBaseUrl() + "/channels/setImage", comp, el, upProgress);

            upTask.execute(imgData);
        }
    }

    private void handleImageResponse(ChannelRequestResultListener cSuc, OnErrorListener el, ServerJsonObject json) {
        // The channel is read from "channel". A null result becomes a JSON error through
        // notifyJsonError, which skips a null el, as setChannelImage allows.
        Channel cImgData = json.optModel("channel", Channel.class);
        if (cImgData != null) {
            cSuc.onResult(cImgData);
        } else {
            notifyJsonError(el, "/channels/setImage");
        }
    }


    public interface MembersListener { }

    public interface ChannelFilesListener {
        void onResult(ArrayList<File> files);
    }

    public interface ChannelJoinSuccessListener {
        /**
         * The channel and the success flag arrive separately, since joinChannel reads them
         * independently.
         */
        void onResult(Channel channel, boolean success);
    }

    public interface SubscriptedListener {
        /**
         * allMembers holds the users of every returned channel merged into one list rather than
         * grouped per channel.
         */
        void onResult(ArrayList<Channel> channels, ArrayList<User> allMembers);
    }

    public interface ChannelRequestResultListener {
        void onResult(Channel result);
    }

    public interface ChannelRequestSuccessListener {
        void onResult(boolean result);
    }

    /**
     * Several channels at once, without their members; channels the account may not see are left out.
     */
    public void getChannelInfos(InfosData infosData, ChannelsResult listener, OnErrorListener el) {
        // Uses optList without a default, so a null result becomes a JSON error through
        // notifyJsonError instead of an empty list.
        sendRequest("/channels/infos", infosData, new listenerModel(j -> {
            ArrayList<Channel> channels = j.optList("channels", Channel.class);
            if (channels != null) listener.onResult(channels);
            else notifyJsonError(el, "/channels/infos");
        }, el));
    }

    public interface ChannelsResult {
        void onResult(ArrayList<Channel> result);
    }

    public interface InfoListener {
        void onResult(Channel channel, ArrayList<User> allMembers);
    }

    private void handleSubscriptedResponse(OnErrorListener el, SubscriptedListener listener, ServerJsonObject json) {
        // Every channel in the "channels" array is parsed, and its "members" entries are gathered
        // along the way. A missing array becomes a JSON error on el.
        ServerJsonArray channels = json.optJSONArray("channels");

        if (channels != null) {
            ArrayList<Channel> channelsList = new ArrayList<>(channels.length());
            // Members of all channels, deduplicated by their id
            HashMap<Object, User> allMembers = new HashMap<>();
            for (int i = 0; i < channels.length(); i++) {
                // Entries that are not objects are skipped, so the channel list can be shorter
                // than the array. The remaining channels keep their array order.
                ServerJsonObject channel = channels.optJSONObject(i);
                if (channel != null) {

                    ServerJsonArray members = channel.optJSONArray("members");
                    if (members != null) {
                        for (int y = 0; y < members.length(); y++) {
                            ServerJsonObject user = members.optJSONObject(y);
                            // Applies the same filter as getChannelInfo: a member object with only
                            // one field is not turned into a User.
                            if (user != null && user.length() > 1) {
                                User userForMap = new User(user);
                                // put overwrites, so a user found in several channels ends up
                                // once, as the copy from the last channel. For example, id 7 in
                                // channels A and B is kept once, taken from B.
                                allMembers.put(userForMap.getId(), userForMap);
                            }
                        }
                    }
                    // The Channel is built from the full object, its own "members" array included.
                    channelsList.add(new Channel(channel));
                }
            }
            // The members come from the map's values, whose order is set by the HashMap and not by
            // the order of channels.
            listener.onResult(channelsList, new ArrayList<>(allMembers.values()));
        } else {
            // el is called directly here, not through notifyJsonError.
            el.onError(createJsonError("/channels/subscripted"));
        }
    }

}
