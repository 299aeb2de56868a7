/*
 * Shows the notification list: each UINotification row gets a view type from its notification
 * type, and that type picks one of the holder classes below. Every holder fills the same row
 * layout with a title, a detail line, a date, a logo and an optional status badge. Clicks and long
 * clicks go through the adapter's selection state. While a selection exists, taps toggle items.
 * Otherwise taps go to the fragment's click listener with data read from the notification's child
 * object. The adapter also orders items newest-first by their own comparison and supplies the
 * filter and search hooks of MainListAdapter.
 */
package de.weldetia.zennolin.adapter.main_view_adapter;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.view_holder.ProgressViewHolder;
import de.weldetia.zennolin.fragments.main.NotificationFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.enums.NotificationViewType;
import de.weldetia.zennolin.model.ui_models.UINotification;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.DeviceTypeUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.account.ActiveDevice;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.NotiType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.events.ChannelInvitation;
import de.weldetia.zennolin_api.model.events.Event;
import de.weldetia.zennolin_api.model.events.UserInvitation;
import de.weldetia.zennolin_api.model.notfication.Content;
import de.weldetia.zennolin_api.model.notfication.EventNotificationChild;
import de.weldetia.zennolin_api.model.notfication.InviteNotificationChild;
import de.weldetia.zennolin_api.model.notfication.MembershipExpiresChild;
import de.weldetia.zennolin_api.model.notfication.MembershipRequestChild;
import de.weldetia.zennolin_api.model.notfication.Notification;
import de.weldetia.zennolin_api.model.notfication.NotificationBaseChild;
import de.weldetia.zennolin_api.model.notfication.PollNotificationChild;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over UINotification items. Each view holder is an inner (non-static) class, so holders
 * reach the listener field and the inherited hasSelection and toggleItem of this adapter instance.
 */
public class NotificationListAdapter extends MainListAdapter<UINotification, BaseViewHolder<UINotification>> {
    /**
     * Receives row taps whenever no selection is active. The constructor's parameter and this
     * field are both marked non-null, and the click paths call it without checks.
     */
    @NonNull
    private NotificationFragment.OnNotificationClickListener listener;

    /**
     * The selection callback may be null. The class token lets the base list handle UINotification
     * items.
     */
    public NotificationListAdapter(@Nullable ViewHolderClicks selectionCallback, @NonNull NotificationFragment.OnNotificationClickListener listener) {
        super(selectionCallback, UINotification.class);
        this.listener = listener;
    }

    /**
     * Returns true for every type, so acceptsItem lets every notification through.
     */
    private boolean isTypeEnabled(NotiType type) {
        return true;
    }

