/*
 * Notification typed as PLACEHOLDER_LOAD_MORE, with a fixed negative id and its seen, time and
 * change dates all at the epoch (0 ms).
 */
package de.weldetia.zennolin.model;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.enums.NotiType;
import de.weldetia.zennolin_api.model.notfication.Notification;

import java.util.Date;

public class NotificationPlaceholder extends Notification {

    public NotificationPlaceholder() {
        super();
        setId(-16L);
        setType(NotiType.PLACEHOLDER_LOAD_MORE);
        setSeen(new Date(0));
        setTime(new Date(0));
        setChangeDate(new APIDate(0));
    }
}
