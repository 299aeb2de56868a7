package de.weldetia.zennolin.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Contract;

/**
 * Base for every Setting-Class that stores things in SharedPreferences.
 */
@SuppressWarnings({"EmptyMethod", "WeakerAccess"})
public abstract class BaseSettings {

    // Set once in the constructor; subclasses read it in field initializers, which run after the
    // superclass constructor.
    protected SharedPreferences preferences;

    ////////////////////////
    // public constructor //
    ////////////////////////

    /**
     * creates a new Setting
     */
    public BaseSettings(@NonNull Context context, String name) {
        // MODE_PRIVATE keeps each named file visible only to this app.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    ////////////////////////////////////////////
    // Helper Methods for Saving as Long-Set ///
    ////////////////////////////////////////////

    /**
     * Reads a {@link Set Set&lt;String&gt;} and returns it as {@link Set Set&lt;Long&gt;}.
     * @param key used to read data from {@link SharedPreferences}
     * @param defaultValue returned if {@link SharedPreferences#getStringSet(String, Set)} will be empty
     * @return {@link Set Set&lt;Long&gt;}
     */
    @Nullable
    @Contract
    Set<Long> getLongSet(@NonNull String key, @Nullable Set<Long> defaultValue) {
        Set<Long> result = new HashSet<>();
        // Values are stored as decimal strings, so an entry that is not a number throws
        // NumberFormatException here.
        for (String s : preferences.getStringSet(key, new HashSet<>())) {
            result.add(Long.valueOf(s));
        }
        // An empty stored set counts as missing, so the default is returned instead; e.g.
        // {"5","7"} gives {5L, 7L}, while an empty set gives the default, which may be null.
        return result.isEmpty() ? defaultValue : result;
    }

    //////////////
    // Remover ///
    //////////////

    void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    ///////////////////
    // Setting Saver //
    ///////////////////

    protected void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply writes to memory at once and to disk in the background, so a crash right after may
        // lose the change.
        editor.apply();
    }

    void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /////////////////////
    // Multisets saver //
    /////////////////////

    /**
     * Used to store {@link Set Set&lt;Long&gt;} as {@link Set Set&lt;String&gt;}
     * @param key used to store the Set
     * @param value Set that gets stored
     */
    void putLongSet(@NonNull String key, @NonNull Set<Long> value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Each Long becomes its decimal string, the form getLongSet parses back; e.g. {42L} is
        // stored as {"42"}.
        final Set<String> values = new HashSet<>(value.size());
        for (Long i : value) {
            values.add(i.toString());
        }
        // A fresh set is passed on each save, since the editor may keep a reference to it.
        editor.putStringSet(key, values);
        editor.apply();
    }

    ///////////////////////////
    // String and Set Savers //
    ///////////////////////////

    void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    void putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }
}
