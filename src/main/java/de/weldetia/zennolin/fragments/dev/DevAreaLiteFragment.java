/*
 * Developer settings screen: a data-bound view model snapshots the theme, dark mode, log level,
 * dev drawer and feature-flag values from the shared settings singleton. An action handler turns
 * clicks into dialogs and maintenance actions. Each dialog reads the current settings to preselect
 * an entry, then writes the choice back through the view model, which persists it and either
 * notifies bound views or recreates the activity. bindViewModel and initViews both use the binding
 * that onCreateView creates, so they rely on it having run first. File deletion runs on the shared
 * background executor.
 */
package de.weldetia.zennolin.fragments.dev;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.chat.sticker.repository.StickerRepository;
import de.weldetia.zennolin.databinding.DevAreaLiteFragmentBinding;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase;
import de.weldetia.zennolin.settings.DevSettings;
import static de.weldetia.zennolin.settings.Settings.getInstance;
import de.weldetia.zennolin.settings.ThemeSettings;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DevAreaLiteFragment extends TopBarBaseFragment {

    /**
     * Null until onCreateView inflates the layout; both setters on it below depend on that.
     */
    DevAreaLiteFragmentBinding binding;
    ViewModel viewModel;


    /**
     * Bindable state for the layout. Each field starts from the settings at construction and
     * changes only through the setters below, which do nothing when the value is unchanged.
     */
    public static class ViewModel extends BaseObservable {

        ThemeSettings.Theme theme;
        ThemeSettings.DarkModeState darkMode;
        LogLevel logLevel;
        boolean devMode, featureFlag;

        /**
         * Held weakly so the model does not keep the context reachable; the title getters fall
         * back to an empty string once it has been collected.
         */
        WeakReference<Context> contextRef;

        ViewModel(Context context) {
            contextRef = new WeakReference<>(context);
            theme = getInstance().getThemeSettings().getTheme();
            darkMode = getInstance().getThemeSettings().getDarkModeState();
            logLevel = LogLevel.findByKey(LogUtils.getLogLevel());
            devMode = getInstance().getDevSettings().isDevDrawerEnabled();
            featureFlag = getInstance().getFeatureSettings().isFeatureFlagEnabled();
        }

        @Bindable
        public String getDarkModeTitle() {
            Context context = contextRef.get();
            return context != null ? darkMode.getName(context) : "";
        }

        @Bindable
        public String getThemeTitle() {
            Context context = contextRef.get();
            return context != null ? theme.getName(context) : "";
        }

        @Bindable
        public String getLogLevelTitle() {
            return logLevel.toString();
        }

        @Bindable
        public boolean isEnvStage() {
            return devMode;
        }

        @Bindable
        public boolean areAdvancedFeaturesEnabled() {
            return featureFlag;
        }

        /**
         * Stores and persists the theme only when it differs, then recreates the given activity so
         * its views are rebuilt under the new theme. The instanceof test is false for null, so
         * passing no activity only saves the setting.
         */
        public void setTheme(ThemeSettings.Theme theme, Activity activity) {
            if (this.theme != theme) {
                this.theme = theme;
                getInstance().getThemeSettings().setTheme(this.theme);

                if (activity instanceof Activity) {
                    activity.recreate();
                }
            }
        }

        /**
         * Same pattern as setTheme: a changed state is persisted and, when an activity is given,
         * the activity is recreated to apply it.
         */
        public void setDarkMode(ThemeSettings.DarkModeState darkMode, Activity activity) {
            if (this.darkMode != darkMode) {
                this.darkMode = darkMode;
                getInstance().getThemeSettings().setDarkModeState(this.darkMode);

                if (activity instanceof Activity) {
                    activity.recreate();
                }
            }
        }

        /**
         * Notifies bound views first, then persists through the dev settings' activation flag; an
         * unchanged value does neither.
         */
        public void setEnvStage(boolean devMode) {
            if (devMode != this.devMode) {
                this.devMode = devMode;
                notifyPropertyChanged(130);
                getInstance().getDevSettings().setDevModeActivated(this.devMode);
            }
        }

        /**
         * Only updates the model and notifies views; showLogLevelDialog persists the level itself
         * right after calling this.
         */
        public void setLogLevel(LogLevel logLevel) {
            if (this.logLevel != logLevel) {
                this.logLevel = logLevel;
                notifyPropertyChanged(308);
            }
        }

        public void setAdvancedFeaturesEnabled(boolean featureFlag) {
            // Compared against the current getter value, so notification and persistence happen
            // only on a real change.
            if (featureFlag != areAdvancedFeaturesEnabled()) {
                this.featureFlag = featureFlag;
                notifyPropertyChanged(348);
                getInstance().getFeatureSettings().setFeatureFlagEnabled(areAdvancedFeaturesEnabled());
            }
            this.featureFlag = featureFlag;
        }
    }

    /**
     * Non-static inner class so the dialog callbacks can reach the enclosing fragment's viewModel.
     * Every listener field routes to one of the methods below.
     */
    public class ActionHandler {
        WeakReference<Context> contextRef;

        public ActionHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public View.OnClickListener onDatabaseClick = v -> {
            LogUtils.log("ACTION", "DB");
        };

        public View.OnClickListener onClearDatabaseClick = this::clearDatabase;
        public View.OnClickListener onClearStickersClick = this::deleteStickers;

        public View.OnClickListener onThemeClick = this::showThemeDialog;
        public View.OnClickListener onDarkModeClick = this::showDarkModeDialog;
        public View.OnClickListener onDevFeaturesClick = this::showDevFeaturesDialog;
        public View.OnClickListener onLogLevelClick = this::showLogLevelDialog;
        public View.OnClickListener onLocalFilesClick = this::showLocalFilesDialog;

        /**
         * Asks the encrypted database to corrupt itself; when the context has already been
         * collected it only logs.
         */
        private void clearDatabase(View ignored) {
            Context ctx = contextRef.get();
            if (ctx == null) {
                LogUtils.log(TAG, "DB CORRUPTION // context is null, corruption was not possible.");
            } else {
                EncryptedRoomDatabase.Companion.corruptDatabase(contextRef.get());
            }
        }

        /**
         * Offers every FileType by its enum name, all unchecked. The dialog writes each toggle
         * into selectedUsers at the same index as items, and the delete button reads that array on
         * the background executor, deleting the files of each checked type.
         */
        private void showLocalFilesDialog(View ignored) {
            LogUtils.log("ACTION", "LOCAL FILES");

            FileType[] items = FileType.values();
            String[] users = new String[items.length];
            boolean[] selectedUsers = new boolean[items.length];

            int i = 0;
            for (FileType item : items) {
                users[i] = item.name();
                i++;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get(), ThemeUtils.getPrimaryStyle());
            builder.setTitle("Select dev feature")
                    .setMultiChoiceItems(users, selectedUsers, (dialog, which, isChecked) -> {
                    })
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        ThreadPoolManager.getDefaultExecutor().execute(() -> {
                            // i1 lines up with users and selectedUsers because both were filled in
                            // items order.
                            for (int i1 = 0; i1 < items.length; i1++) {
                                if (selectedUsers[i1]) {
                                    FileUtils.deleteFilesOfType(items[i1]);
                                }
                            }
                        });
                    })
                    .show();
        }

        /**
         * The toast appears as soon as the background clear has been started, not when it
         * finishes.
         */
        private void deleteStickers(View ignored) {
            StickerRepository.clearStickersInBackground();
            Context ctx = contextRef.get();
            if (ctx != null) {
                Toast.makeText(ctx, "Deleted all stickers", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Lists every theme except those with theme id 900. i is the position in the shown list
         * and rv maps that position back to its theme. Example: for values A, B (id 900), C with C
         * current, A gets 0, B is skipped and C gets 1, so currentID is 1 and rv is {0: A, 1: C}.
         */
        private void showThemeDialog(View ignored) {
            LogUtils.log("ACTION", "THEME");
            ThemeSettings.Theme currentTheme = getInstance().getThemeSettings().getTheme();

            ThemeSettings.Theme[] items = ThemeSettings.Theme.values();
            String[] users = new String[items.length - 1];
            int currentID = 0;
            Map<Integer, ThemeSettings.Theme> rv = new HashMap<>();

            int i = 0;
            for (ThemeSettings.Theme item : items) {
                // i counts only the entries shown before the current theme, so currentID is that
                // theme's position in users.
                if (item == currentTheme) {
                    currentID = i;
                }
                if (item.getThemeId() != 900) {
                    users[i] = item.getName(contextRef.get());
                    rv.put(i, item);
                    i++;
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get(), ThemeUtils.getPrimaryStyle());
            builder.setTitle("Select Theme")
                    .setSingleChoiceItems(users, currentID, (dialog, which) -> {
                        ThemeSettings.Theme theme = ThemeSettings.Theme.DEFAULT;
                        // A position outside the shown range falls back to DEFAULT.
                        if (which >= 0 && which < items.length - 1) {
                            theme = rv.get(which);
                        }
                        Context ctx = contextRef.get();
                        // The cast relies on the handler's context being the hosting activity.
                        viewModel.setTheme(theme, (Activity) ctx);
                        dialog.dismiss();
                    })
                    .show();
        }

        private void showDarkModeDialog(View ignored) {
            LogUtils.log("ACTION", "THEME");
            // The entry order AUTO, ON, OFF fixes positions 0, 1 and 2, which both switches below
            // rely on.
            String[] items = {ThemeSettings.DarkModeState.AUTO.getName(contextRef.get()), ThemeSettings.DarkModeState.ON.getName(contextRef.get()),
                    ThemeSettings.DarkModeState.OFF.getName(contextRef.get())};

            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get(), ThemeUtils.getPrimaryStyle());

            int currentID = 0;
            ThemeSettings settings = getInstance().getThemeSettings();
            // Maps the stored state to its list position; AUTO keeps position 0.
            switch (settings.getDarkModeState()) {
                case AUTO:
                    break;
                case OFF:
                    currentID = 2;
                    break;
                case ON:
                    currentID = 1;
                    break;
            }

            builder.setTitle(R.string.dark_theme)
                    .setSingleChoiceItems(items, currentID, (dialog, which) -> {
                        ThemeSettings.DarkModeState state;
                        // Reverse of the mapping above; any other position is treated as AUTO.
                        switch (which) {
                            case 1:
                                state = ThemeSettings.DarkModeState.ON;
                                break;
                            case 2:
                                state = ThemeSettings.DarkModeState.OFF;
                                break;
                            default:
                                state = ThemeSettings.DarkModeState.AUTO;
                                break;
                        }
                        Context ctx = contextRef.get();
                        viewModel.setDarkMode(state, (Activity) ctx);
                        dialog.dismiss();
                    })
                    .show();
        }

        /**
         * Each checkbox change is written to the dev settings at once; the dialog has no confirm
         * button.
         */
        private void showDevFeaturesDialog(View ignored) {
            LogUtils.log("ACTION", "THEME");

            String[] items = FeatureUtils.settingsFeatures;
            boolean[] selectedUsers = new boolean[items.length];

            DevSettings dev = getInstance().getDevSettings();
            for (int i = 0; i < items.length; i++) {
                // Preselects each box from the feature's current state in the dev settings.
                selectedUsers[i] = dev.isFeatureEnabled(items[i]);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get(), ThemeUtils.getPrimaryStyle());
            builder.setTitle("Select dev feature")
                    .setMultiChoiceItems(items, selectedUsers, (dialog, which, isChecked) -> {
                        dev.setFeature(items[which], isChecked);
                    })
                    .show();
        }

        private void showLogLevelDialog(View ignored) {
            LogUtils.log("ACTION", "LOG");
            // A list position is the log level key plus one, so key -1 is shown as "None".
            String[] items = {"None", "Error", "Warn", "Info", "Debug", "Verbose"};
            DevSettings settings = getInstance().getDevSettings();
            // Example: a stored level of 2 preselects position 3, "Info"; picking "Debug" at
            // position 4 stores 3.
            int currentID = LogUtils.getLogLevel() + 1;

            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get(), ThemeUtils.getPrimaryStyle());
            builder.setTitle("Select Log Level")
                    .setSingleChoiceItems(items, currentID, (dialog, which) -> {
                        int logLevel = which - 1;
                        viewModel.setLogLevel(LogLevel.findByKey(logLevel));
                        // The model only tracks the level for display, so the dev settings receive
                        // the new key here.
                        settings.setLogLevel(logLevel);
                        dialog.dismiss();
                    })
                    .show();
        }

    }

    /**
     * Pairs this fragment with TopBarActivity as its host.
     */
    public static FragmentCreationBundle createBundle() {
        return new FragmentCreationBundle.Builder(DevAreaLiteFragment.class, TopBarActivity.class).build();
    }

    @Override
    protected void bindViewModel(Bundle savedInstanceState) {
        super.bindViewModel(savedInstanceState);
        // The settings snapshot is taken each time the model is bound, so it reflects the values
        // at that moment.
        viewModel = new ViewModel(getContext());
        binding.setViewModel(viewModel);
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context) {
        // The dialogs use this context as the builder context and cast it to Activity for
        // recreate.
        binding.setActionHandler(new ActionHandler(context));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dev_area_lite_fragment, container, false);
        return binding.getRoot();
    }
}
