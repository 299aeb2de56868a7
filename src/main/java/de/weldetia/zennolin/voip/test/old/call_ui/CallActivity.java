/*
 * Shows one call from CallManager, looked up by the id in the intent, and finishes at once if no
 * call is found. The call goes into CallUIModel for data binding and into the static CallUIActions
 * field that the buttons read. A property callback on the call moves to the UI thread on each
 * change. There it closes the screen on an end state, refreshes the model, and swaps between the
 * ringing and running layouts when IN_PROGRESS starts or stops. onDestroy removes the callback and
 * clears the static field only if it still holds this screen's call.
 */
package de.weldetia.zennolin.voip.test.old.call_ui;

import android.os.Bundle;
import android.telecom.DisconnectCause;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.CallRingingBinding;
import de.weldetia.zennolin.databinding.CallRunningBinding;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin.voip.test.old.CallManager;
import de.weldetia.zennolin.voip.test.old.model.BaseUICall;
import de.weldetia.zennolin_api.model.voip.CallStatus;

/**
 * The call screen of the self-managed telecom test path: the ringing screen (answer, hang up)
 * until the call is answered, then the running call (hang up).
 */
public class CallActivity extends AppCompatActivity {

    /** What the call screens show of the current call. */
    public static class CallUIModel extends BaseObservable {
        @Nullable
        private BaseUICall currentPrimaryCaller;

        @Bindable
        @Nullable
        public BaseUICall getCurrentPrimaryCaller() {
            return currentPrimaryCaller;
        }

        public void setCurrentPrimaryCaller(@Nullable BaseUICall call) {
            this.currentPrimaryCaller = call;
            // BR._all makes every bindable getter re-read, because the name, the subtitle and all
            // three visibilities come from this one call.
            notifyPropertyChanged(BR._all);
        }

        @Bindable
        public String getCurrentCallerName() {
            return currentPrimaryCaller != null ? currentPrimaryCaller.getDisplayName() : "";
        }

        @Bindable
        public Spanned getCurrentCallerSubtitle() {
            // No call or no status gives an empty subtitle rather than a null.
            if (currentPrimaryCaller == null || currentPrimaryCaller.getStatus() == null) return new SpannedString("");
            return new SpannedString(currentPrimaryCaller.getStatus().getText());
        }

        private boolean isRinging() {
            return currentPrimaryCaller != null && currentPrimaryCaller.getStatus() == CallStatus.RINGING;
        }

        /** Answering is offered for a ringing incoming call. */
        @Bindable
        public int getPrimaryActionVisibility() {
            // Example: a RINGING call with direction OUTGOING gives GONE, so the caller sees only
            // the hang-up button.
            return isRinging() && currentPrimaryCaller.getDirection() == VoipConnection.Direction.INCOMING ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getSecondaryActionVisibility() {
            return currentPrimaryCaller != null ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getRingingACallVisibility() {
            return isRinging() ? View.VISIBLE : View.GONE;
        }
    }

    /** The buttons of the call screens; they act on the call shown. */
    public static class CallUIActions {
        /**
         * Static, so it is shared by every instance; the static listeners read it at click time
         * instead of capturing a call.
         */
        @Nullable
        static BaseUICall shownCall;

        public static final View.OnClickListener hangUpListener = v -> {
            // Copied to a local so the null check and the call on CallManager use the same value.
            BaseUICall call = shownCall;
            if (call != null) CallManager.getInstance().disconnectCall(call, new DisconnectCause(DisconnectCause.LOCAL));
        };

        public static final View.OnClickListener acceptListener = v -> {
            BaseUICall call = shownCall;
            if (call != null) CallManager.getInstance().answerCall(call);
        };
    }

    private final CallUIModel model = new CallUIModel();
    private final CallUIActions actions = new CallUIActions();
    @Nullable
    private BaseUICall call;
    /**
     * Which layout is set, so showState inflates a new one only when the state actually flips.
     */
    private boolean showsRunning = false;

    private final Observable.OnPropertyChangedCallback statusCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The call notifies on whichever thread set its status, while showState touches views
            // and finish, so it is posted to the UI thread.
            runOnUiThread(() -> showState());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as -1; whenever no call is found, the screen closes before any
        // layout, field or callback is set.
        call = CallManager.getInstance().getCall(getIntent().getLongExtra(CallManager.KEY_CALL_ID, -1L));
        if (call == null) {
            finish();
            return;
        }
        // Published before the layout exists, so the first click already acts on this call.
        CallUIActions.shownCall = call;
        model.setCurrentPrimaryCaller(call);
        call.addOnPropertyChangedCallback(statusCallback);
        // Example: a call that is already IN_PROGRESS when the screen opens starts on the running
        // layout.
        showsRunning = call.getStatus() == CallStatus.IN_PROGRESS;
        showScreen();
    }

    private void showScreen() {
        if (showsRunning) {
            // setContentView replaces the whole view, so the model and actions are bound again to
            // the new binding.
            CallRunningBinding binding = DataBindingUtil.setContentView(this, R.layout.call_running);
            binding.setModel(model);
            binding.setActions(actions);
        } else {
            CallRingingBinding binding = DataBindingUtil.setContentView(this, R.layout.call_ringing);
            binding.setModel(model);
            binding.setActions(actions);
        }
    }

    /** An ended call closes the screen; an answered one switches to the running call. */
    private void showState() {
        if (call == null) return;
        CallStatus status = call.getStatus();
        // These three states close the screen; every other status keeps it open.
        if (status == CallStatus.ENDED || status == CallStatus.ERROR || status == CallStatus.DECLINED) {
            finish();
            return;
        }
        model.setCurrentPrimaryCaller(call);
        boolean running = status == CallStatus.IN_PROGRESS;
        // RINGING to RINGING only refreshes the model; RINGING to IN_PROGRESS inflates
        // call_running; leaving IN_PROGRESS for a non-end state returns to call_ringing.
        if (running != showsRunning) {
            showsRunning = running;
            showScreen();
        }
    }

    @Override
    protected void onDestroy() {
        // call is null here when onCreate finished early.
        if (call != null) call.removeOnPropertyChangedCallback(statusCallback);
        // Cleared only if it still holds this call, because a later CallActivity may have put its
        // own call there.
        if (CallUIActions.shownCall == call) CallUIActions.shownCall = null;
        super.onDestroy();
    }
}
