/*
 * Lists the proxy modes, labelled with localized strings read from the application context when
 * the enum is first loaded, and finds a mode by that label.
 */
package de.weldetia.zennolin.model.enums;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;

import java.util.HashMap;
import java.util.Map;

public enum ProxyType
{
    /**
     * The application context must already be available when ProxyType is first used, because
     * every constant calls getString during class initialization.
     */
    NONE(App.getAppContext().getString(R.string.no_proxy)),
    AUTO(App.getAppContext().getString(R.string.proxy_auto_detect)),
    HTTP(App.getAppContext().getString(R.string.proxy_http));

    private static final Map<String, ProxyType> map = new HashMap<>();
    private String type;

    ProxyType(String type) {
        this.type = type;
    }

    static {
        for (ProxyType pt : ProxyType.values()) {
            map.put(pt.getText(), pt);
        }
    }

    /**
     * Keyed by the localized label fixed at load time, so a mode is found only by that exact text;
     * otherwise null.
     */
    public static ProxyType findByKey(String type) {
        return map.get(type);
    }

    public String getText() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }
}
