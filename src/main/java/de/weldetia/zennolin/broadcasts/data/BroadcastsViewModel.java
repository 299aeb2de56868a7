/*
 * Gives broadcast screens one place to read and change broadcast lists. It forwards most calls to
 * the shared BroadcastRepository and caches the UI list LiveData per ViewModel. A static map from
 * broadcast id to a mute end time in epoch milliseconds is shared by all instances and exposed per
 * id through getMutedUntil. A Creation draft holds the name and selected users for a new list;
 * getCreation makes it, and submitCreation sends it and drops it after a successful create.
 */
package de.weldetia.zennolin.broadcasts.data;

import android.content.Context;
import android.util.LongSparseArray;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.Lists;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.viewmodel.RepositoryViewModelFactory;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BroadcastsViewModel extends ViewModel {

    /**
     * Static, so snoozes outlive any one ViewModel and every instance sees them. The same map
     * object is edited in place and then set again so that observers are notified.
     */
    private static MutableLiveData<LongSparseArray<Long>> mutedUntil = new MutableLiveData<>();
    private final BroadcastRepository repository;
    private Creation creation = null;
    private LiveData<Resource<List<BroadcastList>>> broadcastsData;

    @Keep
    public BroadcastsViewModel(@NonNull BroadcastRepository repository) { this.repository = repository; }

    public static void snoozeBroadcast(long broadcastId, int mutedTimeForwardMillis) {
        // Zero or negative durations are ignored. Otherwise the end time is now plus the duration:
        // at 1,000,000 ms, a 600,000 ms snooze stores 1,600,000.
        if (mutedTimeForwardMillis <= 0) return;
        LongSparseArray<Long> mutedUntilBuilder = getMutedMap();
        mutedUntilBuilder.put(broadcastId, new Date().getTime() + mutedTimeForwardMillis);
        // setValue must run on the main thread, so snoozing from a background thread is not
        // supported.
        mutedUntil.setValue(mutedUntilBuilder);
    }

    /**
     * Scoped to the fragment; forActivity scopes to the activity instead, so fragments of one
     * activity share an instance.
     */
    public static BroadcastsViewModel forFragment(Fragment fragment) {
        return new ViewModelProvider(fragment, new RepositoryViewModelFactory(BroadcastRepository.getInstance(), BroadcastRepository.class)).get(BroadcastsViewModel.class);
    }

    public static BroadcastsViewModel forActivity(FragmentActivity fragment) {
        return new ViewModelProvider(fragment, new RepositoryViewModelFactory(BroadcastRepository.getInstance(), BroadcastRepository.class)).get(BroadcastsViewModel.class);
    }

    public static LiveData<Long> getMutedUntil(long broadcastId) {
        // Each call makes a new mapped LiveData. It emits only once mutedUntil has a value, which
        // first happens on a snooze or clear.
        return Transformations.map(mutedUntil, mutedBroadcastList -> {
            // A value of -1 means no snooze is stored. With 1,600,000 stored and the clock at
            // 1,700,000, the entry is removed and -1 returned; at 1,500,000 the value 1,600,000 is
            // returned.
            long timeValue = mutedBroadcastList.get(broadcastId, -1L);
            // an expired snooze is removed and reported as not muted
            if (timeValue != -1 && timeValue <= (new Date()).getTime()) {
                clearSnooze(broadcastId);
                return -1L;
            } else {
                return timeValue;
            }
        });
    }

    private static LongSparseArray<Long> getMutedMap() {
        // Returns the stored map itself when there is one, so callers edit it in place; a new
        // empty map is made only before the first snooze or clear.
        LongSparseArray<Long> mutedUntilListenThis = mutedUntil.getValue();
        if (mutedUntilListenThis == null) mutedUntilListenThis = new LongSparseArray<>();
        return mutedUntilListenThis;
    }

    public static void clearSnooze(long broadcastId) {
        LongSparseArray<Long> mutedUntilBuilder = getMutedMap();
        mutedUntilBuilder.remove(broadcastId);
        mutedUntil.setValue(mutedUntilBuilder);
    }

    public LiveData<Resource<BroadcastList>> fetchBroadcast(long broadcastId, List<Long> selectedToAdd) {
        return repository.addMembers(broadcastId, selectedToAdd);
    }

    public LiveData<Resource<BroadcastList>> createBroadcast(@NonNull String name, @Nullable List<Long> selectedToAdd) {
        return repository.createBroadcast(name, selectedToAdd);
    }

    public LiveData<Resource<Boolean>> deleteBroadcast(long listId) {
        return repository.deleteBroadcast(listId);
    }

    public void resetCreation() {
        // The next getCreation call then starts a fresh, empty draft.
        creation = null;
    }

    public LiveData<Resource<BroadcastList>> submitCreation() {
        // creation must already exist through getCreation, as it is read here without a null
        // check.
        String name = creation.getName().getValue();
        List<UIUser> selectedToAdd = creation.getSelectedUsers().getValue();
        // A null, empty or all-whitespace name yields an error LiveData at once, and nothing is
        // sent to the server.
        if (name == null || name.trim().isEmpty()) {
            MutableLiveData<Resource<BroadcastList>> result = new MutableLiveData<>();
            result.setValue(Resource.error(null, App.getAppContext().getString(R.string.rename_broadcast_name_empty_error)));
            return result;
        }
        if (selectedToAdd == null) selectedToAdd = new ArrayList<>();
        // Lists.transform gives a lazy view that maps each UIUser to its id, not a copied list.
        LiveData<Resource<BroadcastList>> creationResult = createBroadcast(name, Lists.transform(selectedToAdd, ((ChangeableBaseModel::getId))));
        // The observer removes itself at the first value that is not loading.
        creationResult.observeForever(new Observer<Resource<BroadcastList>>() {
            @Override
            public void onChanged(Resource<BroadcastList> broadcastListResource) {
                // The draft is kept after an error and cleared only on success.
                if (!broadcastListResource.isError() && !broadcastListResource.isLoading()) {
                    resetCreation();
                }
                if (!broadcastListResource.isLoading()) creationResult.removeObserver(this);
            }
        });
        return creationResult;
    }

    public LiveData<Resource<BroadcastList>> loadBroadcast(long broadcastId) {
        return repository.getBroadcast(broadcastId);
    }

    public LiveData<Resource<List<BroadcastList>>> getBroadcasts() {
        // Cached, so repeated calls on this ViewModel share one LiveData and one load.
        if (broadcastsData == null) {
            broadcastsData = repository.getAllBroadcasts();
        }
        return broadcastsData;
    }

    public Creation getCreation() {
        if (creation == null) {
            creation = new Creation();
        }
        return creation;
    }

    public LiveData<Resource<BroadcastList>> loadMembers(BroadcastList selectedBroadcastList, DataHolder.CallSource callSource) {
        return repository.loadMembers(selectedBroadcastList, callSource);
    }

    /**
     * Unlike getBroadcasts, each call starts a new load tagged CallSource.USER, and the result is
     * not cached.
     */
    public LiveData<Resource<List<BroadcastList>>> loadUserBroadcasts() {
        return repository.loadBroadcasts(DataHolder.CallSource.USER);
    }

    public LiveData<Resource<BroadcastList>> addMember(BroadcastList selectedBroadcastList, long userId) {
        // Wraps the single id in a one-element list.
        List<Long> toAdd = new ArrayList<>();
        toAdd.add(userId);
        return addMembers(selectedBroadcastList, toAdd);
    }


    public LiveData<Resource<BroadcastList>> addMembers(BroadcastList selectedBroadcastList, List<Long> toAdd) {
        return repository.removeMembers(selectedBroadcastList, toAdd);
    }

    public LiveData<Resource<BroadcastList>> renameBroadcast(long broadcastId, String renamed) {
        return repository.renameBroadcast(broadcastId, renamed);
    }

    /**
     * Draft of a new broadcast. It starts with an empty name and an empty selection, set with
     * setValue and so on the main thread.
     */
    public static class Creation {
        MutableLiveData<String> name;
        MutableLiveData<List<UIUser>> selectedUsers;

        Creation() {
            name = new MutableLiveData<>();
            selectedUsers = new MutableLiveData<>();
            name.setValue("");
            selectedUsers.setValue(new ArrayList<>());
        }

        public LiveData<List<UIUser>> getSelectedUsers() {
            return selectedUsers;
        }

        public LiveData<String> getSelectionCountText(Context context) {
            // Maps the selection size into the count_selection string. Each call makes a new
            // LiveData that keeps the given context.
            return Transformations.map(selectedUsers, listValue -> context.getString(R.string.count_selection, listValue.size()));
        }

        /**
         * Returned as MutableLiveData so callers can set the name, while the selection is changed
         * through setSelectedUsers.
         */
        public MutableLiveData<String> getName() {
            return name;
        }

        public void setSelectedUsers(List<UIUser> toSet) {
            selectedUsers.setValue(toSet);
        }
    }
}
