/*
 * Shows a screen with allow and do-not-allow buttons for a key sync request from another device,
 * and closes itself when that request is aborted. onCreate registers an abort listener on the
 * shared Socket.eventBus and reads the requesting device id from the intent's "params" bundle.
 * Each KeySyncAbort event is compared with that id, and a match finishes the activity on the UI
 * thread. onDestroy unregisters the listener. Callers set up each button through configureButton,
 * which sets its click handler and text and makes it visible.
 */
package de.weldetia.zennolin.start.crypto.key_sync;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.activities.FragmentActivity;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class KeySyncRequestedActivity extends FragmentActivity {

    /**
     * Inner, non-static listener, so its handler reads this activity's current deviceId;
     * registered in onCreate and unregistered in onDestroy.
     */
    KeySyncAbortListener abortListener = new KeySyncAbortListener();
    private Button positiveButton;
    private Button negativeButton;
    /**
     * Keeps "" unless the intent carries a "params" bundle, and becomes null if that bundle has no
     * "device_id" entry.
     */
    String deviceId = "";

    public enum ButtonType {
        POSITIVE, NEGATIVE
    }

    @Override
    public int getLayoutId() {
        return de.weldetia.zennolin.R.layout.activity_key_sync_requested;
    }

    /**
     * For a null type the enum switch throws NullPointerException, so the default branch only
     * guards against enum values added later.
     */
    Button getButton(ButtonType type) {

        switch (type) {
            case POSITIVE:
                return positiveButton;
            case NEGATIVE:
                return negativeButton;
            default:
                return null;
        }
    }

    public void configureButton(ButtonType type, View.OnClickListener onClickListener, int resId) {
        configureButton(type, onClickListener, getString(resId));
    }

    /**
     * Buttons are looked up in onCreate, so calling this earlier passes a null button and throws.
     */
    public void configureButton(ButtonType type, View.OnClickListener onClickListener, String text) {
        Button button = getButton(type);
        button.setOnClickListener(onClickListener);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public int getFragmentContainerId() {
        return de.weldetia.zennolin.R.id.container;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before deviceId is read, so an abort handled in between is compared against
        // the initial "".
        abortListener.register();
        positiveButton = findViewById(de.weldetia.zennolin.R.id.button_allow);
        negativeButton = findViewById(de.weldetia.zennolin.R.id.button_do_not_allow);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("params")) {
                Bundle params = extras.getBundle("params");
                deviceId = params.getString("device_id");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guava's EventBus throws IllegalArgumentException when the object is not registered; it
        // is logged here so destruction still completes.
        try {
            abortListener.unregister();
        } catch (IllegalArgumentException e) {
            LogUtils.logError(FragmentActivity.TAG, "event bus unregister error", e);
        }
    }

    private class KeySyncAbortListener {

        void register() {
            Socket.eventBus.register(this);
        }

        void unregister() {
            Socket.eventBus.unregister(this);
        }

        @Subscribe
        public void onKeyRequestAbort(SocketEvents.KeySyncAbort abort) {
            // Only an abort for the device this screen was opened for closes it; aborts for other
            // devices are ignored.
            if (abort.getDeviceID().equals(deviceId)) {
                // The event may be delivered on the posting thread, so finish is moved to the UI
                // thread.
                runOnUiThread(() -> finish());
            }
        }
    }
}
