/*
 * Works through the cloud's file actions on folders that another session of the same user creates
 * on the server. It sorts through the action bar's sheet, renames one selected folder, deletes
 * two, and moves one into a folder opened while the move is pending. After each action the names
 * on the page, read through the row bindings or the list adapter, are compared with the names the
 * server reports. row finds a folder's row through its data binding. tapInActionMode and
 * tapInItemSheet press menu entries by title, and tapText climbs to the view that takes the click.
 */
package de.weldetia.zennolin.cloud;

import static de.weldetia.zennolin.cloud.CloudJobsTest.enterName;
import static de.weldetia.zennolin.cloud.CloudJobsTest.find;
import static de.weldetia.zennolin.cloud.CloudJobsTest.names;
import static de.weldetia.zennolin.cloud.CloudJobsTest.openFiles;
import static de.weldetia.zennolin.cloud.CloudJobsTest.serverNames;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.cloud.ui.fragments.BottomActionFragment;
import de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment;
import de.weldetia.zennolin.databinding.FragmentBottomActionBinding;
import de.weldetia.zennolin.databinding.RowFilesBinding;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The cloud's file actions (sort, rename, delete, move), from the drawer's file storage through a long-press's selection, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudFileJobsTest extends StandInJobs {

    /** The row of the page shown that holds the file or folder of this name. */
    static RowFilesBinding row(View view, String name) {
        // The search goes depth first and returns the first row whose file model has this name,
        // checking the view itself before its children; null when no view in the tree matches.
        Object binding = DataBindingUtil.getBinding(view);
        if (binding instanceof RowFilesBinding && ((RowFilesBinding) binding).getFileUIListModel() != null
                && name.equals(((RowFilesBinding) binding).getFileUIListModel().getFileRoom().getName())) {
            return (RowFilesBinding) binding;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RowFilesBinding found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item of this title in the selection's action bar (from its overflow if it is there). */
    static void tapInActionMode(MainActivity main, String title) throws InterruptedException {
        // The wait covers both the action mode bar and its menu view, since the menu is read from
        // the menu view.
        idleUntil(() -> find(main.getWindow().getDecorView(), ActionBarContextView.class, null) != null
                && find(find(main.getWindow().getDecorView(), ActionBarContextView.class, null), ActionMenuView.class, null) != null);
        Menu menu = find(find(main.getWindow().getDecorView(), ActionBarContextView.class, null), ActionMenuView.class, null).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Only visible items with the same title count. Items in the overflow are still in
            // this menu, so they are found whether or not the bar shows them.
            if (menu.getItem(i).isVisible() && title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("no " + title + " in the action mode");
    }

    /** Taps the row's menu button and, in the item sheet, the action of this title. */
    static void tapInItemSheet(CloudOverviewFragment cloud, String name, String title) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        row(cloud.getView(), name).menuButton.performClick();
        // The wait needs a new dialog that is also showing before its text is tapped.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
    }

    /** Taps the text of this title (or the nearest parent that takes the tap). */
    static void tapText(View root, String title) {
        View view = find(root, TextView.class, title);
        assertNotNull("no " + title, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** The names in the page shown, in the list's order. */
    private static String order(CloudOverviewFragment cloud) {
        StringBuilder names = new StringBuilder();
        // Each name is added after a space and the result is trimmed; the folders Alt and Projekte
        // give " Alt Projekte", then "Alt Projekte".
        for (int i = 0; i < cloud.getFileListAdapter().getItemCount(); i++) names.append(' ').append(cloud.getFileListAdapter().getItem(i).getFileRoom().getName());
        return names.toString().trim();
    }

    @Test
    public void renamesDeletesAndMoves() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        // The folders are made on the server, not in the app, so the page must load them from
        // there.
        otherDevice.call("/folder/create", Map.of("type", "personal", "folder_name", "Rechnungen"));
        otherDevice.call("/folder/create", Map.of("type", "personal", "folder_name", "Alt"));
        otherDevice.call("/folder/create", Map.of("type", "personal", "folder_name", "Projekte"));
        CloudOverviewFragment cloud = openFiles(main);
        idleUntil(() -> row(cloud.getView(), "Rechnungen") != null && row(cloud.getView(), "Projekte") != null);

        // sort: the action bar's "Sort by", then a sorting in its sheet: the list is in that order
        String before = order(cloud);
        Menu actions = shadowOf(main).getOptionsMenu();
        MenuItem sort = null;
        // The item is found by its title; if several items share it, the last one wins.
        for (int i = 0; i < actions.size(); i++) if ("Sort by".contentEquals(actions.getItem(i).getTitle())) sort = actions.getItem(i);
        assertNotNull("the cloud's action bar offers sorting", sort);
        actions.performIdentifierAction(sort.getItemId(), 0);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cloud sort name descending");
        // Sorting by name descending puts Rechnungen before Projekte before Alt.
        assertEquals("Rechnungen Projekte Alt", order(cloud));
        assertNotEquals(before, order(cloud));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sheet closes, the rows are laid out anew

        // A long press starts the selection with Rechnungen in it.
        row(cloud.getView(), "Rechnungen").rootLayout.performLongClick();
        tapInActionMode(main, "Rename");
        enterName("Belege");
        idleUntil(() -> names(cloud).contains("Belege"));
        assertEquals("Alt/ Belege/ Projekte/", names(cloud));
        // The server's names must match the page, so the rename was stored and not only shown.
        assertEquals("Alt Belege Projekte", serverNames(otherDevice));

        // The long press selects Alt and starts the selection; the plain click then adds Projekte
        // to it.
        row(cloud.getView(), "Alt").rootLayout.performLongClick();
        row(cloud.getView(), "Projekte").rootLayout.performClick();
        tapInActionMode(main, "Delete");
        idleUntil(() -> !names(cloud).contains("Alt"));
        assertEquals("Belege/", names(cloud));
        assertEquals("Belege", serverNames(otherDevice));

        // move: the bottom bar's Move stays off in the folder the selection is in, and moves it into the folder opened
        long archive = otherDevice.call("/folder/create", Map.of("type", "personal", "folder_name", "Archiv")).getJSONObject("folder").getLong("id");
        idleUntil(() -> row(cloud.getView(), "Archiv") != null);
        row(cloud.getView(), "Belege").rootLayout.performLongClick();
        tapInActionMode(main, "Move");
        idleUntil(() -> main.getBottomBarFragment() instanceof BottomActionFragment && main.getBottomBarFragment().getView() != null);
        FragmentBottomActionBinding bar = DataBindingUtil.getBinding(main.getBottomBarFragment().getView());
        // The move is ready once the bottom bar's secondary button reads Move.
        idleUntil(() -> "Move".contentEquals(bar.secondaryButton.getText()));
        assertFalse("no move into the folder it is in", bar.secondaryButton.isEnabled());
        // Opening Archiv makes it the target, which turns the Move button on.
        row(cloud.getView(), "Archiv").rootLayout.performClick();
        idleUntil(() -> bar.secondaryButton.isEnabled());
        bar.secondaryButton.performClick();
        idleUntil(() -> names(cloud).contains("Belege"));
        assertEquals("Belege/ Root/", names(cloud)); // the folder's files and the way back up
        assertEquals("Archiv", serverNames(otherDevice));
        // Listing with Archiv's id shows Belege inside it, while the top level above holds only
        // Archiv.
        assertEquals("Belege", serverNames(otherDevice, archive));
        // The bottom bar goes back from the action bar once the move is done.
        idleUntil(() -> !(main.getBottomBarFragment() instanceof BottomActionFragment));
        assertFalse("the move is over", main.getBottomBarFragment() instanceof BottomActionFragment);
    }

}
