/*
 * Asks for confirmation before leaving a channel or revoking a membership request. Both public
 * entry points share show() and differ only in the title and the positive button's text.
 * Confirming sends a LeaveData request through ChannelManager and hands the server's answer to the
 * ResultListener. The negative button and cancellation report false at once, without a request.
 */
package de.weldetia.zennolin.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.api_manager.ChannelManager;
import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks;
import de.weldetia.zennolin_api.params.channel.LeaveData;

/**
 * Asks the user to confirm leaving a channel (or revoking a pending membership request, which the
 * server handles as leaving) and sends the request. The listener gets true only when the server
 * confirmed; cancelling the dialog reports false.
 */
public class LeaveChannelDialog {

    public interface ResultListener {
        void onResult(boolean success);
    }

    public static void showLeaveChannelDialog(Context context, long channelId, ResultListener listener) {
        show(context, channelId, R.string.nav_item_leave, R.string.leave, listener);
    }

    public static void showRevokeMembershipDialog(Context context, long channelId, ResultListener listener) {
        show(context, channelId, R.string.nav_item_revoke_membership_request, R.string.confirm, listener);
    }

    private static void show(Context context, long channelId, int title, int positive, ResultListener listener) {
        // A null context cannot host a dialog, so the listener still gets false rather than never
        // hearing back.
        if (context == null) {
            listener.onResult(false);
            return;
        }
        // True reaches the listener only from onSuccess. False comes from onError, the cancel
        // button or a cancellation, so every way out of the dialog ends in a result.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(positive, (d, w) -> ChannelManager.leaveChannel(new LeaveData(channelId),
                        new BaseCallbacks.SimpleListener() {
                            @Override
                            public void onSuccess() {
                                listener.onResult(true);
                            }

                            @Override
                            public void onError() {
                                listener.onResult(false);
                            }
                        }))
                .setNegativeButton(R.string.cancel, (d, w) -> listener.onResult(false))
                .setOnCancelListener(d -> listener.onResult(false))
                .show();
    }
}