    /**
     * Uses the notification's own id, so a row keeps its id when sorting or filtering moves its
     * position.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Just return the Type as an integer
        NotificationViewType type = NotificationViewType.findByNotiType(((Notification) items.get(position)).getNotiType());
        // The cast assumes every item in the list is a Notification. The integer returned here
        // comes back as viewType in onCreateViewHolder, where findByInteger turns it back into the
        // same enum value.
        return type.getType();
    }

    /**
     * Maps a view type integer back to its enum and builds the matching holder. All holders except
     * the progress one inflate the same row_new layout and differ only in how bind fills it.
     */
    @NonNull
    @Override
    public BaseViewHolder<UINotification> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Get layout type
        NotificationViewType type = NotificationViewType.findByInteger(viewType);
        // Inflation uses this themed context rather than the parent's own, so the rows take the
        // styling that createThemedContext applies.
        Context context = createThemedContext(parent);
        // Return the viewholder for the type
        switch (type) {
            case INVITATION:
                return new InvitationViewHolder(parent, context);
            case KEY_REQUEST:
                return new KeyRequestViewHolder(parent, context);
            case NEW_DEVICE:
                return new NewDeviceViewHolder(parent, context);
            case MEMBERSHIP_REQUEST:
                return new MemberRequestViewHolder(parent, context);
            case MEMBERSHIP_RESULT:
                return new MemberResultViewHolder(parent, context);
            case MEMBERSHIP_EXPIRES:
                return new MemberExpiresViewHolder(parent, context);
            case EVENT_INVITE:
                return new EventInviteViewHolder(parent, context);
            case EVENT_INVITE_RESPONSE:
                return new EventInviteResponseViewHolder(parent, context);
            case EVENT_CREATED:
                return new EventCreatedViewHolder(parent, context);
            case POLL_INVITED:
                return new PollInvitedNotificationViewHolder(parent, context);
            case POLL_EDITED:
                return new PollEditedNotificationViewHolder(parent, context);
            case POLL_ANSWERED:
                return new PollAnsweredNotificationViewHolder(parent, context);
            // A progress row uses the shared progress holder instead of the notification row
            // layout.
            case PROGRESS:
                return new ProgressViewHolder<UINotification>(parent, context);
            // Any view type without its own case falls through to the generic unknown-type row, so
            // an unmapped value still gets a usable row.
            default:
                return new UnknownNotificationViewHolder(parent, context);
        }
    }

    @Override
    protected boolean shouldFilterItems() {
        return true;
    }

    /**
     * The arguments are swapped, which reverses the natural order of UINotification. If
     * lhs.compareTo(rhs) would be negative, this returns a positive value, so lhs sorts after rhs.
     */
    @Override
    protected int compareItems(UINotification lhs, UINotification rhs) {
        return rhs.compareTo(lhs);
    }

    /**
     * Builds search text only for invite notifications whose content and chat are both present:
     * the chat name, then the sender's first and last name, each after a space. For example, chat
     * name C and sender F L gives "C F L". Without a sender, only the chat name is returned.
     */
    @Override
    protected String getSearchText(UINotification item) {
        NotificationBaseChild child = item.getChild();
        if (child instanceof InviteNotificationChild) {
            InviteNotificationChild iChild = (InviteNotificationChild) child;
            Content content = iChild.getContent();
            if (content != null) {
                BaseChat baseChat = content.getChat();
                if (baseChat != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(StringUtils.getChatName(baseChat));
                    if (content.getSender() != null)
                        stringBuilder.append(' ').append(content.getSender().getFirstName()).append(' ').append(content.getSender().getLastName());
                    return stringBuilder.toString();
                }
            }
        }

        // Every other notification type, and any invite that lacks content or chat, gets an empty
        // string, so a text search has nothing of it to match.
        return "";
    }

    /**
     * Delegates to isTypeEnabled, which returns true for every type.
     */
    @Override
    protected boolean acceptsItem(UINotification item) {
        return isTypeEnabled(item.getNotiType());
    }

    /**
     * Hier wird ein Notification Item auf {@link BaseViewHolder} Basis erstellt.
     * Es dient als Basis für sämtliche andere Notification
     */
    private abstract class NotificationViewHolder extends BaseViewHolder<UINotification> {
        ConstraintLayout rowLayout;
        ImageView logoView;
        TextView titleView;
        TextView detailView;
        TextView dateView;
        TextView badgeView;
        /**
         * The row layout has a touch area that this list never uses. The constructor hides it once
         * per holder.
         */
        FrameLayout touchArea;

        NotificationViewHolder(View v) {
            super(v);

            rowLayout = v.findViewById(R.id.rl_item);
            logoView = v.findViewById(R.id.logo);
            titleView = v.findViewById(R.id.title);
            detailView = v.findViewById(R.id.detail);
            dateView = v.findViewById(R.id.date);
            badgeView = v.findViewById(R.id.badge);
            touchArea = v.findViewById(R.id.touchArea);
            touchArea.setVisibility(View.GONE);
        }

        /**
         * When a selection is already active, returns false so the long click is not consumed and
         * the normal click path can toggle the item. Otherwise it selects this item, which starts
         * selection mode, and consumes the event.
         */
        private boolean onRowLongClick(UINotification item, View view) {
            if (hasSelection()) {
                return false;
            }
            toggleItem(item);
            return true;
        }

        /**
         * Clears text, logo, badge background and the row click listener so a recycled holder
         * shows nothing from its last item. Visibility flags and the long-click listener are left
         * alone; bind sets the long-click listener again each time.
         */
        @Override
        public void unbind() {
            logoView.setImageDrawable(null);
            titleView.setText(null);
            detailView.setText(null);
            dateView.setText(null);
            badgeView.setText(null);
            badgeView.setBackground(null);
            rowLayout.setOnClickListener(null);
        }

        /**
         * Base part of every bind: date, checked state and long click. Subclasses call this first
         * and then fill the rest, so a subclass that returns early still shows the date and
         * selection.
         */
        public void bind(UINotification item, boolean checked) {
            dateView.setText(DateUtils.getDateTimeString(dateView.getContext(), item.getDate()));

            rowLayout.setSelected(checked);
            // The lambda captures this item, so each bind must set it again after the holder is
            // recycled for another item.
            itemView.setOnLongClickListener(v -> onRowLongClick(item, v));
        }
    }

    /**
     * Invitation row: the sender as title and the invite text as detail. The badge shows the
     * invite's respond status: "?" while open, a green check mark when accepted, a plain cross
     * otherwise.
     */
    protected class InvitationViewHolder extends NotificationViewHolder {

        InvitationViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        /**
         * Every holder's click handler follows this pattern. While any item is selected, a tap
         * toggles this item. Only without a selection does it reach the listener method for this
         * holder's type.
         */
        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onInviteClick(itemView, item);
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            if (item == null) {
                return;
            }

            Context cntxt = itemView.getContext();
            // Stays null until the badge drawable is loaded below. If that lookup returns null,
            // the badge ends up with no background.
            Drawable background = null;

            // Get required Objects
            Content content = item.getContent();
            User user = content != null ? content.getSender() : null;
            String senderName = "";
            String chatName = "";
            String inviteText = "";
            boolean accepted = false;
            // Both flags stay false when content is null. That case therefore falls into the
            // non-open branch and shows the cross badge with an untinted background.
            boolean open = false;

            // Prefill variables from content
            if (content != null) {
                BaseChat chat = content.getChat();
                accepted = content.getStatus() == RespondStatus.ACCEPTED;
                open = content.getStatus() == RespondStatus.OPEN;

                // Fill the variables with other infomations
                senderName = user != null ? String.format("%s %s", user.getFirstName(), user.getLastName()) : "";
                chatName = chat != null ? chat.getName() : "";
                // The message uses StringUtils.getChatName, but the check below looks at
                // chat.getName(). A chat with an empty name therefore still gets the "does not
                // exist" text.
                inviteText = String.format(cntxt.getString(R.string.invite_text), StringUtils.getChatName(chat));
            }

            // Check if there is some data to display
            // Sender name missing?
            if (senderName.isEmpty()) {
                // Use a fallback..
                senderName = cntxt.getString(R.string.unknown_type);
            }

            // Still chat not accessable?
            if (content == null || chatName.isEmpty()) {
                // Modify the text body..
                inviteText = cntxt.getString(R.string.channel_does_not_exist_anymore);
            }

            // Show the text and the logo
            titleView.setText(senderName);
            // The invite strings contain HTML markup, so they are parsed into styled text instead
            // of being shown raw.
            detailView.setText(Html.fromHtml(inviteText));
            logoView.setImageDrawable(VectorDrawableCompat.create(cntxt.getResources(), R.drawable.ic_invitation_48dp_smaller, null));

            // Create banner background
            background = ContextCompat.getDrawable(cntxt, R.drawable.badge_background);
            // Create text accourding to the status
            if (!open) {
                // Answered invites show a check mark for accepted and a cross for any other
                // non-open status.
                badgeView.setText(accepted ? "✓" : "✘");

                // Change the color on Positive Status
                if (accepted && background != null) {
                    // mutate gives this badge its own drawable state, so the tint does not spread
                    // to other badges loaded from the same resource.
                    background = background.mutate();
                    // Below Android Q the Mode-based setColorFilter overload is used; from Q on,
                    // BlendModeColorFilter, which that API level adds, is used. Both tint with
                    // SRC_IN, which keeps the badge shape and replaces its color.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        background.setColorFilter(ContextCompat.getColor(cntxt, R.color.font_color_online), PorterDuff.Mode.SRC_IN);
                    } else {
                        background.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(cntxt, R.color.font_color_online), BlendMode.SRC_IN));
                    }
                }
            } else {
                // An open invite is still unanswered, so it gets a question mark on the default,
                // untinted badge background.
                badgeView.setText("?");
            }

            // Add the newly created background
            badgeView.setBackground(background);
            badgeView.setVisibility(View.VISIBLE);

            //Set click listener
            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    /**
     * New-device row: a fixed title, the device's app name as detail and a device-type icon. The
     * icon is tinted when the device has socket data.
     */
    protected class NewDeviceViewHolder extends NotificationViewHolder {

        NewDeviceViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onNewDeviceClick(itemView, item);
            }
        }

        @Override
        public void bind(@NonNull UINotification item, boolean checked) {
            super.bind(item, checked);
            ActiveDevice activeDev = item.getActiveDevice();
            // Without an active device the row keeps only the date and selection from the base
            // bind and gets no click listener.
            if (activeDev == null) {
                return;
            }
            Context cntxt = itemView.getContext();
            titleView.setText(cntxt.getString(R.string.new_device_signed_in));
            detailView.setText(activeDev.getAppName());

            // Get the Logo by the deviceType
            Drawable content = VectorDrawableCompat.create(cntxt.getResources(), DeviceTypeUtils.getDeviceIcon(activeDev), null);
            // VectorDrawableCompat.create can return null. In that case no tint is applied and the
            // logo is cleared by setting null.
            if (content != null) {
                content = content.mutate();
                // Tint the logo when both socket and socket id are set
                if (!activeDev.getSocket().isEmpty() && !activeDev.getSocketId().isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // MULTIPLY blends the online color with the icon's own colors instead of
                        // replacing them, unlike the SRC_IN tint used on badges.
                        content.setColorFilter(ContextCompat.getColor(cntxt, R.color.font_color_online), PorterDuff.Mode.MULTIPLY);
                    } else {
                        content.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.font_color_online), BlendMode.MULTIPLY));
                    }
                }
            }
            // Finally set the logo
            logoView.setImageDrawable(content);

            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    /**
     * Key-request row: a fixed title and a detail line that names the user with the name in bold.
     * Tapping it goes to the send-keys callback.
     */
    protected class KeyRequestViewHolder extends NotificationViewHolder {

        KeyRequestViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onSendKeysClick(itemView, item);
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            if (item == null) {
                return;
            }

            Context cntxt = itemView.getContext();
            String notification = cntxt.getString(R.string.notification_title_key_resetted);
            User user2 = item.getUser();

            if (user2 != null) {
                String userName = StringUtils.getUserName(user2);
                String message = cntxt.getString(R.string.warning_send_keys_to_user, userName);
                // The formatted message contains the user name, and makeSectionOfTextBold is given
                // that same name to bold inside it. Without a user, the detail line is emptied.
                detailView.setText(StringUtils.makeSectionOfTextBold(message, userName));
            } else {
                detailView.setText("");
            }

            // This type never shows a badge, so the badge is hidden explicitly rather than left at
            // whatever state a recycled holder had.
            badgeView.setVisibility(View.GONE);
            titleView.setText(notification);
            logoView.setImageDrawable(VectorDrawableCompat.create(cntxt.getResources(), R.drawable.ic_vpn_key_48dp_smaller, null));
            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    /**
     * Membership-request row: the channel name as title and a plural text chosen by how many
     * requests are pending.
     */
    protected class MemberRequestViewHolder extends NotificationViewHolder {
        MemberRequestViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onMembershipRequestClick(itemView, item);
            }
        }

        @Override
        public void bind(@NonNull UINotification item, boolean checked) {
            super.bind(item, checked);
            NotificationBaseChild child = item.getChild();
            if (child == null) {
                return;
            }
            // The cast assumes every child for this view type is a MembershipRequestChild. A
            // missing child or channel ends the bind with only the base fields set.
            Channel chat = ((MembershipRequestChild) child).getChannel();
            if (chat == null) {
                return;
            }

            Context cntxt = itemView.getContext();

            String groupName = StringUtils.getChatName(chat);

            // The plural form is picked by the size of the pending request list, and the text
            // takes no format arguments. For example, in English 1 selects the "one" quantity and
            // 3 selects "other".
            CharSequence userCount = cntxt.getResources().getQuantityText(R.plurals.member_request_plural, chat.getMembershipRequests().size());
            detailView.setText(userCount);

            //bind data
            titleView.setText(groupName);

            Drawable content = VectorDrawableCompat.create(cntxt.getResources(), R.drawable.ic_hash, null);
            if (content != null) {
                content = content.mutate();
            }
            logoView.setImageDrawable(content);

            //Set click listener
            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    /**
     * Membership-granted row: the channel name, a fixed "access granted" detail and a green
     * check-mark badge.
     */
    protected class MemberResultViewHolder extends NotificationViewHolder {

        MemberResultViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onMembershipGrantedClick(itemView, item);
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            NotificationBaseChild child = item.getChild();

            if (child == null) {
                return;
            }
            // Reads the same MembershipRequestChild type as the request row, so both view types
            // take their channel from that class.
            Channel chat = ((MembershipRequestChild) child).getChannel();
            // If chat is no longer available...
            if (chat == null) {
                return;
            }

            //Get important information for banner
            Context cntxt = itemView.getContext();
            Drawable background = null;

            //bind data
            detailView.setText(R.string.access_granted_text);
            titleView.setText(StringUtils.getChatName(chat));

            // Create banner background
            background = ContextCompat.getDrawable(cntxt, R.drawable.badge_background);

            // The result row always shows the check mark. Unlike invites, it has no open or
            // declined state to show.
            badgeView.setText("✓");

            //bind data to banner
            badgeView.setVisibility(View.VISIBLE);
            // Set banner color
            if (background != null) {
                background = background.mutate();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    background.setColorFilter(ContextCompat.getColor(cntxt, R.color.font_color_online), PorterDuff.Mode.SRC_IN);
                } else {
                    background.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(cntxt, R.color.font_color_online), BlendMode.SRC_IN));
                }
            }
            // Finally set the banner
            badgeView.setBackground(background);

            //Create logo
            Drawable content = VectorDrawableCompat.create(App.getAppContext().getResources(), R.drawable.ic_hash, null);
            // This logo is loaded from the application context's resources rather than the row's
            // themed context, unlike the badge drawable above it.
            if (content != null) {
                content = content.mutate();
            }
            logoView.setImageDrawable(content);

            //Set click listener
            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    /**
     * Membership-expiry row: the company name and formatted expiry date in the detail line, and a
     * red "!" badge.
     */
    protected class MemberExpiresViewHolder extends NotificationViewHolder {

        MemberExpiresViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onExpiresClick(itemView, item);
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            if (item == null) {
                return;
            }

            // Without an expiry child, the row shows only the date from the base bind.
            MembershipExpiresChild child = (MembershipExpiresChild) item.getChild();
            if (child == null) {
                return;
            }

            Context cntxt = itemView.getContext();
            Drawable background = null;

            titleView.setText(R.string.membership_expires_title);
            // The expiry date is formatted with DateUtils.getDateString, which takes no time part,
            // while the row's own date uses getDateTimeString.
            detailView.setText(cntxt.getString(R.string.membership_expires_desc, child.getCompanyName(), DateUtils.getDateString(cntxt, child.getExpiry())));

            // Create banner background
            background = ContextCompat.getDrawable(cntxt, R.drawable.badge_background);

            // The badge keeps the same background shape as other badges but is tinted with the red
            // color, marking it as a warning rather than a status.
            badgeView.setText("!");

            //bind data to banner
            badgeView.setVisibility(View.VISIBLE);
            // Set banner color
            if (background != null) {
                background = background.mutate();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    background.setColorFilter(ContextCompat.getColor(cntxt, R.color.zennolin_red), PorterDuff.Mode.SRC_IN);
                } else {
                    background.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(cntxt, R.color.zennolin_red), BlendMode.SRC_IN));
                }
            }
            // Finally set the banner
            badgeView.setBackground(background);

            Drawable content = VectorDrawableCompat.create(App.getAppContext().getResources(), R.drawable.ic_company_48dp, null);
            if (content != null) {
                content = content.mutate();
            }
            logoView.setImageDrawable(content);

            //Set click listener
            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    /**
     * Event-invite row. The badge shows the current user's own reply to the event: "?" before
     * replying, a green check mark when accepted, a cross otherwise.
     */
    protected class EventInviteViewHolder extends NotificationViewHolder {

        EventInviteViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, Event event, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onEventInviteClick(itemView, item, event);
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            if (item == null) {
                return;
            }

            NotificationBaseChild child = item.getChild();

            // The title is set before the child is checked, so even the fallback row names the
            // notification type.
            titleView.setText(R.string.notification_title_event_invite);

            Context cntxt = itemView.getContext();
            Drawable logo = VectorDrawableCompat.create(App.getAppContext().getResources(), R.drawable.ic_event_small, null);
            if (logo != null) {
                logo = logo.mutate();
            }
            logoView.setImageDrawable(logo);

            Event event = null;
            if (child != null) {
                event = ((EventNotificationChild) child).getEvent();
                if (event != null) {
                    String inviteText = cntxt.getString(R.string.notification_description_event_invite, StringUtils.getUserNameById(event.getCreatorId()), event.getName());
                    detailView.setText(Html.fromHtml(inviteText));

                    // Looks up this user's invitation by the user id stored in Settings. If the
                    // user has no invitation on the event, the badge is left untouched.
                    UserInvitation selfInv = event.findUserInvitation(Settings.getInstance().getUserInformation().getUserId());
                    if (selfInv != null) {
                        // Create banner background
                        Drawable background = ContextCompat.getDrawable(cntxt, R.drawable.badge_background);
                        // A null responded value means the user has not replied yet, so the stored
                        // status is not read and the badge shows "?".
                        if (selfInv.getResponded() != null) {
                            RespondStatus status = selfInv.getStatus();

                            badgeView.setText(status == RespondStatus.ACCEPTED ? "✓" : "✘");

                            // Change the color on Positive Status
                            if (status == RespondStatus.ACCEPTED && background != null) {
                                background = background.mutate();
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    background.setColorFilter(ContextCompat.getColor(cntxt, R.color.font_color_online), PorterDuff.Mode.SRC_IN);
                                } else {
                                    background.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(cntxt, R.color.font_color_online), BlendMode.SRC_IN));
                                }
                            }
                        } else {
                            badgeView.setText("?");
                        }

                        // Add the newly created background
                        badgeView.setBackground(background);
                        badgeView.setVisibility(View.VISIBLE);
                    }
                    //Set click listener
                    Event finalEvent = event;
                    // event is assigned after its declaration, so it is not effectively final and
                    // cannot be used in the lambda. This copy is. The click listener is only
                    // attached when an event exists.
                    rowLayout.setOnClickListener(v -> onRowClick(item, finalEvent, v));
                }
            }

            // Covers both a missing child and a child without an event, replacing the detail line
            // with a generic invite text. No click listener is attached in this case.
            if (child == null || event == null) {
                String inviteText = cntxt.getString(R.string.notification_description_event_invite_fallback);
                detailView.setText(inviteText);
            }
        }
    }

    /**
     * Event-reply row: the event name in an HTML description. Tapping it passes the event to the
     * event click callback.
     */
    protected class EventInviteResponseViewHolder extends NotificationViewHolder {

        EventInviteResponseViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, Event event, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onEventClick(itemView, item, event);
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            if (item == null) {
                return;
            }

            NotificationBaseChild child = item.getChild();
            if (child == null) {
                return;
            }

            // The cast assumes an EventNotificationChild for this view type. A missing child or
            // event leaves only the base fields and no click listener.
            Event event = ((EventNotificationChild) child).getEvent();
            if (event == null) {
                return;
            }

            Context cntxt = itemView.getContext();
            Drawable icon = VectorDrawableCompat.create(App.getAppContext().getResources(), R.drawable.ic_event_small, null);
            if (icon != null) {
                icon = icon.mutate();
            }
            logoView.setImageDrawable(icon);

            titleView.setText(R.string.notification_title_event_invite_response);
            String description = cntxt.getString(R.string.notification_description_event_invite_response, event.getName());
            detailView.setText(Html.fromHtml(description));
            rowLayout.setOnClickListener(v -> onRowClick(item, event, v));
        }
    }

    /**
     * Row for an event created for channels: lists the channels the user can access and passes
     * those invitations on tap.
     */
    protected class EventCreatedViewHolder extends NotificationViewHolder {

        EventCreatedViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, Event event, List<ChannelInvitation> invitations, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onChannelInvitesClick(itemView, item, event, invitations);
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            if (item == null) {
                return;
            }

            NotificationBaseChild child = item.getChild();

            titleView.setText(R.string.notification_title_event_channel);

            Context cntxt = itemView.getContext();
            Drawable icon = VectorDrawableCompat.create(App.getAppContext().getResources(), R.drawable.ic_event_small, null);
            if (icon != null) {
                icon = icon.mutate();
            }
            logoView.setImageDrawable(icon);

            Event event = null;
            if (child != null) {
                event = ((EventNotificationChild) child).getEvent();
                if (event != null) {
                    // Invitations whose channel is missing or not accessible are skipped. Both the
                    // listed names and the list passed to the click callback contain only the
                    // accessible ones.
                    List<ChannelInvitation> invitations = event.getChannelInvitations();
                    List<ChannelInvitation> selfInvitations = new ArrayList<>();

                    String creator = StringUtils.getUserNameById(event.getCreatorId());
                    StringBuilder channels = new StringBuilder();
                    for (ChannelInvitation inv : invitations) {
                        Channel channel = inv.getChannel();
                        if (channel != null && channel.isAccessible()) {
                            selfInvitations.add(inv);
                            channels.append(StringUtils.getChatName(channel)).append(", ");
                        }
                    }

                    if (channels.length() > 2) {
                        // Drops the trailing ", ", so "A, B, " becomes "A, B".
                        channels.delete(channels.length() - 2, channels.length());
                    }

                    // The quantity is the number of accessible invitations, and the creator name
                    // and joined channel list are the format arguments. For example, accessible
                    // channels A and B give quantity 2 and the text "A, B".
                    String description = cntxt.getResources().getQuantityString(R.plurals.notification_description_channel_event_created, selfInvitations.size(), creator, channels.toString());
                    detailView.setText(Html.fromHtml(description));

                    //Set click listener
                    Event finalEvent = event;
                    // Hands over the filtered list, not the event's full invitation list.
                    rowLayout.setOnClickListener(v -> onRowClick(item, finalEvent, selfInvitations, v));
                }
            }

            // Same fallback as the event-invite row: a generic text for a missing child or event,
            // with no click listener.
            if (child == null || event == null) {
                String inviteText = cntxt.getString(R.string.notification_description_channel_event_created_fallback);
                detailView.setText(inviteText);
            }
        }
    }

    /**
     * Poll-invite row: the poll name inside a short HTML text. Tapping it opens participation for
     * that poll.
     */
    protected class PollInvitedNotificationViewHolder extends NotificationViewHolder {
        PollInvitedNotificationViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                // Poll holders cast the child and read the poll without null checks, both here and
                // in bind.
                listener.onPollParticipateClick(itemView, item, ((PollNotificationChild) item.getChild()).getPoll());
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            Context cntxt = itemView.getContext();

            titleView.setText(R.string.poll_notification_invited_title);
            String body = cntxt.getString(R.string.poll_notification_invited_short, ((PollNotificationChild) item.getChild()).getPoll().getName());
            detailView.setText(Html.fromHtml(body));

            Drawable logo = VectorDrawableCompat.create(cntxt.getResources(), R.drawable.ic_poll_small, null);
            logoView.setImageDrawable(logo);
            badgeView.setVisibility(View.GONE);

            //Set click listener
            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    /**
     * Poll-edited row: built like the invite row with its own title and text, and tapping it opens
     * the same participation callback.
     */
    protected class PollEditedNotificationViewHolder extends NotificationViewHolder {
        PollEditedNotificationViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onPollParticipateClick(itemView, item, ((PollNotificationChild) item.getChild()).getPoll());
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            Context cntxt = itemView.getContext();

            titleView.setText(R.string.poll_notification_edited_title);
            String body = cntxt.getString(R.string.poll_notification_edited_short, ((PollNotificationChild) item.getChild()).getPoll().getName());
            detailView.setText(Html.fromHtml(body));

            Drawable logo = VectorDrawableCompat.create(cntxt.getResources(), R.drawable.ic_poll_small, null);
            logoView.setImageDrawable(logo);
            badgeView.setVisibility(View.GONE);

            //Set click listener
            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    /**
     * Poll-answered row: built like the other poll rows, but tapping it goes to the poll-results
     * callback instead of participation.
     */
    protected class PollAnsweredNotificationViewHolder extends NotificationViewHolder {
        PollAnsweredNotificationViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onPollResultsClick(itemView, item, ((PollNotificationChild) item.getChild()).getPoll());
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);
            Context cntxt = itemView.getContext();

            titleView.setText(R.string.poll_notification_answered_title);
            String body = cntxt.getString(R.string.poll_notification_answered_short, ((PollNotificationChild) item.getChild()).getPoll().getName());
            detailView.setText(Html.fromHtml(body));

            Drawable logo = VectorDrawableCompat.create(cntxt.getResources(), R.drawable.ic_poll_small, null);
            logoView.setImageDrawable(logo);
            badgeView.setVisibility(View.GONE);

            //Set click listener
            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }

    /**
     * Fallback row for view types without their own holder: generic texts, a help icon, no badge.
     */
    protected class UnknownNotificationViewHolder extends NotificationViewHolder {

        UnknownNotificationViewHolder(ViewGroup parent, Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.row_new, parent, false));
        }

        private void onRowClick(UINotification item, View view) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                listener.onUnknownClick(itemView, item);
            }
        }

        @Override
        public void bind(UINotification item, boolean checked) {
            super.bind(item, checked);

            Context cntxt = itemView.getContext();

            // Set the fallback text
            titleView.setText(App.getAppContext().getString(R.string.unknown_type));
            // Both texts come from the application context instead of the row's context, while the
            // logo below uses the row's resources.
            detailView.setText(App.getAppContext().getString(R.string.notification_type_unknown));
            // Create the fallback logo
            logoView.setImageDrawable(VectorDrawableCompat.create(cntxt.getResources(), R.drawable.ic_round_help_48dp_smaller, null));

            // Hide the unused banner
            badgeView.setVisibility(View.GONE);

            //Set click listener
            rowLayout.setOnClickListener(v -> onRowClick(item, v));
        }
    }
}
