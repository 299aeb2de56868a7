/*
 * Holds one chat message and carries it through the app: the JSON constructor builds it from a
 * server object, the copy constructor duplicates it, and the Parcel constructor with writeToParcel
 * moves it between Android components. Byte fields marked CanBeUnset use -1 for unknown, 1 for
 * true and 0 for false, and mergeMissingFromOld fills such gaps from an older copy of the same
 * message. encrypt and decrypt act on the text, the location and the file previews, and do nothing
 * unless the ChatEncryptionKey is already decrypted. differsFrom, isChanged and isContentChanged
 * compare two versions of one message at different depths. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package de.weldetia.zennolin_api.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.common.annotations.Beta;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.Serializers;
import de.weldetia.zennolin_api.model.mx_events.messages.megolm.MxEncryptedEventContent;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.tags.Tag;
import de.weldetia.zennolin_api.model.user.Location;
import de.weldetia.zennolin_api.model.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONException;

public class Message extends ChangeableBaseModel<Message> implements Parcelable, Serializable {

    /**
     * Android looks up this public static CREATOR to rebuild messages from a Parcel; each Parcel
     * goes to the Parcel constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    private String text = "";

    /**
     * Stays -1 until a chat is known; the JSON constructor takes the first positive id among
     * conversation, channel and thread.
     */
    @CanBeUnset
    private long targetId = -1; // server JSONKey: Conversation_id, channel_id or thread_id, depend on chatType

    private ChatType chatType = ChatType.NONE; // Conversation, Channel, Thread or Broadcast
    private String hash = "";
    @Nullable
    private String verification = null;

    private boolean broadcast = false; // if true, chatType=BROADCAST and no target id is set
    /**
     * -1 means the server sent nothing; mergeMissingFromOld then copies the older message's value.
     */
    @CanBeUnset
    private byte alarm = -1;
    @CanBeUnset
    private byte confirmationRequired = -1;

    @Nullable
    private APIDate time;
    /**
     * Seconds with a fraction, finer than time; if micro_time is missing it falls back to the
     * whole seconds of time, and getMicroTimeDate turns it into milliseconds.
     */
    private double microTime = 0.0;
    /**
     * -1 when the server object had no sender.
     */
    private long senderId; // server JSONKey: Sender=JSONObjekt  local solution.

    private String device = "";

    @Nullable
    private APIDate deletedAt;

    @CanBeUnset
    private MessageKind kind = MessageKind.UNSET;
    @CanBeUnset
    private ContentType contentType = ContentType.NONE;

    /**
     * Never null: the default and setLocation both use a NaN/NaN location to mean no location.
     */
    @Nonnull
    private Location location = new Location(Double.NaN, Double.NaN);
    private List<File> files = new ArrayList<>();
    private int likes = 0;
    @Nullable
    private List<Tag> tags = null;

    private List<Link> links = new ArrayList<>();
    /**
     * Raw JSON of the links array, kept next to the parsed list; setLinksJson parses it again into
     * links.
     */
    private String linksJson = "";

    /**
     * A non-empty list makes getSendState report READ.
     */
    @Deprecated
    private List<Seen> seen = new ArrayList<>();

    /**
     * encrypted means the text is still ciphertext; decrypted means it was ciphertext and now
     * holds plain text, so hasEncryption stays true after decrypt.
     */
    private boolean encrypted = false;
    private boolean decrypted = false;
    /**
     * Hex IV for the text; encrypt reuses it for the location, or creates one if it is empty.
     */
    private String iv = "";
    @Nullable
    private ReplyMessageModel replyTo = null;


    /**
     * 1 liked, 0 not liked, -1 unknown; isLiked is true only for 1.
     */
    @CanBeUnset
    private byte liked = -1;
    @CanBeUnset
    private byte unread = -1;

    private long lastModified;

    /**
     * May be null; getSendState puts in a default on first read.
     */
    private SendState sendState;

    private long localId = -1; // local id, -1 if not set

    // Flags the server sets on a message: forwarded from another chat, edited after sending,
    // hidden from lists and search. The sender's name comes with the sender object.
    private boolean forwarded = false;
    private boolean edited = false;
    private boolean hidden = false;
    @Nullable
    private String senderName = null;

    public Message() {

    }

    @Keep
    public Message(@Nonnull ServerJsonObject obj) {
        super(obj);
        // The sender comes as a nested user object, and only its id and display name are kept.
        User sender = obj.optModel("sender", User.class);
        if (sender != null) {
            this.setSenderId(sender.getId());
            this.senderName = sender.getDisplayName();
        } else {
            this.setSenderId(-1);
        }

        // A default of -1 lets a missing id fail the positive checks below.
        long oId = obj.optLong("conversation_id", -1);
        long cId = obj.optLong("channel_id", -1);
        long tId = obj.optLong("thread_id", -1);
        broadcast = obj.optBoolean("broadcast", false);

        // Broadcast wins over any id, then conversation, channel and thread in that order; if no
        // id is positive, chatType stays NONE and targetId stays -1.
        if (this.isBroadcast()) {
            this.setChatType(ChatType.BROADCAST);
        } else if (oId > 0) {
            this.setChatType(ChatType.CONVERSATION);
            this.setTargetId(oId);
        } else if (cId > 0) {
            this.setChatType(ChatType.CHANNEL);
            this.setTargetId(cId);
        } else if (tId > 0) {
            this.setChatType(ChatType.THREAD);
            this.setTargetId(tId);
        }

        this.setText(obj.optString("text"));
        this.setHash(obj.optString("hash"));
        this.setVerification(obj.optString("verification", null));
        this.alarm = obj.optByte("alarm");
        this.confirmationRequired = obj.optByte("confirmation_required");
        // The server sends whole seconds, for example 120, which becomes an APIDate of 120000 ms;
        // -1 means no time.
        long time = obj.optLong("time", -1);
        this.setTime(time != -1L ? new APIDate(time * 1000L) : null);
        this.setMicroTime(obj.optDouble("micro_time", 0.0));
        // With time 120 and no micro_time, microTime becomes 120.0.
        if (this.getMicroTime() == 0.0 && time != -1L) {
            this.setMicroTime(time * 1.0);
        }
        this.device = obj.optString("device");
        this.setDeletedAt(obj.optAPIDate("deleted"));
        this.setKindByKey(obj.optString("kind"));
        this.setContentType(ContentType.findByKey(obj.optString("type")));
        this.setLocation(new Location(obj.optJSONObject("location")));
        this.setFiles(obj.optList("files", new ArrayList<>(), File.class));
        this.setLikes(obj.optInt("likes"));
        // Null when the server sent no tags, unlike files, which default to an empty list;
        // differsFrom treats null and empty differently.
        this.tags = obj.optList("tags", null, Tag.class);
        // Links change only if the array is present; otherwise the empty list and "" from the
        // field defaults remain.
        ServerJsonArray links = obj.optJSONArray("links");
        if (links != null) {
            this.links = links.getObjectList(Link.class);
            this.linksJson = links.toString();
        }
        this.setSeen(obj.optList("seen", new ArrayList<>(), Seen.class));
        // The flag can come as a boolean or as the number 1, so a false boolean is checked again
        // as a long.
        this.setEncrypted(obj.optBoolean("encrypted"));
        if (!isEncrypted()) {
            this.setEncrypted(obj.optLong("encrypted") == 1L);
        }
        this.setIv(obj.optString("iv"));
        this.setReplyTo(obj.optModel("reply_to", ReplyMessageModel.class));
        this.liked = obj.optByte("liked");
        this.unread = obj.optByte("unread");
        // Decoded with a serializer that ignores unknown keys, so extra fields in the server's
        // event content do not fail the parse.
        ServerJsonObject mxContent = obj.optJSONObject("mx_encrypted_content");
        if (mxContent != null) {
            this.mxEncryptedContent = Serializers.getIgnoreUnknownJson().decodeFromString(MxEncryptedEventContent.getKSerializer(), mxContent.toString());
        }
        ServerJsonObject meta = obj.optJSONObject("metainfo");
        this.metaInfo = meta != null ? new MetaInfo(meta) : null;
        this.forwarded = obj.optBoolean("forwarded", false);
        this.edited = obj.optBoolean("edited", false);
        this.hidden = obj.optBoolean("hidden", false);
    }

    /**
     * Calls copy() on the location and on each file, tag and seen entry, so changes to those in
     * the new message do not reach the old list objects.
     */
    protected Message(Message model) {
        super(model);
        this.text = model.text;

        this.targetId = model.targetId;

        this.chatType = model.chatType;
        this.hash = model.hash;
        this.verification = model.verification;

        this.broadcast = model.broadcast;
        this.alarm = model.alarm;
        this.confirmationRequired = model.confirmationRequired;

        this.time = model.time;
        this.microTime = model.microTime;
        this.senderId = model.senderId;

        this.device = model.device;

        this.deletedAt = model.deletedAt;

        this.kind = model.kind;
        this.contentType = model.contentType;

        this.location = model.location.copy();
        ArrayList<File> files = new ArrayList<>(model.files.size());
        for (File f : model.files) {
            files.add(f.copy());
        }
        this.files = files;

        this.likes = model.likes;
        if (model.tags != null) {
            ArrayList<Tag> tags = new ArrayList<>(model.tags.size());
            for (Tag f : model.tags) {
                tags.add(f.copy());
            }
            this.tags = tags;
        }

        // The links list, reply, dates, megolm content and meta info are the same references as in
        // model, not copies.
        this.links = model.links;
        this.linksJson = model.linksJson;

        ArrayList<Seen> seen = new ArrayList<>(model.seen.size());
        for (Seen s : model.seen) {
            seen.add(s.copy());
        }
        this.seen = seen;

        this.encrypted = model.encrypted;
        this.decrypted = model.decrypted;
        this.iv = model.iv;
        this.replyTo = model.replyTo;

        this.liked = model.liked;
        this.unread = model.unread;
        this.lastModified = model.lastModified;
        this.sendState = model.sendState;

        this.localId = model.localId;
        this.forwarded = model.forwarded;
        this.edited = model.edited;
        this.hidden = model.hidden;
        this.senderName = model.senderName;
        this.mxEncryptedContent = model.mxEncryptedContent;
        this.metaInfo = model.metaInfo;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The megolm content, meta info,
     * chat key and fetchedUnencrypted are not in the parcel, so they keep their defaults.
     */
    protected Message(Parcel in) {
        super(in);
        text = in.readString();
        targetId = in.readLong();
        chatType = ParcelUtils.readEnum(ChatType.values(), in);
        hash = in.readString();
        verification = in.readString();
        broadcast = ParcelUtils.readBoolean(in);
        alarm = in.readByte();
        confirmationRequired = in.readByte();
        time = in.readParcelable(APIDate.class.getClassLoader());
        microTime = in.readDouble();
        senderId = in.readLong();
        device = in.readString();
        deletedAt = in.readParcelable(APIDate.class.getClassLoader());
        kind = ParcelUtils.readEnum(MessageKind.values(), in);
        contentType = ParcelUtils.readEnum(ContentType.values(), in);

        Location location = in.readParcelable(Location.class.getClassLoader());
        if (location != null)
            this.location = location;

        // readList appends into the empty list from the field initializer, which runs before this
        // body.
        in.readList(files, File.class.getClassLoader());
        if (files == null) files = new ArrayList<>();
        likes = in.readInt();
        // Pairs with writeNullableList in writeToParcel.
        tags = ParcelUtils.readListInto(new ArrayList<>(), Tag.class.getClassLoader(), in);
        in.readList(links, Link.class.getClassLoader());
        if (links == null) links = new ArrayList<>();
        linksJson = in.readString();
        in.readList(seen, Seen.class.getClassLoader());
        if (seen == null) seen = new ArrayList<>();
        encrypted = ParcelUtils.readBoolean(in);
        decrypted = ParcelUtils.readBoolean(in);
        iv = in.readString();
        replyTo = in.readParcelable(ReplyMessageModel.class.getClassLoader());
        liked = in.readByte();
        unread = in.readByte();
        lastModified = in.readLong();
        sendState = ParcelUtils.readEnum(SendState.values(), in);
        localId = in.readLong();
        forwarded = ParcelUtils.readBoolean(in);
        edited = ParcelUtils.readBoolean(in);
        hidden = ParcelUtils.readBoolean(in);
        senderName = in.readString();
    }

    /**
     * File ids [3, 7] give "[3,7]"; an empty collection gives "[]".
     */
    public static String fileIdsJson(Collection<File> files) {
        JSONArray fileJSON = new JSONArray();
        for (File file : files) {
            fileJSON.put(file.getId());
        }
        return fileJSON.toString();
    }

    /**
     * MD5 hex of text, file id JSON, coordinates, the configured salt, time, target id and chat
     * type text joined in that order. Any change to one of them, or to their order, changes the
     * signature.
     */
    public static String computeSignature(long targetChannelId, ChatType chatType, String text, Location location, Collection<File> files, APIDate time) {
        // Latitude 1.5 and longitude 2.0 give "1.52.0"; a message without location gives "NaNNaN".
        String coordinates = Double.toString(location.getLatitude()) + location.getLongitude();
        String pw = CryptoUtils.md5Hex(text + fileIdsJson(files) + coordinates + APIConfig.getVerificationSalt() + time + targetChannelId + chatType.getText());
        return pw;
    }

    private void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    private void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    /**
     * Stores 1 or 0, so the state is no longer unset after this call.
     */
    public void setUnread(boolean unread) {
        this.unread = (byte) (unread ? 1 : 0);
    }

    public void setVerification(@Nullable String verification) {
        this.verification = verification;
    }

    public boolean isLiked() {
        return liked == 1;
    }

    public boolean isDecrypted() {

        return decrypted;
    }

    public void setDecrypted(boolean decrypted) {
        this.decrypted = decrypted;
    }

    public List<File> getFiles() {
        return files;
    }

    /**
     * Returns at the first difference in text, like state, likes, time, microTime, send state,
     * seen count, files, location or tags.
     */
    public boolean differsFrom(@Nonnull Message other) {
        if (!this.getText().equals(other.getText()))
            return true;
        if (this.liked != other.liked)
            return true;
        if (this.likes != other.likes)
            return true;
        // If both times are set they are compared; if only other has a time, that counts as a
        // difference.
        if (this.time != null && other.time != null) {
            if (time.compareTo(other.time) != 0)
                return true;
        } else if (other.time != null) return true;


        if (this.getMicroTime() != other.getMicroTime()) return true;

        // Compares the field itself, so the defaults that getSendState would add are not applied
        // here.
        if (this.sendState != other.sendState) return true;

        if (this.seen.size() != other.seen.size()) return true;

        if (this.files.size() != other.files.size()) return true;
        // indexOf depends on File.equals to find the matching file, and then isChanged compares
        // the two file versions.
        for (File f : other.files) {
            int index = this.files.indexOf(f);
            if (index == -1) return true;
            if (this.files.get(index).isChanged(f)) return true;
        }

        if (!this.location.equals(other.location))
            return true;

        // When both lists exist their sizes are compared; otherwise they differ unless both are
        // null.
        if ((this.tags != null && other.tags != null) ? this.tags.size() != other.tags.size() : this.tags != other.tags)
            return true;

        // Here both lists are non-null, because one null list already returned true above.
        if (this.tags != null) {
            for (Tag t : other.tags) {
                int index = this.tags.indexOf(t);
                if (index == -1) return true;
                if (!this.tags.get(index).equals(t)) return true;
            }
        }

        return false;
    }

    public long getLocalId() {
        return localId;
    }

    public boolean isLocation() {
        return contentType == ContentType.LOCATION;
    }

    /**
     * Checks whether the text, one of the files or the location is or was encrypted.
     *
     * @return <code>true</code> if the entry has anything encrypted, <code>false</code> otherwise
     */
    public boolean hasEncryptedParts() {
        // Stops at the first encrypted file.
        boolean filePartsEncrypted = false;
        for (File f : files) {
            if (f.isEncrypted()) {
                filePartsEncrypted = true;
                break;
            }
        }
        // A message counts even after decryption, through the decrypted flag or the location's
        // wasEncrypted state.
        return filePartsEncrypted || this.encrypted || this.decrypted || location.isWasEncrypted();
    }

    public boolean isEmptyMessage() {
        // A plain MESSAGE with no text, no files and no location, and not marked deleted;
        // isDeleted treats it as deleted.
        return deletedAt == null && text.isEmpty() && files.size() == 0 && kind == MessageKind.MESSAGE && contentType != ContentType.LOCATION;
    }

    public String getHash() {
        return hash;
    }

    public boolean isDeleted() {
        // True for a server deletion time, for an empty message, or for kind DELETED.
        return deletedAt != null || isEmptyMessage() || kind == MessageKind.DELETED;
    }

    /** True when the sender deleted the content: the server gave a deletion time. */
    public boolean isDeletedContent() {
        return deletedAt != null;
    }

    public boolean isForwarded() {
        return forwarded;
    }

    public boolean isEdited() {
        return edited;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Nullable
    public String getSenderName() {
        return senderName;
    }

    /** A sticker message carries the sticker's name as its text; null for other messages. */
    @Nullable
    public String getStickerName() {
        // Does not check isDeleted, unlike isSticker.
        return contentType == ContentType.STICKER ? text : null;
    }

    /** The time of a call entry (call started or ended) in milliseconds: the message's time. */
    public long getCallTime() {
        // 0 when the message has no time.
        return time != null ? time.getTime() : 0L;
    }

    public boolean hasEncryption() {
        return encrypted || decrypted;
    }

    public String getIv() {
        return iv;
    }

    @Nullable
    public ReplyMessageModel getReplyTo() {
        return replyTo;
    }

    public boolean isSticker() {
        // A deleted sticker does not count as a sticker.
        return contentType == ContentType.STICKER && !isDeleted();
    }

    @Nullable
    public String getReplyToText() {
        // Returns "" rather than null when there is no reply.
        return this.replyTo != null ? this.replyTo.toJson().toString() : "";
    }

    public boolean isUnreadFlag() {
        return unread == 1;
    }

    @CanBeUnset
    public byte getUnreadState() {
        return unread;
    }

    public ChatType getConversationType() {
        return this.chatType;
    }

    public MessageKind getKind() {
        return this.kind;
    }

    public boolean isAudio() {
        return contentType == ContentType.AUDIO;
    }

    public int getLikes() {
        return likes;
    }

    public List<Link> getLinks() {
        // Recreates the list if it was cleared to null, so callers always get a list.
        if (this.links == null) this.links = new ArrayList<>();
        return links;
    }

    public List<Seen> getSeen() {
        return seen;
    }

    @Override
    public void mergeMissingFromOld(Message other) {
        // Adds only the seen entries missing here, and only when the counts differ; equal counts
        // leave the list as it is.
        if (this.seen.size() != other.seen.size()) {
            for (Seen otherSeenObject : other.seen) {
                if (!this.seen.contains(otherSeenObject))
                    this.seen.add(otherSeenObject);
            }
        }
        // Makes a new list, but it holds the same Tag objects as other.
        if (this.tags == null && other.tags != null)
            this.tags = new ArrayList<>(other.tags);

        if (this.replyTo == null)
            this.replyTo = other.replyTo;

        // -1 is the unset marker, so a value the server actually sent is never overwritten.
        if (this.alarm == -1) this.alarm = other.alarm;
        if (this.confirmationRequired == -1)
            this.confirmationRequired = other.confirmationRequired;

        if (this.liked == -1) this.liked = other.liked;
        if (this.unread == -1) this.unread = other.unread;
    }

    public SendState getSendState() {
        // Also stores the result: any seen entry forces READ, and a null state becomes
        // TRANSMITTED.
        if (seen != null && seen.size() > 0)
            sendState = SendState.READ;
        if (sendState == null) sendState = SendState.TRANSMITTED;
        return sendState;
    }

    /**
     * Narrower than differsFrom: only text, files, location and the deletion date count; likes,
     * seen and time are ignored.
     */
    public boolean isContentChanged(@Nonnull Message other) {
        if (!this.getText().equals(other.getText()))
            return true;

        if (this.files.size() != other.files.size()) return true;
        for (File f : other.files) {
            int index = this.files.indexOf(f);
            if (index == -1) return true;
            if (this.files.get(index).isChanged(f)) return true;
        }

        if (!this.location.equals(other.location))
            return true;

        if (this.deletedAt != other.deletedAt)
            return true;

        return false;
    }

    public long getLastModified() {
        return lastModified;
    }

    @Override
    public Message copy() {
        return new Message(this);
    }

    // ########### methods

    public void setTarget(long id, ChatType type) {
        // Sets both parts of the chat address together, like setChat.
        this.setTargetId(id);
        this.setChatType(type);
    }

    /**
     * Returns true if any part was decrypted or any flag changed; the text, the location and each
     * file preview are handled independently.
     */
    public boolean decrypt(ChatEncryptionKey chatKey) {
        boolean wasChanged = false;
        // Nothing happens without a usable key or when nothing is still encrypted.
        if (chatKey == null || !chatKey.isDecrypted() || !needsDecryption())
            return false;
        if (location.isEncrypted())
            wasChanged = location.decrypt(chatKey);
        // Encrypted but empty text has nothing to decrypt, so only the flags switch.
        if (encrypted && (text == null || text.isEmpty())) {
            encrypted = false;
            decrypted = true;
            wasChanged = true;
        } else if (encrypted && iv != null && !iv.isEmpty()) {
            String newText = CryptoUtils.decryptHexStringWithKey(this.text, chatKey.getKey(), iv);
            if (newText != null) {
                this.setText(newText);
                encrypted = false;
                decrypted = true;
                wasChanged = true;
            }
        }
        if (hasFiles()) {
            for (File file : files) {
                // Only files that have keys and a still-encrypted preview are handled.
                if (file.getEncryptionKeys() != null && file.isPreviewEncrypted()) {
                    for (FileEncryptionKey eKey : file.getEncryptionKeys()) {
                        // The first key that is already decrypted is used, and the search over
                        // this file's keys stops.
                        if (eKey.isDecrypted()) {
                            if (file.decryptPreview(eKey)) wasChanged = true;
                            break;
                        } else { // Key is still encrypted
                            // A key of the same chat type and chat id is unlocked with the chat
                            // key; there is no break, so later keys are still tried.
                            if (eKey.getType().equals(Type.findByMessageType(this.chatType)) &&
                                    eKey.getSourceId() == this.targetId) {
                                eKey.encryptWith(chatKey);
                                if (eKey.isDecrypted()) {
                                    file.decryptPreview(eKey);
                                    wasChanged = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return wasChanged;
    }

    public String getLinksJson() {
        // A null string is replaced with "".
        if (linksJson == null) linksJson = "";
        return linksJson;
    }

    @Nullable
    public List<Tag> getTags() {
        return tags;
    }

    @Nonnull
    public Location getLocation() {
        return location;
    }

    public String getText() {
        return text;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public APIDate getTime() {
        return time;
    }

    public void setDeletedAtMillis(long deletedAt) {
        // -1 means not deleted and becomes null, the reverse of getDeletedTime.
        this.deletedAt = deletedAt != -1L ? new APIDate(deletedAt) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            // objects are different, if one is null and the other is not.
            return false;
        }
        // Subclasses of Message pass this check too.
        if (!Message.class.isAssignableFrom(o.getClass())) {
            return false;
        }
        Message other = (Message) o;
        // A matching non-empty verification makes two messages equal even when their ids differ.
        if (this.verification != null && !this.verification.isEmpty() && this.verification.equals(other.verification)) {
            return true;
        }
        if (!this.getId().equals(other.getId()))
            return false;
        if (this.localId != other.localId)
            return false;

        if (this.chatType != other.chatType)
            return false;

        // Equal only if both hashes are equal strings or both are null.
        if (this.hash != null && other.hash != null)
            return this.hash.equals(other.hash);
        else
            return this.hash == other.hash;
    }

    public void setDeletedAt(@Nullable APIDate deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * Does nothing unless the key is decrypted; text that is empty or already encrypted is left
     * alone.
     */
    @Beta
    public void encrypt(ChatEncryptionKey chatKey, boolean encryptLocation) {
        if (chatKey == null || !chatKey.isDecrypted())
            return;

        if (!this.text.isEmpty() && !encrypted) {
            // result holds the hex ciphertext first and the hex IV second; null leaves the message
            // unchanged.
            String[] result = CryptoUtils.encryptStringToHexAndIv(text, chatKey.getKey());
            if (result != null) {
                text = result[0];
                iv = result[1];
                this.encrypted = true;
                this.decrypted = false;
            }
        }
        // The location is encrypted only when asked, when it has coordinates and when it is not
        // yet encrypted.
        if (encryptLocation && this.location.hasCoordinates() && !location.isEncrypted()) {
            // The location shares the text's IV; with no IV yet, the hex of a new 128-bit AES key
            // is used as one.
            if (iv == null || iv.isEmpty())
                iv = Hex.toHexString(CryptoUtils.generateAesKey(128).getEncoded());
            location.encrypt(chatKey, iv);
        }
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public MessageKind getMessageKind() {
        return this.kind;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public int hashCode() {
        // With id 5, no hash and localId -1 the result is 224; each hash and set localId adds a
        // step of sum * 73 plus its value.
        int sum = 219 + this.getId().intValue();
        if (this.hash != null)
            sum = sum * 73 + this.hash.hashCode();
        if (this.localId != -1)
            sum = sum * 73 + (int) this.localId;
        return sum;
    }

    @Nullable
    public String getVerification() {
        return verification;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setUnreadState(@CanBeUnset byte unread) {
        this.unread = unread;
    }

    public void generateVerification() {
        // Computed at most once, from the current text, files, location, time and target, so those
        // must be set first; later changes do not update it.
        if (this.verification == null || this.verification.isEmpty()) {
            this.setVerification(Message.computeSignature(targetId, chatType, text, getLocation(), getFiles(), time));
        }
    }

    public void setKind(MessageKind kind) {
        this.kind = kind;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setKindByKey(String kindKey) {
        this.kind = MessageKind.findByKey(kindKey);
    }

    public void setLiked(boolean liked) {
        this.liked = (byte) (liked ? 1 : 0);
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLinksJson(@Nullable String linksJson) {
        this.linksJson = linksJson;
        // Null or empty input leaves the parsed links as they are, even though linksJson takes the
        // new value.
        if (linksJson != null && !linksJson.isEmpty()) {
            try {
                this.links = new ServerJsonArray(linksJson).getObjectList(Link.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the coordinates of a location of the newer location model (as a decrypted Matrix event carries it).
     */
    public void setLocation(@Nonnull de.weldetia.zennolin_api.model.user.location.Location location) {
        // Only latitude and longitude are taken from the newer location model.
        setLocation(new Location(location.getLatitude(), location.getLongitude()));
    }

    public void setLocation(Location location) {
        // Null becomes the NaN/NaN location, so location is never null.
        this.location = (location != null) ? location : new Location(Double.NaN, Double.NaN);
    }

    public void setMicroTime(double microTime) {
        this.microTime = microTime;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getDeletedTime() {
        // -1 when not deleted, matching what setDeletedAtMillis accepts.
        return this.deletedAt != null ? this.deletedAt.getTime() : -1L;
    }

    public boolean hasFiles() {
        return !this.files.isEmpty();
    }

    public void setReplyTo(@Nullable ReplyMessageModel replyTo) {
        this.replyTo = replyTo;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setSeen(List<Seen> seen) {
        this.seen = seen;
    }

    public double getMicroTime() {
        return microTime;
    }

    public void setSendState(SendState sendState) {
        this.sendState = sendState;
    }

    public APIDate getMicroTimeDate() {
        // microTime 12.345 gives 12345 ms; the fraction below a millisecond is cut off.
        return new APIDate((long) (this.microTime * 1000.0));
    }

    @Override
    public boolean isChanged(@Nonnull Message other) {
        if (this.differsFrom(other)) return true;

        if ((this.tags != null && other.tags != null) ? this.tags.size() != other.tags.size() : this.tags != other.tags)
            return true;

        if (this.tags != null) {
            for (Tag t : other.tags) {
                int index = this.tags.indexOf(t);
                if (index == -1) return true;
                if (!this.tags.get(index).equals(t)) return true;
            }
        }

        // Links are matched with indexOf and equals, so their order does not matter.
        if (this.links.size() != other.links.size()) return true;
        for (Link l : other.links) {
            int index = this.links.indexOf(l);
            if (index == -1) return true;
            if (!this.links.get(index).equals(l)) return true;
        }

        if (this.seen.size() != other.seen.size()) return true;
        for (Seen s : other.seen) {
            int index = this.seen.indexOf(s);
            if (index == -1) return true;
            if (this.seen.get(index).isChanged(s)) return true;
        }

        return false;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean needsDecryption() {
        // Checks every file without stopping early; any encrypted preview is enough.
        boolean filesNeedDecryption = false;
        if (hasFiles()) {
            for (File file : files) {
                if (file.isPreviewEncrypted()) {
                    filesNeedDecryption = true;
                }
            }
        }
        return this.encrypted || location.isEncrypted() || filesNeedDecryption;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; adding a field means adding it
        // at the same place in both.
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeLong(targetId);
        ParcelUtils.writeEnum(chatType, dest);
        dest.writeString(hash);
        dest.writeString(verification);
        ParcelUtils.writeBoolean(broadcast, dest);
        dest.writeByte(alarm);
        dest.writeByte(confirmationRequired);
        dest.writeParcelable(time, flags);
        dest.writeDouble(microTime);
        dest.writeLong(senderId);
        dest.writeString(device);
        dest.writeParcelable(deletedAt, flags);
        ParcelUtils.writeEnum(kind, dest);
        ParcelUtils.writeEnum(contentType, dest);
        dest.writeParcelable(location, flags);
        dest.writeList(files);
        dest.writeInt(likes);
        // Unlike files and links, tags is written with a helper that accepts a null list.
        ParcelUtils.writeNullableList(tags, dest);
        dest.writeList(links);
        dest.writeString(linksJson);
        dest.writeList(seen);
        ParcelUtils.writeBoolean(encrypted, dest);
        ParcelUtils.writeBoolean(decrypted, dest);
        dest.writeString(iv);
        dest.writeParcelable(replyTo, flags);
        dest.writeByte(liked);
        dest.writeByte(unread);
        dest.writeLong(lastModified);
        ParcelUtils.writeEnum(sendState, dest);
        dest.writeLong(localId);
        ParcelUtils.writeBoolean(forwarded, dest);
        ParcelUtils.writeBoolean(edited, dest);
        ParcelUtils.writeBoolean(hidden, dest);
        dest.writeString(senderName);
    }

    public void setTags(@Nullable ArrayList<Tag> tags) {
        this.tags = tags;
    }

    public long getSenderId() {
        return this.senderId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(@Nullable APIDate time) {
        this.time = time;
    }

    /**
     * The key of the chat this message was loaded for; not parcelled.
     */
    @Nullable
    private transient ChatEncryptionKey chatKey;

    /**
     * Tags a message whose answer did not name its chat with the chat it was requested for.
     */
    public void setChat(long chatId, ChatType chatType) {
        // Gives a message whose server answer did not name a chat the chat it was requested for.
        setTargetId(chatId);
        setChatType(chatType);
    }

    @Nullable
    public ChatEncryptionKey getChatKey() {
        return chatKey;
    }

    public void setChatKey(@Nullable ChatEncryptionKey chatKey) {
        this.chatKey = chatKey;
    }

    /**
     * The Matrix (megolm) payload of a message of a megolm encrypted channel; such a message is
     * decrypted with its group session instead of the chat key. Not parcelled.
     */
    @Nullable
    private transient MxEncryptedEventContent mxEncryptedContent;
    /**
     * Not transient, but writeToParcel skips it, so it is null after a round trip through a
     * Parcel.
     */
    @Nullable
    private MetaInfo metaInfo;
    /** Set once a megolm message's plain content was taken over from its decrypted event. */
    private transient boolean fetchedUnencrypted = false;

    @Nullable
    public MxEncryptedEventContent getMxEncryptedContent() {
        return mxEncryptedContent;
    }

    public void setMxEncryptedContent(@Nullable MxEncryptedEventContent mxEncryptedContent) {
        this.mxEncryptedContent = mxEncryptedContent;
    }

    /**
     * A message counts as megolm only while it holds the Matrix payload, which the JSON
     * constructor reads from mx_encrypted_content.
     */
    public boolean isMegolm() {
        return mxEncryptedContent != null;
    }

    /** The id of the megolm session that encrypted this message, null for other messages. */
    @Nullable
    public String getMegolmSession() {
        return mxEncryptedContent != null ? mxEncryptedContent.getSessionID() : null;
    }

    @Nullable
    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(@Nullable MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    public boolean isFetchedUnencrypted() {
        return fetchedUnencrypted;
    }

    public void setFetchedUnencrypted(boolean fetchedUnencrypted) {
        this.fetchedUnencrypted = fetchedUnencrypted;
    }

}
