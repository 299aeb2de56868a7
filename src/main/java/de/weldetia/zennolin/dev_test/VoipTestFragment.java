/*
 * Dev screen that drives the Android telecom self-managed calling path by hand. initViews builds a
 * PhoneAccountHandle for VoipConnectionService, keyed by the current user's id, and looks up any
 * account already registered for it. It then wires buttons to register or unregister that account,
 * simulate an incoming call, place an outgoing call, and answer or disconnect the test call. Both
 * test calls are ChatUICall objects built with -1 as their first argument, which is the value the
 * answer and disconnect buttons pass to CallManager.getCall. Every action uses the handle, so
 * initViews must run before any click.
 */
package de.weldetia.zennolin.dev_test;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.databinding.DevtestVoipFragmentBinding;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.ActionBarDefaults;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin.voip.service.VoipConnectionService;
import de.weldetia.zennolin.voip.test.old.CallManager;
import de.weldetia.zennolin.voip.test.old.model.BaseUICall;
import de.weldetia.zennolin.voip.test.old.model.ChatUICall;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.jalvirio.zennolin.stashlog.LogUtils;

/**
 * Opened in a TopBarActivity through newInstanceBundle; the action bar callbacks at the end return
 * ActionBarDefaults values, apart from a fixed title.
 */
@RequiresApi
public class VoipTestFragment extends ManagedBaseFragment implements StringActionBarInterface {

    /**
     * Set in onCreateView and read in initViews to attach the click listeners, so onCreateView has
     * to run first.
     */
    private DevtestVoipFragmentBinding binding;

    /**
     * Null until a registered account is found in initViews or registered here; reset to null on
     * unregister.
     */
    private PhoneAccount phoneAccount;
    /**
     * Built in initViews from the service component and the current user's id; it stays after
     * unregister, so register and the test calls can use it again.
     */
    private PhoneAccountHandle phoneAccountHandle;

    /**
     * Bundle without extras that opens this fragment in a TopBarActivity.
     */
    public static FragmentCreationBundle newInstanceBundle() {
        return new FragmentCreationBundle.Builder(VoipTestFragment.class, TopBarActivity.class).build();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Data binding inflation, not attached to container; the root view is what the fragment
        // shows.
        binding = DataBindingUtil.inflate(inflater, R.layout.devtest_voip_fragment, container, false);
        return binding.getRoot();
    }

    /**
     * Registers the self-managed phone account used for the test calls, if not yet registered.
     *
     * @param telecomManager The telecom manager to register the account with.
     * @param view The clicked view.
     */
    private void registerPhoneAccount(@NonNull TelecomManager telecomManager, View view) {

        // Skips registration when initViews found an account already registered for this handle.
        if (phoneAccount != null) {
            LogUtils.debug(BaseFragment.TAG, "phone account already exists");
            return;
        }


        // The account is labelled with the current user's display name and flagged self-managed,
        // so the app shows its own call UI instead of the system dialer. Its address uses the
        // stashcall scheme with a fixed number.
        phoneAccount = new PhoneAccount.Builder(phoneAccountHandle, StringUtils.getDisplayName(Settings.getInstance().getUserInformation()))
                .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED)
                .addSupportedUriScheme("stashcall")
                .setAddress(Uri.parse("stashcall" + ":" + 177015))
                .build();

