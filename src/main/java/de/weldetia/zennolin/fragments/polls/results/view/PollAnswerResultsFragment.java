/*
 * Shows a single poll answer's header and voter rows in a list built from models that
 * PollAnswerDetailsAdapter creates from the answer passed in the arguments. Every rebuild goes
 * through updateAdapter, which creates the adapter once and then diffs fresh models into it.
 * Between onStart and onStop the fragment listens on the settings and user-data event buses, and
 * each relevant event posts a rebuild to the UI thread.
 */
package de.weldetia.zennolin.fragments.polls.results.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.fragments.polls.results.adapter.PollAnswerDetailsAdapter;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.settings.AccountSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UISettings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.poll.Answer;

/**
 * Lists the header and the voters of a single poll answer. The list is rebuilt whenever the
 * display order or the sort settings change, and when voters not known yet arrive.
 */
public class PollAnswerResultsFragment extends TopBarBaseFragment implements ResourceActionBarInterface {
    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private PollAnswerDetailsAdapter adapter;
    private Answer answer;

    /**
     * The answer travels under "key_answer", the key that readArguments reads back.
     */
    public static FragmentCreationBundle newInstanceBundle(Answer answer) {
        return new FragmentCreationBundle.Builder(PollAnswerResultsFragment.class, TopBarActivity.class)
                .putParcelable("key_answer", answer)
                .build();
    }

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);
        answer = bundle.getParcelable("key_answer");
    }

    @Override
    protected void onPostViewCreated(Bundle savedInstance) {
        super.onPostViewCreated(savedInstance);
    }

    @Override
    protected boolean shouldInitViews() {
        return answer != null;
    }

    @Override
    protected void initViews(@NonNull View rootView, @NonNull Context context) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));
        // Pull-to-refresh stays off; the list changes only through the events below.
        swipeRefreshLayout.setEnabled(false);

        updateAdapter();
    }

    private void updateAdapter() {
        // The adapter is created once; later calls keep it and only replace its items.
        if (adapter == null) {
            adapter = new PollAnswerDetailsAdapter();
            // recyclerView is null until initViews has assigned it.
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
        // Fresh models are built on each call, so voter rows pick up the sort settings that are
        // current at that moment.
        adapter.diffAndReplaceItems(PollAnswerDetailsAdapter.createModels(answer));
    }

    @Override
    public int getTitleRes() {
        return R.string.polls;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent event) {
        // Guava EventBus calls subscribers on the posting thread, so the rebuild is moved onto the
        // UI thread.
        GUIUtils.runOnUiThread(this::updateAdapter);
    }

    @Subscribe
    public void onUsersUpdated(UserDataManager.UsersUpdatedEvent event) {
        GUIUtils.runOnUiThread(this::updateAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Settings.register(this);
        // Subscriptions last from onStart to onStop; the Guava bus keeps a reference to the
        // fragment until onStop unregisters it.
        UserDataManager.getInstance().getEventBus().register(this);
    }

    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent event) {
        // Sort changes need a rebuild because each voter model reads the sort settings only when
        // it is created.
        GUIUtils.runOnUiThread(this::updateAdapter);
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent event) {
        GUIUtils.runOnUiThread(this::updateAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        Settings.unregister(this);
        // Must mirror both registrations made in onStart.
        UserDataManager.getInstance().getEventBus().unregister(this);
    }
}
