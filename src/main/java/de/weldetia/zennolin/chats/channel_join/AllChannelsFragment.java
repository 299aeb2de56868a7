/*
 * Lists the recommended and visible channels in one RecyclerView and lets the user filter them
 * from the toolbar search and join them. The combined stream from ChannelsViewModel feeds
 * onChannelsChanged, which fills the adapter once both lists have loaded. Taps lead to dialogs: a
 * password prompt, a join confirmation, or a membership request prompt. Each ends in joinChannel
 * with a typed, empty or null password. A successful join either opens the chat or, while
 * membership still awaits confirmation, shows a note.
 */
package de.weldetia.zennolin.chats.channel_join;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.chats.channel.ChannelsViewModel;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.params.channel.JoinData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AllChannelsFragment extends TopBarBaseFragment
        implements ResourceActionBarInterface {

    private ProgressBar progressBar;
    private ChannelsAdapter adapter;
    private RecyclerView recyclerView;
    protected DragScrollBar scrollBar;
    private ChannelsViewModel viewModel;

    protected void onPreCreate(@NonNull Bundle savedState) {

    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context) {
        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        scrollBar = view.findViewById(R.id.dragScrollBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), false, true));
        // The adapter reports three kinds of tap. The context captured here is the one passed to
        // initViews and is reused for every dialog these callbacks open.
        adapter = new ChannelsAdapter(new OnItemClickListener() {
            @Override
            public void onChannelRequest(Channel channel) {
                // A channel whose membership request is still pending only gets a note. Otherwise
                // the user is offered to send a request.
                if (channel.isAwaitingConfirmation()) {
                    showMembershipRequestSent(context, channel);
                } else {
                    showRequestOrInviteDialog(context, channel);
                }
            }

            @Override
            public void onChannelTap(Channel channel) {
                onChannelClicked(context, channel);
            }

            @Override
            public void onChannelOpen(Channel channel) {
                openChat(channel);
            }
        });
        recyclerView.setAdapter(adapter);
        // Must run after the adapter is set, because onChannelsChanged writes into the adapter
        // field.
        observeChannels();
    }

    /**
     * Sends whatever was typed, including an empty string when the field is left blank.
     */
    private void onPasswordEntered(Context context, EditText editText, Channel channel, DialogInterface dialog, int which) {
        GUIUtils.hideKeyboard(context, editText);
        joinChannel(channel, editText.getText().toString());
    }

    @Override
    public int getTitleRes() {
        return R.string.title_channels;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Scoped to this fragment, so the loaded lists survive configuration changes.
        // observeChannels reads this field, so it must be set before the views are initialised.
        viewModel = new ViewModelProvider(this).get(ChannelsViewModel.class);
    }

    @Nullable
    private ChannelsAdapter getChannelsAdapter() {
        // Reads the adapter back from the RecyclerView and returns null before the recycler
        // exists, in which case filtering does nothing.
        return recyclerView != null ? (ChannelsAdapter) recyclerView.getAdapter() : null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        setupSearch(menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_channels, container, false);
    }

    private void setupSearch(@NonNull Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // If the menu item has no SearchView, no filter listener is installed and the list stays
        // unfiltered.
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke; returning false leaves SearchView's own default
                    // handling in place.
                    filterChannels(newText);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
        }
    }

    private void openChat(Channel channel) {
        // Does nothing while the fragment has no host activity.
        BaseActivityInterface activity = (BaseActivity) getHostActivity();
        if (activity != null) {
            activity.startWithBundle(ChatFragment.createBundle(channel));
        }
    }

    private void showPasswordDialog(Context context, Channel channel) {
        // Converts 20 dp to pixels for the side padding, e.g. density 2.0 gives 40 px and 1.5
        // gives 30 px. The int cast drops any fraction.
        float scale = getResources().getDisplayMetrics().density;
        int padding = (int) (20 * scale);
        AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), ThemeUtils.getPrimaryStyle()).create();
        TextInputLayout layout = new TextInputLayout(getHostActivity());
        EditText editText = new CustomAppCompatEditText(getHostActivity());
        editText.setTransformationMethod(new PasswordTransformationMethod());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Together with the password input type above, this gives the field a toggle that shows or
        // hides the masked text.
        layout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        layout.setHint(getString(R.string.password));
        layout.addView(editText);
        dialog.setTitle(getString(R.string.frm_password_required));
        dialog.setMessage(getString(R.string.frm_type_password_channel));
        dialog.setView(layout, padding, 0, padding, 0);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> onPasswordEntered(context, editText, channel, dialog1, which));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog1, which) -> {
            GUIUtils.hideKeyboard(context, editText);
            dialog.dismiss();
        });
        dialog.show();
        // Focus and keyboard are requested only after show, once the field sits in a visible
        // window.
        editText.requestFocus();
        GUIUtils.showKeyboard(context, editText);
    }

    /**
     * Confirming joins with an empty-string password; No just closes the dialog.
     */
    private void showJoinConfirmation(Channel channel) {
        new AlertDialog.Builder(getContext(), ThemeUtils.getPrimaryStyle())
                .setTitle(getText(R.string.note))
                .setMessage(getString(R.string.note_channel_join))
                .setPositiveButton(getString(R.string.yes), (dialog1, which) -> joinWithEmptyPassword(channel, dialog1, which))
                .setNegativeButton(getString(R.string.no), null)
                .create()
                .show();
    }

    private void showJoinFailed() {
        Context context = getContext();
        if (context != null) {
            new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                    .setTitle(getText(R.string.error))
                    .setMessage(getString(R.string.error_channel_join_failed))
                    .setPositiveButton(getString(R.string.ok), (dialog1, which) -> {
                    })
                    .create()
                    .show();
        }
    }

    private void showRequestExists() {
        Context context = getContext();
        if (context != null) {
            new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                    .setTitle(getText(R.string.error))
                    .setMessage(getString(R.string.error_channel_requests_exists))
                    .setPositiveButton(getString(R.string.ok), (dialog1, which) -> {
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Password-protected channels need the password prompt; all others only need a yes/no
     * confirmation.
     */
    private void onChannelClicked(Context context, Channel channel) {
        if (channel.isPasswordProtected()) {
            showPasswordDialog(context, channel);
        } else {
            showJoinConfirmation(channel);
        }
    }

    private void showMembershipRequestSent(Context context, Channel channel) {
        new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.note)
                .setMessage(R.string.channel_membership_request_already_send)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    private void showRequestOrInviteDialog(Context context, Channel channel) {
        // The formatted channel name is inserted into an HTML string resource. The negative button
        // only closes the dialog; the positive one joins with a null password.
        Spanned message = Html.fromHtml(getString(R.string.note_request_or_invite_reguire,
                StringUtils.formatChannelName(channel)));
        new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.note)
                .setMessage(message)
                .setNegativeButton(R.string.ok, null)
                .setPositiveButton(getString(R.string.bn_ok_chat_reset_contentkey), (dialog, which) -> joinWithoutKey(channel, dialog, which))
                .create()
                .show();
    }

    /**
     * The password is null from the request dialog, empty from the confirmation, or the typed text
     * from the prompt. Without a host activity no request is sent. Both callbacks route their UI
     * work through GUIUtils.runOnActivity.
     */
    private void joinChannel(Channel channel, String password) {
        JoinData joinData = new JoinData(channel.getId(), password);
        BaseActivity activity = (BaseActivity) getHostActivity();
        if (activity != null) {
            BaseFragment.getConnectionManager().getChannelConn().joinChannel(joinData, (result, becomesMember) -> onJoinResult(channel, activity, result, becomesMember), (result) -> onJoinFailure(activity, result));
        }
    }

    private void filterChannels(String newText) {
        SortedListBaseAdapter adapter = getChannelsAdapter();
        if (adapter != null) {
            adapter.filter(newText);
        }
    }

    private void observeChannels() {
        // Tied to the view lifecycle owner, so the observer goes away with the view. Calling
        // getChannels here starts both requests each time the views are initialised.
        viewModel.getChannels().observe(getViewLifecycleOwner(), this::onChannelsChanged);
    }

    private void joinWithoutKey(Channel channel, DialogInterface dialog1, int which) {
        joinChannel(channel, null);
    }

    /**
     * Acts only when the server reports membership. The returned channel replaces the local one
     * when present, and only a channel not awaiting confirmation is stored in DataHolder before
     * the UI step.
     */
    private void onJoinResult(Channel channel, BaseActivity activity, Channel result, boolean becomesMember) {
        if (becomesMember) {
            if (result != null) {
                channel = result;
            }
            if (!channel.isAwaitingConfirmation()) {
                DataHolder.INSTANCE.insertChannel(channel);
            }
            // This copy is needed because channel was reassigned above and the lambda can only
            // capture an effectively final variable.
            Channel finalChannel = channel;
            GUIUtils.runOnActivity(activity, () -> openChannelAfterJoin(finalChannel, activity));
            LogUtils.log(BaseFragment.TAG, "Chan joined - user_id = %d", channel.getId());
        }
    }

    private void openChannelAfterJoin(Channel channel, BaseActivity activity) {
        // A pending request shows a note instead of opening the chat.
        if (channel.isAwaitingConfirmation()) {
            showAwaitingDialog();
        } else {
            ((FragmentActivityInterface) activity).showBundleFragment(ChatFragment.createBundle(channel), false);
        }
    }

    /**
     * The join went through as a membership request that still awaits confirmation.
     */
    private void showAwaitingDialog() {
        Context context = getContext();
        if (context != null) {
            new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                    .setTitle(R.string.note)
                    .setMessage(R.string.channel_membership_request_already_send)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    private void onJoinError(de.weldetia.zennolin_api.model.connection.Error error) {
        // The exact message membership_request_exists gets its own dialog and skips
        // ComponentUtils.handleApiError. Every other error shows the generic failure and is passed
        // on to it.
        if (error.getMessage().equals("membership_request_exists")) {
            showRequestExists();
        } else {
            showJoinFailed();
            ComponentUtils.handleApiError(error);
        }
    }

    private void onJoinFailure(BaseActivity activity, de.weldetia.zennolin_api.model.connection.Error error) {
        GUIUtils.runOnActivity(activity, () -> onJoinError(error));
    }

    /**
     * Both pair slots stay null until each list has emitted once. The adapter is replaced only
     * when both lists succeeded, with recommended rows before visible ones. The progress bar hides
     * once neither list is loading, whether they succeeded or failed; nothing here shows it again.
     */
    private void onChannelsChanged(Pair<Resource<List<BaseChannelRowViewModel>>, Resource<List<BaseChannelRowViewModel>>> resourcePair) {
        if (resourcePair.first != null && resourcePair.second != null) {
            Resource<List<BaseChannelRowViewModel>> recommendedChannels = resourcePair.first;
            Resource<List<BaseChannelRowViewModel>> visibleChannels = resourcePair.second;
            if (recommendedChannels.isSuccess() && visibleChannels.isSuccess()) {
                List<BaseChannelRowViewModel> channelsWithHeaders = new ArrayList<>();
                if (recommendedChannels.getValue() != null) {
                    channelsWithHeaders.addAll(recommendedChannels.getValue());
                }
                if (visibleChannels.getValue() != null) {
                    channelsWithHeaders.addAll(visibleChannels.getValue());
                }
                adapter.replaceItems(channelsWithHeaders);
            }
            if (!recommendedChannels.isLoading() && !visibleChannels.isLoading()) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void joinWithEmptyPassword(Channel channel, DialogInterface dialog1, int which) {
        joinChannel(channel, "");
    }

    /**
     * Implemented inline in initViews; which of the three calls a tap triggers is decided by
     * ChannelsAdapter.
     */
    public interface OnItemClickListener {
        void onChannelRequest(Channel channel);

        void onChannelTap(Channel channel);

        void onChannelOpen(Channel channel);
    }
}
