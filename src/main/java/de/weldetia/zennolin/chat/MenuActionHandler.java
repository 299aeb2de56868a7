/*
 * Turns clicks on chat menu buttons into actions. Four of the listener fields lead to protected
 * methods that first ask the callback whether actions are allowed, then pass the held activity and
 * file target to ComponentUtils. The camera listener skips that check. The two sticker listeners
 * open a fullscreen sticker gallery and pass the chosen sticker id through the stickerListener of
 * the chat fragment's own handler. The activity is held weakly, so it can be null once released.
 */
package de.weldetia.zennolin.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.chat.sticker.model.OnStickerSelectedListener;
import de.weldetia.zennolin.chat.sticker.model.StickerGroup;
import de.weldetia.zennolin.chat.sticker.ui.view.StickerGalleryFragment;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.utils.ComponentUtils;

import java.lang.ref.WeakReference;

public class MenuActionHandler {

    protected MenuViewModel viewModel;
    /**
     * These are bound at construction to the private click methods, which call the overridable
     * protected actions, so a subclass that overrides an action changes what its listener does.
     */
    public View.OnClickListener cameraClickListener = this::onCameraClick;
    public View.OnClickListener galleryClickListener = this::onGalleryClick;
    public View.OnClickListener fileClickListener = this::onFileClick;
    public View.OnClickListener contactClickListener = this::onContactClick;
    public View.OnClickListener documentClickListener = this::onDocumentClick;
    public View.OnClickListener emojiClickListener = this::onEmojiClick;
    public View.OnClickListener tacticsClickListener = this::onTacticsClick;
    /**
     * Weak so this handler does not keep the activity alive; get() returns null once the activity
     * has been collected.
     */
    protected WeakReference<Activity> activityRef;
    protected ComponentUtils.FileTarget fileTarget;
    @Nullable
    private final OnStickerSelectedListener stickerListener;
    @NonNull
    private final MenuActionHandlerInterface callback;

    public MenuActionHandler(Activity activity,
                             ComponentUtils.FileTarget fileTarget,
                             MenuViewModel viewModel,
                             @Nullable OnStickerSelectedListener stickerListener,
                             @NonNull MenuActionHandlerInterface callback) {
        this.activityRef = new WeakReference<>(activity);
        this.fileTarget = fileTarget;
        this.viewModel = viewModel;
        this.stickerListener = stickerListener;
        this.callback = callback;
    }

    private void onCameraClick(View view) {
        openCamera();
    }

    private void onGalleryClick(View view) {
        openGallery();
    }

    private void onFileClick(View view) {
        pickFile();
    }

    private void onContactClick(View view) {
        shareContact();
    }

    private void onDocumentClick(View view) {
        openDocument();
    }

    private void onEmojiClick(View view) {

        showStickerGallery(StickerGroup.THW_EMOJI);
    }

    private void onTacticsClick(View view) {
        showStickerGallery(StickerGroup.THW_TACTICS);
    }

    protected void showStickerGallery(StickerGroup stickerGroup) {
        BaseActivity activity = (BaseActivity) activityRef.get();
        new FullscreenTopbarDialog.Builder(activity, 5000)
                .setFragment(StickerGalleryFragment.createArguments(stickerGroup))
                .setListener((fragment, intent, extra) -> {
                    // A null result intent ends the callback without notifying any listener.
                    if (intent == null) {
                        return;
                    }
                    // The listener is taken from the BaseChatFragment passed in, not from this
                    // handler, so the selection reaches whichever handler that fragment holds.
                    MenuActionHandler menuHandler = ((BaseChatFragment) fragment).getMenuActionHandler();
                    String stickerUuid = intent.getStringExtra("key_selected_sticker");

                    if (menuHandler.stickerListener != null) {
                        menuHandler.stickerListener.onStickerSelected(stickerUuid);
                    }
                })
                .show(BaseChatFragment.class);
    }

    protected void shareContact() {
        if (!callback.isActionAllowed()) {
            return;
        }

        // When allowed, starts audio recording into the held file target.
        ComponentUtils.recordAudio(activityRef.get(), fileTarget);
    }

    protected void pickFile() {
        if (!callback.isActionAllowed()) {
            return;
        }

        // When allowed, starts the camera with the held file target.
        ComponentUtils.startCamera(activityRef.get(), fileTarget);
    }

    protected void openDocument() {
        if (!callback.isActionAllowed()) {
            return;
        }

        ComponentUtils.pickFileForUpload(activityRef.get(), fileTarget);
    }

    protected void openGallery() {
        if (!callback.isActionAllowed()) {
            return;
        }

        Activity tmp = activityRef.get();
        // Cloud share needs a BaseActivity, so a null or other activity does nothing.
        if (tmp instanceof BaseActivity) {
            ComponentUtils.openCloudShare((BaseActivity) tmp);
        }
    }

    protected void openCamera() {
        // Sends a location without asking the callback first, unlike the other file actions.
        ComponentUtils.sendLocation(activityRef.get());
    }

    /**
     * Lets the owner block the gated actions; returning false makes them return without doing
     * anything.
     */
    public interface MenuActionHandlerInterface {
        boolean isActionAllowed();
    }
}
