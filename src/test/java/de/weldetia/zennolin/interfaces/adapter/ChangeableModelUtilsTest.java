package de.weldetia.zennolin.interfaces.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import de.weldetia.zennolin.chat.ui_models.UIBaseChat;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** List rows of chats: an adapter asks whether a row's contents are the same as before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeableModelUtilsTest {

    /** A listed conversation row, as the list reads it back from its parcel. */
    private static UIBaseChat listed(String name, int unread) {
        Conversation chat = new Conversation();
        chat.setId(5L);
        chat.setName(name);
        chat.setUnreadCount(unread);
        Parcel parcel = Parcel.obtain();
        ParcelUtils.writeEnum(ChatType.CONVERSATION, parcel);
        parcel.writeParcelable(chat, 0);
        parcel.setDataPosition(0);
        return new UIBaseChat(parcel);
    }

    /** The same chat again is the same content; the chat with two new unread messages is not. */
    @Test
    public void contentIsSameOnlyForAnUnchangedChat() {
        assertTrue(ChangeableModelUtils.isContentSame(listed("Ablage", 0), listed("Ablage", 0)));
        assertFalse(ChangeableModelUtils.isContentSame(listed("Ablage", 2), listed("Ablage", 0)));
    }
}
