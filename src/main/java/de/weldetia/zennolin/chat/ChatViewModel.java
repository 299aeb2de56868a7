/*
 * Exposes a chat to data binding and works out whether its info area is shown. The info area
 * appears only when three things hold: the chat is an encrypted Channel, its description is not
 * empty, and the chat settings do not hide info. That settings flag is read once, when the view
 * model is built.
 */
package de.weldetia.zennolin.chat;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;

public class ChatViewModel extends BaseObservable {

    @Nullable
    private BaseChat chat;
    private boolean visible = true;
    /**
     * Read once at construction and never updated, so a later settings change does not reach this
     * instance.
     */
    private boolean infoHidden = Settings.getInstance().getChatSettings().isInfoHidden();

    @Bindable
    public int getInfoVisibility() {
        return hasDescription() && isEncrypted() && !infoHidden ? View.VISIBLE : View.GONE;
    }


    /** The banner shows the chat description under the same rule. */
    @Bindable
    public int getBannerVisibility() {
        return getInfoVisibility();
    }

    @Bindable
    @Nullable
    public BaseChat getChat() {
        return chat;
    }

    @Bindable
    public boolean isEncrypted() {
        // A null chat counts as not encrypted.
        return chat != null && chat.isEncrypted();
    }

    @Bindable
    public boolean hasDescription() {
        // A null chat or a non-Channel chat fails the instanceof test, so either gives false; a
        // Channel whose description is "" also gives false.
        return chat instanceof Channel && ((Channel) chat).getDescription() != null && !((Channel) chat).getDescription().isEmpty();
    }

    public void setChat(BaseChat chat) {
        this.chat = chat;
        // notify the bindings about the changed chat
        notifyPropertyChanged(BR.chat);
    }
}
