/*
 * Defines the view types of notification entries with integer ids and converts both raw ids and
 * API notification types into them. Ids are grouped in steps of ten, with PROGRESS and UNKNOWN
 * placed at the top of the int range so they stay apart from the small ids. Both lookups return
 * UNKNOWN instead of null when nothing matches.
 */
package de.weldetia.zennolin.model.enums;

import de.weldetia.zennolin_api.model.enums.NotiType;

import java.util.HashMap;
import java.util.Map;

/**
 * siehe: {@link NotiType}
 */
public enum NotificationViewType {
    INVITATION(0),
    KEY_REQUEST(1),
    NEW_DEVICE(2),
    MEMBERSHIP_REQUEST(10),
    MEMBERSHIP_RESULT(11),
    MEMBERSHIP_EXPIRES(12),
    EVENT_INVITE(20),
    EVENT_INVITE_RESPONSE(21),
    EVENT_CREATED(22),
    POLL_INVITED(30),
    POLL_EDITED(31),
    POLL_ANSWERED(32),
    /**
     * Integer.MAX_VALUE - 1 and Integer.MAX_VALUE keep these two ids clear of the grouped ids
     * below 40.
     */
    PROGRESS(Integer.MAX_VALUE - 1),
    UNKNOWN(Integer.MAX_VALUE),
    ;

    private static final Map<Integer, NotificationViewType> map = new HashMap<>();
    private int type;

    NotificationViewType(int type) {
        this.type = type;
    }

    /**
     * Unlike the other enums' lookups this never returns null, e.g. findByInteger(5) returns
     * UNKNOWN.
     */
    public static NotificationViewType findByInteger(int type) {
        NotificationViewType notificationType = map.get(type);
        return notificationType == null ? UNKNOWN : notificationType;
    }

    /**
     * A null argument makes the switch throw NullPointerException, since Java switches on an enum
     * reference call ordinal on it.
     */
    public static NotificationViewType findByNotiType(NotiType notificationType) {
        // Any NotiType constant without a case below keeps this default and yields UNKNOWN.
        NotificationViewType returnType = UNKNOWN;
        switch (notificationType){
            case INVITE:
                returnType = INVITATION;
                break;
            case KEY_REQUEST:
                returnType = KEY_REQUEST;
                break;
            case NEW_DEVICE:
                returnType = NEW_DEVICE;
                break;
            case MEMBERSHIP_REQUEST:
                returnType = MEMBERSHIP_REQUEST;
                break;
            // The API's granted type is shown under the more general MEMBERSHIP_RESULT view type.
            case MEMBERSHIP_GRANTED:
                returnType = MEMBERSHIP_RESULT;
                break;
            case EVENT_INVITE:
                returnType = EVENT_INVITE;
                break;
            case EVENT_INVITE_RESPONSE:
                returnType = EVENT_INVITE_RESPONSE;
                break;
            case EVENT_CREATED:
                returnType = EVENT_CREATED;
                break;
            case POLL_INVITED:
                returnType = POLL_INVITED;
                break;
            case POLL_EDITED:
                returnType = POLL_EDITED;
                break;
            case POLL_ANSWERED:
                returnType = POLL_ANSWERED;
                break;
            // The load-more placeholder is shown as the PROGRESS entry.
            case PLACEHOLDER_LOAD_MORE:
                returnType = PROGRESS;
                break;
            case MEMBERSHIP_EXPIRES:
                returnType = MEMBERSHIP_EXPIRES;
                break;
        }
        return returnType;
    }

    static {
        for (NotificationViewType nc : NotificationViewType.values()) {
            map.put(nc.getType(), nc);
        }
    }

    public int getType() {
        return type;
    }
}
