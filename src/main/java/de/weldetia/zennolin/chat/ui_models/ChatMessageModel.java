/*
 * Presents one chat message to data-bound message layouts: it turns a UIMessage into display text,
 * colours, visibility flags and a files adapter, and keeps them current through update(),
 * notifying the binding only for values that changed. The constructor and update() run their steps
 * in the same order, deleted flags and content type first, then text, then files and the reply
 * preview, because later steps read what earlier ones set. Text is kept in pairs, a full and a cut
 * version for long texts, and getText() picks one by the showFullText flag that the "show more"
 * span sets. Reply previews load through a MessageDataManager callback; the first load subscribes
 * the model to its event bus so later changes to the answered message refresh the preview, and
 * onRefresh() ends that subscription. Parcelling writes only a subset of the fields.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.FilesAdapter;
import de.weldetia.zennolin.chat.adapter.ChatAdapter;
import de.weldetia.zennolin.chat.sticker.repository.StickerRepository;
import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusHelper;
import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.customs.views.UIImageModelUtilsKt;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.ReplyMessageModel;
import de.weldetia.zennolin_api.model.tags.Tag;
import de.weldetia.zennolin_api.model.user.Location;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class ChatMessageModel extends BaseChatMessageModel implements UIModelImageView.UIImageModel, MessageStatusInterface {
    /**
     * Rebuilds a model through the Parcel constructor, which must read the fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<ChatMessageModel> CREATOR = new Parcelable.Creator<ChatMessageModel>() {
        @Override
        public ChatMessageModel createFromParcel(Parcel parcel) {
            return new ChatMessageModel(parcel);
        }

        @Override
        public ChatMessageModel[] newArray(int size) {
            return new ChatMessageModel[size];
        }
    };
    private static final String logTag = ChatMessageModel.class.getSimpleName();
    /**
     * String form of the message id, fixed at construction and carried through parcelling.
     */
    @NonNull
    private final String messageKey;
    /**
     * Resolved from the bubble text colour attribute for the current direction;
     * getBackgroundColor() reports this value to the image model.
     */
    @ColorInt
    private int textColor = 0;
    /**
     * Colour resource id resolved from the bubble icon colour attribute; getStatusColorRes()
     * reports it.
     */
    @ColorRes
    private int iconColor = 0;
    private int reactionCount;
    private ContentType contentType;
    @Nullable
    private ChatMessageAnswerModel answerModel;
    /**
     * Id of the answered message, or -1 when the message is not a reply; hasAnswer() tests against
     * -1 and update() resets it to -1 when the reply disappears.
     */
    @CanBeUnset
    private long answerId = -1L;
    private boolean edited;
    @Nullable
    private FilesAdapter filesAdapter;
    @Nullable
    private AudioFileMessageModel.AudioFileModelAdapter audioAdapter;
    @Nullable
    private ChatAdapter.OnItemClickListener listener;
    private List<Tag> tags;

    /**
     * Together with isHidden(), decides in isAnswerVisible() whether the answer part is shown.
     */
    private boolean expanded = false;
    /**
     * Cut version of text for long messages, built by updateText(); null when text is a fixed
     * placeholder, so getText() then falls back to text.
     */
    @Nullable
    private CharSequence collapsedText;

    /**
     * Set to true by the "show more" span; from then on getText() returns the uncut versions.
     */
    private boolean showFullText = false;
    private boolean showSender = true;
    private boolean highlighted = false;
    private boolean liked;
    /**
     * Together with a non-empty formattedText, makes getText() prefer the formatted pair over the
     * plain one.
     */
    private boolean hasBodyText = false;
    private boolean deleted;
    private boolean deletedContent;
    private boolean flagged = false;

    // used for search
    @Nullable
    private final String searchQuery;

    /**
     * Full formatted text from setFormattedText(); cleared whenever the plain text is rebuilt, so
     * formatting of an older text is never shown over a newer one.
     */
    @Nullable
    private CharSequence formattedText;
    /**
     * Counterpart of formattedText built from the same source without showFullText, so for texts
     * over 1500 characters it holds the shortened version with the "show more" suffix.
     */
    @Nullable
    private CharSequence expandedText;

    /**
     * Location of sent GPS Map picture, if set. If no location is set, the model hides the location view
     */
    @Nullable
    private Location location;

    /**
     * True when senderId equals the signed-in user's id; selects the output or input theme
     * attributes throughout.
     */
    private boolean outgoing;
    private boolean encrypted;

    private String timeText;
    @Nullable
    private MovementMethod movementMethod;

    /**
     * Set from message.hasFiles() in the constructor and in update(); the generated location image
     * and sticker files go through the files adapter without setting it.
     */
    private boolean hasAttachments;

    /**
     * Reads fields in the order writeToParcel writes them; fields of this class not read here keep
     * their initial values, so contentType stays null and answerId stays -1 after unparcelling.
     */
    public ChatMessageModel(Parcel parcel) {
        super(parcel);
        messageKey = ParcelUtils.readNonNullString(parcel);
        reactionCount = parcel.readInt();
        edited = ParcelUtils.readBoolean(parcel);
        tags = ParcelUtils.readListInto(new ArrayList<>(), Tag.class.getClassLoader(), parcel);

        collapsedText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        showFullText = ParcelUtils.readBoolean(parcel);
        searchQuery = parcel.readString();
        formattedText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        expandedText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        hasBodyText = ParcelUtils.readBoolean(parcel);
    }

    /**
     * Builds all display state from a message; the order of steps matters because later steps read
     * what earlier ones set.
     */
    public ChatMessageModel(final UIMessage message,
                            @NotNull Context context,
                            @Nullable String searchQuery,
                            boolean showSender,
                            boolean highlighted,
                            @Nullable ChatAdapter.OnItemClickListener listener,
                            @Nullable AudioFileMessageModel.AudioFileModelAdapter audioAdapter) {
        super(message, context);
        this.messageKey = String.valueOf(message.getId());
        // Must be assigned before updateText(), because buildSpannableText() highlights this
        // query.
        this.searchQuery = searchQuery;
        // The deleted flags come before setContentType() and updateText(), which both read
        // isDeleted() or isDeletedContent().
        deleted = message.isDeleted();
        deletedContent = message.isDeletedContent();
        this.audioAdapter = audioAdapter;
        this.listener = listener;

        // A deleted sticker is treated as text, so the deleted placeholder text is shown instead
        // of a sticker image.
        setContentType(message.getContentType() == ContentType.STICKER && isDeleted() ? ContentType.TEXT : message.getContentType());
        // A location without coordinates is stored as null, which makes isLocationMessage() false
        // and hides the location view.
        location = message.getLocation().hasCoordinates() ? message.getLocation() : null;

        updateText(context, message);

        reactionCount = message.getLikes();
        liked = message.isLiked();
        edited = message.isEdited();
        tags = message.getTags();
        this.showSender = showSender;
        // senderId comes from the base model; comparing it with the signed-in user's id decides
        // the direction of the bubble.
        outgoing = senderId == Settings.getUserInformation2().getUserId();
        this.highlighted = highlighted;

        icon = ContextCompat.getDrawable(context, R.drawable.message_bubble);

        encrypted = message.isEncrypted();
        // A message without a time gets an empty string rather than null.
        timeText = message.getTime() == null ? "" : DateUtils.formatTime(context, message.getTime());

        textColor = ResourceUtils.getThemeColor(context, outgoing ? R.attr.messageBubbleOutputTextColor : R.attr.messageBubbleInputTextColor);
        iconColor = ResourceUtils.getThemeColorResId(context, outgoing ? R.attr.messageBubbleOutputIconColor : R.attr.messageBubbleInputIconColor);

        // Chooses the adapter content: the message's own files, one generated map image for a
        // location message, or an empty list for a sticker that is filled below; any other message
        // gets no adapter, so getFilesVisibility() returns GONE.
        Collection files = null;
        // hasAttachments is assigned inside the condition, so it is recorded even when one of the
        // other branches runs.
        if (hasAttachments = message.hasFiles()) {
            files = message.getFiles();
        } else if (isLocationMessage()) {
            files = new ArrayList<>(1);
            files.add(ImageFileUtils.createLocationFile(location, context, true));
        } else if (isSticker()) {
            files = new ArrayList<>(0);
        }

        if (files != null) {
            filesAdapter = new FilesAdapter(context, files, outgoing, false,
                    contentType, senderId, messageId);
            filesAdapter.setAudioModelAdapter(audioAdapter);

            // The listener reads hasAttachments and listener at click time, not at creation time.
            filesAdapter.setOnItemClickListener(createFileClickListener(message));

            if (isSticker()) {
                // A placeholder file is shown at once and is replaced when the repository reports
                // the sticker.
                filesAdapter.setFiles(Collections.singleton(Sticker_Room.createPlaceholderFile(message.getId())));

                // The message text is used as the sticker name; filesAdapter already exists at
                // this point, which showStickerFile() relies on.
                StickerRepository.observeStickerByName(message.getText(), this::onStickerLoaded);
            }
        }

        // For a reply, the preview starts from id and hash only and is completed when
        // MessageDataManager delivers the answered message through onAnswerLoaded().
        if (message.getReplyTo() != null) {
            answerId = message.getReplyTo().getMessageId();
            answerModel = new ChatMessageAnswerModel(answerId, message.getReplyTo().getMessageHash());
            MessageDataManager.INSTANCE.getMessage(answerId, (answer) ->
                    onAnswerLoaded(context, answer));
        }
    }
    /**
     * Clicks are dropped when no listener is set or the message is audio; a file click on a
     * message with attachments reports the file, while a click on a generated location image
     * reports the whole message. A sticker without attachments matches neither branch, so its
     * clicks do nothing. Long clicks report the message as long-clicked whenever a listener
     * exists.
     */
    private FilesAdapter.OnItemClickListener createFileClickListener(UIMessage message) {
        return new FilesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MessageFileUiModel model) {
                if (listener == null) return;
                else if (message.isAudio()) return;
                else if (hasAttachments) {
                    listener.onMessageFileClicked(model);
                } else if (isLocationMessage()) {
                    listener.onMessageClicked(ChatMessageModel.this);
                }
            }

            @Override
            public void onItemLongClick(MessageFileUiModel model) {
                if (listener == null) return;
                listener.onMessageLongClicked(ChatMessageModel.this);
            }
        };
    }
    /**
     * Kotlin callback for StickerRepository, hence the Unit return; the adapter change is posted
     * to the main thread instead of being made here.
     */
    private Unit onStickerLoaded(Sticker_Room sticker_room) {
        GUIUtils.runOnMainThread(null, () ->
                showStickerFile(sticker_room));

        return Unit.INSTANCE;
    }
    /**
     * Shows a single file, the loaded sticker, replacing the placeholder set by the constructor.
     */
    private void showStickerFile(Sticker_Room sticker_room) {
        filesAdapter.setFiles(Collections.singleton(sticker_room.toFile()));
    }
    /**
     * First load of the answered message: registers this model on the event bus so
     * onMessageUpdated() and onMessagesUpdated() start receiving changes, then fills the preview;
     * onRefresh() unregisters it again.
     */
    private void onAnswerLoaded(Context context, Message message) {
        MessageDataManager.getEventBus().register(this);
        updateAnswer(message , context);
    }
    /**
     * Used when update() finds a new reply target; fills the new preview without registering
     * again.
     */
    private void onAnswerReloaded(Context context, Message message) {
        updateAnswer(message, context);
    }

    @Override
    public int getPlaceholderRes() {
        return R.drawable.ic_image_icon;
    }

    @Override
    public int getIconTint() {
        return outgoing ? 0 : 8;
    }

    /**
     * Dims the content to 60% opacity for deleted, still encrypted, unavailable-location or
     * content-deleted messages; getContentPadding() checks the same four conditions.
     */
    @Bindable
    public float getContentAlpha() {
        return (isDeleted() ||
                isEncrypted() ||
                isLocationUnavailable() ||
                isDeletedContent()) ? 0.6f : 1.0f;
    }

    public void setEncrypted(boolean encrypted) {
        if (this.encrypted != encrypted) {
            this.encrypted = encrypted;
            notifyPropertyChanged(BR.encrypted);
        }
    }

    @Bindable
    @AttrRes
    public int getAnswerBackgroundTintAttr() {
        return outgoing ? R.attr.messageBubbleAnswerBackgroundTintOutput : R.attr.messageBubbleAnswerBackgroundTintInput;
    }

    public void setHighlighted(boolean highlighted) {
        if (highlighted != this.highlighted) {
            this.highlighted = highlighted;
            notifyPropertyChanged(235);
        }
    }

    @Override
    public int getBackgroundColor() {
        return textColor;
    }

    @Override
    public boolean isSkipForceDownload() {
        return UIImageModelUtilsKt.getDefaultSkipForceDownload(this);
    }

    @Override
    @Bindable
    public int getTextColor() {
        return isSticker() ? getBackgroundColorAttr() : 0;
    }

    @Bindable
    @Nullable
    public ChatMessageAnswerModel getAnswerModel() {
        return answerModel;
    }

    public void setEdited(boolean edited) {
        if (this.edited != edited) {
            this.edited = edited;
            notifyPropertyChanged(BR.liked);
        }
    }

    @Bindable
    @DrawableRes
    public int getAnswerSeparatorRes() {
        return outgoing ? R.drawable.message_answer_bubble_separator_output : R.drawable.message_answer_bubble_separator_input;
    }

    /**
     * A value of -1 never replaces the stored count; any other different value is stored and
     * notified.
     */
    public void setReactionCount(int reactionCount) {
        if (this.reactionCount != reactionCount && reactionCount != -1) {
            this.reactionCount = reactionCount;
            notifyPropertyChanged(BR.likes);
        }
    }

    @Override
    @Bindable
    public int getContentVisibility() {
        return isIncoming() ? 0 : 8;
    }

    @Bindable
    public int getAnswerVisibility() {
        return hasAnswer() ? 0 : 8;
    }

    /**
     * A location without coordinates is normalised to null first, as in the constructor, so a
     * stored location always has coordinates; Objects.equals then decides whether to notify.
     */
    public void setLocation(@Nullable Location location) {
        if (location != null && !location.hasCoordinates()) location = null;
        if (!Objects.equals(this.location, location)) {
            this.location = location;
            notifyPropertyChanged(BR.location);
        }
    }

    @Bindable
    public int getFileContainerVisibility() {
        return isSticker()
                ? View.GONE
                : View.VISIBLE;
    }

    public void setMovementMethod(@Nullable MovementMethod movementMethod) {
        if (!Objects.equals(this.movementMethod, movementMethod)) {
            this.movementMethod = movementMethod;
            notifyPropertyChanged(BR.movementMethod);
        }
    }

    @Override
    public FileSource getThumbnailSource() {
        return UIImageModelUtilsKt.getSourceOrNull(this);
    }

    @Override
    public int getStatusColorRes() {
        return iconColor;
    }

    @Bindable
    @AttrRes
    public int getTextAppearanceAttr() {
        return outgoing ? R.attr.messageBubbleOutputTextAppearance : R.attr.messageBubbleInputTextAppearance;
    }

    public void setExpanded(boolean expanded) {
        if (expanded != this.expanded) {
            this.expanded = expanded;
        }
    }

    @Override
    @Bindable
    public int getCount() {
        return reactionCount;
    }

    /**
     * Picks one of four theme attributes, highlighted or normal, each for outgoing or incoming;
     * for example an outgoing highlighted message gets
     * messageBubbleOutputBackgroundColorHighlighted.
     */
    @Bindable
    public int getBackgroundColorAttr() {
        return highlighted ? (outgoing ? R.attr.messageBubbleOutputBackgroundColorHighlighted : R.attr.messageBubbleInputBackgroundColorHighlighted) : outgoing ? R.attr.messageBubbleOutputBackgroundColor : R.attr.messageBubbleInputBackgroundColor;
    }

    public void setHasBodyText(boolean hasBodyText) {
        if (hasBodyText != this.hasBodyText) {
            this.hasBodyText = hasBodyText;
            notifyPropertyChanged(446);
        }
    }

    @Bindable
    @AttrRes
    public int getUserTextAppearanceAttr() {
        return outgoing ? R.attr.messageBubbleOutputUserTextAppearance : R.attr.messageBubbleInputUserTextAppearance;
    }

    public void setTags(List<Tag> tags) {
        if (!Objects.equals(this.tags, tags)) {
            this.tags = tags;
            notifyPropertyChanged(BR.tags);
        }
    }

    @Bindable
    public ContentType getContentType() {
        return contentType;
    }

    public void setTimeText(String timeText) {
        if (!Objects.equals(this.timeText, timeText)) {
            this.timeText = timeText;
            notifyPropertyChanged(BR.time);
        }
    }

    @Bindable
    public int getInfoVisibility() {
        return isHidden() ? View.VISIBLE : View.GONE;
    }

    /**
     * Builds the full version and, only when it differs from formattedText, stores it and builds
     * the cut version into expandedText. Each build may switch the movement method to link
     * handling as a side effect of buildSpannableText().
     */
    public void setFormattedText(@NonNull Context context, @NonNull CharSequence formattedText) {
        SpannableStringBuilder newFormattedText = buildSpannableText(context, formattedText.toString(), true);
        if (!Objects.equals(newFormattedText, this.formattedText)) {
            this.formattedText = newFormattedText;
            setExpandedText(buildSpannableText(context, formattedText.toString(), false));
            notifyPropertyChanged(506);
        }
    }

    /**
     * Switches on contentType, so it needs a non-null content type; a null value makes the switch
     * throw a NullPointerException. Audio and sticker messages use their own minimum width
     * dimension, all other types the generic one.
     */
    public float getMinWidth(@NonNull Context context) {
        switch (contentType) {
            case AUDIO:
                return context.getResources().getDimension(R.dimen.view_holder_file_min_width_voice_message);
            case STICKER:
                return context.getResources().getDimension(R.dimen.view_holder_file_min_width_sticker);
            default:
                return context.getResources().getDimension(R.dimen.view_holder_file_min_width);
        }
    }

    public void setFlagged(boolean flagged) {
        if (this.flagged != flagged) {
            this.flagged = flagged;
            notifyPropertyChanged(507);
        }
    }

    @Bindable
    @Nullable
    public FilesAdapter getFilesAdapter() {
        return filesAdapter;
    }

    /**
     * Depends only on whether an adapter exists, not on how many items it holds.
     */
    @Bindable
    public int getFilesVisibility() {
        return filesAdapter != null ? View.VISIBLE : View.GONE;
    }

    /**
     * Null when there is no adapter or it holds no items; otherwise the file of its first model.
     */
    @Nullable
    public File getFirstFile() {
        return filesAdapter != null && filesAdapter.getItemCount() > 0 ? filesAdapter.getModels().get(0).getFile() : null;
    }

    public CharSequence getPlainText() {
        return text;
    }

    @NonNull
    public String getMessageKey() {
        return messageKey;
    }

    @Bindable
    @Nullable
    public MovementMethod getMovementMethod() {
        return movementMethod;
    }

    @Override
    @Bindable
    public String getTimeText() {
        return timeText;
    }

    @Bindable
    public int getFileInfoVisibility() {
        return hasText() ? View.VISIBLE : View.GONE;
    }

    /**
     * Attachments take precedence over a location; a message with neither reports NONE.
     */
    @Override
    public FileTypeUtils.FileTypes getFileType() {
        if (hasAttachments()) return FileTypeUtils.getFileType(getFirstFile());
        else if (isLocationMessage()) return FileTypeUtils.FileTypes.LOCATION_IMAGE;
        else return FileTypeUtils.FileTypes.NONE;
    }

    @Bindable
    @Nullable
    public CharSequence getFormattedText() {
        return formattedText;
    }

    @Bindable
    public int getContentPadding() {
        return (isDeleted() ||
                isEncrypted() ||
                isLocationUnavailable() ||
                isDeletedContent()) ? 2 : 0;
    }

    /**
     * Same precedence as getFileType(); for a location the application context is used when
     * context is null.
     */
    @Override
    @Nullable
    public FileSource getFileSource(@Nullable Context context) {
        if (hasAttachments()) return new FileSource(getFirstFile());
        else if (isLocationMessage()) return ImageFileUtils.getLocationFileSource(location, context == null ? App.getAppContext() : context, true);
        else return null;
    }

    /**
     * Chooses between a fixed placeholder and the message's own text. The placeholder checks run
     * in priority order: an encrypted location, then deleted content, then a deleted message; for
     * example a deleted message whose content is also deleted shows deleted_message_content. It
     * reads isDeleted() and isDeletedContent(), so those flags must be current before it runs, and
     * it does not notify the binding.
     */
    void updateText(Context context, UIMessage message) {
        int textRes = -1;

        if (message.getContentType() == ContentType.LOCATION && message.getLocation().isEncrypted()) {
            textRes = R.string.deleted_location_message;
        } else if (isDeletedContent()) {
            textRes = R.string.deleted_message_content;
        } else if (isDeleted()) {
            textRes = R.string.deleted_message;
        }

        // Stays null for placeholders, so getText() shows the placeholder text uncut.
        SpannableStringBuilder newCollapsedText = null;
        if (textRes != -1) {
            clearFormattedText();
            text = context.getString(textRes);
        } else {
            // Builds the full version first; comparing it with the current text lets an unchanged
            // message keep its formatted texts and cut version.
            SpannableStringBuilder newText = buildText(context, message, true);

            // nothing to update if the full text is unchanged
            if (Objects.equals(newText, text))
                return;

            // The formatted texts belong to the old text, so they are dropped before the new text
            // is stored.
            clearFormattedText();
            text = newText;

            // Cut version for long texts; for texts of 1500 characters or fewer it has the same
            // content as the full text.
            newCollapsedText = buildText(context, message, false);
        }
        collapsedText = newCollapsedText;
    }
    @Override
    public String getSubtitle() {
        return MessageStatusHelper.getCountText(this);
    }

    @Override
    @Bindable
    public int getIndicatorVisibility() {
        return reactionCount > 0 ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public boolean hasAnswer() {
        return answerId != -1L;
    }

    @Bindable
    public boolean isDeletedContent() {
        return deletedContent;
    }

    @Bindable
    public boolean isDeleted() {
        return deleted;
    }

    @Bindable
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    @Bindable
    public Drawable getStatusIcon() {
        return isSticker() ? getIcon() : null;
    }

    /**
     * Releases what the model holds between binds: the adapter's registrations and the event bus
     * subscription. Guava's EventBus throws when unregistering an object that was never
     * registered, as for a message that is not a reply or whose answer never loaded, so that
     * exception is ignored.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();

        if (filesAdapter != null) filesAdapter.unregister();
        try {
            MessageDataManager.getEventBus().unregister(this);
        } catch (Exception ignored) {}
    }

    /**
     * True only for an audio message with attachments whose adapter holds exactly one item.
     */
    @Bindable
    public boolean isSingleAudioFile() {
        return hasAttachments && filesAdapter != null &&
                filesAdapter.getItemCount() == 1 && contentType == ContentType.AUDIO;
    }
    @Override
    public int getStatusIconRes() {
        return MessageStatusHelper.getStatusIconRes(this);
    }

    /**
     * True when hasBodyText is set and formattedText is non-empty; getText() and
     * getContentVisibility() use it to choose the formatted texts.
     */
    @Override
    @Bindable
    public boolean isIncoming() {
        return hasBodyText && formattedText != null && formattedText.length() > 0;
    }

    @Bindable
    public boolean hasAttachments() {
        return hasAttachments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Bindable
    public boolean isEdited() {
        return edited;
    }

    @Bindable
    public boolean hasText() {
        return text != null && text.length() > 0;
    }

    @Bindable
    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isLiked() {
        return liked;
    }

    @Bindable
    public boolean isLocationMessage() {
        return getContentType() == ContentType.LOCATION && location != null;
    }

    @Override
    @Bindable
    public Location getLocation() {
        return location;
    }

    /**
     * Covers a location message whose location is missing, encrypted or without coordinates;
     * because stored locations are normalised, in practice this means null or encrypted.
     */
    @Bindable
    public boolean isLocationUnavailable() {
        return getContentType() == ContentType.LOCATION &&
                (getLocation() == null || getLocation().isEncrypted() || !getLocation().hasCoordinates());
    }

    @Override
    public int getPriority() {
        return MessageStatusHelper.getTagsVisibility(this);
    }

    @Bindable
    public boolean isExpanded() {
        return expanded;
    }

    @Bindable
    public boolean isOutgoing() {
        return outgoing;
    }

    /**
     * Stickers show no text. Otherwise the formatted pair is used when isIncoming() holds, else
     * the plain pair; within a pair the cut version is returned until showFullText is set, and the
     * full one when no cut version exists. Example: a 2000-character message first returns its
     * first 500 characters, "...", a blank line and the show-more label, and after the click all
     * 2000 characters.
     */
    @Override
    @Bindable
    public CharSequence getText() {
        if (isSticker())
            return null;
        else if (isIncoming()) {
            return !showFullText && expandedText != null ? expandedText : formattedText;
        }
        return !showFullText && collapsedText != null ? collapsedText : text;
    }

    @Bindable
    public boolean isShowFullText() {
        return showFullText;
    }

    /**
     * The answer part shows only when sender display is on and the message is expanded or hidden.
     */
    @Bindable
    public boolean isAnswerVisible() {
        return showSender && (expanded || isHidden());
    }

    @Bindable
    public boolean isSticker() {
        return contentType == ContentType.STICKER;
    }

    @Bindable
    public boolean isFlagged() {
        return flagged;
    }

    // The names the message layouts bind to. Colours and styles are resolved from the theme
    // attributes above with the application's theme.
    @Bindable
    @Nullable
    public ChatMessageAnswerModel getAnswer() {
        return getAnswerModel();
    }

    /** The answer preview's image is the answered message's thumbnail. */
    @Bindable
    @Nullable
    public ChatMessageAnswerModel getAvatarModel() {
        return getAnswerModel();
    }

    @Bindable
    public boolean isRead() {
        return getSendState() == SendState.READ;
    }

    @Bindable
    public boolean isFileUploading() {
        // An upload counts as running while the send state is SENDING and the message has
        // attachments; a generated location image or a sticker never counts.
        return getSendState() == SendState.SENDING && hasAttachments();
    }

    /**
     * Drives both status visibilities below; null and empty date texts both hide them.
     */
    @Bindable
    public boolean isDateTextVisible() {
        return getDateText() != null && !getDateText().isEmpty();
    }

    @Bindable
    public int getStatusVisibility() {
        return isDateTextVisible() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getStatusTextVisibility() {
        return getStatusVisibility();
    }

    @Bindable
    @Nullable
    public CharSequence getMessageText() {
        return getText();
    }

    /**
     * Hidden when getText() is null, as for stickers, or empty.
     */
    @Bindable
    public int getMessageTextVisibility() {
        CharSequence text = getText();
        return text != null && text.length() > 0 ? View.VISIBLE : View.GONE;
    }

    @Bindable
    @Nullable
    public MovementMethod getMessageMovementMethod() {
        return getMovementMethod();
    }

    @Bindable
    public float getMessageAlpha() {
        return getContentAlpha();
    }

    @Bindable
    public boolean isMessageSelected() {
        return isSelected();
    }

    /** Stickers are shown without a bubble. */
    @Bindable
    public int getBubbleBackgroundVisibility() {
        return isSticker() ? View.GONE : View.VISIBLE;
    }

    public float getFilesWidth(@NonNull Context context) {
        return getMinWidth(context);
    }

    /**
     * Recomputed at every call from getBackgroundColorAttr(), so it follows the current
     * highlighted and outgoing flags.
     */
    @Bindable
    public int getBubbleBackgroundTint() {
        return ResourceUtils.getThemeColor(App.getAppContext(), getBackgroundColorAttr());
    }

    @Bindable
    public int getAnswerBackgroundTint() {
        return ResourceUtils.getThemeColor(App.getAppContext(), getAnswerBackgroundTintAttr());
    }

    @Bindable
    public int getMessageTextColor() {
        return ResourceUtils.getThemeColor(App.getAppContext(), outgoing ? R.attr.messageBubbleOutputTextColor : R.attr.messageBubbleInputTextColor);
    }

    @Bindable
    public int getAnswerSpacerColor() {
        return getMessageTextColor();
    }

    @Bindable
    public int getMessageTextAppearance() {
        return ResourceUtils.getThemeStyleResId(App.getAppContext(), getTextAppearanceAttr());
    }

    @Bindable
    public int getDateTextAppearance() {
        return ResourceUtils.getThemeStyleResId(App.getAppContext(), getUserTextAppearanceAttr());
    }

    @Override
    public UIModelImageView.DataSource getDataSource() {
        return UIImageModelUtilsKt.getDefaultDataSource(this);
    }

    /**
     * Reached only after onAnswerLoaded() registered this model; refreshes the answer preview when
     * the updated message is the answered one.
     */
    @Subscribe
    public void onMessageUpdated(MessageDataManager.MessageUpdatedEvent event) {
        if (answerModel != null && answerModel.getId().equals(event.getMessage().getId()))
            answerModel.update(new UIMessage(event.getMessage()), App.getAppContext());
    }

    /**
     * Batch variant: each message in the batch is compared with the answered id, and every match
     * updates the preview.
     */
    @Subscribe
    public void onMessagesUpdated(MessageDataManager.MessagesUpdatedEvent event) {
        if (answerModel == null) return;

        for (Message message : event.getMessages()) {
            if (answerModel.getId().equals(message.getId())) {
                answerModel.update(new UIMessage(message), App.getAppContext());
            }
        }
    }

    @Override
    public int getLayoutType() {
        return ((location != null) && !isDeletedContent()) ? 0 : 8;
    }

    @Override
    @Bindable
    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Drops both formatted versions; getText() then falls back to the plain pair, because
     * isIncoming() needs a non-empty formattedText.
     */
    public void clearFormattedText() {
        formattedText = null;
        expandedText = null;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; adding or reordering a
     * field here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(messageKey);
        parcel.writeInt(reactionCount);
        ParcelUtils.writeBoolean(edited, parcel);
        ParcelUtils.writeNullableList(tags, parcel);
        TextUtils.writeToParcel(collapsedText, parcel, i);
        ParcelUtils.writeBoolean(showFullText, parcel);
        parcel.writeString(searchQuery);
        TextUtils.writeToParcel(formattedText, parcel, i);
        TextUtils.writeToParcel(expandedText, parcel, i);
        ParcelUtils.writeBoolean(hasBodyText, parcel);
    }

    /**
     * Brings an existing model up to date with a newer version of the message, mostly through
     * setters that notify only on real changes. The order follows the constructor: deleted flags
     * before the content type, which treats a deleted sticker as text, and both before
     * updateText().
     */
    @Override
    public void update(@NotNull UIMessage message, @NotNull Context context) {
        super.update(message, context);

        setDeleted(message.isDeleted());
        setDeletedContent(message.isDeletedContent());
        setContentType(message.getContentType() == ContentType.STICKER && isDeleted() ?
                ContentType.TEXT : message.getContentType());
        setLocation(message.getLocation());

        updateText(context, message);

        // Always notified, because updateText() changes text and collapsedText without notifying.
        notifyPropertyChanged(BR.text);

        setReactionCount(message.getLikes());
        liked = message.isLiked();
        setEdited(message.isEdited());
        setTags(message.getTags());
        // outgoing and both colours are recomputed directly, without a binding notification.
        outgoing = senderId == Settings.getUserInformation2().getUserId();
        setEncrypted(message.isEncrypted());
        // Unlike the constructor, a missing time keeps the previous time text.
        if (message.getTime() != null) {
            setTimeText(DateUtils.formatTime(context, message.getTime()));
        }
        textColor = ResourceUtils.getThemeColor(context, outgoing ? R.attr.messageBubbleOutputTextColor : R.attr.messageBubbleInputTextColor);
        iconColor = ResourceUtils.getThemeColorResId(context, outgoing ? R.attr.messageBubbleOutputIconColor : R.attr.messageBubbleInputIconColor);

        // Unlike the constructor, no file list is built for stickers, so a sticker falls through
        // all three branches below and keeps its adapter and sticker file.
        Collection files = null;
        if (hasAttachments = message.hasFiles()) {
            files = message.getFiles();
        } else if (isLocationMessage()) {
            files = new ArrayList<>(1);
            files.add(ImageFileUtils.createLocationFile(location, context, true));
        }

        // Three cases: files appear and no adapter exists yet, so one is created; files exist and
        // an adapter exists, so its content is replaced; files vanished for a non-sticker, so the
        // adapter is dropped and the files area hides.
        if (files != null && filesAdapter == null) {
            filesAdapter = new FilesAdapter(context, files, outgoing, false,
                    contentType, senderId, messageId);
            filesAdapter.setAudioModelAdapter(audioAdapter);
            filesAdapter.setOnItemClickListener(createFileClickListener(message));
            notifyPropertyChanged(227);
            notifyPropertyChanged(BR.filesAdapter);
        } else if (filesAdapter != null && files != null) {
            filesAdapter.setCurrentUserId(messageId);
            filesAdapter.setFiles(files);
            notifyPropertyChanged(207);
        } else if (filesAdapter != null && contentType != ContentType.STICKER) {
            filesAdapter = null;
            notifyPropertyChanged(227);
            notifyPropertyChanged(BR.filesAdapter);
            // When an audio message loses its adapter, the audio adapter's onPositionChanged()
            // receives the message id.
            if (message.isAudio() && audioAdapter != null)
                audioAdapter.onPositionChanged(messageId);
        }

        // A different reply id replaces the preview and reloads the answered message; a removed
        // reply resets answerId to -1 and clears the preview. The same reply id leaves the preview
        // untouched.
        ReplyMessageModel reply = message.getReplyTo();
        if (reply != null && reply.getMessageId() != answerId) {
            answerId = message.getReplyTo().getMessageId();
            answerModel = new ChatMessageAnswerModel(answerId, reply.getMessageHash());
            notifyPropertyChanged(27);
            notifyPropertyChanged(BR.answer);
            MessageDataManager.INSTANCE.getMessage(answerId, (answer) -> onAnswerReloaded(context, answer));
        } else if (reply == null && answerId != -1L) {
            answerId = -1L;
            answerModel = null;
            notifyPropertyChanged(27);
            notifyPropertyChanged(BR.answer);
        }
    }

    private void setExpandedText(@Nullable CharSequence expandedText) {
        if (!Objects.equals(expandedText, this.expandedText)) {
            this.expandedText = expandedText;
            notifyPropertyChanged(508);
        }
    }

    /**
     * Returns early when the context is no longer valid, since the answered message arrives
     * through a callback that may run after the view is gone. Three outcomes: an existing preview
     * is refreshed; a missing preview is created from the loaded message, which also sets
     * answerId; a preview whose message could not be loaded shows the unavailable caption.
     */
    private void updateAnswer(@Nullable Message answer, @NonNull Context context) {
        if (!GUIUtils.isContextValid(context)) {
            LogUtils.debug(logTag, "The context is no longer valid, abort this adapter update. Maybe the view was closed, before this call?");
            return;
        }
        if (answerModel != null && answer != null) {
            answerModel.update(new UIMessage(answer), context);
        } else if (answerModel == null && answer != null) {
            answerId = answer.getId();
            answerModel = new ChatMessageAnswerModel(new UIMessage(answer), context);
            notifyPropertyChanged(27);
            notifyPropertyChanged(BR.answer);
        } else if (answerModel != null) {
            answerModel.setCaption(context.getString(R.string.unavailable_message));
        }
    }

    public void setDeletedContent(boolean deletedContent) {
        if (this.deletedContent != deletedContent) {
            this.deletedContent = deletedContent;
            notifyPropertyChanged(99);
        }
    }

    public void setContentType(ContentType contentType) {
        if (this.contentType != contentType) {
            this.contentType = contentType;
            notifyPropertyChanged(BR.contentType);
        }
    }

    /**
     * When an audio message changes to deleted, the audio adapter's onDurationChanged() receives
     * the message id.
     */
    public void setDeleted(boolean deleted) {
        if (this.deleted != deleted) {
            this.deleted = deleted;
            notifyPropertyChanged(BR.deleted);
            if (contentType == ContentType.AUDIO) {
                AudioFileMessageModel.AudioFileModelAdapter audioAdapter = this.audioAdapter;
                if (audioAdapter != null && deleted) {
                    audioAdapter.onDurationChanged(messageId);
                }
            }
        }
    }
    /**
     * @return the message text as spannable, or a placeholder text while the content is still encrypted.
     */
    private SpannableStringBuilder buildText(Context context, UIMessage message, boolean showFullText) {
        // The placeholder is used for an encrypted message that has text, or for an empty text
        // that still needs decryption; for example an encrypted message with text "abc" shows
        // encrypted_content, while an encrypted message with empty text that needs no decryption
        // builds an empty text.
        return (((message.isEncrypted() && !message.getText().isEmpty()) || (
                message.getText().isEmpty() && message.needsDecryption())) ? new SpannableStringBuilder(
                context.getString(R.string.encrypted_content)) : buildSpannableText(context,
                message.getText(), showFullText));
    }
    /**
     * Formats the text through StringUtils, which reports in needsLinkMovement whether the result
     * holds links; that flag, or the show-more span, switches the movement method to
     * LinkMovementMethod so spans react to taps. The search query is highlighted in either case.
     */
    private SpannableStringBuilder buildSpannableText(Context context, String text,
                                                      boolean showFullText) {
        MutableBoolean needsLinkMovement = new MutableBoolean(false);
        SpannableStringBuilder builder;

        // long texts are cut and get a clickable "show more" suffix
        if (text.length() > 1500 && !showFullText) {
            // Only the first 500 characters are kept while cutting starts above 1500, so a cut
            // always drops more than 1000 characters.
            String shortText = text.substring(0, 500);
            builder = StringUtils.formatText(shortText, needsLinkMovement);
            // Number of characters formatting added to or removed from the 500-character excerpt,
            // needed to find where the excerpt ends inside the builder.
            int length = builder.length() - shortText.length();
            builder.append("...\n\n");
            builder.append(context.getString(R.string.show_more));

            // Clicking the label sets showFullText and notifies the binding, after which getText()
            // returns the full version.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NotNull View view) {
                    ChatMessageModel.this.showFullText = true;
                    ChatMessageModel.this.notifyPropertyChanged(440);
                }
            };

            // Start of the show-more label: the formatted excerpt (length + 500) plus the five
            // characters of "...\n\n". Example: if formatting changes nothing, length is 0 and the
            // label starts at 505.
            int colondString = length + 500 + 5;

            // Bold and clickable spans cover the label up to the end of the builder.
            builder.setSpan(new StyleSpan(Typeface.BOLD), colondString, builder.length(), 0);
            builder.setSpan(clickableSpan, colondString, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            needsLinkMovement.setValue(true);

        } else {
            builder = StringUtils.formatText(text, needsLinkMovement);
        }
        StringUtils.highlightText(builder, searchQuery, -1);
        // This method only ever sets link movement, it never clears it.
        if (needsLinkMovement.getValue()) setMovementMethod(LinkMovementMethod.getInstance());

        return builder;
    }
}
