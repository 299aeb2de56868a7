package de.weldetia.zennolin.databinding;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.contacts.details.StatusPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the screens' bindings put into their views when a model is bound. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBindingsTest {

    /** A message input model with its cursor at the end of its text: the cursor lands there in the new text. */
    @Test
    public void sendLocationMessageInputTakesTextThenCursor() {
        FragmentSendLocationMapboxBinding binding = FragmentSendLocationMapboxBinding.inflate(LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_THWApp_NoActionBar)));
        binding.setMessageInputModel(new MessageInputUIModel("Treffpunkt am Tor", 17, false));
        binding.executePendingBindings();
        assertEquals("Treffpunkt am Tor", binding.messageInput.getText().toString());
        assertEquals(17, binding.messageInput.getSelectionStart());
    }

    /** A model without a status: the reset button is hidden. */
    @Test
    public void statusPreferenceHidesResetWithoutStatus() {
        FragmentStatusPreferenceBinding binding = FragmentStatusPreferenceBinding.inflate(LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_THWApp_NoActionBar)));
        binding.setUiModel(new StatusPreferenceFragment.UIModel("", 0));
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.btnReset.getVisibility());
    }
}
