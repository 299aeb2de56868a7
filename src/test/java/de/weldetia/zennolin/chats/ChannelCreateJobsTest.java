/*
 * Drives channel creation and editing against the test server. The chat list's new-channel form is
 * filled in, its advanced settings are changed and it is submitted; the channel is then found on
 * the server by name and its fields are checked. The same form, reached from the channel's info,
 * renames it. The info's picture sheet leads through the gallery and the picture editor to an
 * upload, whose served bytes are compared with the editor's crop. A second test creates a hidden
 * channel on the server and checks that its edit form shows it hidden.
 */
package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ChannelListAdapter;
import de.weldetia.zennolin.chats.channel_join.AllChannelsFragment;
import de.weldetia.zennolin.chat.chat_info.EventBusChatInfoFragment;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.chats.create.CreateChannelAdvancedFragment;
import de.weldetia.zennolin.chats.create.CreateChannelFragment;
import de.weldetia.zennolin.databinding.BottomSheetSetProfileImageBinding;
import de.weldetia.zennolin.databinding.FragmentChannelAdvancedSettingsBinding;
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding;
import de.weldetia.zennolin.databinding.FragmentCreateChannelBinding;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.fragments.settings.ProfilePictureJobsTest;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A channel created from the chat list (with its advanced settings), then edited and renamed from its info, and given a picture there. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelCreateJobsTest extends ChannelJobs {

    @Test
    public void createsAndEditsAChannel() throws Exception {
        // The app is signed in before the form is opened from the chat list.
        MainActivity main = SignedInPhone.signInToCompany(server);

        // the chat list's button, "new channel": the form opens with the invitation type chosen
        TopBarActivity screen = chooseOnChannelPage(main, R.string.bn_new_channel);
        // chooseOnChannelPage picks "new channel" from the chat list's button and returns the
        // screen holding the form.
        CreateChannelFragment create = (CreateChannelFragment) fragmentOf(screen, CreateChannelFragment.class);
        FragmentCreateChannelBinding form = DataBindingUtil.getBinding(create.getView());
        // The secondary button's text shows the mode: create_channel here, save_changes in the
        // edit form below.
        assertEquals(main.getString(R.string.create_channel), form.secondaryButton.getText().toString());

        // no name: the form says a name is needed and the button stays off
        form.nameInput.setText("Fahrzeuge und Wartung");
        // One letter is typed and cleared, so the field has been changed and is empty, and the
        // form shows its missing-name error. Going by the server checks below, topicInput carries
        // the channel's name and nameInput its description.
        form.topicInput.setText("F");
        form.topicInput.setText("");
        idleUntil(() -> form.topicLayout.getError() != null);
        assertNotNull("the missing name is pointed out", form.topicLayout.getError());
        // With no name, the create button must stay disabled.
        assertTrue("the button stays off", !form.secondaryButton.isEnabled());

        // a name: the stand-in holds the channel with the name, description and the form's settings
        form.topicInput.setText("Fahrzeugpflege");
        // Typing a name turns the create button on.
        idleUntil(() -> form.secondaryButton.isEnabled());
        // the advanced settings: membership activities not shown
        form.primaryButton.performClick();
        // The primary button opens the advanced settings.
        CreateChannelAdvancedFragment advanced = (CreateChannelAdvancedFragment) reach(screen, CreateChannelAdvancedFragment.class);
        CompoundButton activities = SignedInPhone.find(((FragmentChannelAdvancedSettingsBinding) DataBindingUtil.getBinding(advanced.getView())).advancedSwitch, CompoundButton.class);
        // The membership-activities switch starts on; the click turns it off, which the server
        // must then hold as 0.
        assertTrue(activities.isChecked());
        activities.performClick();
        // Back returns to the form, which must be visible again before it is submitted.
        advanced.getActivity().getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> create.isVisible());
        form.secondaryButton.performClick();
        // Ben's own login on the server, used only to read the channel back.
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        JSONObject[] made = {null};
        // made[0] is set inside the lambda; a failing read counts as not found yet, so the wait
        // keeps polling.
        idleUntil(() -> {
            try {
                return (made[0] = channelOnServer(ben, "Fahrzeugpflege")) != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertNotNull("the stand-in holds the new channel", made[0]);
        assertEquals("Fahrzeuge und Wartung", made[0].getString("description"));
        // The form's defaults as the server holds them: type closed, which is by invitation, and
        // visible 0, so the channel is not found in the search.
        assertEquals("the form's type: by invitation", "closed", made[0].getString("type"));
        assertEquals("not found in the search, as the form's switch says", 0, made[0].getInt("visible"));
        assertEquals("no membership activities, as the advanced switch says", 0, made[0].getInt("show_membership_activities"));
    
        // the new channel's chat opens; its title leads to the chat info, whose Edit button to the same form
        BaseChatFragment chat = (BaseChatFragment) reach(screen, BaseChatFragment.class);
        // The chat opens on its own after the create; its action bar title leads to the info.
        androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) chat.getActivity()).getSupportActionBar();
        // The title's click area is tapped only once it has a listener.
        idleUntil(() -> bar.getCustomView() != null && bar.getCustomView().findViewById(R.id.clickArea).hasOnClickListeners());
        bar.getCustomView().findViewById(R.id.clickArea).performClick();
        EventBusChatInfoFragment info = (EventBusChatInfoFragment) reach(chat.getActivity(), EventBusChatInfoFragment.class);
        String edit = main.getString(R.string.edit);
        // The Edit button is tapped only once it exists and is shown.
        idleUntil(() -> withText(info.getView(), edit) != null && withText(info.getView(), edit).isShown());
        tap(info.getView(), edit);
        CreateChannelFragment editing = (CreateChannelFragment) reach(info.getActivity(), CreateChannelFragment.class);
        FragmentCreateChannelBinding editForm = DataBindingUtil.getBinding(editing.getView());
        // The edit form is in save mode and is filled with the current name.
        assertEquals(main.getString(R.string.save_changes), editForm.secondaryButton.getText().toString());
        assertEquals("Fahrzeugpflege", editForm.topicInput.getText().toString());

        // renamed: an emptied name turns Save off; a new name and description saved: the stand-in holds both
        editForm.topicInput.setText("");
        // An emptied name shows the error and keeps Save off.
        idleUntil(() -> editForm.topicLayout.getError() != null);
        assertTrue("Save stays off", !editForm.secondaryButton.isEnabled());
        editForm.topicInput.setText("Fuhrpark");
        editForm.nameInput.setText("Fahrzeuge, Wartung und Reifenwechsel");
        // A new name and description turn Save on.
        idleUntil(() -> editForm.secondaryButton.isEnabled());
        editForm.secondaryButton.performClick();
        // Polls until the server lists the channel under its new name.
        idleUntil(() -> {
            try {
                return channelOnServer(ben, "Fuhrpark") != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Fahrzeuge, Wartung und Reifenwechsel", channelOnServer(ben, "Fuhrpark").getString("description"));
        // The old name must be gone, so the save renamed the channel rather than adding one.
        assertNull("the old name is gone", channelOnServer(ben, "Fahrzeugpflege"));

        // its picture, from the info: the picture, the sheet's "choose a picture", the gallery's picture (300 x 200,
        // red) through the picture editor; a gallery left without a picture opens no editor
        Activity infoScreen = info.getActivity();
        // The wait lasts until the info is visible again after the edit form closes.
        idleUntil(() -> info.isVisible());
        // galleryPicture supplies the picture file that the gallery answers with.
        File file = ProfilePictureJobsTest.galleryPicture(infoScreen);
        FragmentChatInfoBinding infoView = DataBindingUtil.getBinding(info.getView());
        // The gallery is asked twice: the first answer carries no picture and must open no editor;
        // the second carries the file, which is applied through the editor.
        ProfilePictureJobsTest.noEditorAfter(infoScreen, pickFromGallery(infoScreen, infoView));
        FullscreenTopbarDialog editor = ProfilePictureJobsTest.applyEditor(infoScreen, pickFromGallery(infoScreen, infoView), file);

        // the stand-in holds the editor's square crop as the app sends it (JPEG), and the app the picture's address
        idleUntil(() -> {
            // Polls until the channel on the server has a non-empty image.
            try {
                return !channelOnServer(ben, "Fuhrpark").optString("image", "").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        String image = channelOnServer(ben, "Fuhrpark").getString("image");
        // The editor's result carries the cropped picture under key_bitmap, read back as a bitmap
        // through the content resolver.
        Bitmap cropped = MediaStore.Images.Media.getBitmap(infoScreen.getContentResolver(),
                shadowOf(editor).getResultIntent().getParcelableExtra("key_bitmap"));
        // The crop must be square, whatever the 300 x 200 source.
        assertEquals("square", cropped.getWidth(), cropped.getHeight());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The crop is compressed as JPEG at quality 90, and the served file must match it byte for
        // byte.
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The image value is fetched as a URL from the server.
        try (java.io.InputStream in = new URL(image).openStream()) {
            assertArrayEquals("the crop's bytes", jpeg.toByteArray(), in.readAllBytes());
        }
        long id = made[0].getLong("id");
        // The app's channel data must take over the same address.
        idleUntil(() -> image.equals(ChatDataManager.INSTANCE.getChannel(id).getImageUrl()));
        assertEquals("the app holds it", image, ChatDataManager.INSTANCE.getChannel(id).getImageUrl());
    }

    /** A channel not found in the search: its edit form shows it so, the "hidden" switch on. */
    @Test
    public void editFormShowsAHiddenChannelHidden() throws Exception {
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        // visible 0 creates the channel hidden from the search.
        ben.call("/channels/create", Map.of("company", companyOnServer(ben), "channel_name", "Funkraum", "visible", "0"));
        MainActivity main = SignedInPhone.signInToCompany(server);
        EventBusChatInfoFragment info = ChannelInfoJobsTest.openInfo(main, "Funkraum");
        String edit = main.getString(R.string.edit);
        idleUntil(() -> withText(info.getView(), edit) != null && withText(info.getView(), edit).isShown());
        tap(info.getView(), edit);
        CreateChannelFragment editing = (CreateChannelFragment) reach(info.getActivity(), CreateChannelFragment.class);
        FragmentCreateChannelBinding editForm = DataBindingUtil.getBinding(editing.getView());
        // The form's first switch, which is the hidden switch, must be checked for this channel.
        assertTrue("hidden, as on the stand-in", SignedInPhone.find(editForm.firstSwitch, CompoundButton.class).isChecked());
    }

    /** The chat info's picture, the sheet's "choose a picture": the gallery is asked. */
    private static ShadowActivity.IntentForResult pickFromGallery(Activity screen, FragmentChatInfoBinding info) throws InterruptedException {
        // The latest dialog is remembered so that the wait can tell the picture sheet from it.
        Dialog before = ShadowDialog.getLatestDialog();
        info.chatImageView.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The sheet's binding is found from its upload view, and its content layout is the "choose
        // a picture" entry.
        BottomSheetSetProfileImageBinding sheet = DataBindingUtil.findBinding(ShadowDialog.getLatestDialog().findViewById(R.id.upload));
        sheet.contentLayout.performClick();
        // The wait lasts until a start for a result has been recorded, which is then taken and
        // returned.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery is asked through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        return gallery;
    }
}
