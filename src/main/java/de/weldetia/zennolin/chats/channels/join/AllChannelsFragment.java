/*
 * Shows all recommended and visible channels in one filterable list and lets the user open or join
 * them. onCreate obtains the ChannelsViewModel, and initView builds the RecyclerView, adapter,
 * divider and scroll bar and then observes the combined channel lists, so initView relies on
 * onCreate having run. A row tap leads to a password prompt or a yes/no confirmation, and the join
 * action leads to a request dialog. All three end in joinChannel, whose callbacks store the joined
 * channel in DataHolder and open its chat, or show an error inline in the password dialog or in an
 * alert.
 */
package de.weldetia.zennolin.chats.channels.join;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalia.materialScrollBar2.MaterialScrollBar;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.base.fragments.SearchableTopBarFragment;
import de.weldetia.zennolin.base.fragments.interfaces.DraggableScrollBarFragment;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.chats.channels.ChannelsViewModel;
import de.weldetia.zennolin.coroutines.CoroutinesExtensionsKt;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.extensions.LogExtensionsKt;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.params.channel.JoinData;
import de.jalvirio.zennolin.stashlog.LogUtils;
import de.zennolin.messenger.core.ui.components.SCTextInputDialog;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class AllChannelsFragment extends SearchableTopBarFragment implements DraggableScrollBarFragment {

    /**
     * Callbacks the ChannelsAdapter invokes for a row: a tap, an explicit open and a join action.
     */
    public interface OnItemClickListener {
        void onItemClick(Channel channel);

        void onItemOpen(Channel channel);

        void onItemJoin(Channel channel);
    }

    private ChannelsAdapter channelsAdapter;
    private ChannelsViewModel channelsViewModel;
    private RecyclerView recyclerView;
    /**
     * Supplied from outside through DraggableScrollBarFragment and may stay null.
     */
    @Nullable
    private MaterialScrollBar scrollBar;

    @Nullable
    private SearchView searchView2;

    public AllChannelsFragment() {
    }

    @Override
    public void setupAppBar(@NonNull AppBarModel appBarModel, @NonNull Context context) {
        // Only the title is set, from a string resource, on the fragment's own app bar model.
        getAppBarModel().setTitleFromResource(context, R.string.title_channels);
    }

    @Override
    public void onSearchFilterChanged(@NonNull String filter) {
        // Text typed in the top bar search filters the adapter directly; nothing is reloaded.
        filterChannels(filter);
    }

    @Override
    public void setScrollBar(@Nullable MaterialScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Nullable
    @Override
    public MaterialScrollBar getScrollBar() {
        return scrollBar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the view model and its LiveData outlive view recreation and
        // a new view observes the same combinedRows.
        channelsViewModel = new ViewModelProvider(this).get(ChannelsViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_channels, container, false);
    }

    @Override
    protected void handleArguments(@NonNull Bundle savedInstanceState) {
    }

    @Override
    protected void initView(@NonNull View view, @NonNull final Context context) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // progressIndicator is an inherited field filled from this layout.
        progressIndicator = view.findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), false, true));
        // The listener delegates back to this fragment; the context passed to initView is captured
        // for the dialogs.
        channelsAdapter = new ChannelsAdapter(new OnItemClickListener() {
            @Override
            public void onItemClick(Channel channel) {
                AllChannelsFragment.this.onChannelClicked(channel);
            }

            @Override
            public void onItemOpen(Channel channel) {
                AllChannelsFragment.this.openChat(channel);
            }

            @Override
            public void onItemJoin(Channel channel) {
                // A channel with a pending membership request only gets an informational dialog;
                // otherwise the user is offered to send a join request.
                if (channel.isRequestPending()) {
                    showAlreadyRequestedDialog(context);
                } else {
                    showJoinRequestDialog(context, channel);
                }
            }
        });
        recyclerView.setAdapter(channelsAdapter);
        // Every adapter data change re-syncs the scroll bar with the list.
        channelsAdapter.setOnDataChangedListener(this::refreshChannels);

        attachScrollBar((ConstraintLayout) view.findViewById(R.id.container), recyclerView, channelsAdapter);

        // Observation starts last, once the adapter exists, because the observer writes items into
        // it.
        observeChannels(channelsAdapter);
    }

    private void setupSearch(@NonNull Menu menu) {
        // The action view can be absent, in which case no listener is set.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView; filtering already
                    // happens on every change in onQueryTextChange.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    filterChannels(newText);
                    return false;
                }
            });
        }
    }

    private void filterChannels(String searchTerm) {
        // The adapter is null until initView runs, so a filter arriving earlier is dropped.
        if (channelsAdapter != null) {
            channelsAdapter.filter(searchTerm);
        }
    }

    private void refreshChannels() {
        updateScrollBar(recyclerView);
    }

    private void observeChannels(ChannelsAdapter adapter) {
        // loadChannels restarts both requests on each call, and the observer is bound to the view
        // lifecycle so it stops with the view.
        channelsViewModel.loadChannels().observe(getViewLifecycleOwner(), (pair) -> {
            // Until both sources have posted at least once, one side of the pair is null; such
            // pairs are ignored.
            if (pair.first == null || pair.second == null) {
                return;
            }
            Resource<List<BaseChannelRowViewModel>> recommendedChannels = pair.first;
            Resource<List<BaseChannelRowViewModel>> visibleChannels = pair.second;
            // Items are replaced only when both lists succeeded, recommended rows first and then
            // visible ones, with a list skipped when its data is null. If either list failed, the
            // adapter keeps its previous items.
            if (recommendedChannels.isSuccess() && visibleChannels.isSuccess()) {
                List<BaseChannelRowViewModel> baseChannelRowViewModels = new ArrayList<>();
                if (recommendedChannels.getData() != null)
                    baseChannelRowViewModels.addAll(recommendedChannels.getData());
                if (visibleChannels.getData() != null)
                    baseChannelRowViewModels.addAll(visibleChannels.getData());

                adapter.setItems(baseChannelRowViewModels);
            }

            // hide the progress once neither list is loading anymore
            if (!recommendedChannels.isLoading() && !visibleChannels.isLoading()) {
                setProgressVisible(false);
            }
        });
    }

    private void joinChannel(@Nullable SCTextInputDialog dialog, Channel channel, String password) {
        // Request-only channels send a null password, plain confirmation sends an empty string,
        // and the password dialog sends its input.
        JoinData joinData = new JoinData(channel.getId(), password);
        BaseActivity baseActivity = (BaseActivity) getHostActivity();
        // Without a host activity no request is sent.
        if (baseActivity != null) {
            BaseFragment.getConnectionManager().getChannelConn().joinChannel(joinData,
                    (joinedChannel) -> onJoinSuccess(dialog, baseActivity, joinedChannel),
                    (error) -> onJoinError(dialog, error));
        }
    }

    /**
     * Takes the dialog click arguments so it fits a button listener; only the channel is passed
     * on, with a null password and no input dialog.
     */
    private void joinChannelWithoutPassword(Channel channel, DialogInterface dialogInterface, int i) {
        joinChannel(null, channel, null);
    }

    private void joinChannelWithEmptyPassword(Channel channel, DialogInterface dialogInterface, int i) {
        joinChannel(null, channel, "");
    }

    private void joinChannelWithPassword(Channel channel, final SCTextInputDialog dialog, int which) {
        // Loading stays on until showJoinError resets it on failure.
        dialog.setLoading(true);
        joinChannel(dialog, channel, dialog.getInput());
    }

    private void onJoinSuccess(SCTextInputDialog dialog, BaseActivity baseActivity, Channel channel) {
        // A successful callback without a channel is handled as a failure with no error, which
        // shows the generic failure message.
        if (channel == null) {
            showJoinError(dialog, null);
        } else {
            // Channels still awaiting a request answer are not stored in DataHolder, and
            // openChannelChat then navigates back instead of opening a chat.
            if (!channel.isRequestPending()) {
                DataHolder.INSTANCE.insertChannel(channel);
            }
            GUIUtils.runOnUiThread(baseActivity, () -> openChannelChat(channel, baseActivity));
            LogUtils.e(BaseFragment.TAG, "Channel joined - channel id = %d", channel.getId());
        }
    }

    private void onJoinError(SCTextInputDialog dialog, Error error) {
        showJoinError(dialog, error);
    }

    private void openChat(Channel channel) {
        BaseActivityInterface baseActivity = (BaseActivity) getHostActivity();
        if (baseActivity != null) {
            // pushFragment puts the chat on top of this screen, whereas a completed join uses
            // showFragment with false.
            baseActivity.pushFragment(ChatFragment.createBundle(channel));
        }
    }

    private void openChannelChat(Channel channel, BaseActivity baseActivity) {
        if (channel.isRequestPending()) {
            goBack();
        } else {
            ((FragmentActivityInterface) baseActivity).showFragment(ChatFragment.createBundle(channel), false);
        }
    }

    private void onChannelClicked(Channel channel) {
        // Password-protected channels go to the password prompt; every other tap asks for
        // confirmation and then joins with an empty password.
        if (channel.isPasswordProtected()) {
            promptPassword(channel);
        } else {
            confirmJoin(channel);
        }
    }

    private void confirmJoin(Channel channel) {
        UIExtensionsKt.alertDialogBuilderFor(this).setTitle(R.string.note).setMessage(R.string.note_channel_join)
                .setPositiveButton(R.string.yes, (d, i) -> joinChannelWithEmptyPassword(channel, d, i))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    private void promptPassword(final Channel channel) {
        final SCTextInputDialog.Builder builder = new SCTextInputDialog.Builder();
        builder.setTitle(getString(R.string.frm_password_required));
        builder.setHint(getString(R.string.password));
        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setPasswordToggleEnabled(true);
        builder.setCancelable(false);
        builder.setPositiveButtonText(getString(R.string.ok));
        builder.setNegativeButtonText(getString(R.string.cancel));
        final SCTextInputDialog dialog = builder.toDialog();
        // The positive button starts the join with the typed input as password, so errors from
        // that join appear inside this dialog.
        dialog.setOnPositiveClickListener(((sctextInputDialog, which) -> joinChannelWithPassword(channel, sctextInputDialog, which)));
        dialog.showDialog(getParentFragmentManager(), "password-input-dialog");
    }

    private void showJoinRequestDialog(Context context, Channel chan) {
        // The string resource is formatted with the channel's display name and parsed as HTML, so
        // markup in the resource is rendered.
        Spanned message = HtmlCompat.fromHtml(getString(R.string.note_request_or_invite_reguire, StringUtils.getChannelDisplayName(chan)), HtmlCompat.FROM_HTML_MODE_LEGACY);

        // Here the negative button is the plain OK that only closes; the positive button sends the
        // request by joining with a null password.
        UIExtensionsKt.alertDialogBuilder(context).setTitle(R.string.note).setMessage(message)
                .setNegativeButton(R.string.ok, null)
                .setPositiveButton(getString(R.string.bn_ok_chat_reset_contentkey), (dialog, which) -> joinChannelWithoutPassword(chan, dialog, which))
                .show();
    }

    private void showAlreadyRequestedDialog(Context context) {
        UIExtensionsKt.alertDialogBuilder(context).setTitle(R.string.note).setMessage(R.string.channel_membership_request_already_send)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    private void showJoinError(@Nullable SCTextInputDialog dialog, @Nullable Error error) {
        // launchOnMain moves the dialog updates to the main thread; the lambda returns
        // Unit.INSTANCE as the Kotlin function type requires.
        CoroutinesExtensionsKt.launchOnMain((scope, con) -> {
            if (dialog != null) {
                dialog.setLoading(false);
            }
            // Only the error code membership_request_exists gets its own message; a null error or
            // any other code shows the generic failure and is logged.
            if (error != null && error.getErrorCode().equals("membership_request_exists")) {
                showRequestExists(dialog);
            } else {
                showJoinFailed(dialog);
                LogExtensionsKt.logApiError(error);
            }
            return Unit.INSTANCE;
        });
    }

    private void showJoinFailed(@Nullable SCTextInputDialog dialog) {
        // With a password dialog the message appears inline in it; otherwise a separate alert is
        // shown.
        if (dialog != null) {
            dialog.setError(getString(R.string.error_channel_join_failed));
        } else {
            UIExtensionsKt.alertDialogBuilderFor(this).setTitle(R.string.error).setMessage(R.string.error_channel_join_failed)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    private void showRequestExists(@Nullable SCTextInputDialog dialog) {
        // Same inline-or-alert choice as showJoinFailed.
        if (dialog != null) {
            dialog.setError(getString(R.string.error_channel_requests_exists));
        } else {
            UIExtensionsKt.alertDialogBuilderFor(this).setTitle(R.string.error).setMessage(R.string.error_channel_requests_exists)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
