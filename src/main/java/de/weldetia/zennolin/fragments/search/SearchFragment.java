/*
 * Runs a search screen that pairs a TabLayout, added to the host TopBarActivity's app bar, with a
 * ViewPager of search pages, and a SearchView whose query goes to the page shown at the moment.
 * onViewCreated fixes the order: the shared search data holder is initialised, the arguments
 * supply the chat id and type, the tabs are built, then the pager, and last the query listener.
 * The pager's page count follows the tab count, so tabs must exist before the adapter is queried.
 * Pager and tabs drive each other through two listeners, and tinting the icons of unselected tabs
 * shows which tab is selected. The tab row is removed from the app bar when the view is destroyed.
 */
package de.weldetia.zennolin.fragments.search;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.dataholder.SearchDataHolder;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.activity.SlidrActivityInterface;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;

public class SearchFragment extends BaseFragment {
    private ViewPager pager;

    private TabLayout tabLayout;

    protected SearchPagerAdapter pagerAdapter;

    /**
     * Zero means no chat was given, which adds the channels tab and leaves page positions
     * unshifted; any other value drops that tab and is sent with every query.
     */
    private long chatId = 0L;

    private ChatType chatType = null;

    /**
     * Finds the page by the tag FragmentPagerAdapter gives it. Returns null when that page has not
     * been created yet or is not a search page, and callers then skip the search.
     */
    private SearchBaseFragment<?> currentSearchFragment() {
        // The pager adapter tags each page with the pager's view id and the page index
        Fragment currentFragment = getParentFragmentManager().findFragmentByTag(
            "android:switcher:" + de.weldetia.zennolin.R.id.pager_search + ":" + pager.getCurrentItem());
        return (currentFragment instanceof SearchBaseFragment<?>) ? (SearchBaseFragment<?>) currentFragment : null;
    }

