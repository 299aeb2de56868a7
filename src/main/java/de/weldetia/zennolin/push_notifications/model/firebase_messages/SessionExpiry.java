/*
 * An Identifiable with no data whose id is always the fixed value 700.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import de.weldetia.zennolin_api.interfaces.Identifiable;

public class SessionExpiry implements Identifiable {

    @Override
    public Long getId() {
        return 700L;
    }
}
