/*
 * Models a chat row that reports an action rather than written text: a member joining or leaving,
 * an event or poll, a key or secret reset, a call, or the encryption notice. The constructor calls
 * buildActionText to turn the message kind and sender into display text, and loads a shared
 * background drawable as the icon. The kind selects theme attributes for background and text
 * colour, and these are resolved against the application context whenever bindings read them.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.HelperUtils;
import de.weldetia.zennolin_api.model.enums.MessageKind;

public class ChatMessageActionModel extends BaseChatMessageModel {

    /**
     * Rebuilds a model through the Parcel constructor of the base class.
     */
    public static final Parcelable.Creator<ChatMessageActionModel> CREATOR = new Parcelable.Creator<ChatMessageActionModel>() {
        @Override
        public ChatMessageActionModel createFromParcel(Parcel source) {
            return new ChatMessageActionModel(source);
        }

        @Override
        public ChatMessageActionModel[] newArray(int size) {
            return new ChatMessageActionModel[size];
        }
    };

    protected ChatMessageActionModel(Parcel source) {
        super(source);
    }

    public ChatMessageActionModel(UIMessage message, @NonNull Context context) {
        super(message, context);
        this.text = buildActionText(message, context);
        this.icon = ContextCompat.getDrawable(context, R.drawable.chat_message_action_background);
    }

    /**
     * Maps the kind to a background theme attribute. JOINED and every kind not listed share the
     * joined attribute.
     */
    public int getBackgroundColorAttr() {
        switch (this.kind) {
            case JOINED:
            default:
                return R.attr.chatActionJoinedBackgroundColor;
            case LEFT:
                return R.attr.chatActionLeftBackgroundColor;
            case EVENT_CREATED:
                return R.attr.chatActionEventCreatedBackgroundColor;
            case POLL_INVITED:
                return R.attr.chatActionPollCreatedBackgroundColor;
            case KEY_RESET:
                return R.attr.chatActionUserKeyResetBackgroundColor;
            case CALL_ENDED:
            case CALL_STARTED:
                return R.attr.chatActionVoIPCallBackgroundColor;
            case NEW_SECRET_GENERATED:
                return R.attr.chatActionEncryptionResetBackgroundColor;
            case ENCRYPTED:
                return R.attr.chatActionEncryptionInfoBackgroundColor;
        }
    }

    /** The colours of the two attributes, resolved with the application's theme. */
    @Bindable
    public int getBackgroundColor() {
        return ResourceUtils.getThemeColor(App.getAppContext(), getBackgroundColorAttr());
    }

    @Bindable
    public int getTextColor() {
        return ResourceUtils.getThemeColor(App.getAppContext(), getTextColorAttr());
    }

    /** The date line is shown when there is a date text. */
    @Bindable
    public boolean isTitleVisible() {
        return getDateText() != null && !getDateText().isEmpty();
    }

    @Bindable
    public int getTextColorAttr() {
        switch (this.kind) {
            case JOINED:
            default:
                return R.attr.chatActionJoinedTextColor;
            case EVENT_CREATED:
                return R.attr.chatActionEventCreatedTextColor;
            case POLL_INVITED:
                return R.attr.chatActionPollCreatedTextColor;
            case KEY_RESET:
                return R.attr.chatActionUserKeyResetTextColor;
            case CALL_ENDED:
            case CALL_STARTED:
                return R.attr.chatActionVoIPCallTextColor;
            case NEW_SECRET_GENERATED:
                return R.attr.chatActionEncryptionResetTextColor;
            case ENCRYPTED:
                return R.attr.chatActionEncryptionInfoTextColor;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


    /**
     * Picks the text by kind. User actions put the sender's name into a string, calls get a
     * coloured direction icon plus the call time, the encryption notice gets a lock icon, and any
     * other kind falls back to the new-secret text.
     */
    public SpannableStringBuilder buildActionText(UIMessage message, Context context) {
        if (HelperUtils.containsEnum(kind, MessageKind.JOINED, MessageKind.LEFT, MessageKind.EVENT_CREATED, MessageKind.POLL_INVITED, MessageKind.KEY_RESET)) {
            int resString;
            switch (kind){
                case JOINED: resString = R.string.chat_join_channel; break;
                case LEFT: resString = R.string.chat_left_channel; break;
                case EVENT_CREATED: resString = R.string.chat_event_created; break;
                case POLL_INVITED: resString = R.string.chat_poll_invited; break;
                // The outer check already limits kind to the five listed values, so default is
                // only reached for KEY_RESET.
                case KEY_RESET: default: resString = R.string.info_key_resetted; break;
            }

            String userName = StringUtils.getUserName(message.getSenderId());
            return StringUtils.formatWithUserName(userName, resString, context);
        } else if (HelperUtils.containsEnum(kind, MessageKind.CALL_ENDED, MessageKind.CALL_STARTED)) {
            // A call counts as outgoing when the current user sent the message.
            long myId = Settings.getUserInformation2().getUserId();
            boolean outgoing = (message.getSenderId() == myId);

            // Starts as the outgoing-started text, and only the incoming branches replace it, so
            // an outgoing ended call also uses this string.
            int resourceId = R.string.voip_chat_action_call_started_outgoing;
            int drawable;
            int color;

            switch (kind) {
                case CALL_STARTED:
                    if (outgoing) {
                        drawable = R.drawable.ic_call_made_24px;
                    } else {
                        drawable = R.drawable.ic_call_received_24px;
                        resourceId = R.string.voip_chat_action_call_started_incoming;
                    }
                    color = R.color.state_ok;
                    break;
                // CALL_ENDED lands here. An ended call gets missed-call icons in red, and the
                // incoming one also gets the missed-call text.
                default:
                    if (outgoing) {
                        drawable = R.drawable.ic_call_missed_outgoing_24px;
                    } else {
                        drawable = R.drawable.ic_call_missed_24px;
                        resourceId = R.string.voip_chat_action_call_missed;
                    }
                    color = R.color.zennolin_red;
                    break;
            }
            String time = DateUtils.formatTime(context, message.getCallTime());
            // Two leading spaces: the icon span below replaces the first, and the second separates
            // the icon from the text.
            String right = "  " + context.getString(resourceId, time);
            Drawable icon = ContextCompat.getDrawable(context, drawable);

            // Without a drawable, the plain text is returned without the leading spaces.
            if (icon == null) {
                return new SpannableStringBuilder(context.getString(resourceId, time));
            } else {
                // mutate gives this drawable its own state, so the tint does not carry over to
                // other users of the same resource.
                icon.mutate().setTint(ContextCompat.getColor(context, color));

                SpannableStringBuilder builder = new SpannableStringBuilder(right);
                // The icon is a square as wide and tall as the subtext font size.
                icon.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.font_size_subtext), (int) context.getResources().getDimension(R.dimen.font_size_subtext));
                // The ImageSpan over index 0 draws the icon in place of the first space, aligned
                // to the text baseline.
                builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                return builder;
            }
        } else if (kind == MessageKind.ENCRYPTED) {
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_lock_white_24px);
            if (icon == null) {
                return new SpannableStringBuilder(context.getString(R.string.info_encryption));
            }

            String right = "  " + context.getString(R.string.info_encryption);

            // The lock is coloured by multiplying with the theme's encryption-info text colour.
            icon.mutate().setColorFilter(ResourceUtils.getThemeColor(context, R.attr.chatActionEncryptionInfoTextColor), PorterDuff.Mode.MULTIPLY);
            SpannableStringBuilder builder = new SpannableStringBuilder(right);
            icon.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.font_size_subtext), (int) context.getResources().getDimension(R.dimen.font_size_subtext));
            builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            return builder;
        }
        // NEW_SECRET_GENERATED and any kind not handled above get the new-secret text.
        switch (kind) {
            case NEW_SECRET_GENERATED:
            default:
                return new SpannableStringBuilder(context.getString(R.string.new_secret_generated));
        }
    }
}
