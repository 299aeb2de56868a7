package de.weldetia.zennolin.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.cloud.model.FileSorting;
import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.model.enums.SortOrder;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.room.encrypted.lite.BaseChatLite;
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.user.UserSorting;

/**
 * Static comparators for chats, files and users, plus conversions between the user sort enums and
 * UserSorting.
 */
public class SortUtils {

    public static int compareChatLitesAscending(BaseChatLite chat1, BaseChatLite chat2) {
        return compareChatLites(chat1, chat2, SortOrder.ASCENDING);
    }


    /**
     * compares two chats
     *
     * @param chat1        first chat
     * @param chat2        second chat
     * @param orderSetting order setting: ascending or descending
     * @return compare value: less than 0 if first chat lower value
     * 0 if equal
     * more than 0 if second chat lower value
     */
    public static int compareChatLites(BaseChatLite chat1, BaseChatLite chat2, SortOrder orderSetting) {
        // Any order other than ASCENDING or DESCENDING, including the fall-through after the
        // switch, sorts ascending. A null orderSetting throws NullPointerException at the switch.
        switch (orderSetting) {
            case ASCENDING:
                return chat1.getName().toLowerCase().compareTo(chat2.getName().toLowerCase());
            case DESCENDING:
                return chat2.getName().toLowerCase().compareTo(chat1.getName().toLowerCase());
        }
        return chat1.getName().toLowerCase().compareTo(chat2.getName().toLowerCase());
    }

    /**
     * compares two chats
     *
     * @param chat1 first chat
     * @param chat2 second chat
     * @return compare value: less than 0 if first chat lower value
     * 0 if equal
     * more than 0 if second chat lower value
     */
    public static int compareChatsAscending(BaseChat chat1, BaseChat chat2) {
        return compareChats(chat1, chat2, SortOrder.ASCENDING);
    }


    /**
     * compares two chats
     *
     * @param chat1        first chat
     * @param chat2        second chat
     * @param orderSetting order setting: ascending or descending
     * @return compare value: less than 0 if first chat lower value
     * 0 if equal
     * more than 0 if second chat lower value
     */
    public static int compareChats(BaseChat chat1, BaseChat chat2, SortOrder orderSetting) {
        // Favorites always come before non-favorites, whatever the order setting. Only the name
        // comparison below is reversed by DESCENDING.
        if (chat1.isFavorite() != chat2.isFavorite()) {
            return chat1.isFavorite() ? -1 : 1;
        }
        String chat1Name = StringUtils.getChatName(chat1).toLowerCase();
        String chat2Name = StringUtils.getChatName(chat2).toLowerCase();
        switch (orderSetting) {
            case ASCENDING:
                return chat1Name.compareTo(chat2Name);
            case DESCENDING:
                return chat2Name.compareTo(chat1Name);
        }
        return chat1Name.compareTo(chat2Name);
    }

    /**
     * compares two files using the file sorting of the ui settings
     *
     * @param file1 first file
     * @param file2 second file
     * @return compare value: less than 0 if first File lower value
     * 0 if equal
     * more than 0 if second File lower value
     */
    public static int compareFiles(@NonNull final File_Room file1, @NonNull final File_Room file2) {
        // Equal file ids count as equal before any other rule, so one file always compares as 0
        // with itself, even if its fields differ.
        if (file1.getFileID() == file2.getFileID()) {
            return 0;
        }

        int result = 0;
        final FileSorting fileSorting = Settings.getInstance().getUISettings().getFileSorting();

        // Every branch compares file2 to file1, so the base result is descending, with the newest
        // or largest file first. isAscending flips it afterwards.
        if (fileSorting.isUploadDate()) {
            // A file without an upload date sorts after one with a date in the base order. Two
            // files without dates compare as 0 and fall through to the name tie-break.
            if (file2.getUploaded() == null) {
                if (file1.getUploaded() != null) {
                    result = -1;
                }
            } else {
                if (file1.getUploaded() != null) {
                    result = file2.getUploaded().compareTo(file1.getUploaded());
                } else {
                    result = 1;
                }
            }

        } else if (fileSorting.isType()) {
            result = file2.getFileType().getText().compareToIgnoreCase(file1.getFileType().getText());

        } else if (fileSorting.isName()) {
            result = file2.getName().compareToIgnoreCase(file1.getName());
        } else if (fileSorting.isSize()) {
            // Comparing with == checks object identity, so two null sizes or the same instance
            // give 0. Two distinct size objects with the same byte count reach Long.compare and
            // also give 0.
            if (file1.getFileSize() == file2.getFileSize()) {
                result = 0;
            } else if (file1.getFileSize() == null) {
                result = 1;
            } else if (file2.getFileSize() == null) {
                result = -1;
            } else {
                result = Long.compare(file2.getFileSize().getBytes(), file1.getFileSize().getBytes());
            }
        }
        // The flip happens before the tie-break, so the name tie-break below is always ascending
        // and is never inverted.
        if (fileSorting.isAscending()) {
            result *= -1;
        }
        // This runs for equal keys and also when no sorting flag is set. In that case files are
        // ordered by name alone, case-insensitively.
        if (result == 0) {
            result = file1.getName().compareToIgnoreCase(file2.getName());
        }
        return result;
    }

    /**
     * {@link SortUtils#compareBaseUserLitesAscending(BaseUserLite, BaseUserLite)} uses the user specific settings of the signed in user
     * compares two users
     *
     * @param user1 first user
     * @param user2 second user
     * @return compare value: less than 0 if first user lower value
     * 0 if equal
     * more than 0 if second user lower value
     */
    public static int compareBaseUserLitesAscending(BaseUserLite user1, BaseUserLite user2) {
        return compareBaseUserLites(user1, user2,
                Settings.getInstance().getAccountSettings().getSortBy(),
                Settings.getInstance().getUISettings().getSortOrder());
    }

