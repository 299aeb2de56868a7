/*
 * Models the preview of a message that is being answered: the sender name, preview text and an
 * optional thumbnail for UIModelImageView. update fills these in from a UIMessage. For stickers
 * the thumbnail arrives later through a repository callback; otherwise it comes from the message's
 * file source. Several getters are aliases so different layouts can bind to the same values, and
 * the preview is visible only when the message has a file type.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.sticker.repository.StickerRepository;
import de.weldetia.zennolin.customs.views.UIImageModelUtilsKt;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin_api.model.enums.ContentType;

import java.util.Objects;

import kotlin.Unit;

public class ChatMessageAnswerModel extends BaseObservable implements UIModelImageView.UIImageModel
{
    long messageId;
    @Nullable
    String senderName;
    @Nullable
    CharSequence caption;
    @NonNull
    String label;
    /**
     * Placeholder shown while the thumbnail loads; update replaces it with the message's own.
     */
    int placeholderRes = R.drawable.ic_image_icon;

    @NonNull
    FileTypeUtils.FileTypes fileType = FileTypeUtils.FileTypes.NONE;
    @Nullable
    FileSource source;

    /**
     * Takes only an id and a label; caption, sender name and source stay null until set.
     */
    public ChatMessageAnswerModel(long messageId, @NonNull String label)
    {
        this.messageId = messageId;
        this.label = label;
    }

    public ChatMessageAnswerModel(@NonNull UIMessage message, Context context)
    {
        this.messageId = message.getId();
        // The raw text is set first, and then update replaces it with the message's preview text.
        this.label = "";
        this.caption = message.getText();
        update(message, context);
    }

    @Override
    public int getPlaceholderRes()
    {
        return this.placeholderRes;
    }

    @Override
    public boolean isSkipForceDownload()
    {
        // Only location images skip the forced download.
        return fileType == FileTypeUtils.FileTypes.LOCATION_IMAGE;
    }

    @Override
    public FileSource getThumbnailSource()
    {
        return UIImageModelUtilsKt.getSourceOrNull(this);
    }

    @Override
    @Bindable
    @NonNull
    public FileTypeUtils.FileTypes getFileType()
    {
        return this.fileType;
    }

    @Nullable
    @Override
    public FileSource getFileSource(@Nullable Context context)
    {
        return source;
    }

    @Bindable
    public int getVisibility()
    {
        return getFileType() != FileTypeUtils.FileTypes.NONE ? View.VISIBLE : View.GONE;
    }

    @NonNull
    public String getLabel()
    {
        return label;
    }

    @Bindable
    @Nullable
    public CharSequence getCaption()
    {
        return caption;
    }

    @Bindable
    @Nullable
    public String getSenderName()
    {
        return senderName;
    }

    // The names the chat layouts bind to: the answered text, its sender and the preview's visibility.
    @Bindable
    @Nullable
    public CharSequence getTitle()
    {
        return getCaption();
    }

    @Bindable
    @Nullable
    public String getSubtext()
    {
        return getSenderName();
    }

    @Bindable
    @Nullable
    public CharSequence getAnswerText()
    {
        return getCaption();
    }

    @Bindable
    @Nullable
    public String getAnswerSender()
    {
        return getSenderName();
    }

    @Bindable
    public int getAvatarVisibility()
    {
        return getVisibility();
    }

    @Override
    public Long getId()
    {
        return messageId;
    }

    public void setFileType(FileTypeUtils.FileTypes fileType)
    {
        // The argument must not be null, since equals is called on it.
        if (!fileType.equals(this.fileType))
        {
            this.fileType = fileType;
            notifyPropertyChanged(BR.fileType);
        }
    }

    public void setCaption(@Nullable CharSequence caption)
    {
        if (!Objects.equals(this.caption, caption))
        {
            this.caption = caption;
            notifyPropertyChanged(332);
        }
    }

    public void setSource(@Nullable FileSource source)
    {
        // A null on either side always counts as a change, so setting null twice still notifies.
        // Two equal non-null sources do not.
        if (source == null || this.source == null || !this.source.equals(source))
        {
            this.source = source;
            notifyPropertyChanged(394);
        }
    }

    public void setSenderName(@Nullable String senderName)
    {
        if (!Objects.equals(this.senderName, senderName))
        {
            this.senderName = senderName;
            notifyPropertyChanged(529);
        }
    }

    public void update(@NonNull UIMessage message, @NonNull Context context)
    {
        // Read before any setter runs, so a model that had no source yet gets a full notifyChange
        // at the end and every binding refreshes on the first fill.
        boolean shouldForceUpdate = source == null;
        // Messages from the current user show the localized "you" string instead of the sender
        // name.
        setSenderName(message.getSenderId() != Settings.getUserInformation2().getUserId() ? message.getSenderName() : context.getString(R.string.you));
        setCaption(message.buildPreviewText(context));

        // No notification is sent for the placeholder.
        this.placeholderRes = message.getPlaceholderRes();
        setFileType(message.getFileType());
        if (message.getContentType() == ContentType.STICKER)
        {
            // The callback may run after update returns. A null sticker leaves the source
            // unchanged. Otherwise notifyChange refreshes every binding, not only the source.
            StickerRepository.observeStickerByName(message.getStickerName(), (Sticker_Room sticker) ->
            {
                if (sticker != null)
                {
                    setSource(sticker.toFileSource());
                    notifyChange();
                }
                return Unit.INSTANCE;
            });
        } else {
            setSource(message.getFileSource(context));
        }
        if (shouldForceUpdate) {
            notifyChange();
        }
    }

    @Override
    public UIModelImageView.DataSource getDataSource()
    {
        // Stickers load from local storage; every other file type loads from the network.
        return fileType == FileTypeUtils.FileTypes.STICKER ? UIModelImageView.DataSource.LOCAL : UIModelImageView.DataSource.NETWORK;
    }
}
