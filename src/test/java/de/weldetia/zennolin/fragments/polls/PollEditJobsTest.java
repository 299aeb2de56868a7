package de.weldetia.zennolin.fragments.polls;

import static de.weldetia.zennolin.start.SignedInPhone.editTextIn;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.databinding.PollsBaseDataFragmentBinding;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Creating a poll through the editor's steps: name, question, answers, invitee, published; the invitee sees it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PollEditJobsTest extends PollJobs {

    @Test
    public void createsAndPublishesAPoll() throws Exception {
        MainActivity main = signIn();
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        long annaId = anna.userInfo.getLong("id");
        Fragment polls = openPolls(main);
        main.getFab().performClick();
        Activity editor = openNext(TopbarProgressActivity.class);
        View continueButton = editor.findViewById(R.id.btn_progress_continue);
        // no name: the editor stays on its first step (the mistake)
        continueButton.performClick();
        idleUntil(() -> false);
        assertTrue(topFragment(editor) instanceof PollsEditBaseDataFragment);
        PollsBaseDataFragmentBinding baseData = DataBindingUtil.getBinding(topFragment(editor).getView());
        baseData.titleEdit.setText("Ausflug");
        continueButton.performClick();
        idleUntil(() -> topFragment(editor) instanceof PollsEditQuestionsFragment);
        Fragment questions = topFragment(editor);
        idleUntil(() -> questions.getView().findViewById(R.id.tv_add_question) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        tapView(questions.getView().findViewById(R.id.tv_add_question));
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.poll_question_type_free_assignment));
        idleUntil(() -> false);
        ShadowActivity.IntentForResult questionStart = shadowOf(editor).getNextStartedActivityForResult();
        Activity question = Robolectric.buildActivity(FullscreenTopbarDialog.class, questionStart.intent).setup().get();
        View questionScreen = question.getWindow().getDecorView();
        waitFor(questionScreen, "Add option");
        editTextIn(questionScreen).setText("Welcher Tag?");
        for (String option : new String[]{"Freitag", "Samstag"}) {
            tap(questionScreen, "Add option");
            idleUntil(() -> false);
            ShadowActivity.IntentForResult answerStart = shadowOf(question).getNextStartedActivityForResult();
            Activity answer = Robolectric.buildActivity(FullscreenTopbarDialog.class, answerStart.intent).setup().get();
            View answerScreen = answer.getWindow().getDecorView();
            waitFor(answerScreen, main.getString(R.string.done));
            editTextIn(answerScreen).setText(option);
            tap(answerScreen, main.getString(R.string.done));
            handBack(question, answerStart, answer);
        }
        waitFor(questionScreen, "Samstag");
        tap(questionScreen, main.getString(R.string.done));
        handBack(editor, questionStart, question);
        waitFor(questions.getView(), "Welcher Tag?");
        assertNotNull(findText(questions.getView(), "Welcher Tag?"));
        continueButton.performClick();
        idleUntil(() -> topFragment(editor) instanceof PollsEditInvitesFragment);
        Fragment invites = topFragment(editor);
        // no invitee yet: a hint, the step stays (the mistake)
        continueButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.poll_no_users_or_channels_selected_error)));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(topFragment(editor) instanceof PollsEditInvitesFragment);
        Dialog menuBefore = ShadowDialog.getLatestDialog();
        tap(invites.getView(), "Add participants");
        idleUntil(() -> ShadowDialog.getLatestDialog() != menuBefore);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.contacts));
        idleUntil(() -> false);
        // the member picker opens; Anna picked there comes back as its result
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("the member picker is opened", picker);
        shadowOf(editor).receiveResult(picker.intent, 100, new Intent().putExtra("key_user_ids", new long[]{annaId}));
        idleUntil(() -> false);
        continueButton.performClick();
        idleUntil(() -> topFragment(editor) instanceof PollsEditOverviewFragment);
        assertNotNull(findText(topFragment(editor).getView(), "Samstag"));
        continueButton.performClick();
        idleUntil(editor::isFinishing);
        assertTrue("the editor closes once the poll is published", editor.isFinishing());

        // the invitee Anna sees the published poll in her own session, with the question and its answers
        JSONObject seen = null;
        JSONArray annasPolls = anna.call("/poll/list", Map.of("company_id", company())).getJSONArray("polls");
        for (int i = 0; i < annasPolls.length(); i++) {
            if (annasPolls.getJSONObject(i).getString("name").equals("Ausflug")) seen = annasPolls.getJSONObject(i);
        }
        assertNotNull("Anna is invited to " + annasPolls, seen);
        assertTrue(seen.has("published_at") && !seen.isNull("published_at"));
        JSONObject q = seen.getJSONArray("questions").getJSONObject(0);
        assertEquals("Welcher Tag?", q.getString("name"));
        System.out.println("POLLS: Anna sees " + seen);
    }

    /** The full-screen dialog closes; its result goes to the screen that opened it. */
    private static void handBack(Activity to, ShadowActivity.IntentForResult started, Activity dialog) throws InterruptedException {
        idleUntil(dialog::isFinishing);
        assertTrue(texts(dialog.getWindow().getDecorView()), dialog.isFinishing());
        shadowOf(to).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idleUntil(() -> false);
    }
}
