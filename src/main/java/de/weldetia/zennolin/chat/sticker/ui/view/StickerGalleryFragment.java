/*
 * Shows the stickers of one sticker group as swipeable pages, with one grid page and one tab per
 * category. The name of a picked sticker goes back to the hosting activity as a dialog result. The
 * group comes from the fragment arguments and is pushed into an activity-scoped view model, whose
 * categories LiveData drives setupPager to rebuild all tabs and adapters. Stickers for a page are
 * observed only when that page becomes current, through loadStickersForPage, and every update
 * replaces that page adapter's items on the UI thread. adaptersByPage and categories must stay
 * index-aligned, since both are looked up by page number.
 */
package de.weldetia.zennolin.chat.sticker.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.RecyclerViewPagerAdapter;
import de.weldetia.zennolin.chat.sticker.model.StickerCategory;
import de.weldetia.zennolin.chat.sticker.model.StickerGroup;
import de.weldetia.zennolin.chat.sticker.ui.adapter.StickerGalleryAdapter;
import de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel;
import de.weldetia.zennolin.chat.sticker.util.StickerUtils;
import de.weldetia.zennolin.chat.sticker.viewmodel.StickerViewModel;
import de.weldetia.zennolin.databinding.FragmentStickerGalleryBinding;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room;
import de.weldetia.zennolin.utils.GUIUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StickerGalleryFragment extends TopBarBaseFragment implements ResourceActionBarInterface
{

    public static final String TAG = StickerGalleryFragment.class.getSimpleName();
    /**
     * Argument key for the group name; createArguments writes it and handleArguments reads it.
     */
    public static String GROUP_KEY = "sticker_group";

    private FragmentStickerGalleryBinding binding;

    private RecyclerViewPagerAdapter pagerAdapter;
    /**
     * Maps page index to adapter and is refilled by setupPager; loadStickersForPage compares its
     * size with categories before using it.
     */
    private final Map<Integer, StickerGalleryAdapter> adaptersByPage = new HashMap<>();
    /**
     * Same order as the tabs, so categories.get(page) is the category shown on that page.
     */
    private List<StickerCategory> categories = new ArrayList<>();
    /**
     * Null until onCreate finds an activity; while it is null, setupViews skips the observers and
     * loadStickersForPage returns at once.
     */
    @Nullable
    private StickerViewModel viewModel;
    /**
     * Replaced in handleArguments; getTitleRes falls back to the generic title only if that lookup
     * yields null.
     */
    private StickerGroup group = StickerGroup.NONE;

    /**
     * Registers the adapter under its page index as a side effect, so a later call for the same
     * page replaces the entry.
     */
    private StickerGalleryAdapter createCategoryAdapter(int page)
    {
        StickerGalleryAdapter categoryAdapter = new StickerGalleryAdapter();
        // Selection events carry an id and a position; only the position is used, to fetch the
        // model back from this adapter.
        categoryAdapter.addOnItemSelectedListener((aLong, integer) -> onStickerPicked(categoryAdapter, aLong, integer));
        adaptersByPage.put(page, categoryAdapter);
        return categoryAdapter;
    }

    /**
     * 4 columns in portrait and 7 otherwise, e.g. a landscape phone shows 7 stickers per row; this
     * is read each time a page's layout manager is created.
     */
    private int getGridSpanCount()
    {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 4 : 7;
    }

    @LayoutRes
    private int getLayoutRes()
    {
        return R.layout.fragment_sticker_gallery;
    }


    /**
     * A null model means the position no longer maps to an item, so nothing is returned to the
     * activity.
     */
    private void onStickerPicked(StickerGalleryAdapter categoryAdapter, Long id, int index)
    {
        StickerUIModel uiModel = categoryAdapter.getItem(index);
        if (uiModel == null)
        {
            LogUtils.logDebug(TAG, "uiModel is null, no valid sticker selected");
            return;
        }
        // The sticker name, not the numeric id, is what leaves the picker.
        returnSelectedSticker(uiModel.getName());
    }


    private void showEmptyState()
    {
        binding.noResultsText.setVisibility(View.VISIBLE);
    }

    /**
     * All view and adapter changes are posted through GUIUtils.runOnUiThread; the UI models are
     * built before posting, so the posted block only swaps data.
     */
    private void updateStickers(StickerGalleryAdapter adapter, List<Sticker_Room> stickers)
    {
        if (stickers.isEmpty())
        {
            // Only the empty-state text is shown; items already in the adapter are cleared.
            GUIUtils.runOnUiThread(() -> {
                adapter.replaceItems(new ArrayList<>());
                showEmptyState();
            });
            return;
        }
        List<StickerUIModel> uiList = new ArrayList<>();
        for (Sticker_Room sticker : stickers)
        {
            uiList.add(new StickerUIModel(sticker));
        }
        GUIUtils.runOnUiThread(() -> {
            // Hides an empty-state text left visible by an earlier empty result for this page.
            binding.noResultsText.setVisibility(View.GONE);
            adapter.replaceItems(uiList);
        });
    }

    /**
     * Clears the shared adapters list, the page map and all tabs first, so a repeated categories
     * emission rebuilds from scratch instead of appending.
     */
    private void setupPager(List<RecyclerViewPagerAdapter.PagerAdapterItem> adapters, List<StickerCategory> categories)
    {
        this.categories = categories;
        adapters.clear();
        adaptersByPage.clear();
        binding.tabLayout.removeAllTabs();

        // Tabs are shown only for two or more categories, e.g. 3 categories give three visible
        // tabs, while a single category hides the tab row.
        binding.setTabsVisible(categories.size() > 1);

        // Create one adapter and one tab per category ...
        for (int i = 0; i < categories.size(); i++)
        {
            StickerCategory category = categories.get(i);
            StickerGalleryAdapter adapter = createCategoryAdapter(i);
            // Page title and tab text both come from the category's string resource.
            adapters.add(new RecyclerViewPagerAdapter.PagerAdapterItem(adapter, getString(category.getStringRes())));
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(category.getStringRes()));
        }

        // ... and create the actual PagerAdapter
        pagerAdapter = new RecyclerViewPagerAdapter(adapters, false, new RecyclerViewPagerAdapter.ViewPagerActionInterface()
        {
            @Override
            public void onRefresh(int position, LongIdentifierBaseAdapter<?, ?> adapter)
            {}


            @Override
            public RecyclerView.LayoutManager createLayoutManager(Context context)
            {
                return new GridLayoutManager(context, getGridSpanCount());
            }
        });
        binding.viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the pager adapter's titles, which is why the
        // custom tab views are applied only afterwards.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Page-change events are not sent for the page that is already current, so its stickers
        // are loaded here explicitly.
        loadStickersForPage(binding.viewPager.getCurrentItem());

        // Custom views are set by index once the tabs exist; getTabAt can return null, hence the
        // check.
        for (int i = 0; i < adapters.size(); i++)
        {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null)
            {
                tab.setCustomView(R.layout.layout_tab_button);
            }
        }
    }

    /**
     * Builds arguments that open this fragment inside a full-screen dialog, with the group stored
     * by name under GROUP_KEY.
     */
    public static FragmentCreationBundle createArguments(StickerGroup group)
    {
        return new FragmentCreationBundle.Builder(StickerGalleryFragment.class, FullscreenTopbarDialog.class)
                .addClass(FullScreenDialogInterface.class)
                .putString(GROUP_KEY, group.getGroupName())
                .build();
    }

    /**
     * Each call adds another observer, tied to the view lifecycle, on the LiveData returned for
     * the category.
     */
    private void loadStickersForPage(int page)
    {
        if (viewModel == null)
        {
            return;
        }
        // Catches a page map out of step with the categories, e.g. 3 categories but only 2
        // adapters, or page 3 with 3 adapters; the sticker mapping is then reloaded and this page
        // is left as it is.
        if (adaptersByPage.size() != categories.size() || page >= adaptersByPage.size())
        {
            Context context = getContext();
            if(context == null)
            {
                return;
            }
            LogUtils.logDebug(TAG, "Sticker categories has not expected size. Try to load sticker mapping again.");
            StickerUtils.loadStickerMapping(context);
            return;
        }
        // The adapter is captured here so that the observer keeps updating this page's adapter.
        StickerGalleryAdapter adapter = adaptersByPage.get(page);
        viewModel.getStickersByCategory(categories.get(page))
                .observe(getViewLifecycleOwner(), stickers -> updateStickers(adapter, stickers));
    }

    /**
     * The result is sent under key_selected_sticker; if the fragment has no activity, the
     * selection is dropped.
     */
    private void returnSelectedSticker(String stickerId)
    {
        FullScreenDialogInterface fsdi = (FullScreenDialogInterface) getActivity();
        if (fsdi == null)
        {
            return;
        }

        Intent data = new Intent();
        data.putExtra("key_selected_sticker", stickerId);

        fsdi.onDialogResult(data);
    }


    @Override
    protected void handleArguments(@NonNull @NotNull Bundle bundle)
    {
        super.handleArguments(bundle);
        // A missing key passes null to getStickerGroup.
        group = StickerGroup.getStickerGroup(bundle.getString(GROUP_KEY, null));
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context)
    {
        List<RecyclerViewPagerAdapter.PagerAdapterItem> adapters = new ArrayList<>();

        if (viewModel != null)
        {
            viewModel.getGroup().setValue(group);
            // Each categories emission calls setupPager with the same list, which is cleared and
            // rebuilt with new tabs and adapters.
            viewModel.getCategories().observe(getViewLifecycleOwner(), categories -> setupPager(adapters, categories));
        }


        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }

            // Loads the newly selected page's stickers; pages not yet visited stay empty until
            // then.
            @Override
            public void onPageSelected(int i)
            {
                StickerGalleryFragment.this.loadStickersForPage(i);
            }
        });
    }

    @Override
    public boolean isActionBarOptionEnabled()
    {
        return false;
    }

    /**
     * Falls back to the generic sticker title when the group lookup gave null.
     */
    @Override
    public int getTitleRes()
    {
        return group != null ? group.getStringRes() : R.string.sticker;
    }

    /**
     * Notifies the pager adapter so its pages can be redrawn after the change; pagerAdapter is
     * assigned by the first setupPager call.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getActivity() != null)
        {
            // Scoped to the activity, so this fragment shares one StickerViewModel instance with
            // anything else that asks that activity for it.
            viewModel = new ViewModelProvider(getActivity()).get(StickerViewModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Kept for setupViews and the update methods, which reach every view through it.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
        return binding.getRoot();
    }
}
