package de.weldetia.zennolin.contacts;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static de.weldetia.zennolin.contacts.ContactJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.databinding.FragmentCompanyInfoBinding;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment;
import de.weldetia.zennolin.settings.ui.company.CompanyRolesFragment;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.SecondCompany;
import de.zennolin.server.Seed;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The company jobs beside ContactJobsTest, in a JVM of their own (each class gets one: few sign-ins a class). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactCompanyJobsTest extends StandInJobs {

    @Test
    public void job6CompanyInfoRolesAndLeaving() throws Exception {
        MainActivity main = signIn();
        SecondCompany.add(server);
        Activity settings = openCompanies(main);
        RecyclerView list = topFragment(settings).getView().findViewById(R.id.recyclerView);
        System.out.println("COMPANIES: " + companyNames(list));
        // Rows are later picked by title, so both the newly added company and the seeded one must
        // be listed first.
        assertTrue(companyNames(list).containsAll(List.of(SecondCompany.NAME, Seed.COMPANY)));

        // the second company's info, its roles, then leaving it
        tapRow(list, companyNames(list).indexOf(SecondCompany.NAME));
        // showing returns whichever activity hosts the info fragment: the settings screen itself
        // or one the app just started.
        Activity infoScreen = showing(settings, CompanyInfoFragment.class);
        FragmentCompanyInfoBinding info = DataBindingUtil.getBinding(topFragment(infoScreen).getView());
        System.out.println("INFO: " + topFragment(infoScreen).getClass().getSimpleName() + " " + ((CompanyInfoFragment) topFragment(infoScreen)).getTitle());
        info.thirdRow.performClick(); // roles
        Activity rolesScreen = showing(infoScreen, CompanyRolesFragment.class);
        RecyclerView roles = topFragment(rolesScreen).getView().findViewById(R.id.recyclerView);
        // Roles load asynchronously, so the count is awaited above zero before exactly one role is
        // asserted.
        idleUntil(() -> roles.getAdapter().getItemCount() > 0);
        System.out.println("ROLES: " + roles.getAdapter().getItemCount());
        assertEquals(1, roles.getAdapter().getItemCount()); // Leitung
        info.secondRow.performClick(); // leave
        // Leaving asks for confirmation in an AlertDialog, whose positive button confirms.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("LEFT: " + ShadowToast.getTextOfLatestToast() + " " + companyNames(list));
        // A fresh login checks the server side: after leaving, the user belongs to exactly one
        // company.
        JSONArray member = StandInMember.login(server, Seed.USER_EMAIL).call("/company/member", Map.of()).getJSONArray("companies");
        System.out.println("MEMBER: " + member.length());
        assertEquals(1, member.length());

        // the mistake: leaving the last company
        tapRow(list, 0);
        // Row 0 is now the only company left, and its info screen is opened the same way.
        Activity lastScreen = showing(settings, CompanyInfoFragment.class);
        FragmentCompanyInfoBinding last = DataBindingUtil.getBinding(topFragment(lastScreen).getView());
        // The toast record is reset so the wait below sees the answer to this attempt, not the
        // earlier leave's toast.
        ShadowToast.reset();
        last.secondRow.performClick();
        // Unlike the first wait, this one also requires isShowing, so the earlier confirmation,
        // dismissed by its button, does not satisfy it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("LAST: " + ShadowToast.getTextOfLatestToast());
        // Leaving the last company must fail on the server, so membership stays at one.
        assertEquals(1, StandInMember.login(server, Seed.USER_EMAIL).call("/company/member", Map.of()).getJSONArray("companies").length());
    }

    @Test
    public void job5SwitchCompanies() throws Exception {
        MainActivity main = signIn();
        // The company's drawer item identifier is its id times 100; a company id of 3, for
        // example, gives item 300. The test waits until that item exists before selecting it.
        long second = SecondCompany.add(server);
        // openCompanies refreshes the overview after the company was added. The screen is finished
        // right away, so the main activity's drawer is used next.
        openCompanies(main).finish();
        idleUntil(() -> main.getDrawer().getItemAdapter().getAdapterPosition(second * 100) >= 0);
        main.getDrawer().setSelection(second * 100, true);
        // The switch counts as done once the settings report the second company's id. Only then is
        // the contact list opened, so it loads for that company.
        idleUntil(() -> Settings.getInstance().getCompanySettings().getCompanyId() == second);
        RecyclerView list = openContacts(main);
        System.out.println("SWITCHED: " + names(list));
        assertEquals(List.of("Ben Berger", "Carla Conrad"), names(list));
    }
}
