package de.weldetia.zennolin.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Die Optionen für das Optionsmenü eines Chats
 */
public enum OptionsMenuItem {
    /**
     * Voice Telefonieren
     */
    VOICE_CALL(1),

    /**
     * Video Telefonieren
     */
    VIDEO_CALL(2),

    /**
     * Suchen
     */
    SEARCH(3),

    /**
     * Informationen zu dem aktuellen Chat anzeigen
     */
    ChatInfo(5),

    /**
     * Chats lautlos oder wieder laut schalten
     */
    Mute(10),

    /**
     * Als Favoriten markieren/den Favoritenstatus aufheben
     */
    SetFavorite(15),

    /**
     * Chats verlassen
     */
    Leave(20),

    /**
     * Archivieren/aus dem Archiv holen
     */
    Archive(21),


    /**
     * Nachrichten
     */
    Messages(30),

    /**
     * Nutzer blockieren
     */
    BLOCK_USER(40),

    /**
     * Nutzer melden
     */
    REPORT_USER(41),

    /**
     * Zurück navigieren
     */
    Home(android.R.id.home);


    /**
     * Reverse lookup from number to item, filled once when the enum class loads. Numbers must stay
     * unique, or a later item replaces an earlier one.
     */
    private static Map<Integer, OptionsMenuItem> map = new HashMap<Integer, OptionsMenuItem>();

    static {
        for (OptionsMenuItem optionsMenuItem : OptionsMenuItem.values()) {
            map.put(optionsMenuItem.getValue(), optionsMenuItem);
        }
    }

    private int numVal;

    OptionsMenuItem(int i) {
        numVal = i;
    }


    /**
     * Returns null for a number no item uses, whereas Enum.valueOf(String) throws.
     */
    public static OptionsMenuItem valueOf(int optionsMenuItem) {
        return map.get(optionsMenuItem);
    }

    public int getValue() {
        return numVal;
    }

}
