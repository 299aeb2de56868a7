package de.weldetia.zennolin.dataholder;

import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.HashMap;
import java.util.Map;

/**
 * This class handles the messageDrafts
 */
public enum MessageDraftsDataManager {
    INSTANCE;

    Map<String, String> messageDrafts;

    MessageDraftsDataManager() {
        messageDrafts = new HashMap<String, String>();
    }

    private String getKey(ChatType chatType, long chatID) {
        // The key is the chat type text followed by the hex chat ID, so the same ID under
        // different chat types gives separate drafts.
        return chatType.getText() + Long.toHexString(chatID);
    }

    /**
     * Clears the draft associated with the chat
     *
     * @param chatType Type of the chat
     * @param chatID   Id of the chat
     */
    public void clearMessageDraft(ChatType chatType, long chatID) {
        messageDrafts.remove(getKey(chatType, chatID));
    }

    /**
     * clears all Message drafts
     */
    public void clearMessageDrafts() {
        // A new map is swapped in rather than cleared, so a map obtained earlier from
        // getMessageDrafts keeps its old contents.
        messageDrafts = new HashMap<>();
    }


    /**
     * Stores the draft for the chat, replacing any previous one
     *
     * @param chatType     Type of the chat
     * @param chatID       Id of the chat
     * @param messageDraft Text of the draft
     */
    public void putMessageDraft(ChatType chatType, long chatID, String messageDraft) {
        messageDrafts.put(getKey(chatType, chatID), messageDraft);
    }


    /**
     * @param chatType Type of the chat
     * @param chatID   Id of the chat
     * @return the Draft if any otherwise null
     */
    public String getMessageDraft(ChatType chatType, long chatID) {
        return messageDrafts.get(getKey(chatType, chatID));
    }

    /**
     * Returns the internal map itself, not a copy, so changes through it affect the stored drafts.
     */
    public Map<String, String> getMessageDrafts() {
        return messageDrafts;
    }
}
