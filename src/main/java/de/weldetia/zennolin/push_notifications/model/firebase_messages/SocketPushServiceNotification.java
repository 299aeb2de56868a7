/*
 * Holds two texts the caller passes in and reports the fixed id 600, so every instance shares one
 * id.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import de.weldetia.zennolin_api.interfaces.Identifiable;

public class SocketPushServiceNotification implements Identifiable {

    private final String firstText;
    private final String secondText;

    /**
     * Neither text is checked, so null values are kept as given.
     */
    public SocketPushServiceNotification(String firstText, String secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getFirstText() {
        return firstText;
    }

    @Override
    public Long getId() {
        return 600L;
    }
}
