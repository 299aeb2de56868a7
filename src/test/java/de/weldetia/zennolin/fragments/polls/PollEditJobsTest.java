/*
 * Drives the poll editor the way a user would, from the main screen's floating button through each
 * step, and checks the outcome on the server from Anna's own session. The single test first
 * creates a poll: base data, a free-assignment question whose options are added in full-screen
 * dialogs, an invitee picked through a result intent, the overview, and publishing. It then
 * reopens the same poll for editing from the list's row menu. Under Robolectric an activity
 * started for a result is only recorded, not run, so the test builds each full-screen dialog from
 * the recorded intent. handBack then feeds the dialog's result code and intent back to the screen
 * that opened it. The waiting, tapping and view search come from PollJobs.
 */
package de.weldetia.zennolin.fragments.polls;

import static de.weldetia.zennolin.start.SignedInPhone.editTextIn;
import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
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
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

/** Creating a poll through the editor's steps: name, question, answers, invitee, published; the invitee sees it. Then editing it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PollEditJobsTest extends PollJobs {

    @Test
    public void createsAndPublishesAPoll() throws Exception {
        // Ben signs in and lands on the main screen. Anna logs in separately, so she can be
        // invited and can read the polls from her own session.
        MainActivity main = signIn();
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        // Anna's user id is later handed back as the member picker's result, which makes her the
        // poll's invitee.
        long annaId = anna.userInfo.getLong("id");
        Fragment polls = openPolls(main);
        // The floating button on the polls overview starts the editor, and openNext checks that
        // the started activity is a TopbarProgressActivity.
        main.getFab().performClick();
        Activity editor = openNext(TopbarProgressActivity.class);
        // The same continue button serves every step. Each click acts on whatever fragment is on
        // top at that moment.
        View continueButton = editor.findViewById(R.id.btn_progress_continue);
        // no name: the editor stays on its first step (the mistake)
        PollsBaseDataFragmentBinding baseData = DataBindingUtil.getBinding(topFragment(editor).getView());
        // Clicking with an empty title swaps the name field's hint for the empty-field text, and
        // the editor stays on the base-data fragment.
        continueButton.performClick();
        String empty = main.getString(R.string.field_cannot_be_empty);
        // until does not fail by itself when its 30 s run out, so the assertEquals after it is
        // what reports a timeout.
        until(() -> empty.equals(String.valueOf(baseData.titleEdit.getHint())));
        assertEquals("the name field says it is empty", empty, String.valueOf(baseData.titleEdit.getHint()));
        assertTrue(topFragment(editor) instanceof PollsEditBaseDataFragment);
        baseData.titleEdit.setText("Ausflug");
        continueButton.performClick();
        idleUntil(() -> topFragment(editor) instanceof PollsEditQuestionsFragment);
        Fragment questions = topFragment(editor);
        // The add-question view may only exist after a layout pass, so the wait keeps findViewById
        // from returning null to the tap.
        idleUntil(() -> questions.getView().findViewById(R.id.tv_add_question) != null);
        // The latest dialog is remembered so the wait below sees the new question-type chooser
        // rather than a dialog that was already there.
        Dialog before = ShadowDialog.getLatestDialog();
        tapView(questions.getView().findViewById(R.id.tv_add_question));
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        // Choosing the free-assignment type makes the editor start a full-screen dialog for a
        // result, which nextStarted picks up.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.poll_question_type_free_assignment));
        ShadowActivity.IntentForResult questionStart = nextStarted(editor);
        Activity question = Robolectric.buildActivity(FullscreenTopbarDialog.class, questionStart.intent).setup().get();
        View questionScreen = question.getWindow().getDecorView();
        waitFor(questionScreen, "Add option");
        editTextIn(questionScreen).setText("Welcher Tag?");
        // Each option opens its own answer dialog from the question dialog. The answer's result is
        // handed back to the question dialog, not the editor, and the loop waits until the option
        // shows in the question screen before adding the next one.
        for (String option : new String[]{"Freitag", "Samstag", "Sonntag"}) {
            tap(questionScreen, "Add option");
            ShadowActivity.IntentForResult answerStart = nextStarted(question);
            Activity answer = Robolectric.buildActivity(FullscreenTopbarDialog.class, answerStart.intent).setup().get();
            View answerScreen = answer.getWindow().getDecorView();
            waitFor(answerScreen, main.getString(R.string.done));
            editTextIn(answerScreen).setText(option);
            tap(answerScreen, main.getString(R.string.done));
            handBack(question, answerStart, answer);
            waitFor(questionScreen, option);
        }
        assertNotNull(findText(questionScreen, "Samstag"));
        // "Sonntag" by mistake: opened again and deleted before the poll is saved
        tap(questionScreen, "Sonntag");
        ShadowActivity.IntentForResult sundayStart = nextStarted(question);
        Activity sunday = Robolectric.buildActivity(FullscreenTopbarDialog.class, sundayStart.intent).setup().get();
        waitFor(sunday.getWindow().getDecorView(), main.getString(R.string.delete));
        tap(sunday.getWindow().getDecorView(), main.getString(R.string.delete));
        handBack(question, sundayStart, sunday);
        // Sonntag must be gone from the question screen before Done. That is why the server later
        // holds two answers, not three.
        until(() -> findText(questionScreen, "Sonntag") == null);
        tap(questionScreen, main.getString(R.string.done));
        // The question dialog's result goes back to the editor under questionStart, the intent the
        // editor recorded, not one of the answer intents.
        handBack(editor, questionStart, question);
        waitFor(questions.getView(), "Welcher Tag?");
        assertNotNull(findText(questions.getView(), "Welcher Tag?"));
        continueButton.performClick();
        idleUntil(() -> topFragment(editor) instanceof PollsEditInvitesFragment);
        Fragment invites = topFragment(editor);
        // no invitee yet: a hint, the step stays (the mistake)
        continueButton.performClick();
        // Continuing with nobody invited shows an alert with the no-users-or-channels error
        // instead of advancing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.poll_no_users_or_channels_selected_error)));
        // Dismissing the alert leaves it as the latest dialog, so menuBefore below holds it and
        // the next wait fires only for the participant menu.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(topFragment(editor) instanceof PollsEditInvitesFragment);
        Dialog menuBefore = ShadowDialog.getLatestDialog();
        tap(invites.getView(), "Add participants");
        idleUntil(() -> ShadowDialog.getLatestDialog() != menuBefore);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.contacts));
        // the member picker opens; Anna picked there comes back as its result
        ShadowActivity.IntentForResult picker = nextStarted(editor);
        assertNotNull("the member picker is opened", picker);
        // The picker's answer is simulated with result code 100 and a long array under
        // key_user_ids holding Anna's id.
        shadowOf(editor).receiveResult(picker.intent, 100, new Intent().putExtra("key_user_ids", new long[]{annaId}));
        RecyclerView invitees = (RecyclerView) invites.getView().findViewById(R.id.recycler_view);
        // If the recycler view is missing, the condition is true at once. Otherwise it waits until
        // the adapter lists at least one invitee.
        until(() -> invitees == null || invitees.getAdapter().getItemCount() > 0);
        continueButton.performClick();
        idleUntil(() -> topFragment(editor) instanceof PollsEditOverviewFragment);
        assertNotNull(findText(topFragment(editor).getView(), "Samstag"));
        // On the overview step the continue button publishes the poll, and the editor then
        // finishes.
        continueButton.performClick();
        idleUntil(editor::isFinishing);
        assertTrue("the editor closes once the poll is published", editor.isFinishing());

        // the invitee Anna sees the published poll in her own session, with the question and its answers
        JSONObject seen = null;
        // Ben's poll is read from Anna's session. If several polls are named Ausflug, the loop
        // keeps the last one.
        JSONArray annasPolls = anna.call("/poll/list", Map.of("company_id", company())).getJSONArray("polls");
        for (int i = 0; i < annasPolls.length(); i++) {
            if (annasPolls.getJSONObject(i).getString("name").equals("Ausflug")) seen = annasPolls.getJSONObject(i);
        }
        assertNotNull("Anna is invited to " + annasPolls, seen);
        assertTrue(seen.has("published_at") && !seen.isNull("published_at"));
        JSONObject q = seen.getJSONArray("questions").getJSONObject(0);
        assertEquals("Welcher Tag?", q.getString("name"));
        // The question was created with two answers, Freitag and Samstag, because the third was
        // deleted in its dialog.
        assertEquals("the deleted option is not created: " + q, 2, q.getJSONArray("answers").length());

        // edit: the poll's row menu "Edit" opens the published poll's base data
        de.weldetia.zennolin.dataholder.PollDataManager.INSTANCE.doFullUpdate(de.weldetia.zennolin.dataholder.DataHolder.CallSource.USER);
        shadowOf(App.getInstance()).clearNextStartedActivities();
        tap(openMenu(polls, "Ausflug"), main.getString(R.string.edit));
        Activity edit = openNext(TopbarProgressActivity.class);
        // The published poll opens on PollEditActiveFragment, whose back button asks before
        // deleting.
        assertTrue(topFragment(edit) instanceof PollEditActiveFragment);
        // "Delete" by mistake: the app asks first; cancelled, the poll stays
        Dialog editBefore = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.btn_progress_back).performClick();
        until(() -> ShadowDialog.getLatestDialog() != editBefore && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(ask.getWindow().getDecorView(), main.getString(R.string.poll_delete_survey_dialog_message)));
        // The negative button cancels. The server check and the still-open edit screen show the
        // poll was kept.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue("the poll is kept", annasPoll(anna, "Ausflug") != null && !edit.isFinishing());
        PollsBaseDataFragmentBinding editData = DataBindingUtil.getBinding(topFragment(edit).getView());
        assertEquals("Ausflug", editData.titleEdit.getText().toString());
        editData.titleEdit.setText("Ausflug am Samstag");
        edit.findViewById(R.id.btn_progress_continue).performClick();
        // idleLongUntil keeps asking the server until the rename arrives. The equal ids at 235
        // show it is the same poll renamed, not a new one.
        idleLongUntil(() -> annasPoll(anna, "Ausflug am Samstag") != null);
        JSONObject edited = annasPoll(anna, "Ausflug am Samstag");
        assertNotNull("Anna sees the new name", edited);
        assertEquals(seen.getLong("id"), edited.getLong("id"));
        // The success toast may come after the server already has the new name, so the test waits
        // for it separately.
        until(() -> main.getString(R.string.poll_poll_edit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.poll_poll_edit_success), ShadowToast.getTextOfLatestToast());
    }

    /** The poll with the name in the member's own list, or null. */
    private static JSONObject annasPoll(StandInMember member, String name) {
        // Checked exceptions are wrapped in IllegalStateException, so this helper can run inside
        // the BooleanSupplier lambdas of the wait helpers. The first poll with an equal name is
        // returned.
        try {
            JSONArray polls = member.call("/poll/list", Map.of("company_id", company())).getJSONArray("polls");
            for (int i = 0; i < polls.length(); i++) if (polls.getJSONObject(i).getString("name").equals(name)) return polls.getJSONObject(i);
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The full-screen dialog closes; its result goes to the screen that opened it. */
    private static void handBack(Activity to, ShadowActivity.IntentForResult started, Activity dialog) throws InterruptedException {
        // The failure message lists the dialog's texts, so a dialog that did not close shows what
        // it displayed. The result code and intent are passed with the intent the opener
        // originally recorded.
        idleUntil(dialog::isFinishing);
        assertTrue(texts(dialog.getWindow().getDecorView()), dialog.isFinishing());
        shadowOf(to).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /** The next screen the activity starts for a result. */
    private static ShadowActivity.IntentForResult nextStarted(Activity from) throws InterruptedException {
        // getNextStartedActivityForResult takes the entry off the recorded list. The one-element
        // array therefore keeps the value from the call that succeeded, instead of asking a second
        // time and getting the next entry.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return next[0];
    }
}
