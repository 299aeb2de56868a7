/*
 * Wraps the callback-based BroadcastConn calls in LiveData for the repository. Except for
 * loadContent, each method makes a fresh MutableLiveData, sets it to null, starts the request with
 * a success and an error callback, and returns at once. Success posts ApiResponse.fromNullable
 * with a path string and the result; failure posts ApiResponse.error. loadContent instead passes
 * its listeners straight to the connection, with no LiveData. One shared instance keeps the
 * broadcast connection taken from ConnectionUtils when it was built.
 */
package de.weldetia.zennolin.broadcasts.data;

import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.weldetia.zennolin_api.interfaces.message_wrapper.MessageContentListener;
import de.weldetia.zennolin_api.params.messages.ContentData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.weldetia.zennolin.repository.BaseService;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.connection.BroadcastConn;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastCreationData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastIdData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastMemberData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastRenameData;
import de.weldetia.zennolin_api.params.chat.ChatMembersData;
import de.weldetia.zennolin_api.response.ApiResponse;

import java.util.List;

public class BroadcastService extends BaseService<BroadcastConn> {

    private static BroadcastService instance;

    private BroadcastService() {
        // The broadcast connection is fetched once, when the instance is built, and every later
        // call reuses it.
        super(ConnectionUtils.getConnection().getBroadcastConn());
    }

    /**
     * Builds the shared instance on first use.
     */
    public static BroadcastService getInstance() {
        if (instance == null) {
            instance = new BroadcastService();
        }
        return instance;
    }

    /**
     * Loads the messages of a broadcast, with their senders.
     */
    public void loadContent(ContentData data, MessageContentListener listener, OnErrorListener errorListener) {
        // Results reach the caller only through the given listeners; nothing is wrapped or
        // returned.
        getConnection().getBroadcastContent(data, listener, errorListener);
    }

    public LiveData<ApiResponse<List<BroadcastList>>> fetchBroadcastList(ConnectionData params) {
        final MutableLiveData<ApiResponse<List<BroadcastList>>> liveData = new MutableLiveData<>();
        // setValue(null) gives the LiveData a value, so an observer attached now is called with
        // null before the reply. LiveData requires setValue to be called on the main thread.
        liveData.setValue(null);
        getConnection().getBroadcastLists(params, (broadcastLists) -> {
                    // Both callbacks use postValue, which LiveData allows from any thread, so the
                    // reply may arrive on a background thread.
                    liveData.postValue(ApiResponse.fromNullable("/broadcast/list", broadcastLists));
                },
                (error) -> liveData.postValue(ApiResponse.error(error)));
        return liveData;

    }

    public LiveData<ApiResponse<List<User>>> fetchMembers(ChatMembersData data) {
        final MutableLiveData<ApiResponse<List<User>>> liveData = new MutableLiveData<>();
        liveData.setValue(null);
        getConnection().getBroadcastListMembers(data, (broadcastLists) -> {
                    liveData.postValue(ApiResponse.fromNullable("/broadcast/list_members", broadcastLists));
                },
                (error) -> liveData.postValue(ApiResponse.error(error)));
        return liveData;
    }

    /**
     * The reply here is a Boolean rather than a model; the repository builds the new member list
     * itself.
     */
    public LiveData<ApiResponse<Boolean>> removeMembers(BroadcastMemberData data) {
        final MutableLiveData<ApiResponse<Boolean>> liveData = new MutableLiveData<>();
        liveData.setValue(null);
        getConnection().removeBroadcastMember(data, (result) -> {
                    liveData.postValue(ApiResponse.fromNullable("/broadcast/remove", result));
                },
                (error) -> liveData.postValue(ApiResponse.error(error)));
        return liveData;
    }

    public LiveData<ApiResponse<BroadcastList>> renameBroadcast(BroadcastRenameData data) {
        final MutableLiveData<ApiResponse<BroadcastList>> liveData = new MutableLiveData<>();
        liveData.setValue(null);
        getConnection().renameBroadcast(data, (broadcastList) -> {
                    liveData.postValue(ApiResponse.fromNullable("/broadcast/rename", broadcastList));
                },
                (error) -> liveData.postValue(ApiResponse.error(error)));
        return liveData;
    }

    public LiveData<ApiResponse<BroadcastList>> addMembers(BroadcastMemberData data) {
        final MutableLiveData<ApiResponse<BroadcastList>> liveData = new MutableLiveData<>();
        liveData.setValue(null);
        getConnection().addBroadcastMember(data, (broadcastList) -> {
                    liveData.postValue(ApiResponse.fromNullable("/broadcast/add", broadcastList));
                },
                (error) -> liveData.postValue(ApiResponse.error(error)));
        return liveData;

    }

    public LiveData<ApiResponse<BroadcastList>> createBroadcast(BroadcastCreationData data) {
        final MutableLiveData<ApiResponse<BroadcastList>> liveData = new MutableLiveData<>();
        liveData.setValue(null);
        getConnection().createBroadcast(data, (broadcastList) -> {
                    liveData.postValue(ApiResponse.fromNullable("/broadcast/create", broadcastList));
                },
                (error) -> liveData.postValue(ApiResponse.error(error)));
        return liveData;
    }

    public LiveData<ApiResponse<Boolean>> deleteBroadcast(BroadcastIdData data) {
        final MutableLiveData<ApiResponse<Boolean>> liveData = new MutableLiveData<>();
        liveData.setValue(null);
        // As with removeMembers, only a Boolean comes back, and the repository deletes the stored
        // row once it sees success.
        getConnection().deleteBroadcast(data, (result) -> {
                    liveData.postValue(ApiResponse.fromNullable("/broadcast/delete", result));
                },
                (error) -> liveData.postValue(ApiResponse.error(error)));
        return liveData;
    }

}