    /**
     * {@link SortUtils#compareUsers(IUser, IUser, SortBy, SortOrder)} uses the user specific settings of the signed in user
     * compares two users
     *
     * @param user1 first user
     * @param user2 second user
     * @return compare value: less than 0 if first user lower value
     * 0 if equal
     * more than 0 if second user lower value
     */
    public static int compareUsersAscending(IUser user1, IUser user2) {
        return compareUsers(user1, user2,
                Settings.getInstance().getAccountSettings().getSortBy(),
                Settings.getInstance().getUISettings().getSortOrder());
    }

    /**
     * compares two users
     *
     * @param user1     first user
     * @param user2     second user
     * @param sortOrder should sort first - or last names first
     * @param sortBy    order ascending or descending
     * @return compare value: less than 0 if first user lower value
     * 0 if equal
     * more than 0 if second user lower value
     */
    public static int compareBaseUserLites(BaseUserLite user1, BaseUserLite user2,
                                           SortBy sortOrder, SortOrder sortBy) {
        return compareUserNames(user1.getUserID(), user1.getFirstName(), user1.getLastName(),
                user2.getUserID(), user2.getFirstName(), user2.getLastName(),
                sortOrder, sortBy);
    }

    /**
     * compares two users
     *
     * @param user1     first user
     * @param user2     second user
     * @param sortOrder should sort first - or last names first
     * @param sortBy    order ascending or descending
     * @return compare value: less than 0 if first user lower value
     * 0 if equal
     * more than 0 if second user lower value
     */
    public static int compareUsers(IUser user1, IUser user2, SortBy sortOrder, SortOrder sortBy) {
        return compareUserNames(user1.getUserId(), user1.getFirstName(), user1.getLastName(),
                user2.getUserId(), user2.getFirstName(), user2.getLastName(),
                sortOrder, sortBy);
    }


    /**
     * The names are joined as "last first" or "first last". A null part becomes the text "null" in
     * the joined string and does not throw. For example, first "Ann" and last "Lee" gives "Lee
     * Ann" with LAST_NAME.
     */
    private static int compareUserNames(Long user1Id, String user1Firstname, String user1Lastname,
                                        Long user2Id, String user2Firstname, String user2Lastname,
                                        SortBy sortOrder, SortOrder sortBy) {
        String username1 = sortOrder == SortBy.LAST_NAME ?
                user1Lastname + " " + user1Firstname :
                user1Firstname + " " + user1Lastname;

        String username2 = sortOrder == SortBy.LAST_NAME ?
                user2Lastname + " " + user2Firstname :
                user2Firstname + " " + user2Lastname;

        // Any value other than DESCENDING, including null, compares ascending.
        int result = sortBy == SortOrder.DESCENDING ?
                username2.compareToIgnoreCase(username1) :
                username1.compareToIgnoreCase(username2);
        // When two different users have the same name, the comparison falls back to their ids, so
        // the order stays stable. The ids are compared ascending even when DESCENDING is set. A
        // null user1Id throws here.
        if (result == 0 && !user1Id.equals(user2Id)) {
            result = user1Id.compareTo(user2Id);
        }
        return result;
    }


    @Nullable
    public static UserSorting invertUserSorting(UserSorting userSorting) {
        // This swaps first name and last name but keeps the direction. Any other constant returns
        // null.
        switch (userSorting) {
            case FIRST_NAME_ASC:
                return UserSorting.LAST_NAME_ASC;
            case FIRST_NAME_DESC:
                return UserSorting.LAST_NAME_DESC;
            case LAST_NAME_ASC:
                return UserSorting.FIRST_NAME_ASC;
            case LAST_NAME_DESC:
                return UserSorting.FIRST_NAME_DESC;
        }
        return null;
    }

    /**
     * Any sortOrder that is not ASCENDING, including null, maps to the DESC variant. Any sortBy
     * that is not covered returns UNKNOWN.
     */
    public static UserSorting toUserSorting(SortBy sortBy, SortOrder sortOrder) {
        switch (sortBy) {
            case FIRST_NAME:
                if (sortOrder == SortOrder.ASCENDING) {
                    return UserSorting.FIRST_NAME_ASC;
                } else {
                    return UserSorting.FIRST_NAME_DESC;
                }
            case LAST_NAME:
                if (sortOrder == SortOrder.ASCENDING) {
                    return UserSorting.LAST_NAME_ASC;
                } else {
                    return UserSorting.LAST_NAME_DESC;
                }
        }
        return UserSorting.UNKNOWN;
    }


    // region Under the names the screens call them by

    public static UserSorting getUserSorting(SortBy sortBy, SortOrder sortOrder) {
        return toUserSorting(sortBy, sortOrder);
    }

    /** The sorting by the other name in the same direction, sent along as the second criterion. */
    @Nullable
    public static UserSorting getSecondaryUserSorting(UserSorting userSorting) {
        return invertUserSorting(userSorting);
    }

    @Nullable
    public static UserSorting getAdditionalSorting(UserSorting userSorting) {
        return invertUserSorting(userSorting);
    }

    @Nullable
    public static UserSorting opposite(UserSorting userSorting) {
        return invertUserSorting(userSorting);
    }

    public static int compareChannels(BaseChat channel1, BaseChat channel2) {
        return compareChatsAscending(channel1, channel2);
    }

    // endregion
}
