/*
 * Wraps the channel calls of the API connection in static helpers that share one pattern. When
 * both the request data and the callbacks are non-null, the request is sent through the
 * connection's channel part; otherwise nothing is sent and no callback ever fires. Server errors
 * go to ComponentUtils.handleApiError before the listener's onError. Results reach onSuccess
 * directly. Calls answered with a Boolean map true to onSuccess and false to onError.
 */
package de.weldetia.zennolin.api_manager;

import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks;
import de.weldetia.zennolin.interfaces.api_calls.ChannelsCallbacks;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin_api.params.channel.ChannelData;
import de.weldetia.zennolin_api.params.channel.GetChannelFilesData;
import de.weldetia.zennolin_api.params.channel.InfoData;
import de.weldetia.zennolin_api.params.channel.LeaveData;
import de.weldetia.zennolin_api.params.channel.SubscriptData;
import de.weldetia.zennolin_api.params.channel.UserManageData;
import de.weldetia.zennolin_api.params.chat.ChatMembersData;

public class ChannelManager extends ApiManagerBase
{

    /**
     * Passes the server's answer to onSuccess unchanged; the error path runs handleApiError first,
     * so any global reaction happens before the caller's onError.
     */
    public static void addModerator(UserManageData userManageData,
                                    ChannelsCallbacks.AddModeratorStatusListener callbacks)
    {
        if (userManageData != null && callbacks != null) {
            getConnection().getChannelConn().addModeratorStatus(userManageData,
                    callbacks::onSuccess,
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }

    /**
     * Answered with a Boolean: true calls onSuccess, false calls onError, the same listener method
     * as a request error but without handleApiError.
     */
    public static void updateChannel(ChannelData channelData, BaseCallbacks.SimpleListener callbacks)
    {
        if (channelData != null && callbacks != null) {
            getConnection().getChannelConn().deleteChannel(channelData,
                    aBoolean -> {
                        if (aBoolean)
                            callbacks.onSuccess();
                        else
                            callbacks.onError();
                    },
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }

    /**
     * Forwards the channel file result to onSuccess exactly as returned.
     */
    public static void getChannelFiles(GetChannelFilesData getChannelFilesData,
                                       ChannelsCallbacks.ChannelFilesListener callbacks)
    {
        if (getChannelFilesData != null && callbacks != null) {
            getConnection().getChannelConn().getChannelFiles(getChannelFilesData,
                    callbacks::onSuccess,
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }

    /**
     * With null data or null callbacks the request is never sent and the caller's listener is not
     * called at all.
     */
    public static void getChannelInfo(InfoData data,
                                      ChannelsCallbacks.ChannelInfoListener callbacks)
    {
        if (data != null && callbacks != null) {
            getConnection().getChannelConn().getChannelInfo(data,
                    callbacks::onSuccess,
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }

    /**
     * Member lookup takes chat-level ChatMembersData rather than a channel-specific type; the
     * result goes to onSuccess unchanged.
     */
    public static void getChannelMembers(ChatMembersData chatMembersData,
                                         ChannelsCallbacks.GetChannelMembersListener callbacks)
    {
        if (chatMembersData != null && callbacks != null) {
            getConnection().getChannelConn().getChannelMembers(chatMembersData,
                    callbacks::onSuccess,
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }

    /**
     * Sends subscriptData through getSubscriptedChannels and hands the returned result to
     * onSuccess.
     */
    public static void subscribeChannels(SubscriptData subscriptData,
                                         ChannelsCallbacks.SubscriptedChannelsListener callbacks)
    {
        if (subscriptData != null && callbacks != null) {
            getConnection().getChannelConn().getSubscriptedChannels(subscriptData,
                    callbacks::onSuccess,
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }

    /**
     * A false Boolean from the server is reported through onError without handleApiError, so only
     * request or API errors trigger the global error handling.
     */
    public static void leaveChannel(LeaveData leaveData, BaseCallbacks.SimpleListener callbacks)
    {
        if (leaveData != null && callbacks != null) {
            getConnection().getChannelConn().leaveChannel(leaveData,
                    aBoolean -> {
                        if (aBoolean)
                            callbacks.onSuccess();
                        else
                            callbacks.onError();
                    },
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }

    /**
     * Same flow as addModerator, sent through removeModeratorStatus and answered through its own
     * listener type.
     */
    public static void removeModerator(UserManageData userManageData,
                                       ChannelsCallbacks.RemoveModeratorStatusListener callbacks)
    {
        if (userManageData != null && callbacks != null) {
            getConnection().getChannelConn().removeModeratorStatus(userManageData,
                    callbacks::onSuccess,
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }

    /**
     * Removes a member using the same UserManageData shape as the moderator changes; the result
     * goes to onSuccess as returned.
     */
    public static void removeUser(UserManageData userManageData,
                                  ChannelsCallbacks.RemoveUserListener callbacks)
    {
        if (userManageData != null && callbacks != null) {
            getConnection().getChannelConn().removeChannelUser(userManageData,
                    callbacks::onSuccess,
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }
}
