/*
 * Binds to VoIPService and, once connected, registers itself as the callbacks client and video
 * renderer provider. It then gives the layout the service's view model and action handler, and
 * calls onUiReady. Pause, finish and destroy are passed on to the service as onUiPaused,
 * onUiClosed and onUiDestroyed. isForeground follows resume and pause. The screen finishes when
 * the service stops the call or the binding is lost.
 */
package de.weldetia.zennolin.voip.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.ActivityCallBinding;
import de.weldetia.zennolin.voip.model.VideoRenderer;
import de.weldetia.zennolin.voip.model.VideoRendererProvider;
import de.weldetia.zennolin.voip.service.ActivityCallbacks;
import de.weldetia.zennolin.voip.service.CallbacksClient;
import de.weldetia.zennolin.voip.service.VoIPService;

/**
 * The call screen: shows the other party, the call's state and time, the videos and the call
 * buttons of the call run by {@link VoIPService}, to which it binds.
 */
public class CallActivity extends AppCompatActivity implements VideoRendererProvider, CallbacksClient {

    /** Whether the call screen is in front, so it is not started a second time. */
    public static volatile boolean isForeground = false;

    /**
     * Boolean intent extra; it is read only after the service connects, because it needs the
     * service's view model.
     */
    public static final String EXTRA_ACCEPTED_CALL = "bundle_extra_accepted_call";

    private ActivityCallBinding binding;
    @Nullable
    private ActivityCallbacks callbacks;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ActivityCallbacks callbacks = ((VoIPService.LocalBinder) service).getService();
            CallActivity.this.callbacks = callbacks;
            callbacks.setCallbacksClient(CallActivity.this);
            callbacks.setVideoRendererProvider(CallActivity.this);
            binding.setViewModel(callbacks.getCallViewModel());
            binding.setActionHandler(callbacks.getActionHandler());
            // Applies the new variables now instead of at the next frame.
            binding.executePendingBindings();
            // a call accepted from its notification is answered once the screen is bound
            if (getIntent().getBooleanExtra(EXTRA_ACCEPTED_CALL, false) && callbacks.getCallViewModel() != null) {
                callbacks.getCallViewModel().setAcceptPending(true);
            }
            callbacks.onUiReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            callbacks = null;
            // callbacks is nulled first, so finish does not call onUiClosed on a service that is
            // gone.
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, shows the call over the lock screen and wakes the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_call);
        binding.remoteVideoRenderer.setLoggingTag("remote");
        binding.localVideoRenderer.setLoggingTag("local");
        // The binding is asynchronous, so callbacks stays null until onServiceConnected;
        // BIND_AUTO_CREATE starts the service if it is not running.
        bindService(new Intent(this, VoIPService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        // The service hears about pauses only once it is connected.
        if (callbacks != null) callbacks.onUiPaused();
    }

    @Override
    protected void onDestroy() {
        isForeground = false;
        if (callbacks != null) {
            // Detaches this activity as the client before onUiDestroyed, then drops the reference.
            callbacks.setCallbacksClient(null);
            callbacks.onUiDestroyed();
            callbacks = null;
        }
        // Unbound even if the connection never came up, since the bind was issued in onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Tells the service whenever the screen closes while it is connected, for example after
        // onServiceStopped.
        if (callbacks != null) callbacks.onUiClosed();
        super.finish();
    }

    @Nullable
    @Override
    public VideoRenderer getRemoteRenderer() {
        // binding is null before onCreate has set the layout.
        return binding == null ? null : binding.remoteVideoRenderer;
    }

    @Nullable
    @Override
    public VideoRenderer getLocalRenderer() {
        return binding == null ? null : binding.localVideoRenderer;
    }

    /** The call is over: the screen closes. */
    @Override
    public void onServiceStopped() {
        // Called by the service, which may be on another thread, so finish is posted to the UI
        // thread.
        runOnUiThread(this::finish);
    }
}
