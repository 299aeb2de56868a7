/*
 * Base model of a chat as the server reports it, holding the name, members, counters, flags, dates
 * and an optional encryption key. Instances come from server JSON, from a Parcel, or as a copy of
 * another chat. mergeMissingFromOld fills fields a partial server answer left unset, taking them
 * from an earlier instance with the same id, and isChanged tells whether a newer instance differs
 * in a way that matters. Several byte and long fields use -1 to mean unset, which merging relies
 * on. Subclasses supply the chat type and copy, and may override how member ids are read.
 */
package de.weldetia.zennolin_api.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;
import de.weldetia.zennolin_api.interfaces.UserImageModel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class BaseChat extends ChangeableBaseModel<BaseChat>
    implements Comparable<BaseChat>, Parcelable, ChatImageModel {
  /**
   * Tri-state flag: -1 means unset and 1 means encrypted. isEncrypted tests for 1 only, and
   * mergeMissingFromOld takes the old value while this is -1.
   */
  @CanBeUnset
  protected byte encrypted = -1;
  @Nonnull
  protected String name = "";
  /**
   * Uses the same tri-state scheme: isFavorite is true only for 1, and setFavorite writes 1 or 0.
   */
  @CanBeUnset
  protected byte favorite = -1;

  /**
   * -1 means unknown. The JSON constructor falls back to the member list size, and merging takes
   * the old count whenever this is below 1.
   */
  @CanBeUnset
  protected long userCount = -1;

  /**
   * -1 means not counted. hasSingleActiveMember returns false while it is -1, and setMemberIds
   * resets it to -1 because the old count no longer fits the new list.
   */
  @CanBeUnset
  protected long deletedCount = -1;

  @Nullable
  private String imageUrl = null;

  private boolean hidden = false;

  /**
   * Sorted ascending by the JSON and copy constructors, setMemberIds, setMembers and addMembers;
   * getChatId returns its first element.
   */
  @Nullable
  protected ArrayList<Long> memberIds;
  @Nullable
  protected APIDate lastAction;
  @Nullable
  private APIDate lastRead;
  protected int unreadCount;

  @Nullable
  protected ChatEncryptionKey encryptionKey;

  @Nullable
  protected APIDate mutedUntil;

  @Nullable
  protected APIDate membersDate;

  @Nullable
  @CanBeUnset
  private APIDate keyRequested;

  /**
   * a list for all members without according users keys
   */
  @Nullable
  @CanBeUnset
  private List<Long> membersWithoutKeys;

  /**
   * True when the JSON answer carried a "key" entry, even if no key object could be built from it.
   * Merging uses this flag to decide whether to keep the old key.
   */
  protected boolean hasKey;

  public BaseChat() {

  }

  @Keep
  public BaseChat(ServerJsonObject jsonObject) {
    super(jsonObject);
    // The null guard comes after super has run; the parent JSON constructor also returns early on
    // null, so every field keeps its default.
    if (jsonObject == null) {
      return;
    }

    encrypted = jsonObject.optByte("encrypted");
    // The key is parsed only for encrypted chats; for other chats encryptionKey stays null and
    // hasKey stays false.
    if (isEncrypted()) {
      hasKey = jsonObject.has("key");
      if (hasKey) {
        try {
          encryptionKey = jsonObject.getObject(ChatEncryptionKey.class);
          if (encryptionKey != null) {
            // The key is tagged with this chat's id and type. getChatType is the subclass
            // override, and it is called here before the subclass constructor body has run.
            encryptionKey.setSourceId(getId());
            encryptionKey.setChatType(getChatType());
          }
        } catch (IllegalArgumentException e) {
          LogUtils.logThrowable(BaseChat.class.getSimpleName(), "unable to create encryption key", e);
        }
      }
    }
    name = jsonObject.optString("name");
    lastAction = jsonObject.optAPIDate("last_action", null);
    mutedUntil = jsonObject.optAPIDate("muted");
    favorite = jsonObject.optByte("favorite");

    userCount = jsonObject.optLong("user_count", -1);
    memberIds = parseMemberIds(jsonObject);
    // Example: with no user_count but members [7, 3], userCount becomes 2.
    if (userCount == -1 && memberIds != null) {
      userCount = memberIds.size();
    }

    // membersDate records when a member list was last received. Without a list, memberIds becomes
    // an empty list rather than null.
    if (memberIds != null) {
      membersDate = new APIDate();
      Collections.sort(memberIds);
    } else {
      memberIds = new ArrayList<>(0);
    }
    keyRequested = jsonObject.optAPIDate("key_requested");

    membersWithoutKeys = jsonObject.optArrayList("members_without_keys", null, Long.class);

    // A present "image" key sets imageUrl even when its value is empty. An absent key leaves it
    // null, which lets merging take the old image.
    if (jsonObject.has("image")) {
      imageUrl = jsonObject.optString("image");
    } else {
      imageUrl = null;
    }
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them, after the parent's id and
   * date; any change on one side must be mirrored on the other.
   */
  protected BaseChat(Parcel in) {
    super(in);
    String tmp = in.readString();
    // A null name from the parcel becomes empty, so the name stays non-null.
    if (tmp == null) {
      this.name = "";
    } else {
      this.name = tmp;
    }
    memberIds = ParcelUtils.readListInto(new ArrayList<Long>(), Long.class.getClassLoader(), in);
    lastAction = in.readParcelable(APIDate.class.getClassLoader());
    lastRead = in.readParcelable(APIDate.class.getClassLoader());
    unreadCount = in.readInt();
    encrypted = in.readByte();
    encryptionKey = in.readParcelable(ChatEncryptionKey.class.getClassLoader());
    mutedUntil = in.readParcelable(APIDate.class.getClassLoader());
    membersDate = in.readParcelable(APIDate.class.getClassLoader());
    favorite = in.readByte();
    userCount = in.readLong();
    deletedCount = in.readLong();
    keyRequested = in.readParcelable(APIDate.class.getClassLoader());
    imageUrl = in.readString();
    membersWithoutKeys = ParcelUtils
        .readListInto(new ArrayList<Long>(), Long.class.getClassLoader(), in);
    hidden = ParcelUtils.readBoolean(in);
    hasKey = ParcelUtils.readBoolean(in);
  }

  /**
   * The member lists are copied into new lists, while the dates, the encryption key and the other
   * references are shared with the original.
   */
  protected BaseChat(BaseChat other) {
    super(other);
    this.lastAction = other.lastAction;
    this.unreadCount = other.unreadCount;
    this.encrypted = other.encrypted;
    this.encryptionKey = other.encryptionKey;
    this.hasKey = other.hasKey;
    this.mutedUntil = other.mutedUntil;

    if (other.memberIds != null) {
      this.memberIds = new ArrayList<>(other.memberIds);
      Collections.sort(this.memberIds);
    }
    this.userCount = other.userCount;
    this.deletedCount = other.deletedCount;
    this.name = other.name;
    this.favorite = other.favorite;
    this.lastRead = other.lastRead;
    this.membersDate = other.membersDate;
    this.keyRequested = other.keyRequested;
    this.imageUrl = other.imageUrl;
    if (other.membersWithoutKeys != null) {
      this.membersWithoutKeys = new ArrayList<>(other.membersWithoutKeys);
    }
    this.hidden = other.hidden;
  }

  /**
   * getter for hidden
   *
   * @return true if this chat model is hidden
   */
  public boolean isHidden() {
    return hidden;
  }

  /**
   * getter for keyRequested
   *
   * @return this key requested date
   */
  @Nullable
  public APIDate getKeyRequested() {
    return keyRequested;
  }

  /**
   * set user count and sort used this is the case when adding a user to a group
   *
   * @param userIds list of users ids
   */
  public void setMemberIds(ArrayList<Long> userIds) {
    // Sorts the caller's list in place and then keeps that same list as memberIds, so later
    // changes by the caller show up here. An equal sorted list returns early without touching the
    // counts.
    Collections.sort(userIds);
    if (userIds.equals(memberIds)) {
      return;
    }
    memberIds = userIds;
    setUserCount(memberIds.size());
    setDeletedCount(-1);
  }

  @Nullable
  public APIDate getLastAction() {
    return lastAction;
  }

  @Override
  public boolean isArchived() {
    return ChatImageModel.super.isArchived();
  }

  /**
   * Returns the number of members in the chat
   *
   * @return userCount in chat
   */
  @Override
  public long getMemberCount() {
    return userCount;
  }

  /**
   * getter for muted
   *
   * @return true if the mute timestamp is in the future
   */
  public boolean isMuted() {
    return isMutedAt(Calendar.getInstance());
  }

  public void setMutedUntil(@Nullable APIDate mutedUntil) {
    this.mutedUntil = mutedUntil;
  }

  @Nullable
  public ArrayList<Long> getMemberIds() {
    return this.memberIds;
  }

  @Override
  public Type getType() {
    return ChatImageModel.super.getType();
  }

  /**
   * getter for lastRead
   *
   * @return the time the user lastly read the chat
   */
  @Nullable
  public APIDate getLastReadDate() {
    return lastRead;
  }

  @Override
  public boolean isPinned() {
    return ChatImageModel.super.isPinned();
  }

  /**
   * The chat counts as muted only while the given time is strictly before mutedUntil; a null
   * mutedUntil means not muted.
   */
  public boolean isMutedAt(Calendar calendar) {
    return (mutedUntil != null && calendar.getTime().getTime() < mutedUntil.getTime());
  }

  public void setLastRead(@Nullable APIDate lastRead) {
    this.lastRead = lastRead;
  }

  protected ArrayList<Long> parseMemberIds(ServerJsonObject object) {
    return readMemberIds(object);
  }

  @Nonnull
  @Override
  abstract public ChatType getChatType();

  @Nullable
  public List<Long> getMembersWithoutKeysList() {
    return membersWithoutKeys;
  }

  public long getModelId() {
    return getId();
  }

  @Override
  public void mergeMissingFromOld(BaseChat old) {
    // Merging happens only between instances of the same chat; a null old chat or one with a
    // different id is ignored.
    if (old == null || this.id != old.getId()) {
      return;
    }

    if (this.unreadCount == -1) {
      this.unreadCount = old.unreadCount;
    }

    if (this.encrypted == -1) {
      this.encrypted = old.encrypted;
    }

    // A count of 0 is also treated as missing, so a zero from the new answer is replaced by the
    // old count.
    if (this.userCount < 1) {
      this.userCount = old.userCount;
    }

    if (this.deletedCount < 1) {
      this.deletedCount = old.deletedCount;
    }

    // For encrypted chats, an unlocked key equal to the old one is swapped for the old instance.
    // When the answer carried no key, the old key and the old hasKey are taken over entirely.
    if (isEncrypted()) {
      if (hasKey) {
        if (encryptionKey != null && !encryptionKey.isLocked()) {
          if (Objects.equals(encryptionKey, old.encryptionKey)) {
            this.encryptionKey = old.encryptionKey;
            this.hasKey = old.hasKey;
          }
        }
      } else {
        this.encryptionKey = old.encryptionKey;
        this.hasKey = old.hasKey;
      }
    }

    if (this.mutedUntil == null) {
      this.mutedUntil = old.mutedUntil;
    }

    if (this.membersDate == null) {
      this.membersDate = old.membersDate;
    }

    if (this.favorite == -1) {
      this.favorite = old.favorite;
    }

    if (this.keyRequested == null) {
      keyRequested = old.keyRequested;
    }

    if (this.memberIds == null || this.memberIds.isEmpty()) {
      this.memberIds = old.memberIds;
    }

    if (this.lastAction == null) {
      this.lastAction = old.lastAction;
    }

    // An empty name is filled from the old chat unless only one active member remains; hidden
    // chats take the old name either way.
    if ((this.name.isEmpty() && !hasSingleActiveMember()) || (this.name.isEmpty() && isHidden())) {
      this.name = old.name;
    }

    if (this.lastRead == null) {
      this.lastRead = old.lastRead;
    }

    if (this.imageUrl == null && !hasSingleActiveMember()) {
      this.imageUrl = old.imageUrl;
    }
    if (this.membersWithoutKeys == null) {
      this.membersWithoutKeys = old.membersWithoutKeys;
    }

    // Merging can only switch hidden off: a new true against an old false reverts to false.
    if (this.hidden && !old.hidden) {
      this.hidden = old.hidden;
    }
  }

  public boolean isVisible() {
    return true;
  }

  public abstract BaseChat copy();

  /**
   * set the members of this chat and counts the deleted ones
   *
   * @param members list of members
   */
  public void setMembers(@Nullable List<? extends IUser> members) {
    // deletedCount counts members whose getDeleted is non-null; for example, three members with
    // one deleted give userCount 3 and deletedCount 1. A null list clears memberIds but leaves
    // both counts untouched.
    if (members != null) {
      deletedCount = 0;
      memberIds = new ArrayList<>(members.size());
      for (IUser user : members) {
        memberIds.add(user.getUserId());
        if (user.getDeleted() != null) {
          deletedCount += 1;
        }
      }
      Collections.sort(memberIds);
      setUserCount(memberIds.size());
    } else {
      memberIds = null;
    }
  }

  @Nullable
  public APIDate getMutedUntilDate() {
    return mutedUntil;
  }

  /**
   * setter for membersWithoutKeys
   *
   * @param membersWithoutKeys the members without keys
   */
  public void setMembersWithoutKeys(@Nullable List<Long> membersWithoutKeys) {
    this.membersWithoutKeys = membersWithoutKeys;
  }

  /**
   * getter for membersDate
   *
   * @return the update timestamp of the member array
   */
  @Nullable
  public APIDate getMembersDate() {
    return membersDate;
  }

  /**
   * Getter for the download Url of this ImageModel
   *
   * @return the download url
   */
  @Override
  @Nullable
  public String getDownloadUrl() {
    return getImageUrl();
  }

  /**
   * @param deletedCount number of deleted people
   */
  public void setDeletedCount(long deletedCount) {
    this.deletedCount = deletedCount;
  }

  /**
   * Resets the count to 0 before counting, so the result reflects only the given list. Users are
   * judged here by isDeleted, not by getDeleted as in setMembers.
   */
  public void updateDeletedCount(List<User> users) {
    setDeletedCount(0);
    for (User user : users) {
      if (user.isDeleted()) {
        deletedCount += 1;
      }
    }
  }

  public void setEncryptionKey(@Nullable ChatEncryptionKey encryptionKey) {
    this.encryptionKey = encryptionKey;
  }

  public void setFavoriteFlag(byte favorite) {
    this.favorite = favorite;
  }

  public void addMembers(Collection<Long> userIds) {
    // A null member list is started empty before the new ids are added.
    if (memberIds == null) {
      memberIds = new ArrayList<>();
    }
    // Returns early only when every id is already present; otherwise only the new ids are appended.
    Set<Long> copy = new HashSet<>(userIds);
    copy.removeAll(memberIds);
    if (copy.isEmpty()) {
      return; // return if there are already all users in list
    }
    memberIds.addAll(copy);
    Collections.sort(memberIds);
    // The count never shrinks here: with userCount 10 and 4 ids after adding, it stays 10.
    setUserCount(Math.max(userCount, memberIds.size()));
  }

  /**
   * @return true if all members except one are deleted
   */
  public boolean hasSingleActiveMember() {
    // Example: 5 members with 4 deleted returns true. An unknown deletedCount of -1 always returns
    // false.
    return getDeletedCount() != -1 && getDeletedCount() + 1 == getMemberCount();
  }

  /**
   * sets favorite flag to true or false
   *
   * @param favorite boolean new favorite flag
   */
  public void setFavorite(boolean favorite) {
    this.favorite = (byte) (favorite ? 1 : 0);
  }

  public void setImageUrl(@Nullable String imageUrl) {
    this.imageUrl = imageUrl;
  }

  /**
   * The ids of the members the answer lists, null when it lists none.
   */
  protected ArrayList<Long> readMemberIds(ServerJsonObject json) {
    return json.optList("members", null, Long.class);
  }

  public long getDeletedCount() {
    return deletedCount;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public boolean hasUnread() {
    return unreadCount > 0;
  }

  @Override
  public UserImageModel getUserImage() {
    return ChatImageModel.super.getUserImage();
  }

  public boolean isAllowedMember(long userId) {
    return true;
  }

  /**
   * @return name of this chat
   */
  @Nonnull
  public String getName() {
    return name;
  }

  public void setEncryptedFlag(byte encrypted) {
    this.encrypted = encrypted;
  }

  public byte getEncryptedFlag() {
    return encrypted;
  }

  @Override
  public boolean isChanged(BaseChat other) {
    // A null comparison target counts as unchanged.
    if (other == null) {
      return false;
    }

    if (unreadCount != other.unreadCount) {
      return true;
    }

    if (!Objects.equals(encryptionKey, other.encryptionKey)) {
      return true;
    }

    if (mutedUntil != null && other.mutedUntil != null) {
      if (other.mutedUntil.compareTo(this.mutedUntil) != 0) {
        return true;
      }
    } else if (other.mutedUntil != this.mutedUntil) {
      return true;
    }

    if (this.favorite != other.favorite) {
      return true;
    }

    if (this.userCount != other.userCount) {
      return true;
    }

    if (this.deletedCount != other.deletedCount) {
      return true;
    }

    if (!Objects.equals(name, other.name)) {
      return true;
    }

    // When the other list is empty, members are not compared. Otherwise a size mismatch, or an id
    // in the other list missing here, counts as a change. A null list against a non-null one also
    // counts as a change.
    if (memberIds != null && other.memberIds != null) {
      if (other.memberIds.size() > 0) {
        if (memberIds.size() != other.memberIds.size()) {
          return true;
        }

        ArrayList<Long> intersection = new ArrayList<>(memberIds);
        intersection.retainAll(other.memberIds);
        if (intersection.size() != other.memberIds.size()) {
          return true;
        }
      }
    } else if (memberIds != other.memberIds) {
      return true;
    }

    // Only a newer lastAction on the other side counts as a change; an older one, or a null on the
    // other side, does not.
    if (lastAction != null && other.lastAction != null) {
      if (other.lastAction.after(lastAction)) {
        return true;
      }
    } else if (other.lastAction != null) {
      return true;
    }

    if (keyRequested != null && other.keyRequested != null) {
      if (!other.keyRequested.equals(this.keyRequested)) {
        return true;
      }
    } else if (other.keyRequested != null) {
      return true;
    }

    if (imageUrl != null && other.imageUrl != null) {
      if (!imageUrl.equals(other.imageUrl)) {
        return true;
      }
    } else if (other.imageUrl != imageUrl) {
      return true;
    }

    if (membersWithoutKeys != null && other.membersWithoutKeys != null) {
      if (!membersWithoutKeys.equals(other.membersWithoutKeys)) {
        return true;
      }
    } else if (other.membersWithoutKeys != membersWithoutKeys) {
      return true;
    }

    // As in merging, only this chat being hidden while the other is visible counts, not the
    // reverse.
    if (this.hidden && !other.hidden) {
      return true;
    }

    return !Objects.equals(encryptionKey, other.encryptionKey);
  }

  /**
   * Orders by lastAction ascending, with chats that lack one first, so sorting a list puts the
   * most recent chat last.
   */
  @Override
  public int compareTo(@Nonnull BaseChat other) {
    Date otherLA = other.getLastAction();
    Date myLA = getLastAction();
    if (myLA == null && otherLA == null) {
      return 0;
    }
    if (myLA == null) {
      return -1;
    }
    if (otherLA == null) {
      return 1;
    }
    return myLA.compareTo(otherLA);
  }

  public void setKeyRequested(@Nullable APIDate keyRequested) {
    this.keyRequested = keyRequested;
  }

  public boolean isEncrypted() {
    return encrypted == 1;
  }

  @Nullable
  public ChatEncryptionKey getEncryptionKey() {
    return encryptionKey;
  }

  @Nullable
  public String getImageUrl() {
    return imageUrl;
  }

  @Override
  public String getDisplayName() {
    return ChatImageModel.super.getDisplayName();
  }

  @Override
  public long getChatId() {
    // Returns the first member id, which is the smallest once the list is sorted, or -1 when there
    // are no members.
    return (memberIds == null || memberIds.isEmpty()) ? -1l : memberIds.get(0);
  }

  @Override
  public boolean isFileBased() {
    // An empty image string counts as not file based.
    return imageUrl != null && !imageUrl.isEmpty();
  }

  public boolean isFavorite() {
    return favorite == 1;
  }

  public boolean isAccessible() {
    return true;
  }

  /** The chat's description; only channels have one. */
  @Nullable
  public String getDescription() {
    return null;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  @Override
  public File findFile(String fileName) {
    return ChatImageModel.super.findFile(fileName);
  }

  public void setLastAction(@Nullable APIDate lastAction) {
    this.lastAction = lastAction;
  }

  public void setName(@Nonnull String chatName) {
    this.name = chatName;
  }

  public void setMembersDate(@Nullable APIDate membersDate) {
    this.membersDate = membersDate;
  }

  public void setUserCount(long userCount) {
    this.userCount = userCount;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.name);
    ParcelUtils.writeNullableList(memberIds, dest);
    dest.writeParcelable(lastAction, flags);
    dest.writeParcelable(lastRead, flags);
    dest.writeInt(unreadCount);
    dest.writeByte(encrypted);
    dest.writeParcelable(encryptionKey, flags);
    dest.writeParcelable(mutedUntil, flags);
    dest.writeParcelable(membersDate, flags);
    dest.writeByte(favorite);
    dest.writeLong(userCount);
    dest.writeLong(deletedCount);
    dest.writeParcelable(keyRequested, flags);
    dest.writeString(imageUrl);
    ParcelUtils.writeNullableList(membersWithoutKeys, dest);
    ParcelUtils.writeBoolean(hidden, dest);
    ParcelUtils.writeBoolean(hasKey, dest);
  }
}
