/*
 * Shows a poll's questions and their answer results in a swipe-refreshable list. On view creation,
 * questions already in the argument poll are shown; otherwise the poll details are loaded, and a
 * pull forces that load. Answers are then fetched by separate per-question requests, and each
 * reply replaces that question's rows, its entry in the poll's question list and the poll held by
 * PollDataManager. fetchPoll and the callbacks use adapter and swipeRefreshLayout, which initViews
 * assigns, so the views must be set up before any fetch.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.other.PollResultsDividerItemDecoration;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.Question;
import de.weldetia.zennolin_api.params.poll.PollDetailsData;
import de.weldetia.zennolin_api.params.poll.QuestionData;

import java.util.ArrayList;
import java.util.List;

public class PollResultsFragment extends TopBarBaseFragment implements ResourceActionBarInterface {
    public Poll poll = null;
    SwipeRefreshLayout swipeRefreshLayout;
    PollResultsAdapter adapter;

    /**
     * Creates the bundle that opens the results of the given poll.
     */
    public static FragmentCreationBundle newInstanceBundle(Poll poll) {
        return new FragmentCreationBundle.Builder(PollResultsFragment.class, TopBarActivity.class)
                .putParcelable("key_poll", poll)
                .build();
    }

    private void fetchPoll(boolean force) {
        // The spinner is switched off on every exit: the show methods, the error handlers, a load
        // without questions, and each finished answer load.
        swipeRefreshLayout.setRefreshing(true);

        // if we have no questions or we are force fetching them
        if (poll.getQuestions() == null || force) {
            // The request names the poll id and the company id taken from settings.
            PollDetailsData data = new PollDetailsData(poll.getId(), Settings.getInstance().getCompanyProperties().getCompanyId());
            BaseFragment.getConnection().getPollConn().loadPollDetails(data, this::onPollLoaded, this::onPollError);
        }
        // otherwise show the questions we already have
        else {
            if (poll.getQuestions() != null) {
                GUIUtils.runOnActivity(getHostActivity(), this::showCachedResults);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void showCachedResults() {
        adapter.updateItems(adapter.createAllModels(poll.getQuestions()));

        for (Question question : poll.getQuestions()) {
            // Only questions still without answers are fetched; answers already present are
            // reused.
            if (question.getAnswers() == null) loadQuestionAnswers(question);
        }
        // Answer loads may still be pending; each one that finishes switches the spinner off
        // again.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showPollResults(Poll poll) {
        adapter.updateItems(adapter.createAllModels(poll.getQuestions()));

        // the answers of every question are loaded separately
        for (Question question : poll.getQuestions()) {
            // Unlike the cached path, every question is refetched even if it already has answers.
            loadQuestionAnswers(question);
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    private void onPollLoaded(Poll poll) {
        // The merge takes the previous poll before this.poll is overwritten; swapping these two
        // lines would merge the new poll with itself.
        poll.mergeMissingFromOld(this.poll);
        this.poll = poll;
        PollDataManager.INSTANCE.update(poll);

        if (poll.getQuestions() != null) {
            GUIUtils.runOnActivity(getHostActivity(), () -> showPollResults(poll));
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void onPollError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void refresh() {
        fetchPoll(true);
    }

    private void loadQuestionAnswers(Question question) {
        QuestionData data = new QuestionData(question.getId());
        // The original question is captured for the callback, where it serves to find the existing
        // row and list entry.
        BaseFragment.getConnection().getPollConn().loadAnswers(data, result -> onQuestionLoaded(question, result), this::onQuestionError);
    }

    private void onQuestionLoaded(Question question, ArrayList<Answer> answers) {
        // The answers are set on a copy; the original stays the key for locating the old row and
        // its place in the poll's list.
        Question newQuestion = question.copy();
        newQuestion.setAnswers(answers);
        GUIUtils.runOnActivity(getHostActivity(), () -> onQuestionUpdated(question, newQuestion));
    }

    private void onQuestionError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onQuestionUpdated(Question oldQuestion, Question updatedQuestion) {
        PollResultsAdapter.PollsResultsBaseModel oldQuestionModel =
                adapter.createQuestionModels(oldQuestion, -1).get(0);
        int questionPosition = adapter.findPosition(oldQuestionModel);

        // a question that isn't listed yet is appended at the end
        if (questionPosition == -1) {
            // With 7 items and no match, the updated question's models are placed from position 7.
            questionPosition = adapter.getItemCount();
        }
        adapter.updateItems(adapter.createQuestionModels(updatedQuestion, questionPosition));
        List<Question> pollQuestions = this.poll.getQuestions();
        // indexOf matches against the original question; if it is absent, the list is left as is,
        // but the poll is still pushed to PollDataManager.
        int pollIndex = pollQuestions == null ? -1 : pollQuestions.indexOf(oldQuestion);
        if (pollIndex != -1) pollQuestions.set(pollIndex, updatedQuestion);
        PollDataManager.INSTANCE.update(this.poll);

        // With several questions, the first load to finish already ends the spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void openAnswerResults(Answer answer) {
        openFragmentFromBundle(PollAnswerResultsFragment.newInstanceBundle(answer), true);
    }

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);
        // Reads the key that newInstanceBundle writes.
        poll = bundle.getParcelable("key_poll");
    }

    @Override
    protected void onPostViewCreated(Bundle savedInstance) {
        super.onPostViewCreated(savedInstance);
        // Not forced, so questions already in the argument poll are shown without a request.
        fetchPoll(false);
    }

    @Override
    protected boolean shouldInitViews() {
        return poll != null;
    }

    @Override
    protected void initViews(@NonNull View rootView, @NonNull Context context) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.addItemDecoration(new PollResultsDividerItemDecoration(recyclerView.getContext()));
        List<Question> questions = poll.getQuestions();
        // Without questions, the adapter starts empty until the load fills it.
        if (questions == null) questions = new ArrayList<>(0);

        PollResultsAdapter.AnswerClickListener answerClickListener = answer -> openAnswerResults(answer);

        // When results are hidden, no click listener is passed, so answers do not open the
        // per-answer screen.
        adapter = new PollResultsAdapter(questions, poll.isHiddenResults() ? null : answerClickListener);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));
        // A pull calls fetchPoll(true), which reloads the poll and then every question's answers.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    @Override
    public int getTitleRes() {
        return R.string.results;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }
}
