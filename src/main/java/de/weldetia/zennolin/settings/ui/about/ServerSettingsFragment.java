/*
 * Lets the user pick the server, either as one base host from which the API URL is derived or as
 * separate API and push hosts, plus an optional HTTP proxy, and test those hosts before storing
 * them in the login information. Each test goes through an OkHttp client rebuilt with the current
 * proxy choice. The field's icon spins during the test, then switches on the UI thread to an ok or
 * error icon, and a per-field checked flag is set; any edit, mode switch or proxy change clears
 * that flag. The apply action saves only after the needed checks pass, counting the two advanced
 * checks down through a shared counter. Saving writes the fields, re-creates the API clients and
 * requests the server configuration; when a connection id exists, a logout and data reset run
 * first.
 */
package de.weldetia.zennolin.settings.ui.about;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.controller.LogoutResetDataController;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.OkhttpClientManager;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.enums.ProxyType;
import de.weldetia.zennolin.settings.LoginInformation;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.InputValidationUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.CertificateUtils;
import de.weldetia.zennolin_api.model.auth.ServerConfig;
import de.weldetia.zennolin_api.model.auth.VoIPConfig;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields: views are bound in onViewReady, while the client, counter and
 * login information come from newInstance or, after recreation, from onCreate.
 */
public class ServerSettingsFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    /**
     * Tag passed to LogUtils for this screen's log messages.
     */
    public static final String LOG_TAG = ServerSettingsFragment.class.getSimpleName();

    /**
     * Called by showCheckResult only when a check succeeds; apply passes the save or countdown
     * methods here, while the check icons pass null so a manual check never saves.
     */
    private interface CheckCallback {
        void onCheckSucceeded();
    }

    private EditText urlEdit, apiEdit, pushEdit;
    private EditText proxyHostEdit, proxyPortEdit, proxyUserEdit, proxyPasswordEdit;
    private TextView advancedUrlText;
    private Switch advancedSwitch;
    private CheckBox proxyAuthCheckBox;
    private Group advancedGroup, proxyGroup, proxyAuthGroup;
    private ImageView urlCheckIcon, apiCheckIcon, pushCheckIcon;
    private Spinner proxySpinner;
    private Animation rotationAnimation;
    private Drawable syncIcon, okIcon, errorIcon;
    private int linkColor, okColor, errorColor;
    /**
     * Rebuilt by applyProxyToClient before each request whose proxy input passes validation, so it
     * carries the proxy chosen at that time.
     */
    private OkHttpClient httpClient;
    /**
     * Counts the advanced checks still to succeed; set to 2 on apply and decremented by
     * onApiCheckFinished and onPushCheckFinished, so the save happens on the second success.
     */
    private AtomicInteger pendingChecks;
    /**
     * True once the field's last check succeeded and nothing changed since; cleared by the text
     * watchers, by resetCheckState and by a failed check.
     */
    private boolean urlChecked, apiChecked, pushChecked;

    /**
     * Prepended to the API and push fields, which hold hosts without a scheme.
     */
    private String httpsPrefix = "https://";

    /**
     * Taken from the Settings singleton; saveSettings and applyServerConfig both write into this
     * same object.
     */
    private LoginInformation loginInformation;

    /**
     * Any edit to the base URL invalidates its earlier check, so the next apply tests it again.
     */
    private TextWatcher urlWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            urlChecked = false;
            resetCheckIcon(urlCheckIcon);
        }
    };

    /**
     * Same invalidation as the base URL watcher, for the advanced API host.
     */
    private TextWatcher apiWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            apiChecked = false;
            resetCheckIcon(apiCheckIcon);
        }
    };

    /**
     * Same invalidation for the advanced push host.
     */
    private TextWatcher pushWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            pushChecked = false;
            resetCheckIcon(pushCheckIcon);
        }
    };

    /**
     * Factory that sets fields directly instead of using arguments; a fragment recreated by the
     * system will not have them, hence the null checks in onCreate.
     */
    public static ServerSettingsFragment newInstance() {
        ServerSettingsFragment fragment = new ServerSettingsFragment();
        fragment.httpClient = APIConfig.getHttpClient();
        // in advanced mode both the API and the push check have to finish before saving
        fragment.pendingChecks = new AtomicInteger(2);
        fragment.loginInformation = Settings.getInstance().getLoginInformation();
        return fragment;
    }

    /**
     * Reads nothing from the bundle; the initial values come from loginInformation in onViewReady.
     */
    protected void onInit(@NonNull Bundle savedInstances) {

    }

    @Override
    protected void onViewReady(@NonNull View view, @NonNull Context context) {
        // URL views must be bound first, because the proxy spinner listener set up next calls
        // resetCheckState, which uses the URL fields and icons.
        initUrlViews(view, loginInformation);
        initProxyViews(view, context, loginInformation);
    }

    @Override
    public int getTitleRes() {
        return R.string.server_settings;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The system recreates fragments through the no-argument constructor, so fields set by
        // newInstance can be null here and are restored the same way.
        if (httpClient == null) httpClient = APIConfig.getHttpClient();
        if (pendingChecks == null) pendingChecks = new AtomicInteger(2);
        if (loginInformation == null) loginInformation = Settings.getInstance().getLoginInformation();

        // One animation shared by all three check icons while a request runs.
        rotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation);

        // Icons and colours used by resetCheckIcon and showCheckResult; resetCheckIcon compares
        // icons against syncIcon's constant state.
        syncIcon = AppCompatResources.getDrawable(App.getAppContext(), R.drawable.ic_sync_white_24px);
        okIcon = AppCompatResources.getDrawable(App.getAppContext(), R.drawable.ic_done_white_24dp);
        errorIcon = AppCompatResources.getDrawable(App.getAppContext(), R.drawable.ic_close_white_24px);
        linkColor = ContextCompat.getColor(App.getAppContext(), R.color.background_link_share);
        okColor = ContextCompat.getColor(App.getAppContext(), R.color.state_ok);
        errorColor = ContextCompat.getColor(App.getAppContext(), R.color.state_danger);
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_create_chan, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_server_url_settings, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_apply:
                // In advanced mode both API and push must pass, in simple mode the base URL must
                // pass; when the needed flags are already set, control falls through to a direct
                // save.
                if (advancedSwitch.isChecked()) {
                    if (!apiChecked || !pushChecked) {
                        resetCheckIcon(apiCheckIcon);
                        resetCheckIcon(pushCheckIcon);

                        // Both checks rerun even if one already passed, so the counter starts at 2
                        // again; a failure leaves it above 0 and nothing is saved until the next
                        // apply.
                        pendingChecks.set(2);
                        checkUrl(apiEdit, httpsPrefix + apiEdit.getText().toString(), apiCheckIcon, this::onApiCheckFinished);
                        checkPushUrl(httpsPrefix + pushEdit.getText().toString(), pushCheckIcon, this::onPushCheckFinished);
                        // The break skips the direct save below; saving happens from the callbacks
                        // once both checks succeed.
                        break;
                    }
                } else if (!urlChecked) {
                    resetCheckIcon(urlCheckIcon);
                    // In simple mode the test goes to the derived API URL, and its success calls
                    // the save directly.
                    checkUrl(urlEdit, buildApiUrl(urlEdit.getText().toString()), urlCheckIcon, this::saveSettingsAndFinish);
                    break;
                }

                // Reached only when the checks for the active mode have already passed.
                this.saveSettingsAndFinish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Switching modes shows or hides the API and push fields, locks the base URL field and its
     * icon in advanced mode, and drops every check result.
     */
    private void onAdvancedToggled(CompoundButton value, boolean isChecked) {
        advancedGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        urlEdit.setEnabled(!isChecked);
        urlCheckIcon.setEnabled(!isChecked);
        resetCheckState();
    }

    /**
     * Lets the label next to the switch toggle it as well.
     */
    private void performAdvancedClick(View v) {
        advancedSwitch.performClick();
    }

    /**
     * Manual check from the icon; with a null callback a success only updates the icon and flag.
     */
    private void onUrlCheckClick(View v) {
        checkUrl(urlEdit, buildApiUrl(urlEdit.getText().toString()), urlCheckIcon, null);
    }

    private void onApiCheckClick(View v) {
        checkUrl(apiEdit, httpsPrefix + apiEdit.getText().toString(), apiCheckIcon, null);
    }

    private void onPushCheckClick(View v) {
        checkPushUrl(httpsPrefix + pushEdit.getText().toString(), pushCheckIcon, null);
    }

    private void onProxyAuthToggled(CompoundButton value, boolean isChecked) {
        // Shows the user and password fields exactly while the box is ticked.
        proxyAuthGroup.setVisibility(proxyAuthCheckBox.isChecked() ? View.VISIBLE : View.GONE);

    }

    /**
     * Lets the label next to the checkbox toggle it as well.
     */
    private void performProxyAuthClick(View v) {
        proxyAuthCheckBox.performClick();

    }

    /**
     * Used when a connection id already exists: logs out first, and resetDataAndSave runs from the
     * logout listener.
     */
    private void confirmResetThenSave(ProxyType selectedProxy) {
        LogoutResetDataController logoutResetDataController = new LogoutResetDataController(urlEdit.getContext());
        logoutResetDataController.logOutWithListener(success -> {
            resetDataAndSave(logoutResetDataController, selectedProxy, success);
        });
    }

    private void resetDataAndSave(LogoutResetDataController logoutResetDataController, ProxyType selectedProxy, boolean success) {
        // Cancels running connection tasks and starts clearing local data before the new settings
        // are written.
        ConnectionUtils.getConnection().cancelAllTasks();
        logoutResetDataController.clearAllDataAsync(false);
        saveSettings(selectedProxy);
    }

    // runnable for the callback
    private void onApiCheckFinished() {
        // Whichever of the two checks finishes second sees the counter reach 0 and saves; the
        // atomic decrement works whichever callback runs first.
        if (pendingChecks.decrementAndGet() == 0) {
            saveSettingsAndFinish();
        }
    }

    // runnable for the callback
    private void onPushCheckFinished() {
        // Same countdown as onApiCheckFinished, so the order in which the two results arrive does
        // not matter.
        if (pendingChecks.decrementAndGet() == 0) {
            saveSettingsAndFinish();
        }
    }

    @MainThread
    private void resetCheckIcon(View checkIcon) {
        checkIcon.clearAnimation();
        // The drawable is swapped only when it is not already the sync icon, compared by constant
        // state since the instances differ; clickable is restored only in that case.
        if (((ImageView) checkIcon).getDrawable().getConstantState() != syncIcon.getConstantState()) {
            ((ImageView) checkIcon).setImageDrawable(syncIcon);
            ((ImageView) checkIcon).setColorFilter(linkColor);
            checkIcon.setClickable(true);
        }
    }

    /**
     * Rebuilds httpClient from the current one with the spinner's proxy choice. Returns false and
     * leaves the client unchanged when HTTP is chosen but host, port or the enabled credentials
     * are empty or invalid; NONE and AUTO both get a direct connection here.
     */
    private boolean applyProxyToClient() {
        OkHttpClient.Builder newClient;
        ProxyType selected = (ProxyType) proxySpinner.getSelectedItem();
        if (selected == ProxyType.HTTP) {
            // check if proxy host and port are valid
            if (!InputValidationUtils.isNotEmpty(proxyHostEdit) || !InputValidationUtils.isValidPort(proxyPortEdit))
                return false;

            String host = proxyHostEdit.getText().toString();
            int port = Integer.parseInt(proxyPortEdit.getText().toString());
            // The address stays unresolved, so no DNS lookup for the proxy host runs here on the
            // calling thread.
            Proxy proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));

            // if checked, check authentication parameters
            if (proxyAuthCheckBox.isChecked()) {
                if (!InputValidationUtils.isNotEmpty(proxyUserEdit) || !InputValidationUtils.isNotEmpty(proxyPasswordEdit))
                    return false;

                String user = proxyUserEdit.getText().toString();
                String password = proxyPasswordEdit.getText().toString();

                // Answers a proxy's 407 challenge with Basic credentials built from the entered
                // user and password; returning null makes OkHttp stop and deliver the current
                // response.
                Authenticator authenticator = new Authenticator() {
                    @Nullable
                    @Override
                    public Request authenticate(Route route, Response response) {
                        if (response.request().header("Proxy-Authorization") != null || response.request().header("Authorization") != null) {
                            return null; // Give up, we've already attempted to authenticate.
                        }

                        // 407 means the proxy wants credentials; any other challenge is left
                        // unanswered so the proxy credentials stay with the proxy.
                        boolean isProxyRequest = response.code() == 407;
                        if (!isProxyRequest) {
                            return null;
                        }
                        String header = isProxyRequest ? "Proxy-Authorization" : "Authorization";
                        String credential = Credentials.basic(user, password);
                        return response.request().newBuilder()
                                .header(header, credential)
                                .build();
                    }
                };

                newClient = httpClient.newBuilder().proxy(proxy).authenticator(authenticator);
            } else newClient = httpClient.newBuilder().proxy(proxy).authenticator(Authenticator.NONE);
        } else newClient = httpClient.newBuilder().proxy(Proxy.NO_PROXY).authenticator(Authenticator.NONE);

        httpClient = newClient.build();
        return true;
    }

    @MainThread
    private void showCheckResult(boolean result, View checkIcon, CheckCallback callback) {
        // Runs on the UI thread. The field is identified by icon identity to pick the message and
        // flag; for example a successful pushCheckIcon sets pushChecked and shows push_check_ok,
        // and the callback runs only on success, after the ok icon is set.
        checkIcon.clearAnimation();
        String message = "";

        if (result) {
            if (checkIcon == urlCheckIcon) {
                message = getString(R.string.api_checked_ok);
                urlChecked = true;
            } else if (checkIcon == apiCheckIcon) {
                message = getString(R.string.api_checked_ok);
                apiChecked = true;
            } else if (checkIcon == pushCheckIcon) {
                message = getString(R.string.push_check_ok);
                pushChecked = true;
            }

            ((ImageView) checkIcon).setImageDrawable(okIcon);
            ((ImageView) checkIcon).setColorFilter(okColor);

            if (callback != null) callback.onCheckSucceeded();
        } else {
            if (checkIcon == urlCheckIcon) {
                message = getString(R.string.api_checked_error);
                urlChecked = false;
            } else if (checkIcon == apiCheckIcon) {
                message = getString(R.string.api_checked_error);
                apiChecked = false;
            } else if (checkIcon == pushCheckIcon) {
                message = getString(R.string.push_check_error);
                pushChecked = false;
            }

            ((ImageView) checkIcon).setImageDrawable(errorIcon);
            ((ImageView) checkIcon).setColorFilter(errorColor);
        }

        // Shown for both outcomes; an icon matching none of the three leaves the message empty.
        Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void saveSettingsAndFinish() {
        ProxyType proxy = ProxyType.NONE;
        ProxyType selectedProxy = (ProxyType) proxySpinner.getSelectedItem();
        // With HTTP selected but incomplete proxy input, nothing is saved and no message is shown.
        if (selectedProxy == ProxyType.HTTP) {
            if (!isProxyInputValid())
                return;
        }
        // A stored connection id means a session exists, so logout and data reset come first and
        // the screen stays open; otherwise the settings are saved and the host activity closes.
        if (Settings.getInstance().getLoginInformation().hasConnectionId()) {
            confirmResetThenSave(selectedProxy);
        } else {
            saveSettings(selectedProxy);
            //schließt die Fragment, wenn man noch nicht eingeloggt ist
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
        }

    }

    private boolean isProxyInputValid() {
        // Same rules as applyProxyToClient: host non-empty and a valid port, and user and password
        // non-empty only when authentication is ticked.
        if (InputValidationUtils.isNotEmpty(proxyHostEdit) && InputValidationUtils.isValidPort(proxyPortEdit)) {
            if (!proxyAuthCheckBox.isChecked() ||
                    (InputValidationUtils.isNotEmpty(proxyUserEdit) && InputValidationUtils.isNotEmpty(proxyPasswordEdit)))
                return true;
        }
        return false;
    }

    private void saveSettings(ProxyType proxyType) {
        // Writes the mode flag and then only the fields of the active mode; the inactive mode's
        // stored values stay as they were.
        loginInformation.setAdvancedUrlSettingsUsed(advancedSwitch.isChecked());

        // save hosts and update the trusted domains
        if (advancedSwitch.isChecked()) {
            loginInformation.setAdvancedApiUrl(apiEdit.getText().toString());
            loginInformation.setAdvancedPushUrl(pushEdit.getText().toString());

            CertificateUtils.applyTrustedDomainsToConfig(CertificateUtils.getTrustedDomains(), apiEdit.getText().toString());
            CertificateUtils.applyTrustedDomainsToConfig(CertificateUtils.getTrustedDomains(), pushEdit.getText().toString());
        } else {
            loginInformation.setServerUrl(urlEdit.getText().toString());
            CertificateUtils.applyTrustedDomainsToConfig(CertificateUtils.getTrustedDomains(), urlEdit.getText().toString());
        }

        //save proxy settings
        loginInformation.setProxyUsed(proxyType == ProxyType.HTTP || proxyType == ProxyType.AUTO);
        loginInformation.setProxyAutodetect(proxyType == ProxyType.AUTO);

        // Host, port and credentials are written only for HTTP; user and password are stored even
        // when authentication is off.
        if (proxyType == ProxyType.HTTP) {
            loginInformation.setProxyHost(proxyHostEdit.getText().toString());
            // Reached only after isProxyInputValid passed in saveSettingsAndFinish, so isValidPort
            // has accepted this text.
            int port = Integer.parseInt(proxyPortEdit.getText().toString());
            loginInformation.setProxyPort(port);
            loginInformation.setProxyAuthRequired(proxyAuthCheckBox.isChecked());
            loginInformation.setProxyUser(proxyUserEdit.getText().toString());
            loginInformation.setProxyPassword(proxyPasswordEdit.getText().toString());
        }

        // Called once every value above is written, before the server configuration request.
        OkhttpClientManager.initApiClients();

        // The answer goes to applyServerConfig; errors go to ComponentUtils.handleApiError.
        ConnectionUtils.getConnection().getAuthConn().getServerConfig(this::applyServerConfig, ComponentUtils::handleApiError);

        // Posted through GUIUtils.runOnUiThread because saveSettings is also reached from the
        // logout listener in resetDataAndSave.
        GUIUtils.runOnUiThread(getHostActivity(), () -> showSavedToast());
    }

    private void checkUrl(EditText editText, String url, View checkIcon, CheckCallback callback) {
        // Tests a URL with a plain GET through the proxied client, where success means a 2xx
        // status. An empty field returns at once without animation; results reach the UI thread
        // through showCheckResult or onCheckFailed.
        if (!InputValidationUtils.isNotEmpty(editText))
            return;
        checkIcon.setClickable(false);
        checkIcon.startAnimation(rotationAnimation);
        // Invalid proxy input stops the check and puts the icon back to sync, without a toast.
        if (!applyProxyToClient()) {
            checkIcon.setClickable(true);
            resetCheckIcon(checkIcon);
            return;
        }
        try {
            // Request.Builder.url throws IllegalArgumentException for text that is not an HTTP or
            // HTTPS URL, which the catch turns into a failed result.
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    GUIUtils.runOnUiThread(getHostActivity(), () -> onCheckFailed(checkIcon, callback));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // The status is read and the response closed on the OkHttp thread, so only the
                    // boolean crosses to the UI thread.
                    boolean success = response.isSuccessful();
                    response.close();
                    GUIUtils.runOnUiThread(getHostActivity(), () -> showCheckResult(success, checkIcon, callback));
                }
            });
        } catch (Exception e) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> onCheckFailed(checkIcon, callback));
        }
    }

    private void onCheckFailed(View checkIcon, CheckCallback callback) {
        showCheckResult(false, checkIcon, callback);
    }

    private void checkPushUrl(String url, View checkIcon, CheckCallback callback) {
        if (!InputValidationUtils.isNotEmpty(pushEdit))
            return;
        checkIcon.setClickable(false);
        checkIcon.startAnimation(rotationAnimation);

        // Ensures exactly one slash before socket.io/ is appended.
        if (!url.endsWith("/")) url += "/";

        if (!applyProxyToClient()) {
            checkIcon.setClickable(true);
            resetCheckIcon(checkIcon);
            return;
        }

        Request request;
        try {
            request = new Request.Builder().url(url + "socket.io/").build();
        } catch (IllegalArgumentException e) {
            // Called directly rather than posted, since both callers of checkPushUrl run on the UI
            // thread.
            onCheckFailed(checkIcon, null);
            return;
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                GUIUtils.runOnUiThread(getHostActivity(), () -> onCheckFailed(checkIcon, null));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // A reply with a body and status 400 whose JSON has code 0 counts as success; any
                // other status fails. A body that cannot be parsed is logged and counts as a
                // failure.
                if (response.body() != null) {
                    switch (response.code()) {
                        case 400:
                            ResponseBody body = response.body();
                            try {
                                JSONObject json = new JSONObject(body.string());
                                boolean success = json.getInt("code") == 0;
                                GUIUtils.runOnUiThread(getHostActivity(), () -> showCheckResult(success, checkIcon, callback));
                            } catch (JSONException | IOException e) {
                                LogUtils.i(LOG_TAG, "Socket check exception", e);
                                GUIUtils.runOnUiThread(getHostActivity(), () -> onCheckFailed(checkIcon, null));
                            }
                            break;

                        default: {
                            GUIUtils.runOnUiThread(getHostActivity(), () -> onCheckFailed(checkIcon, null));
                        }
                    }
                }
                // Closed in every branch, after the body has been read in the 400 case.
                response.close();
            }
        });
    }

    private String buildApiUrl(String raw) {
        // split if there is a scheme
        String parsed = raw.contains("://") ? raw.split("://")[1] : raw;
        if (parsed.startsWith("api")) {
            return httpsPrefix + parsed;
        } else {
            return "https://api." + parsed;
        }
    }

    /**
     * Returns url unchanged when it lacks the prefix; for example api.example.org with prefix api.
     * gives example.org.
     */
    private String stripPrefix(String url, String prefix) {
        if (url.startsWith(prefix))
            return url.substring(prefix.length());
        else return url;
    }

    /**
     * Binds the URL views, wires their listeners, then fills the fields from the stored values.
     */
    private void initUrlViews(View view, LoginInformation loginInformation) {
        advancedUrlText = view.findViewById(R.id.tv_advanced_url);
        urlEdit = view.findViewById(R.id.et_url);
        apiEdit = view.findViewById(R.id.et_api);
        pushEdit = view.findViewById(R.id.et_push);
        advancedSwitch = view.findViewById(R.id.sw_advanced);
        advancedGroup = view.findViewById(R.id.group_advanced_url);
        urlCheckIcon = view.findViewById(R.id.iv_url_check);
        apiCheckIcon = view.findViewById(R.id.iv_api_check);
        pushCheckIcon = view.findViewById(R.id.iv_push_check);

        // register listeners
        advancedSwitch.setOnCheckedChangeListener(ServerSettingsFragment.this::onAdvancedToggled);
        advancedUrlText.setOnClickListener(ServerSettingsFragment.this::performAdvancedClick);
        urlCheckIcon.setOnClickListener(ServerSettingsFragment.this::onUrlCheckClick);
        apiCheckIcon.setOnClickListener(ServerSettingsFragment.this::onApiCheckClick);
        pushCheckIcon.setOnClickListener(ServerSettingsFragment.this::onPushCheckClick);

        // set initial state
        advancedSwitch.setChecked(loginInformation.isAdvancedUrlSettingsUsed());
        boolean isAdvancedChecked = advancedSwitch.isChecked();
        advancedGroup.setVisibility(isAdvancedChecked ? View.VISIBLE : View.GONE);

        // The stored base host is shown without its api. prefix, which buildApiUrl adds back for
        // checks.
        urlEdit.setText(stripPrefix(loginInformation.getServerUrl(), "api."));
        // Watchers are added after setText, so filling the fields does not count as an edit.
        urlEdit.addTextChangedListener(urlWatcher);

        apiEdit.setText(loginInformation.getAdvancedApiUrl());
        apiEdit.addTextChangedListener(apiWatcher);

        pushEdit.setText(loginInformation.getAdvancedPushUrl());
        pushEdit.addTextChangedListener(pushWatcher);
    }


    /**
     * Binds the proxy views, fills the spinner with every ProxyType, and restores the stored
     * choice and fields.
     */
    private void initProxyViews(View view, Context context, LoginInformation loginInformation) {
        // set proxy container visible
        ConstraintLayout proxyContainer = view.findViewById(R.id.container_proxy_settings);
        proxyContainer.setVisibility(View.VISIBLE);

        // init proxy views
        proxyHostEdit = view.findViewById(R.id.et_proxy_host);
        proxyPortEdit = view.findViewById(R.id.et_proxy_port);
        proxyUserEdit = view.findViewById(R.id.et_proxy_user);
        proxyPasswordEdit = view.findViewById(R.id.et_proxy_password);
        proxyAuthCheckBox = view.findViewById(R.id.cb_proxy_auth);
        proxyGroup = view.findViewById(R.id.group_proxy);
        proxyAuthGroup = view.findViewById(R.id.group_proxy_auth);
        TextView proxyAuthCheckText = view.findViewById(R.id.tv_proxy_auth);
        proxySpinner = view.findViewById(R.id.spinner_proxy_options);

        ArrayList<ProxyType> proxyTypes = new ArrayList(Arrays.asList(ProxyType.values()));
        final ArrayAdapter<ProxyType> adapter = new ArrayAdapter(
                context, android.R.layout.simple_spinner_item, proxyTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        proxySpinner.setAdapter(adapter);
        proxySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // NONE and AUTO hide all proxy fields; HTTP shows host and port, and the
                // credentials only when ticked. Any change clears every check result, since a
                // result depends on the proxy used.
                ProxyType proxyType = (ProxyType) parent.getSelectedItem();
                switch (proxyType) {
                    case AUTO:
                    case NONE:
                        proxyGroup.setVisibility(View.GONE);
                        proxyAuthGroup.setVisibility(View.GONE);
                        break;
                    case HTTP:
                        proxyGroup.setVisibility(View.VISIBLE);
                        if (proxyAuthCheckBox.isChecked())
                            proxyAuthGroup.setVisibility(View.VISIBLE);
                        break;
                }
                resetCheckState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        proxyAuthCheckBox.setOnCheckedChangeListener(ServerSettingsFragment.this::onProxyAuthToggled);
        proxyAuthCheckText.setOnClickListener(ServerSettingsFragment.this::performProxyAuthClick);

        // set initial state
        proxySpinner.setSelection(adapter.getPosition(loginInformation.isProxyAutodetect()
                ? ProxyType.AUTO : loginInformation.isProxyUsed()
                ? ProxyType.HTTP : ProxyType.NONE));

        proxyAuthCheckBox.setChecked(loginInformation.isProxyAuthRequired());
        // Visibility is also set directly here, so the fields match the stored choice without
        // waiting for the spinner listener.
        boolean isProxyEnabled = proxySpinner.getSelectedItem() == ProxyType.HTTP;
        boolean isProxyAuthRequired = proxyAuthCheckBox.isChecked() && isProxyEnabled;

        proxyGroup.setVisibility(isProxyEnabled ? View.VISIBLE : View.GONE);
        proxyAuthGroup.setVisibility(isProxyAuthRequired ? View.VISIBLE : View.GONE);

        int port = loginInformation.getProxyPort();

        proxyHostEdit.setText(loginInformation.getProxyHost());
        // A stored port of 0 shows an empty field instead of 0.
        proxyPortEdit.setText(port != 0 ? String.valueOf(port) : null);
        proxyUserEdit.setText(loginInformation.getProxyUser());
        proxyPasswordEdit.setText(loginInformation.getProxyPassword());
    }

    /**
     * Returns all three icons to sync, clears the flags and removes error texts, so the next apply
     * reruns the needed checks.
     */
    private void resetCheckState() {
        resetCheckIcon(urlCheckIcon);
        resetCheckIcon(apiCheckIcon);
        resetCheckIcon(pushCheckIcon);
        urlChecked = false;
        apiChecked = false;
        pushChecked = false;

        this.urlEdit.setError(null);
        this.apiEdit.setError(null);
        this.pushEdit.setError(null);
    }

    /**
     * Empfängt man den erzeugten {@link ServerConfig} vom Server übernimmt der Client darauf abgestimmte Konfigurationen
     *
     * @param obj Die vom Server bereitgestellte Server Konfiguration für Zennolin
     */
    private void applyServerConfig(ServerConfig obj) {
        // A null config ends here without touching the VoIP, push or external push settings.
        if (obj == null) {
            LogUtils.warn(LOG_TAG, "Server returned no config, or it is malformed.");
            return;
        }

        VoIPConfig voip = obj.getVoIPConfig();
        if (voip == null) {
            LogUtils.warn(LOG_TAG, "Server returned no VoIP config, or it is malformed.");
        } else {
            Settings.getInstance().getVoIPConfigSettings().saveVoIPConfig(voip);
        }

        if (!loginInformation.isAdvancedUrlSettingsUsed()) {
            String pushUrl = obj.getPushUrl();

            if (pushUrl != null && !pushUrl.isEmpty()) {
                try {
                    URL url = new URL(pushUrl);
                    loginInformation.setAdvancedPushUrl(url.getHost());
                    LogUtils.d(LOG_TAG, "Saved Push Host - %s", url.getHost());
                } catch (MalformedURLException e) {
                    LogUtils.errorFormatted(LOG_TAG, "Invalid push url: %s", e, pushUrl);
                }
            } else {
                LogUtils.warnFormatted(LOG_TAG, "Server returned no Push Url - %s", pushUrl);
            }
        }

        // Written in both modes, with whatever value the config holds.
        loginInformation.setExternalPushServices(obj.getExternalPushServices());
    }

    private void showSavedToast() {
        // Confirms the save; posted by saveSettings once the server configuration request has been
        // started.
        Toast.makeText(getContext(), R.string.settings_saved, Toast.LENGTH_SHORT).show();
    }

}
