/*
 * Serves broadcast lists by combining BroadcastService network calls with the local store in
 * BroadcastsListDatabaseUtils. Most operations build a NetworkBoundIDResource or
 * NetworkBoundListResource and return its result LiveData. Each resource's hooks say how to call
 * the server (createCall), how to map the reply to the stored type (convertResponse) and how to
 * write it to the database (saveCallResult). deleteBroadcast and removeMembers instead watch the
 * service reply with observeForever and change the database themselves once a final success
 * arrives. One shared instance holds the service, database helper and executors.
 */
package de.weldetia.zennolin.broadcasts.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import de.weldetia.zennolin.database.BroadcastsListDatabaseUtils;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.repository.AppExecutors;
import de.weldetia.zennolin.repository.BaseSQLCipherRepository;
import de.weldetia.zennolin.repository.NetworkBoundIDResource;
import de.weldetia.zennolin.repository.NetworkBoundListResource;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastCreationData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastIdData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastMemberData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastRenameData;
import de.weldetia.zennolin_api.params.chat.ChatMembersData;
import de.weldetia.zennolin_api.response.ApiResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BroadcastRepository extends BaseSQLCipherRepository<BroadcastService, BroadcastsListDatabaseUtils> {


    /**
     * Single shared repository, built on the first getInstance call.
     */
    private static BroadcastRepository instance;

    private BroadcastRepository(BroadcastsListDatabaseUtils dbUtils) {
        super(BroadcastService.getInstance(), dbUtils, AppExecutors.getInstance());
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance; the database
     * helper is built from the application context rather than from an activity.
     */
    public static synchronized BroadcastRepository getInstance() {
        if (BroadcastRepository.instance == null) {
            BroadcastRepository.instance = new BroadcastRepository(new BroadcastsListDatabaseUtils(App.getAppContext()));
        }
        return BroadcastRepository.instance;
    }

    public LiveData<Resource<BroadcastList>> addMembers(long listId, List<Long> memberIds) {
        // Keyed by listId; the list the server returns after adding the members is written with
        // saveModel.
        return new NetworkBoundIDResource<BroadcastList, BroadcastList>(listId, getAppExecutors(), getDbUtils()) {

            @Override
            protected BroadcastList convertResponse(BroadcastList item) {
                return item;
            }

            @Override
            protected void saveCallResult(BroadcastList broadcastList) {
                getDbUtils().saveModel(broadcastList);
            }

            @Override
            protected LiveData<ApiResponse<BroadcastList>> createCall() {
                // getResourceId() is still the listId given to the constructor, since this
                // resource never calls setResourceId.
                return getService().addMembers(new BroadcastMemberData(getResourceId(), memberIds));
            }
        }.getResult();
    }

    public LiveData<Resource<BroadcastList>> createBroadcast(@NonNull String name, @Nullable List<Long> memberIds) {
        // Starts with id -1L because no list exists yet, and saveCallResult replaces it with the
        // server's id; memberIds may be null and is passed on as it is.
        return new NetworkBoundIDResource<BroadcastList, BroadcastList>(-1L, getAppExecutors(), getDbUtils()) {

            @Override
            protected BroadcastList convertResponse(BroadcastList item) {
                return item;
            }

            @Override
            protected void saveCallResult(BroadcastList broadcastList) {
                // the id is only known once the server has created the list
                setResourceId(broadcastList.getId());
                getDbUtils().saveModel(broadcastList);
            }

            @Override
            protected LiveData<ApiResponse<BroadcastList>> createCall() {
                return getService().createBroadcast(new BroadcastCreationData(name, memberIds));
            }
        }.getResult();
    }

    public LiveData<Resource<Boolean>> deleteBroadcast(long listId) {
        // observeResponse converts the service's ApiResponse into Resource values, which the
        // observer below watches while they are null or loading.
        LiveData<Resource<Boolean>> deleteStatus = observeResponse(getService().deleteBroadcast(new BroadcastIdData(listId)));
        // observeForever has no lifecycle owner, so the observer removes itself. On success it
        // first deletes the stored row; on any other final value it stops without touching the
        // database.
        deleteStatus.observeForever(new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> resource) {
                if (resource != null && resource.isSuccess()) {
                    getDbUtils().deleteById(listId);
                } else if (resource == null || resource.isLoading()) {
                    return;
                }
                deleteStatus.removeObserver(this);
            }
        });
        // Callers get the same status LiveData, so they see the same loading, success and error
        // values that drive the cleanup.
        return deleteStatus;
    }


    public LiveData<Resource<BroadcastList>> getBroadcast(long listId) {
        return new NetworkBoundIDResource<BroadcastList, BroadcastList>(listId, getAppExecutors(), getDbUtils()) {
            @Override
            protected BroadcastList convertResponse(BroadcastList item) {
                return item;
            }

            @Override
            protected void saveCallResult(BroadcastList item) {
            }

            // only loads the locally stored list, never from the server
            @Nullable
            @Override
            protected Boolean shouldFetch(@Nullable BroadcastList data) {
                return false;
            }

            @Override
            protected LiveData<ApiResponse<BroadcastList>> createCall() {
                // Returns a LiveData that is never given a value, and saveCallResult is empty too;
                // they only fill the abstract hooks.
                return new MutableLiveData<>();
            }
        }.getResult();
    }

    public LiveData<Resource<List<BroadcastList>>> getAllBroadcasts() {
        // UI callers are tagged CallSource.UI; loadBroadcasts lets other callers pass their own
        // source.
        return loadBroadcasts(DataHolder.CallSource.UI);
    }

    public LiveData<Resource<List<BroadcastList>>> loadBroadcasts(DataHolder.CallSource callSource) {
        // callSource, the 60L age and the key naming a stored update time are handed to the list
        // resource together with the executors and database helper.
        return new NetworkBoundListResource<BroadcastList, BroadcastList>(getAppExecutors(), getDbUtils(), callSource, 60L, "time_storage_auto_update_broadcasts_time") {
            @Override
            protected List<BroadcastList> convertResponse(List<BroadcastList> items) {
                return items;
            }

            @Override
            protected void saveCallResult(List<BroadcastList> streams) {
                // streams holds the fetched broadcast lists. Each is deleted and then inserted
                // again, so its stored row is replaced by the server copy, while lists missing
                // from the reply are not removed here; beginBatch and flushPendingNotifications
                // enclose both steps.
                getDbUtils().beginBatch();
                getDbUtils().deleteModels(streams);
                getDbUtils().insertModels(streams);
                getDbUtils().flushPendingNotifications();
            }

            @Override
            protected LiveData<ApiResponse<List<BroadcastList>>> createCall() {
                return getService().fetchBroadcastList(new ConnectionData());
            }

        }.getResult();
    }


    public LiveData<Resource<BroadcastList>> loadMembers(BroadcastList broadcastList, DataHolder.CallSource callSource) {
        // The network reply is a List<User>, but callers receive a BroadcastList; convertResponse
        // joins the two.
        return new NetworkBoundIDResource<BroadcastList, List<User>>(broadcastList.getId(), getAppExecutors(), getDbUtils(), callSource, 60L, "time_storage_auto_update_broadcasts_members_time") {
            @Override
            protected Boolean isOutdated(@Nullable BroadcastList broadcastList) {
                // Here broadcastList is the stored list passed to this hook, shadowing the method
                // argument. No stored list counts as outdated; otherwise DateUtils.isBeyondSeconds
                // compares its membersDate and the current time against maxAgeSeconds.
                if (broadcastList == null) return true;
                return DateUtils.isBeyondSeconds(broadcastList.getMembersDate(), new Date(), maxAgeSeconds);
            }

            @Override
            protected BroadcastList convertResponse(List<User> items) {
                // Sets the members on the caller's own BroadcastList object and returns that
                // object, so the caller's instance carries the fetched users.
                broadcastList.setMembers(items);
                return broadcastList;
            }

            @Override
            protected void saveCallResult(List<User> items) {
                // Stores the fetched users as the members of the list with this id.
                getDbUtils().updateMembersFromUsers(getResourceId(), items, true);
            }

            @Override
            protected LiveData<ApiResponse<List<User>>> createCall() {
                // ChatType.BROADCAST marks the id in the members request as a broadcast id.
                return getService().fetchMembers(new ChatMembersData(getResourceId(), ChatType.BROADCAST));
            }
        }.getResult();

    }

    public LiveData<Resource<BroadcastList>> removeMembers(BroadcastList broadcastList, List<Long> memberIds) {
        // The removal reply carries only a Boolean, so the new member list is built locally from
        // the passed list.
        LiveData<Resource<Boolean>> repoStatus = observeResponse(getService().removeMembers(new BroadcastMemberData(broadcastList.getId(), memberIds)));
        final MutableLiveData<Resource<BroadcastList>> liveData = new MutableLiveData<>();
        // Callers see loading with the unchanged list at once, before any reply arrives.
        liveData.setValue(Resource.loading(broadcastList));
        repoStatus.observeForever(new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> resource) {
                if (resource != null && resource.isSuccess()) {
                    // Copies the current member ids and drops every removed id. For example,
                    // members 1, 2, 3 minus 2 gives 1, 3, which is written to the database and set
                    // on a new BroadcastList built from the passed one.
                    ArrayList<Long> ids = new ArrayList<>(broadcastList.getMemberIds());
                    ids.removeAll(memberIds);
                    getDbUtils().updateMembers(broadcastList.getId(), ids, true);
                    BroadcastList updated = new BroadcastList(broadcastList);
                    updated.setMemberIds(ids);
                    liveData.postValue(Resource.success(updated));
                    repoStatus.removeObserver(this);
                } else if (resource != null && !resource.isLoading()) {
                    repoStatus.removeObserver(this);
                    liveData.postValue(Resource.createErrorWithMessage(broadcastList, resource.getMessage()));
                }
            }
        });
        return liveData;
    }


    public LiveData<Resource<BroadcastList>> renameBroadcast(long listId, String renamed) {
        // The server returns the renamed list, which is written over the stored one with
        // saveModel.
        return new NetworkBoundIDResource<BroadcastList, BroadcastList>(listId, getAppExecutors(), getDbUtils()) {

            @Override
            protected BroadcastList convertResponse(BroadcastList item) {
                return item;
            }

            @Override
            protected void saveCallResult(BroadcastList broadcastList) {
                getDbUtils().saveModel(broadcastList);
            }

            @Override
            protected LiveData<ApiResponse<BroadcastList>> createCall() {
                return getService().renameBroadcast(new BroadcastRenameData(getResourceId(), renamed));
            }
        }.getResult();
    }
}
