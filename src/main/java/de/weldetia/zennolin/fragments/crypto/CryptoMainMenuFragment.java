/*
 * First screen of device activation, offering three ways to get the key: sync it from another
 * device, enter the password, or generate a new key. The generate option stays visible only when
 * CompanyPermissionUtils.isAlwaysEnabled holds. While started, the screen listens on the socket
 * event bus and fetches active devices, keeping a set of other devices that can transfer a key.
 * The device option opens key sync only if that set is non-empty, and shows a snackbar otherwise.
 * Going back is allowed only when the arguments carry "return_allowed", and the info menu item
 * opens CryptoActivity.showInfo.
 */
package de.weldetia.zennolin.fragments.crypto;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.fragments.crypto.ui.GenerateEncryptionKeyFragment;
import de.weldetia.zennolin.fragments.key_sync.KeySyncCodeInputFragment;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.account.ActiveDevice;

import java.util.ArrayList;
import java.util.Set;

public class CryptoMainMenuFragment extends CryptoBaseFragment {
    private ConstraintLayout container;
    /**
     * Ids of other devices that can receive a key-sync request. The fetch and connect events add
     * to it and disconnect events remove from it; onStart does not clear it, so ids from an
     * earlier start stay until a disconnect removes them.
     */
    Set<String> connectedDeviceIds = Sets.newHashSet();
    /**
     * Read by isReturnAllowed, which goBack checks, so both back and home do nothing unless
     * handleArguments set this.
     */
    boolean returnAllowed = false;

    private void openKeySyncOrWarn() {
        if (!connectedDeviceIds.isEmpty()) {
            openFragment(new KeySyncCodeInputFragment(), true);
        } else {
            Snackbar snackbar = Snackbar.make(container, R.string.crypto_no_active_devices_dialog_message, Snackbar.LENGTH_LONG);
            // Lets the long message use up to five lines rather than the snackbar's default limit.
            TextView tv = snackbar.getView().findViewById(de.weldetia.zennolin.R.id.snackbar_text);
            tv.setMaxLines(5);
            snackbar.show();
        }
    }

    private void collectActiveDevices(ArrayList<ActiveDevice> activeDeviceArrayList) {
        for (ActiveDevice activeDevice : activeDeviceArrayList) {
            // Keeps only devices that support key transfer, have a non-empty socket and socket id,
            // and are not this device. Example: a list holding this device and one capable other
            // device leaves only the other device's id.
            if (activeDevice.isKeyTransferSupport() && !activeDevice.getSocket().isEmpty() && !activeDevice.getSocketId().isEmpty() && !activeDevice.getDeviceId().equals(Settings.getInstance().getLoginInformation().getDeviceId())) {
                connectedDeviceIds.add(activeDevice.getDeviceId());
            }
        }
    }

    private void fetchActiveDevices() {
        // API errors go to ComponentUtils.handleApiError and leave the set unchanged.
        getConnection().getAccountConn().listActiveDevices(this::collectActiveDevices, ComponentUtils::handleApiError);
    }

    private void onDeviceClicked(View v) {
        openKeySyncOrWarn();
    }

    private void onPasswordClicked(View v) {
        openFragment(new CryptoDecryptFragment(), true);
    }

    private void onGenerateClicked(View v) {
        openFragment(new GenerateEncryptionKeyFragment(), true);
    }

    /**
     * Builds a bundle that names this class under "targetFragment" and carries an empty "params"
     * bundle.
     */
    public static Bundle createArguments() {
        Bundle params = new Bundle();
        Bundle arguments = new Bundle();
        arguments.putSerializable("targetFragment", CryptoMainMenuFragment.class);
        arguments.putBundle("params", params);
        return arguments;
    }

    // region View


    @Override
    public boolean isReturnAllowed() {
        return returnAllowed;
    }

    @Override
    protected int getDescriptionResId() {
        return R.string.crypto_main_description;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_crypto_main;
    }


    @Override
    public int getTitleRes() {
        return R.string.activate_device;
    }

    /**
     * The parent call is CryptoBaseFragment's empty version. Only the key's presence counts: a
     * "return_allowed" entry holding false still allows going back.
     */
    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
        super.handleArguments(arguments);

        if (arguments.containsKey("return_allowed")) {
            returnAllowed = true;
        }
    }

    /**
     * Does not call the parent version; each option's click handler is wired here directly.
     */
    @Override
    protected void initViews(@NonNull View view, @NonNull Context context) {
        container = view.findViewById(R.id.container);

        ViewGroup deviceView = view.findViewById(R.id.button_device);

        deviceView.setOnClickListener(this::onDeviceClicked);

        ViewGroup passwordView = view.findViewById(R.id.button_password);

        passwordView.setOnClickListener(this::onPasswordClicked);

        Button generateButton = view.findViewById(R.id.button_generate);

        generateButton.setOnClickListener(this::onGenerateClicked);

        if (!CompanyPermissionUtils.isAlwaysEnabled()) {
            Group group = view.findViewById(R.id.group_generate);
            group.setVisibility(View.GONE);
        }

        // The password option's text uses the same string and key creation date as
        // CryptoDecryptFragment's description.
        TextView description = view.findViewById(R.id.tv_description_password);
        description.setText(description.getContext()
                .getString(R.string.crypto_main_option_encryption_password_description,
                DateUtils.formatLongDate(description.getContext(), getSettings().getUserInformation().getKeyCreationDate())));
    }

    /**
     * The parent call sets the header and hides the buttons. setHasOptionsMenu is called here
     * because the crypto base skips the top bar version that would set it, and both buttons are
     * then flagged hidden.
     */
    @Override
    public void registerActionBar(@NonNull AppCompatActivity activity) {
        super.registerActionBar(activity);
        setHasOptionsMenu(true);
        CryptoActivity cryptoActivity = (CryptoActivity) activity;
        cryptoActivity.setButtonHidden(CryptoActivity.ButtonType.POSITIVE, true);
        cryptoActivity.setButtonHidden(CryptoActivity.ButtonType.NEGATIVE, true);
    }
    // endregion

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The parent call clears the menu first, so the menu ends up holding only the crypto_main
        // items.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.crypto_main, menu);
    }

    /**
     * Connect events add the id without the fetch's filters, so any connected device counts as a
     * sync target.
     */
    @Subscribe
    public void onDeviceConnected(SocketEvents.DeviceConnectedEvent event) {
        if (!connectedDeviceIds.contains(event.getDeviceID()))
            connectedDeviceIds.add(event.getDeviceID());
    }

    /**
     * Removes the device so the device option warns instead of opening key sync once no targets
     * remain.
     */
    @Subscribe
    public void onDeviceDisconnected(SocketEvents.DeviceDisconnectedEvent event) {
        if (connectedDeviceIds.contains(event.getDeviceID()))
            connectedDeviceIds.remove(event.getDeviceID());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The info item opens the activity's info view, but only when the host is a
        // CryptoActivity; the item counts as handled either way.
        if (item.getItemId() == R.id.action_info) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CryptoActivity) ((CryptoActivity) activity).showInfo();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, and the device list is fetched
        // again on each start.
        Socket.eventBus.register(this);
        ThreadPoolManager.getFileExecutor().execute(this::fetchActiveDevices);
    }

    @Override
    public void onStop() {
        super.onStop();
        Socket.eventBus.unregister(this);
    }
}
