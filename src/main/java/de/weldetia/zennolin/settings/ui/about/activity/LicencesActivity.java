/*
 * Shows a list of the app's libraries with their versions and licences. The list is built with
 * AboutLibraries' LibsBuilder and added as the activity's fragment when it is created. The toolbar
 * title is fixed to the licences string, and both the up arrow and the back key just finish the
 * activity.
 */
package de.weldetia.zennolin.settings.ui.about.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;

public class LicencesActivity extends TopBarActivity {

	public static Intent createIntent(Context context) {
		return new Intent(context, LicencesActivity.class);
	}

	@Override
	public void onCurrentFragmentChanged(Fragment fragment) {
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeAsUpIndicator(getBackIconRes());
		}

		onFragmentTitleChanged(fragment);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base class already sees false while it creates
		// itself.
		redirectToMainIfNotStarted = false;
		super.onCreate(savedInstanceState);

		// Licence text opens in a dialog. The string resource fields are handed over so the
		// library can look up library definitions kept among the app's strings.
		LibsSupportFragment fragment = new LibsBuilder()
			.withLicenseShown(true)
			.withVersionShown(true)
			.withLicenseDialog(true)
			.withFields(R.string.class.getFields())
			.supportFragment();
		addFragmentWithTag(fragment, true, false, fragment.getClass().getSimpleName());
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Every selected item is marked checked, including home, before the home check below.
		item.setChecked(true);
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onFragmentTitleChanged(Fragment fragment) {
		final Toolbar toolbar = getToolbar();
		if (toolbar == null) return;
		toolbar.setTitle(R.string.licences);
	}
}