        // phoneAccount is already set at this point, so any later click returns early until the
        // unregister button clears it.
        telecomManager.registerPhoneAccount(phoneAccount);
    }

    /**
     * Simulate incoming call.
     *
     * @param context The context value.
     * @param view The view value.
     */
    private void simulateIncomingCall(@NonNull Context context, View view) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

        Bundle callInfo = new Bundle();
        Bundle callExtras = new Bundle();

        // Incoming test call with a fresh unknown user and RINGING status. Registering it with
        // CallManager first is what lets the answer and disconnect buttons fetch it later via
        // getCall(-1L).
        BaseUICall<BaseChat> baseUICall = new ChatUICall(-1L, null, 177013L, VoipConnection.CallType.DUMMY_AUDIO,
                UserDataManager.getInstance().createUnknownUser(), CallStatus.RINGING, VoipConnection.Direction.INCOMING);
        CallManager.getInstance().registerCall(baseUICall);

        // Put id in bundle.
        callExtras.putLong("key_call_id", baseUICall.getId());

        // Put extras in initial bundle.
        callInfo.putBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS, callExtras);

        // The telecom system reports an incoming call on the account for this handle and passes
        // the nested extras, with the call id under key_call_id, to the connection service. The
        // account must be registered first, through the register button or earlier.
        telecomManager.addNewIncomingCall(phoneAccountHandle, callInfo);

    }

    /**
     * Place outgoing call.
     *
     * @param context The context value.
     * @param view The view value.
     */
    private void placeOutgoingCall(@NonNull Context context, View view) {
        // Without CALL_PHONE, a click only requests it with request code 110; the call is placed
        // on a later click, once the permission is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE},
                    110);
        } else {


            // Same test call shape as the incoming one, but with OUTGOING direction.
            // CallManager.startOutgoingCall receives the activity, this call and the handle.
            BaseUICall baseUICall = new ChatUICall(-1L, null, 177013L, VoipConnection.CallType.DUMMY_AUDIO,
                    UserDataManager.getInstance().createUnknownUser(), CallStatus.RINGING, VoipConnection.Direction.OUTGOING);

            CallManager.getInstance().startOutgoingCall(getActivity(), baseUICall, phoneAccountHandle);
        }
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull final Context context) {
        // The handle pairs VoipConnectionService with the user id as account id, so each user gets
        // a separate account. getPhoneAccount returns null when nothing is registered for the
        // handle, which tells registerPhoneAccount whether it must build one.
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        ComponentName componentName = new ComponentName(App.getAppContext(), VoipConnectionService.class);
        phoneAccountHandle = new PhoneAccountHandle(componentName, Long.toString(Settings.getInstance().getUserInformation().getUserId()));
        phoneAccount = telecomManager.getPhoneAccount(phoneAccountHandle);

        // Register button; it reuses the TelecomManager fetched above.
        binding.sixthButton.setOnClickListener(v -> registerPhoneAccount(telecomManager, v));

        binding.ninthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is dropped; the handle stays for a later register and the test
                // calls.
                if (phoneAccountHandle == null) return;
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                // Clearing phoneAccount makes the next register click build and register a new
                // account.
                telecomManager.unregisterPhoneAccount(phoneAccountHandle);
                phoneAccount = null;
            }
        });


        // Incoming and outgoing test calls; both use the handle set above.
        binding.seventhButton.setOnClickListener(v -> simulateIncomingCall(context, v));
        binding.eighthButton.setOnClickListener(v -> placeOutgoingCall(context, v));


        // Disconnects the test call as ended by the remote side; nothing happens when no call is
        // registered under -1.
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUICall baseUICall = CallManager.getInstance().getCall(-1L);
                if (baseUICall != null) {
                    CallManager.getInstance().disconnectCall(baseUICall, new DisconnectCause(DisconnectCause.REMOTE));
                }
            }
        });
        // Answers the test call if one is registered under -1.
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUICall baseUICall = CallManager.getInstance().getCall(-1L);
                if (baseUICall != null) {
                    CallManager.getInstance().answerCall(baseUICall);
                }
            }
        });
        // The fourth and fifth buttons do the same thing: a local disconnect of the -1 test call,
        // or nothing when there is none.
        binding.fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUICall baseUICall = CallManager.getInstance().getCall(-1L);
                if (baseUICall != null) {
                    CallManager.getInstance().disconnectCall(baseUICall, new DisconnectCause(DisconnectCause.LOCAL));
                }
            }
        });
        binding.fifthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUICall baseUICall = CallManager.getInstance().getCall(-1L);
                if (baseUICall != null) {
                    CallManager.getInstance().disconnectCall(baseUICall, new DisconnectCause(DisconnectCause.LOCAL));
                }
            }
        });
    }

    /**
     * Action bar callbacks pass this fragment to ActionBarDefaults; only the title below is set
     * here.
     */
    @Override
    public boolean isHomeButtonEnabled() {
        return ActionBarDefaults.isBackNavigable(this);
    }

    @Override
    public void refreshActionBar() {
        ActionBarDefaults.resetActionBar(this);
    }

    @Override
    public boolean isSearchVisible() {
        return ActionBarDefaults.isCollapsible(this);
    }

    @Override
    public int getNavigationIconRes() {
        return ActionBarDefaults.getNavigationIconRes(this);
    }

    @Override
    public String getTitle() {
        // Fixed title string, not taken from a resource.
        return "VoipDevTest";
    }

    @Override
    public boolean isElevated() {
        return ActionBarDefaults.isTitleCentered(this);
    }

}
