package androidx.emoji.text;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.emoji's EmojiCompat (the library is not served). It holds the configuration the app sets up and
 * reports the end of loading to the registered callbacks on the main thread. No emoji font is fetched: text keeps the
 * platform's own emoji glyphs.
 */
public class EmojiCompat {

    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /** Sets up the singleton once; later calls return the first instance. */
    public static EmojiCompat init(Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) {
                    instance = new EmojiCompat(config);
                    instance.load();
                }
            }
        }
        return instance;
    }

    private void load() {
        final List<InitCallback> callbacks = new ArrayList<>(config.callbacks);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InitCallback callback : callbacks) {
                callback.onInitialized();
            }
        });
    }

    /** Loading settings of EmojiCompat. */
    public abstract static class Config {
        boolean replaceAll;
        final List<InitCallback> callbacks = new ArrayList<>();

        protected Config() {
        }

        /** Whether emoji the platform can draw are replaced too. */
        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }

        public Config registerInitCallback(InitCallback callback) {
            if (callback == null) {
                throw new NullPointerException("initCallback cannot be null");
            }
            callbacks.add(callback);
            return this;
        }
    }

    /** Told on the main thread whether loading finished or failed. */
    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }
}
