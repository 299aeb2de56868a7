/*
 * Shows channel search results and handles joining the channel the user taps. Results arrive as
 * SearchSetFilteredChannelsEvent on the SearchDataHolder event bus and are pushed into the list
 * adapter. A tapped channel opens at once for managers, goes through a confirmation or password
 * prompt when it is not closed, and shows a note when it is closed. The join is an asynchronous
 * call on the channel connection: success stores the channel in DataHolder and replaces this
 * screen with the chat, and failure ends in a toast. The bus registration made in onCreateView is
 * undone in onDestroyView.
 */
package de.weldetia.zennolin.fragments.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.SearchDataHolder;
import de.weldetia.zennolin.model.SearchParameters;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.params.channel.JoinData;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class SearchChannelFragment extends SearchBaseFragment<Channel> {

    /**
     * Handles the channel-Join for the given channel
     */
    private void handleChannelJoin(Channel selectedChannel) {
        // Password-protected channels prompt for text, while the others only ask for confirmation;
        // both paths end in joinChannel.
        if (selectedChannel.isPasswordProtected()) {
            showPasswordDialog(selectedChannel);
        } else {
            showJoinDialog(selectedChannel);
        }
    }

    private void showRequestRequired(String channelName) {
        // Without an attached context no dialog can be built, so the note is dropped.
        if (getContext() == null) {
            return;
        }
        String message = getString(R.string.note_request_reguire, channelName);

        new AlertDialog.Builder(getContext(), ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.note)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Performes an channel-join request with given password
     */
    private void joinChannel(Channel chat, @Nullable String password) {
        // The activity is read before the asynchronous call, so the error path and the failure
        // toast use that reference and check it for null.
        Activity activity = getActivity();
        JoinData data = new JoinData(chat.getId(), password);
        getConnection().getChannelConn().joinChannel(data, (id, deleted) -> onJoinResult(chat, activity, id, deleted),
                e -> {
                    if (activity != null) {
                        GUIUtils.showErrorToast(activity, e);
                    }
                    // The API error goes to ComponentUtils even when no activity is left to show
                    // the toast.
                    ComponentUtils.handleApiError(e);
                });
    }

    private void openChannelChat(Channel chat) {
        de.weldetia.zennolin.model.FragmentCreationBundle channelBundle = ChatFragment.createBundle(chat);
        // Unlike openChannel, the joined path uses replaceWithBundle with false.
        replaceWithBundle(channelBundle, false);

        LogUtils.logFormat(TAG, "Chan joined - user_id = %d", chat.getId());
    }

    private void onJoinResult(Channel chat, Activity activity, Channel id, boolean deleted) {
        // A true flag counts as success: the channel is stored in DataHolder, then the chat is
        // opened through GUIUtils.runOnUiThread because this runs inside the connection callback.
        // A false flag only shows the join-failed toast.
        if (deleted) {
            DataHolder.INSTANCE.insertChannel(chat);
            GUIUtils.runOnUiThread(getActivity(), () -> openChannelChat(chat));
        } else {
            if (activity != null) {
                GUIUtils.showToast(activity, activity.getString(R.string.error_channel_join_failed), Toast.LENGTH_SHORT);
            }
        }
    }

    private void onJoinConfirmed(Channel chat, DialogInterface dialog, int which) {
        // Reached from the Yes button of showJoinDialog; no password is typed on this path.
        joinChannel(chat, "");
    }

    private void onPasswordConfirmed(Activity activity, EditText passwortText, Channel chat, DialogInterface dialog, int which) {
        // The keyboard is hidden before joining, since the dialog closes on Ok; the typed text is
        // sent as entered, without trimming.
        GUIUtils.hideKeyboard(activity, passwortText);
        joinChannel(chat, passwortText.getText().toString());
    }

    /**
     * Opens the channel-chat
     */
    private void openChannel(Channel chat) {
        de.weldetia.zennolin.model.FragmentCreationBundle channelBund = ChatFragment.createBundle(chat);
        // Managers reach the chat through openFragmentFromBundle with true, without any join
        // request.
        openFragmentFromBundle(channelBund, true);
    }

    /**
     * Shows a dialog to confump the user has selected the right channel to join
     */
    private void showJoinDialog(Channel chat) {
        new AlertDialog.Builder(getContext(), ThemeUtils.getPrimaryStyle())
                .setTitle(getText(R.string.note))
                .setMessage(getString(R.string.note_channel_join))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> onJoinConfirmed(chat, dialog, which))
                .setNegativeButton(getString(R.string.no), null)
                .create().show();
    }

    /**
     * Shows a password-prompt
     */
    private void showPasswordDialog(Channel chat) {
        // 20 dp become the pixel padding on both sides of the input. At density 2.0 that is 40 px
        // and at 1.5 it is 30 px; the int cast drops any fraction.
        int paddingDp = 20;
        float density = getResources().getDisplayMetrics().density;
        final int paddingPx = (int) (paddingDp * density);

        final Activity activity = getActivity();
        // The dialog, the input field and the keyboard helpers all need the activity, so without
        // one nothing is shown.
        if (activity == null) {
            return;
        }

        final AlertDialog passwordDialog = new AlertDialog.Builder(activity, ThemeUtils.getPrimaryStyle()).create();

        EditText passwordText = new CustomAppCompatEditText(activity);

        passwordDialog.setTitle(getString(R.string.frm_password_required));
        passwordDialog.setMessage(getString(R.string.frm_type_password_channel));
        passwordDialog.setView(passwordText, paddingPx, 0, paddingPx, 0);
        passwordDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", (v, i) -> onPasswordConfirmed(activity, passwordText, chat, v, i));
        // Cancel hides the keyboard first, because it is opened by hand below, and then closes the
        // dialog.
        passwordDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Abbrechen", (dialog, which) -> {
            GUIUtils.hideKeyboard(activity, passwordText);
            passwordDialog.dismiss();
        });

        passwordDialog.show();

        // Focus and keyboard are requested after show(), once the field belongs to the dialog's
        // window.
        passwordText.requestFocus();
        GUIUtils.showKeyboard(activity, passwordText);
    }

    @Override
    protected void onItemClicked(View v, int position, SearchParameters parameters) {
        // The position from the adapter indexes its current result list.
        Channel chat = getListAdapter().getItem(position);
        // Managers skip the join flow; for everyone else the closed flag decides between joining
        // and the request note.
        if (chat.getMembership() != null && chat.getMembership().isManager()) {
            openChannel(chat);
        } else if (!chat.isClosed()) {
            handleChannelJoin(chat);
        } else if (chat.isClosed()) {
            showRequestRequired(StringUtils.getChannelName(chat));
        }
    }

    @Override
    protected void onItemMenuClicked(View v, int position) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events only reach a fragment whose
        // view and list exist.
        SearchDataHolder.eventBus.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SearchDataHolder.eventBus.unregister(this);
    }

    @Subscribe
    public void setFilteredData(SearchDataHolder.SearchSetFilteredChannelsEvent event) {
        // Load-more is switched off before the results are set, so the filtered channel results
        // show no further pages.
        getListAdapter().setHasMore(false);
        getListAdapter().setSearchResults(event.getFilter(), event.getSearch());
    }

    @Override
    void onParametersSelected(SearchParameters params) {

    }
}
