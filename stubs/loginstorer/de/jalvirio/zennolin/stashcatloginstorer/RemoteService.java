package de.jalvirio.zennolin.stashcatloginstorer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the companion login storer app's remote service (that app can't be had): the bound service that
 * LoginStorerService binds by the action "de.jalvirio.zennolin.stashcatloginstorer.RemoteService". getAppData(key)
 * answers with the logins the companion's user stored for the app named by key, a JSON array of profiles (name,
 * apiUrl, pushUrl, username, password, cryptoPassword), kept in the companion's own preferences under that key; an
 * app with none stored gets an empty array.
 */
public class RemoteService extends Service {

    /** The companion's preferences holding the stored profiles, one JSON array per app key. */
    public static final String PROFILES = "de.jalvirio.zennolin.stashcatloginstorer.profiles";

    private final IZennolinLoginData.Stub binder = new IZennolinLoginData.Stub() {
        @Override
        public String getAppData(String key) {
            return getSharedPreferences(PROFILES, MODE_PRIVATE).getString(key, "[]");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
