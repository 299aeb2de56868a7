package de.weldetia.zennolin.settings.ui.display.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.FragmentSettingsDisplayBinding;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.display.model.ActionHandler;
import de.weldetia.zennolin.settings.ui.display.model.UIModel;
import de.jalvirio.zennolin.stashlog.LogUtils;

/**
 * Settings screen for display options. The layout is inflated in onCreateView and bound to a
 * UIModel and ActionHandler in bindViewModel; bindViewModel does nothing if the binding is not
 * there yet.
 */
public class DisplaySettingsFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    public static final String logTag = DisplaySettingsFragment.class.getSimpleName();

    private UIModel model;
    private FragmentSettingsDisplayBinding binding;


    @Override
    protected void bindModels(@NonNull View view, @NonNull Context context) {
        // bindViewModel relies on onCreateView having set binding first. Without it there is no
        // view to attach the model to, so it logs and returns, leaving model null.
        if (binding == null) {
            LogUtils.warn(logTag, "DataBinding is null");
            return;
        }
        model = new UIModel();
        ActionHandler actionHandler = new ActionHandler(model);

        binding.setUiModel(model);
        binding.setActionHandler(actionHandler);
    }

    @Override
    public boolean shouldShowActionBar() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.settings_display_title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Settings settings = Settings.getInstance();

        // The layout is inflated with the default theme from ThemeSettings rather than the host's
        // theme, so this screen's look follows that setting.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), settings.getThemeSettings().getDefaultTheme().getThemeResId()));
        binding = DataBindingUtil.inflate(
                themedInflater, R.layout.fragment_settings_display, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Settings.register(model);
    }

    @Override
    public void onStop() {
        super.onStop();
        // UIModel's @Subscribe handlers get display order and sort-by changes while resumed.
        Settings.unregister(model);
    }
}
