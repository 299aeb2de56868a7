package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ChannelListAdapter;
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the channel job tests share: the stand-in, the chat list's channel page and its button, and taps on
 * the shown views. Each job runs in a class of its own, since a test class gets a fresh JVM and the app keeps its
 * sign-in in static state.
 */
abstract class ChannelJobs extends StandInJobs {

    static View withText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("shown: " + text, view);
        // a labeled button hands its clicks to its icon
        while (!view.hasOnClickListeners() && !(view instanceof de.weldetia.zennolin.customs.views.LabeledImageButton)) view = (View) view.getParent();
        view.performClick();
    }

    static Fragment fragmentOf(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the button of the shown alert dialog that carries the text. */
    static void answer(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int which : new int[]{Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL}) {
            android.widget.Button b = dialog instanceof androidx.appcompat.app.AlertDialog
                    ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which);
            if (b != null && button.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    /** The chat list's channel page. */
    static RecyclerView channelList(MainActivity main) throws InterruptedException {
        ChatsFragment chats = (ChatsFragment) fragmentOf(main, ChatsFragment.class);
        ViewPager pager = chats.getView().findViewById(R.id.view_pager);
        ((TabLayout) chats.getView().findViewById(R.id.tabLayout)).getTabAt(0).view.performClick();
        RecyclerView[] list = {null};
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView r = SignedInPhone.find(pager.getChildAt(i), RecyclerView.class);
                if (r != null && r.getAdapter() instanceof ChannelListAdapter) list[0] = r;
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** The list laid out as on a screen, so its rows are views. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static long companyId() {
        return Settings.getInstance().getCompanySettings().getCompanyId();
    }

    /** The seeded company's id, as the stand-in lists Ben's memberships (before any sign-in of the app). */
    static String companyOnServer(StandInMember member) throws Exception {
        return "" + member.call("/register/auth", Map.of("email", Seed.USER_EMAIL, "password", Seed.PASSWORD))
                .getJSONObject("user").getJSONArray("company_memberships").getJSONObject(0).getLong("id");
    }

    static JSONObject channelOnServer(StandInMember member, String name) throws Exception {
        JSONArray list = member.call("/channels/subscripted", Map.of()).getJSONArray("channels");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("name").equals(name)) return list.getJSONObject(i);
        }
        return null;
    }

    /** The chat list's button, then the chooser's entry: returns the screen it opens. */
    static TopBarActivity chooseOnChannelPage(MainActivity main, int entry) throws InterruptedException {
        channelList(main);
        Dialog before = ShadowDialog.getLatestDialog();
        main.getFab().performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        tap(dialogView(), main.getString(entry));
        return (TopBarActivity) SignedInPhone.openNext(TopBarActivity.class);
    }


    /**
     * Waits for the fragment, in the given screen or in the next one the app starts (created as the system would):
     * returns it.
     */
    static Fragment reach(Activity screen, Class<? extends Fragment> type) throws InterruptedException {
        idleUntil(() -> fragmentOf(screen, type) != null
                || org.robolectric.Shadows.shadowOf(de.weldetia.zennolin.globals.App.getInstance()).peekNextStartedActivity() != null);
        if (fragmentOf(screen, type) != null) return fragmentOf(screen, type);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(de.weldetia.zennolin.globals.App.getInstance()).getNextStartedActivity();
        Activity started = org.robolectric.Robolectric.buildActivity((Class<? extends Activity>) classOf(next), next).setup().get();
        idleUntil(() -> fragmentOf(started, type) != null);
        return fragmentOf(started, type);
    }

    private static Class<?> classOf(android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
