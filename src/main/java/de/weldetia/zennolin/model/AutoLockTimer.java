package de.weldetia.zennolin.model;

/**
 * Holds the auto lock settings; timeout is kept as given, with no range check and no unit enforced
 * here.
 */
public class AutoLockTimer {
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
