/*
 * Member screen for broadcast lists, driven by BroadcastsViewModel LiveData instead of event-bus
 * callbacks. handleArguments starts loading the broadcast when the chat is a broadcast with a
 * positive id, and onBroadcastLoaded applies each result to the chat, the progress bar and the
 * floating action button. Swipe refresh reloads the members through a one-shot observer, and
 * revokeMember reports its outcome with a toast. The reload, invitation, promotion and demotion
 * hooks are empty here.
 */
package de.weldetia.zennolin.chat.chat_info.members.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.broadcasts.data.BroadcastRepository;
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.viewmodel.RepositoryViewModelFactory;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ChatMembersFragmentLiveData extends ChatMembersFragment {

    /**
     * Created in onCreate and fetched again in handleArguments. ViewModelProvider returns the
     * existing instance for the same owner, so both steps end with one view model.
     */
    private BroadcastsViewModel broadcastsViewModel2;
    private LiveData<Resource<BroadcastList>> broadcastsLiveData;

    /**
     * SUCCESS replaces the chat, hides the progress bar and, when a chat came back, shows the
     * floating action button (0 is View.VISIBLE). ERROR hides the bar and shows the message, but
     * only while the bar exists. LOADING shows the bar.
     */
    private void onBroadcastLoaded(Resource<BroadcastList> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                chat = resource.getValue();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (chat != null) {
                    FloatingActionButtonInterface fabi = (FloatingActionButtonInterface) getActivity();
                    if (fabi != null) {
                        fabi.setFabVisibility(0);
                    }
                }
                break;
            case ERROR:
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), resource.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case LOADING:
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (chat == null) {
            LogUtils.warn(BaseFragment.TAG, "Chat is null, return from swipe refresh");
            refreshLayout.setRefreshing(false);
            return;
        }

        // Only broadcasts reload members. The observer removes itself after the first result that
        // is not loading, so each refresh stops its spinner once. Other chat types just stop the
        // spinner.
        switch (chat.getChatType()) {
            case BROADCAST:
                LiveData<Resource<BroadcastList>> liveData =
                        broadcastsViewModel2.loadMembers((BroadcastList) chat, DataHolder.CallSource.USER);
                liveData.observe(getViewLifecycleOwner(), new Observer<Resource<BroadcastList>>() {
                    @Override
                    public void onChanged(Resource<BroadcastList> resource) {
                        if (!resource.isLoading()) {
                            refreshLayout.setRefreshing(false);
                            liveData.removeObserver(this);
                        }
                    }
                });
                break;
            default:
                refreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    protected void handleArguments(@NonNull Bundle bundle) {
        super.handleArguments(bundle);
        // Loading starts only for a broadcast chat with a positive id. Observing uses
        // getViewLifecycleOwner, so the view must already exist when this runs.
        if (chat == null || chat.getChatType() != ChatType.BROADCAST || chatId <= 0) {
            return;
        }

        BroadcastRepository repository = BroadcastRepository.getInstance();
        broadcastsViewModel2 = new ViewModelProvider(this, new RepositoryViewModelFactory(repository, BroadcastRepository.class)).get(BroadcastsViewModel.class);
        broadcastsLiveData = broadcastsViewModel2.loadBroadcast(chatId);
        broadcastsLiveData.observe(getViewLifecycleOwner(), resource -> onBroadcastLoaded(resource));
    }

    @Override
    protected void reloadMembers() {
    }

    @Override
    protected void confirmInvitation(ChatMemberUiModel member) {
    }

    @Override
    protected void declineInvitation(ChatMemberUiModel member) {
    }

    @Override
    protected void demoteMember(long userId) {
    }

    @Override
    protected void promoteMember(long userId) {
    }

    @Override
    protected void revokeMember(long userId, ChatMemberUiModel.MembershipStatus membershipStatus) {
        // Observed once: after the first result that is not loading, a toast is shown and the
        // observer removes itself. On success the chat is replaced by the returned list, on error
        // the resource message is shown, and any other status shows an empty toast.
        LiveData<Resource<BroadcastList>> liveData = broadcastsViewModel2.addMember((BroadcastList) chat, userId);
        liveData.observe(getViewLifecycleOwner(), new Observer<Resource<BroadcastList>>() {
            @Override
            public void onChanged(Resource<BroadcastList> resource) {
                if (!resource.isLoading()) {
                    String toastMessage = "";
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            // the list without the receiver (the repository publishes a copy)
                            chat = resource.getValue();
                            toastMessage = getResources().getString(R.string.broadcast_receiver_remove_success);
                            break;
                        case ERROR:
                            toastMessage = resource.getMessage();
                            break;
                        default:
                            break;
                    }
                    Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
                    liveData.removeObserver(this);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onRefresh and revokeMember have a view model even when
        // handleArguments returns early for a non-broadcast chat.
        broadcastsViewModel2 = new ViewModelProvider(this, new RepositoryViewModelFactory(BroadcastRepository.getInstance(), BroadcastRepository.class)).get(BroadcastsViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_recycler_filling, container, false);
    }
}
