package de.weldetia.zennolin.fragments.main;

import android.view.View;

import java.util.List;

import de.weldetia.zennolin.model.ui_models.UINotification;
import de.weldetia.zennolin_api.model.events.ChannelInvitation;
import de.weldetia.zennolin_api.model.events.Event;

/**
 * The callbacks of the notification list: row taps from its adapter and the answer to a "load more" request.
 * The screen that shows the list is {@link de.zennolin.messenger.app_notifications.ui.NotificationRecyclerFragment}.
 */
public final class NotificationFragment {

    private NotificationFragment() {
    }

    /** Taps on the rows of the notification list, one method per kind of notification. */
    public interface OnNotificationClickListener {
        void onInviteClick(View view, UINotification item);

        void onNewDeviceClick(View view, UINotification item);

        void onSendKeysClick(View view, UINotification item);

        void onMembershipRequestClick(View view, UINotification item);

        void onMembershipGrantedClick(View view, UINotification item);

        void onExpiresClick(View view, UINotification item);

        void onEventInviteClick(View view, UINotification item, Event event);

        void onEventClick(View view, UINotification item, Event event);

        void onChannelInvitesClick(View view, UINotification item, Event event, List<ChannelInvitation> invitations);
    }

    /** Told when a page of older notifications has been loaded, or failed to load, at the given offset. */
    public interface OnMoreNotificationsLoadedListener {
        void onMoreLoaded(int count, int offset);

        void onMoreLoadError(int offset);
    }
}
