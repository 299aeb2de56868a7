/*
 * Robolectric tests that inflate generated data binding classes under the app theme. Each test
 * either compares a binding's view field with a findViewById lookup, or sets a model, flushes the
 * bindings with executePendingBindings and reads the views. Every test builds its own themed
 * inflater, and nothing is shared between them.
 */
package de.weldetia.zennolin.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import org.robolectric.RuntimeEnvironment;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.contacts.details.StatusPreferenceFragment;
import de.weldetia.zennolin.selection.model.PickerUIModel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.cloud.FileSize;
import de.weldetia.zennolin_api.model.enums.MemoryUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screen bindings: each view field holds the view its layout means, and the model's values land on it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBindingsTest {

    @Test
    public void theUiComponentsDividerIsTheLayoutsDividerSeparator() {
        // Wrapping the application in the app's NoActionBar theme lets the layout resolve its
        // theme attributes when inflated.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.zennolin.thwapp.R.style.AppTheme_THWApp_NoActionBar);
        FragmentUiComponentsBinding binding = FragmentUiComponentsBinding.inflate(LayoutInflater.from(context));

        // assertSame checks identity: the field must be the very view carrying the
        // divider_separator id.
        assertSame(binding.getRoot().findViewById(R.id.divider_separator), binding.dividerSeparator);
    }

    @Test
    public void aShownLimitWarningHidesTheOverlayOfTheCreatePicker() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.zennolin.thwapp.R.style.AppTheme_THWApp_NoActionBar);
        // Inflated with no parent and not attached, since the test reads only the binding's own
        // views.
        PickerCreateConversationBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.picker_create_conversation, null, false);
        PickerUIModel model = new PickerUIModel(context);
        model.setLimitWarningShown(true);

        // the create picker's fragment sets its model under this id
        binding.setVariable(de.weldetia.zennolin.BR.model, model);
        // Bindings otherwise run later, so executePendingBindings applies the model before the
        // visibility is read.
        binding.executePendingBindings();

        View overlay = binding.getRoot().findViewById(R.id.overlay);
        assertSame(overlay, binding.overlay);
        // With the limit warning shown, the overlay must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** A message input model with its cursor at the end of its text: the cursor lands there in the new text. */
    @Test
    public void sendLocationMessageInputTakesTextThenCursor() {
        FragmentSendLocationMapboxBinding binding = FragmentSendLocationMapboxBinding.inflate(LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.zennolin.thwapp.R.style.AppTheme_THWApp_NoActionBar)));
        // The text has 10 + 1 + 2 + 1 + 3 = 17 characters, so a cursor of 17 is its end.
        binding.setMessageInputModel(new MessageInputUIModel("Treffpunkt am Tor", 17, false));
        binding.executePendingBindings();
        assertEquals("Treffpunkt am Tor", binding.messageInput.getText().toString());
        assertEquals(17, binding.messageInput.getSelectionStart());
    }

    /** A model without a status: the reset button is hidden. */
    @Test
    public void statusPreferenceHidesResetWithoutStatus() {
        FragmentStatusPreferenceBinding binding = FragmentStatusPreferenceBinding.inflate(LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.zennolin.thwapp.R.style.AppTheme_THWApp_NoActionBar)));
        // An empty status string is the case without a status.
        binding.setUiModel(new StatusPreferenceFragment.UIModel("", 0));
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.btnReset.getVisibility());
    }

    /** A video message of 1.5 MB bound to the small video item: its name lands in the name view and its size in the info view. */
    @Test
    public void smallVideoItemShowsNameInNameViewAndSizeInInfoView() {
        ViewHolderChatVideoGeneralSmallBinding binding = ViewHolderChatVideoGeneralSmallBinding.inflate(LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.zennolin.thwapp.R.style.AppTheme_THWApp_NoActionBar)));
        File file = new File();
        file.setName("Einsatz.mp4");
        file.setExt("mp4");
        // The size values agree: 1536 × 1024 = 1,572,864, and that divided by 1,048,576 gives the
        // 1.5 MB.
        file.setFileSize(new FileSize(1536, 1572864, 1.5, MemoryUnits.MB));
        binding.setMessageFileUiModel(new MessageFileUiModel(1L, file, true));
        binding.executePendingBindings();
        assertEquals("Einsatz.mp4", binding.nameView.getText().toString());
        // The info view is compared with the file's own size string, so the test holds whatever
        // format getSizeString produces.
        assertEquals(file.getSizeString(), binding.infoView.getText().toString());
        assertEquals(View.VISIBLE, binding.infoView.getVisibility());
    }
}
