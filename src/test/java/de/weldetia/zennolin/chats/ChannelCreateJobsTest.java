package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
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
import de.weldetia.zennolin.chats.create.CreateChannelFragment;
import de.weldetia.zennolin.databinding.FragmentCreateChannelBinding;
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A channel created from the chat list, then edited and renamed from its info. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelCreateJobsTest extends ChannelJobs {

    @Test
    public void createsAndEditsAChannel() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);

        // the chat list's button, "new channel": the form opens with the invitation type chosen
        TopBarActivity screen = chooseOnChannelPage(main, R.string.bn_new_channel);
        CreateChannelFragment create = (CreateChannelFragment) fragmentOf(screen, CreateChannelFragment.class);
        FragmentCreateChannelBinding form = DataBindingUtil.getBinding(create.getView());
        assertEquals(main.getString(R.string.create_channel), form.secondaryButton.getText().toString());

        // no name: the form says a name is needed and the button stays off
        form.nameInput.setText("Fahrzeuge und Wartung");
        form.topicInput.setText("F");
        form.topicInput.setText("");
        idleUntil(() -> form.topicLayout.getError() != null);
        assertNotNull("the missing name is pointed out", form.topicLayout.getError());
        assertTrue("the button stays off", !form.secondaryButton.isEnabled());

        // a name: the stand-in holds the channel with the name, description and the form's settings
        form.topicInput.setText("Fahrzeugpflege");
        idleUntil(() -> form.secondaryButton.isEnabled());
        form.secondaryButton.performClick();
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        JSONObject[] made = {null};
        idleUntil(() -> {
            try {
                return (made[0] = channelOnServer(ben, "Fahrzeugpflege")) != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertNotNull("the stand-in holds the new channel", made[0]);
        assertEquals("Fahrzeuge und Wartung", made[0].getString("description"));
        assertEquals("the form's type: by invitation", "closed", made[0].getString("type"));
        assertEquals("not found in the search, as the form's switch says", 0, made[0].getInt("visible"));
    
        // the new channel's chat opens; its title leads to the chat info, whose Edit button to the same form
        BaseChatFragment chat = (BaseChatFragment) reach(screen, BaseChatFragment.class);
        androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) chat.getActivity()).getSupportActionBar();
        idleUntil(() -> bar.getCustomView() != null && bar.getCustomView().findViewById(R.id.clickArea).hasOnClickListeners());
        bar.getCustomView().findViewById(R.id.clickArea).performClick();
        EventBusChatInfoFragment info = (EventBusChatInfoFragment) reach(chat.getActivity(), EventBusChatInfoFragment.class);
        String edit = main.getString(R.string.edit);
        idleUntil(() -> withText(info.getView(), edit) != null && withText(info.getView(), edit).isShown());
        tap(info.getView(), edit);
        CreateChannelFragment editing = (CreateChannelFragment) reach(info.getActivity(), CreateChannelFragment.class);
        FragmentCreateChannelBinding editForm = DataBindingUtil.getBinding(editing.getView());
        assertEquals(main.getString(R.string.save_changes), editForm.secondaryButton.getText().toString());
        assertEquals("Fahrzeugpflege", editForm.topicInput.getText().toString());

        // renamed: an emptied name turns Save off; a new name and description saved: the stand-in holds both
        editForm.topicInput.setText("");
        idleUntil(() -> editForm.topicLayout.getError() != null);
        assertTrue("Save stays off", !editForm.secondaryButton.isEnabled());
        editForm.topicInput.setText("Fuhrpark");
        editForm.nameInput.setText("Fahrzeuge, Wartung und Reifenwechsel");
        idleUntil(() -> editForm.secondaryButton.isEnabled());
        editForm.secondaryButton.performClick();
        idleUntil(() -> {
            try {
                return channelOnServer(ben, "Fuhrpark") != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Fahrzeuge, Wartung und Reifenwechsel", channelOnServer(ben, "Fuhrpark").getString("description"));
        assertNull("the old name is gone", channelOnServer(ben, "Fahrzeugpflege"));
    }
}
