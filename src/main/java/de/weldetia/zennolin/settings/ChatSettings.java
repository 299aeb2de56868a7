package de.weldetia.zennolin.settings;

import android.content.Context;

/**
 * Settings of the chat screen: whether the encrypted chat's info line is hidden.
 */
public class ChatSettings extends BaseSettings {

    private final boolean infoHidden;

    ChatSettings(Context appContext) {
        super(appContext, "chat_settings");
        infoHidden = preferences.getBoolean("chat_info_hidden", false);
    }

    public boolean isInfoHidden() {
        return infoHidden;
    }
}
