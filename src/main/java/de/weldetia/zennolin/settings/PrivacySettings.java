/*
 * Holds the privacy settings: PIN code, auto-lock delay, PIN and fingerprint switches, location
 * sending, automatic answers to key requests, and a random string per install. The constructor
 * reads each value into a field and makes the random string the first time. Setters write the key
 * and then the field. The PIN delay also serves as the auto-lock switch, with -1 meaning off, and
 * each change to it is reported to ActivityLifecycleHandler.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.utils.StringUtils;

public class PrivacySettings extends BaseSettings {


    private String pinCode;
    private int pinDelay;
    private boolean pinEnabled;
    private boolean fingerprintEnabled;
    private boolean sendLocation;
    private String randomDeviceString;
    private boolean autoAnswerKeyRequest;
    /**
     * Length passed to StringUtils.randomString whenever a new device string is made.
     */
    private int randomDeviceStringLength = 30;

    /**
     * Package-private, so only code in this package can create an instance.
     */
    PrivacySettings(Context context) {
        super(context, "settings_privacy");
        pinCode = preferences.getString("setting_privacy_pin_code", "");
        pinDelay = preferences.getInt("setting_privacy_pin_delay", -1);
        pinEnabled = preferences.getBoolean("setting_privacy_pin_enabled", false);
        fingerprintEnabled = preferences.getBoolean("setting_privacy_fingerprint_enabled", true);
        sendLocation = preferences.getBoolean("setting_privacy_send_location", false);
        autoAnswerKeyRequest = preferences.getBoolean("setting_privacy_auto_answer_key_request", false);
        randomDeviceString = preferences.getString("setting_privacy_random_device_string", "");
        // An empty stored string means none was saved yet, so a new one is made and written. Later
        // constructions reuse it until resetPrivacySettings replaces it.
        if (randomDeviceString.isEmpty()) {
            setRandomDeviceString(StringUtils.randomString(randomDeviceStringLength));
        }
    }

    private void setRandomDeviceString(String randomDeviceString) {
        putString("setting_privacy_random_device_string", randomDeviceString);
        this.randomDeviceString = randomDeviceString;
    }

    public String getPinCode() {
        return pinCode;
    }

    public int getPinDelay() {
        return pinDelay;
    }

    public String getRandomDeviceString() {
        return randomDeviceString;
    }

    public boolean isAutoAnswerKeyRequest() {
        return autoAnswerKeyRequest;
    }


    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    /** Auto lock is on while a PIN delay is set; -1 is off. */
    public boolean isAutoLockEnabled() {
        return pinDelay != -1;
    }

    /** Turning auto lock on starts with a delay of one minute; turning it off clears the delay. */
    public void setAutoLockEnabled(boolean autoLockEnabled) {
        // Acts only when the state changes, so enabling a lock that is already on keeps its delay;
        // for example, a delay of 300 stays 300 rather than becoming 60.
        if (autoLockEnabled != isAutoLockEnabled()) {
            setPinDelay(autoLockEnabled ? 60 : -1);
        }
    }

    /** Whether the app's windows are kept out of screenshots and the recent apps preview. */
    public boolean isSecureWindowEnabled() {
        return preferences.getBoolean("setting_privacy_secure_window", false);
    }

    public boolean isPinEnabled() {
        return pinEnabled;
    }

    /**
     * Notification content is hidden while the app is locked by a PIN, so the lock is not bypassed
     * through the notification shade.
     */
    public boolean isCensorshipEnabled() {
        return pinEnabled;
    }

    public boolean isSendLocation() {
        return sendLocation;
    }

    /**
     * Restores the constructor defaults through the setters and always makes a new random device
     * string. setPinDelay(-1) also reports the lock as disabled.
     */
    public void resetPrivacySettings(boolean reset) {
        setPinCode("");
        setPinDelay(-1);
        setPinEnabled(false);
        setFingerprintEnabled(true);
        setSendLocation(false);
        setAutoAnswerKeyRequest(false);
        setRandomDeviceString(StringUtils.randomString(randomDeviceStringLength));
    }

    public void setAutoAnswerKeyRequest(boolean autoAnswerKeyRequest) {
        putBoolean("setting_privacy_auto_answer_key_request", autoAnswerKeyRequest);
        this.autoAnswerKeyRequest = autoAnswerKeyRequest;
    }

    public void setFingerprintEnabled(boolean fingerprintEnabled) {
        putBoolean("setting_privacy_fingerprint_enabled", fingerprintEnabled);
        this.fingerprintEnabled = fingerprintEnabled;
    }

    public void setPinCode(String pinCode) {
        putString("setting_privacy_pin_code", pinCode);
        this.pinCode = pinCode;
    }

    /**
     * Stores the delay and tells ActivityLifecycleHandler whether the delay is now off (-1) or
     * set. Only then does it update the field, so isAutoLockEnabled still gives the old answer
     * during that notification.
     */
    public void setPinDelay(int pinDelay) {
        putInt("setting_privacy_pin_delay", pinDelay);
        if (pinDelay == -1) {
            ActivityLifecycleHandler.onPinDelayDisabled();
        } else {
            ActivityLifecycleHandler.onPinDelaySet();
        }
        this.pinDelay = pinDelay;
    }

    public void setPinEnabled(boolean pinEnabled) {
        putBoolean("setting_privacy_pin_enabled", pinEnabled);
        this.pinEnabled = pinEnabled;
    }

    public void setSendLocation(boolean sendLocation) {
        putBoolean("setting_privacy_send_location", sendLocation);
        this.sendLocation = sendLocation;
    }
}
