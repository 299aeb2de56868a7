/*
 * Shows a confirmation dialog for deleting a channel and reports the outcome through an optional
 * callback. Confirming sends ChannelData built from the channel id to
 * ChannelManager.updateChannel; on success the channel is also dropped from DataHolder. Both
 * result branches post a toast and the callback to the UI thread, and cancelling reports false at
 * once.
 */
package de.weldetia.zennolin.chat.chat_info.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.api_manager.ChannelManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.params.channel.ChannelData;

public class DeleteChannelDialog {

    public interface DeleteCallback {
        void onResult(boolean success);
    }

    /**
     * The callback may be null; each of its calls is guarded.
     */
    public static void showDeleteChannelDialog(Context context, long channelId, DeleteCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle());
        final AlertDialog deleteDialog = builder.create();
        deleteDialog.setTitle(context.getResources().getString(R.string.title_delete_channel));
        deleteDialog.setMessage(context.getResources().getString(R.string.intro_delete_channel));

        // The negative button is the one that deletes; the neutral button cancels.
        deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getResources().getString(R.string.bn_do_delete_channel), (dialog, which) -> {
                    // The request carries only the channel id; the result arrives in onSuccess or
                    // onError.
                    ChannelManager.updateChannel(new ChannelData(channelId), new BaseCallbacks.SimpleListener() {
                        @Override
                        public void onSuccess() {
                            // The local channel data is removed before the UI is told, so a
                            // callback that reloads channel data no longer sees this channel.
                            DataHolder.INSTANCE.removeChannel(channelId);
                            // The result is posted through GUIUtils.runOnUiThread so the toast and
                            // the callback run on the UI thread.
                            GUIUtils.runOnUiThread(null, () -> {
                                Toast.makeText(context, context.getResources().getString(R.string.info_delete_channel_success),
                                        Toast.LENGTH_LONG).show();
                                if (callback != null)
                                    callback.onResult(true);
                            });
                        }

                        @Override
                        public void onError() {

                            GUIUtils.runOnUiThread(null, () -> {
                                Toast.makeText(context, context.getResources().getString(R.string.info_delete_channel_failure),
                                        Toast.LENGTH_LONG).show();
                                if (callback != null)
                                    callback.onResult(false);
                            });
                        }
                    });
                });
        deleteDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                context.getResources().getString(R.string.bn_not_delete_channel), (dialog, which) -> {
                    // Cancelling reports false without any request being sent.
                    if (callback != null)
                        callback.onResult(false);
                });
        deleteDialog.show();
    }
}