    /**
     * Without arguments chatId stays 0 and chatType stays null, which gives the full three-tab
     * search. getLong also returns 0 when the "chatID" key is missing.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            chatId = arguments.getLong("chatID");
            chatType = ChatType.findByKey(arguments.getString("type"));
        }
    }

    /**
     * The icon is loaded again as a Drawable so it can be tinted: an unselected tab gets a fixed
     * multiply filter, and the selected tab keeps the plain icon. Without a context the tab keeps
     * the icon set by resource id, with no tint.
     */
    private TabLayout.Tab createTab(TabLayout tabLayout, @DrawableRes int icon, String tabName, boolean selected) {
        TabLayout.Tab tab = tabLayout.newTab().setIcon(icon).setText(tabName);
        if (getContext() == null) {
            return tab;
        }
        Drawable mDrawable = ContextCompat.getDrawable(getContext(), icon);
        if (!selected && mDrawable != null) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#3A688C"), PorterDuff.Mode.MULTIPLY));
        }
        tab.setIcon(mDrawable);
        return tab;
    }

    private void setupSearchView(View view) {
        SearchView searchView = view.findViewById(de.weldetia.zennolin.R.id.searchview);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the field counts as a submit, so an empty text runs the search again
                // with an empty query. Returning false leaves the change to SearchView's own
                // handling.
                if (newText.equals("")) {
                    onQueryTextSubmit(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query != null) {
                    SearchBaseFragment<?> fragment = currentSearchFragment();
                    if (fragment != null) {
                        // The chat id and type read from the arguments go with every query, and
                        // the final 0L is passed as the starting value.
                        fragment.startSearch(query, chatId, chatType, 0L);
                    }
                    if (getHostActivity() != null) {
                        GUIUtils.hideKeyboardForActivity(getHostActivity());
                    }
                }
                // Returning true marks the submit as handled, so SearchView starts no default
                // action of its own.
                return true;
            }
        });
    }

    /**
     * Returns before any tab is made unless the host is a TopBarActivity with an action bar.
     * Otherwise the action bar becomes a close-style search bar, and a new TabLayout is appended
     * below it in the activity's app bar layout.
     */
    private void setupTabLayout() {
        if (!(getHostActivity() instanceof TopBarActivity)) {
            return;
        }
        ActionBar actionBar = ((TopBarActivity) getHostActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setHomeAsUpIndicator(de.weldetia.zennolin.R.drawable.ic_close_white_24px);    // Close Button
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(de.weldetia.zennolin.R.string.search));
        actionBar.setElevation(0);

        LinearLayout appBarLayout = ((TopBarActivity) getHostActivity()).getAppBarLayout();
        tabLayout = new TabLayout(getHostActivity());
        tabLayout.removeAllTabs();
        tabLayout.setVisibility(View.VISIBLE);

        // Tab indexes must match SearchPagerAdapter.getItem. With a chat id the channels tab is
        // left out, so messages sits at index 0 and contacts at 1. Only the channels tab is
        // created as selected.
        if (chatId == 0) {
            tabLayout.addTab(createTab(tabLayout, de.weldetia.zennolin.R.drawable.ic_hashtag_big,
                getString(de.weldetia.zennolin.R.string.channels), true));
        }
        tabLayout.addTab(createTab(tabLayout, de.weldetia.zennolin.R.drawable.ic_chat_bubble_white_24px,
            getString(de.weldetia.zennolin.R.string.messages), false));
        tabLayout.addTab(createTab(tabLayout, de.weldetia.zennolin.R.drawable.ic_person_big,
            getString(de.weldetia.zennolin.R.string.contacts), false));

        if (getContext() != null) {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), de.weldetia.zennolin.R.color.white));
        }
        // The tab row is added to the activity's app bar, not to this fragment's layout, which is
        // why onDestroyView has to detach it.
        appBarLayout.addView(tabLayout);
    }


    /**
     * Depends on tabLayout from setupTabLayout, because the adapter's page count and both
     * listeners use it.
     */
    private void setupViewPager(View view) {
        pager = view.findViewById(de.weldetia.zennolin.R.id.pager_search);
        pagerAdapter = new SearchPagerAdapter(getFragmentManager());
        pagerAdapter.notifyDataSetChanged();
        pager.setAdapter(pagerAdapter);
        // There are at most three pages, so a limit of 3 keeps every page alive while the user
        // switches tabs.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new TabPageChangeListener(tabLayout));
        // Selecting a tab moves the pager and swaps tints: the icon of the selected tab is
        // cleared, and the deselected one gets the theme's colorPrimaryDark.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Drawable mDrawable = tab.getIcon();
                if (mDrawable != null) {
                    mDrawable.clearColorFilter();
                }
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Drawable mDrawable = tab.getIcon();
                if (mDrawable != null) {
                    mDrawable.setColorFilter(new PorterDuffColorFilter(ResourceUtils.getThemeColor(tabLayout.getContext(), de.weldetia.zennolin.R.attr.colorPrimaryDark), PorterDuff.Mode.MULTIPLY));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(de.weldetia.zennolin.R.layout.fragment_pager_search, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the tints again from each tab's current selection, so the icons match the
        // selection when the fragment resumes.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (tab.getIcon() != null) {
                    boolean selected = tab.isSelected();
                    Drawable drawable = tab.getIcon();
                    if (!selected) {
                        drawable.setColorFilter(ResourceUtils.getThemeColor(tabLayout.getContext(), de.weldetia.zennolin.R.attr.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
                    } else {
                        drawable.clearColorFilter();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Without this detach, each new view would add one more tab row to the activity's app bar.
        if (tabLayout != null && tabLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) tabLayout.getParent()).removeView(tabLayout);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holder is initialised before any page can search, and arguments are read before the
        // tabs because chatId decides the tab set.
        SearchDataHolder.INSTANCE.init();
        readArguments();
        setupTabLayout();
        setupViewPager(view);
        setupSearchView(view);
    }

    /**
     * Moves the tab indicator along with the pager while scrolling and selects the matching tab
     * once a page settles. That selection fires the tab listener, which sets the same pager item
     * again.
     */
    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        final TabLayout tabLayout;

        TabPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrollStateChanged(int i) {
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            tabLayout.setScrollPosition(position, positionOffset, false);
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageSelected(int position) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
            FragmentActivity mActivity = getHostActivity();
            if (mActivity instanceof SlidrActivityInterface) {
                SlidrActivityInterface mSlidrInterface = (SlidrActivityInterface) mActivity;
                // On the first page the slide gesture is locked; any other page calls onSlidrInit
                // instead.
                if (position != 0) {
                    mSlidrInterface.onSlidrInit();
                    return;
                }
                mSlidrInterface.lockSlidr();
            }
        }
    }

    /**
     * The page count equals the tab count: 3 without a chat id, 2 with one.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {

        SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            return tabLayout.getTabCount();
        }

        @Override // androidx.fragment.app.FragmentPagerAdapter
        @NonNull
        public Fragment getItem(int position) {
            // With a chat id the channels page is absent, so positions shift by one: 0 becomes 1
            // (messages) and 1 becomes 2 (users). Without a chat id, 0 falls through to the
            // channels page.
            if (chatId != 0L) {
                position++;
            }
            switch (position) {
                case 1:
                    return new SearchMessagesFragment();
                case 2:
                    return new SearchUserFragment();
            }
            return new SearchChannelFragment();
        }
    }
}
