/*
 * Observable data-binding model for one auto-lock option, holding an enabled flag, a timeout and a
 * password string. Its list-facing getters derive from these: selection mirrors the enabled flag,
 * the label is the password string, and the icon is shown only when the option is enabled.
 */
package de.weldetia.zennolin.model;

import android.view.View;

import androidx.databinding.BaseObservable;

public class AutoLockTimer extends BaseObservable {
    private boolean enabled;
    private int timeout;
    private String password;

    public AutoLockTimer(String password, boolean enabled, int timeout) {
        setPassword(password);
        setEnabled(enabled);
        setTimeout(timeout);
    }

    public String getPassword() {
        return password;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return isEnabled();
    }

    public String getLabel() {
        return getPassword();
    }

    public int getIconVisibility() {
        // INVISIBLE rather than GONE keeps the icon's space, so a row's layout stays the same
        // whether or not it is enabled.
        return isEnabled() ? View.VISIBLE : View.INVISIBLE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
