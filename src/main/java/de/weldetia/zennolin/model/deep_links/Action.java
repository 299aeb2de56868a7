/*
 * Lists the deep-link actions, each with its link string and a flag saying whether it needs login.
 * findByKey resolves a string through a map filled once when the enum loads.
 */
package de.weldetia.zennolin.model.deep_links;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum Action {
    OPEN("open", true),
    REGISTER("register", false),
    LOGIN_RESET("login/reset", false),
    SELECT("select", true),
    UNKNOWN("unknown", false),
    ;
    private static final String TAG = Action.class.getSimpleName();
    private static final Map<String, Action> map = new HashMap<>();
    static {
        for (Action action : values()) map.put(action.actionString, action);
    }

    private final String actionString;
    private final boolean needsLogin;

    Action(String actionString, boolean needsLogin) {
        this.actionString = actionString;
        this.needsLogin = needsLogin;
    }

    /**
     * A string with no entry, null included, is logged as a warning and resolved to UNKNOWN, so
     * this never returns null.
     */
    public static Action findByKey(String key) {
        Action a = map.get(key);
        if (a == null) {
            LogUtils.w(TAG, "No enum value found for %s", key);
            a = UNKNOWN;
        }
        return a;
    }

    public String getActionString() {
        return actionString;
    }

    public boolean isNeedsLogin() {
        return needsLogin;
    }
}
