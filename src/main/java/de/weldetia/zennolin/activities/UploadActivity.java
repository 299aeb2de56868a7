/*
 * Receives shared content: IntentActionSendHandler processes the launch intent, and once a share
 * result arrives the activity opens the target through ShareResultHandler and closes itself.
 */
package de.weldetia.zennolin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.controller.IntentActionSendHandler;
import de.weldetia.zennolin.controller.ShareResultHandler;

public class UploadActivity extends TopBarActivity {

    private boolean finishOnStop = false;


    @Override
    public boolean isSlidrEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which reads redirectToMainIfNotStarted, so this activity is
        // not redirected to MainActivity.
        redirectToMainIfNotStarted = false;
        overrideAnimation = false;
        super.onCreate(savedInstanceState);


        // The handler gets this activity and the launch intent and is not kept in a field.
        new IntentActionSendHandler(this, getIntent());
    }


    /**
     * Opens the chat the share's result names (one target) and finishes, also on the next stop in case this finish
     * comes too early.
     */
    public void handleShareResult(Intent resultData) {
        if (resultData != null)
            ShareResultHandler.navigateToSharedTarget(this, resultData);

        finishOnStop = true;
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        getToolbar().setTitle(R.string.share);

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (finishOnStop)
            finish();

        // Cleared after every stop, so only the stop that follows handleShareResult finishes the
        // activity.
        finishOnStop = false;
    }
}
