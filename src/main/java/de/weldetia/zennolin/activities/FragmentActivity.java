package de.weldetia.zennolin.activities;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.activity.ActivityHelper;

/**
 * Activity that shows the fragment its intent names ("targetFragment" or "targetBundle") in its
 * container. {@link #fragmentStarted} tells subclasses whether that fragment could be shown.
 */
public class FragmentActivity extends BaseActivity {
    public static final String TAG = FragmentActivity.class.getSimpleName();

    /** Whether the fragment named by the intent (or restored state) is shown. */
    protected boolean fragmentStarted = false;
    /** Set to finish once without the closing transition. */
    protected boolean skipTransition = false;

    @LayoutRes
    public int getLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    public int getLayoutResId() {
        return R.layout.activity_topbar;
    }

    @IdRes
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public int getFragmentContainerId() {
        return getContainerId();
    }

    /** The theme this activity is shown in. */
    @StyleRes
    public int getToolbarThemeResId() {
        return ActivityHelper.getThemeRes(this);
    }

    @Override
    public int getDefaultThemeRes() {
        return getToolbarThemeResId();
    }

    protected void setLayout(@LayoutRes int layoutResId) {
        setContentView(layoutResId);
    }

    @Override
    protected void onCreateHook(@Nullable Bundle savedInstanceState) {
        setLayout(getLayoutId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragmentFromState(savedInstanceState, false, successful -> {
            fragmentStarted = successful;
            if (successful) {
                onActivityReady();
            }
        });
    }
}
