/*
 * Wraps one chat for a picker list row and turns its state into display values: strings, a
 * drawable id and android.view.View visibility constants. Title and summary text come from
 * StringUtils, while the description, encryption icon and online badge combine chat data with
 * FeatureUtils flags and the three flags passed to the constructor. Several getters near the end
 * are aliases that delegate to the earlier ones.
 */
package de.weldetia.zennolin.picker.model;

import android.view.View;

import androidx.annotation.DrawableRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;

public class SelectionChatViewModel {

    /**
     * The chat and the three row flags are set only by the constructor; no method in this class
     * changes them.
     */
    BaseChat chat;
    boolean selected;
    boolean highlighted;
    boolean online;

    /**
     * @param chat  {@link BaseChat} which is presented
     */
    public SelectionChatViewModel(BaseChat chat, boolean selected, boolean highlighted, boolean online) {
        this.chat = chat;
        this.selected = selected;
        this.highlighted = highlighted;
        this.online = online;
    }

    public BaseChat getChat() {
        return chat;
    }

    public String getChannelSubtitle() {
        // Chooses the branch by chat type rather than instanceof, so any chat whose type is
        // CHANNEL must be a Channel instance or the cast throws; every other type yields an empty
        // string.
        return chat.getChatType() == ChatType.CHANNEL ? ((Channel) chat).getDescription() : "";
    }

    public int getDescriptionVisibility() {
        // Returning INVISIBLE instead of GONE keeps the description's space when the title is
        // hidden. When a title is shown, an empty subtitle collapses the description; for example,
        // a non-channel chat always has "" and gets GONE.
        if (getTitleVisibility() != View.VISIBLE) {
            return View.INVISIBLE;
        } else if (getChannelSubtitle().isEmpty()) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    public int getPrimaryVisibility() {
        return chat.isFavorite() ? View.VISIBLE : View.GONE;
    }

    public int getEncryptionVisibility() {
        // Shown only when the MEGOLM feature is enabled and the chat is a Channel whose encryption
        // type is 1; the instanceof check guards the cast, so any other chat gets GONE.
        return FeatureUtils.isFeatureEnabled("MEGOLM") ? (((chat instanceof Channel) && ((Channel) chat).getEncryptionType() == 1)) ? View.VISIBLE : View.GONE : View.GONE;
    }

    public String getChatTitle() {
        return StringUtils.getChatTitle(chat);
    }

    public int getTitleVisibility() {
        String title = getChatTitle();
        // Visible only when the title is non-empty; a null or empty title hides this view.
        return title == null || title.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public String getChatSummary() {
        return StringUtils.getChatSubtitle(chat);
    }

    @DrawableRes
    public int getBadgeBackground() {
        // Picks the selected variant of the online badge background whenever the row is selected.
        return isSelected() ? R.drawable.online_badge_background_selected : R.drawable.online_badge_background;
    }

    public int getOnlineBadgeVisibility() {
        return (FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE") && online) ? View.VISIBLE : View.GONE;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * The enabled state mirrors the highlighted flag, not the selected one.
     */
    public boolean isEnabled() {
        return isHighlighted();
    }

    public BaseChat getBaseChat() {
        return getChat();
    }

    public String getTitleText() {
        return getChatTitle();
    }

    public String getSubtitleText() {
        return getChatSummary();
    }

    public int getBadgeVisibility() {
        return getOnlineBadgeVisibility();
    }

    /**
     * Returns the chat's unread count directly, while getBadgeVisibility follows the online badge
     * and not this count.
     */
    public int getBadgeCount() {
        return chat.getUnreadCount();
    }

    public int getCheckmarkVisibility() {
        return isSelected() ? View.VISIBLE : View.GONE;
    }

    // The model holds no state for these: the avatar and the dividers are always shown.
    public int getAvatarVisibility() {
        return View.VISIBLE;
    }

    public int getDividerVisibility() {
        return View.VISIBLE;
    }
}
