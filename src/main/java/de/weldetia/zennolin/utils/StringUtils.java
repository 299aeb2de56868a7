package de.weldetia.zennolin.utils;

import java.security.SecureRandom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;

import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.model.enums.DisplayOrder;
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite;
import de.weldetia.zennolin.settings.MediaSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UserInformation;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.user.User;

/**
 * Texte der App: Namen von Benutzern und Chats, zufällige Zeichenketten.
 * Benutzer und Chats kommen in mehreren Modellen vor; die Namen werden aus Vor- und Nachname bzw. dem Chatnamen gebildet.
 */
public final class StringUtils {

    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtils() {
    }

    // region Text

    /** The text with a line break after every {@code width} characters. */
    public static String wrapText(@NonNull String text, int width) {
        int step = Math.max(1, width);
        StringBuilder sb = new StringBuilder(text.length() + text.length() / step);
        for (int i = 0; i < text.length(); i += step) {
            if (i > 0) sb.append('\n');
            sb.append(text, i, Math.min(text.length(), i + step));
        }
        return sb.toString();
    }

    /** The text with each character replaced by '*', so a secret can be logged without being shown. */
    @Nullable
    public static String mask(@Nullable String text) {
        return text == null ? null : new String(new char[text.length()]).replace('\0', '*');
    }

    // endregion

    // region Settings

    /**
     * The media that are downloaded by themselves on the connection type, as a list such as "Images, Videos";
     * "None" when no media are.
     */
    public static String buildMediaAutoDownloadStatusString(@NonNull Context context, @NonNull MediaSettings settings,
                                                            @NonNull MediaSettings.ConnectionType type) {
        java.util.List<String> media = new java.util.ArrayList<>();
        if (settings.isImagesAutoDownload(type)) media.add(context.getString(R.string.images));
        if (settings.isProfileImagesAutoDownload(type)) media.add(context.getString(R.string.profile_images));
        if (settings.isVideosAutoDownload(type)) media.add(context.getString(R.string.videos));
        if (settings.isAudioAutoDownload(type)) media.add(context.getString(R.string.audio));
        if (settings.isDocumentsAutoDownload(type)) media.add(context.getString(R.string.documents));
        return media.isEmpty() ? context.getString(R.string.none) : android.text.TextUtils.join(", ", media);
    }

    // endregion

    // region Random

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String randomString(int length) {
        return getRandomString(length);
    }

    public static String generateRandomString(int length) {
        return getRandomString(length);
    }

    // endregion

    // region Users

    public static String getFullName(@Nullable String firstName, @Nullable String lastName, boolean trimLastName) {
        return getFullName(firstName, lastName, trimLastName, false);
    }

    /** With lastNameFirst the last name comes first, e.g. "Berger, Ben" (the display setting's other order). */
    private static String getFullName(@Nullable String firstName, @Nullable String lastName, boolean trimLastName, boolean lastNameFirst) {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        if (trimLastName && !last.isEmpty()) {
            last = last.charAt(0) + ".";
        }
        if (first.isEmpty()) return last;
        if (last.isEmpty()) return first;
        return lastNameFirst ? last + ", " + first : first + " " + last;
    }

    public static String getFullName(@Nullable String firstName, @Nullable String lastName) {
        return getFullName(firstName, lastName, false);
    }

    /**
     * @param user ein Benutzer ({@link IUser}, {@link User}, {@link BaseUserLite}, {@link UserInformation}) oder seine Id
     * @return Vor- und Nachname, "" wenn der Benutzer unbekannt ist
     */
    public static String getFullName(@Nullable Object user) {
        return getFullName(user, false);
    }

    public static String getFullName(@Nullable Object user, boolean trimLastName) {
        return getFullName(user, trimLastName, false);
    }

    /** The name in the order the display settings choose (Settings, Display, name order). */
    private static String getNameWithDisplaySettings(@Nullable Object user, boolean trimLastName) {
        return getFullName(user, trimLastName,
                Settings.getInstance().getAccountSettings().getDisplayOrder() == DisplayOrder.LAST_NAME_FIRST_NAME);
    }

    private static String getFullName(@Nullable Object user, boolean trimLastName, boolean lastNameFirst) {
        if (user instanceof Long) {
            user = UserDataManager.getInstance().getUser((Long) user);
        }
        if (user instanceof IUser) {
            return getFullName(((IUser) user).getFirstName(), ((IUser) user).getLastName(), trimLastName, lastNameFirst);
        }
        if (user instanceof User) {
            return getFullName(((User) user).getFirstName(), ((User) user).getLastName(), trimLastName, lastNameFirst);
        }
        if (user instanceof BaseUserLite) {
            return getFullName(((BaseUserLite) user).getFirstName(), ((BaseUserLite) user).getLastName(), trimLastName, lastNameFirst);
        }
        if (user instanceof UserInformation) {
            return getFullName(((UserInformation) user).getFirstName(), ((UserInformation) user).getLastName(), trimLastName, lastNameFirst);
        }
        return "";
    }

    /** The logged-in user's own name, from the user information. */
    public static String getOwnUsername(@Nullable Object userInformation) {
        return getFullName(userInformation, false);
    }

    public static String getUserName(@Nullable Object user) {
        return getFullName(user, false);
    }

    public static String getUserName(@Nullable Object user, boolean trimLastName) {
        return getFullName(user, trimLastName);
    }

    public static String getUserName(long userId) {
        return getFullName(UserDataManager.getInstance().getUser(userId), false);
    }

    public static String getUsername(@Nullable Object user) {
        return getFullName(user, false);
    }

    public static String getDisplayName(@Nullable Object userOrChat) {
        if (userOrChat instanceof BaseChat) {
            return getChatName(userOrChat);
        }
        return getFullName(userOrChat, false);
    }

    public static String getUserLiteDisplayName(@Nullable Object user) {
        return getDisplayName(user);
    }

    public static String getUserDisplayName(@Nullable Object user) {
        return getNameWithDisplaySettings(user, false);
    }

    public static String getUserDisplayName(@Nullable Object user, boolean useFullNames) {
        return getNameWithDisplaySettings(user, !useFullNames);
    }

    public static String getUsernameWithDisplaySettings(@Nullable Object user) {
        return getNameWithDisplaySettings(user, false);
    }

    // endregion

    // region Chats

    public static String getChatName(@Nullable Object chat) {
        if (chat instanceof BaseChat) {
            return ((BaseChat) chat).getName();
        }
        return getFullName(chat, false);
    }

    public static String getChatName(@Nullable Object chat, boolean withPrefix) {
        return withPrefix ? getChatNameWithPrefix(chat) : getChatName(chat);
    }

    public static String getChatNameWithPrefix(@Nullable Object chat) {
        return getChatName(chat);
    }

    public static String getChatNameWithPrefix(@Nullable Object chat, boolean withPrefix) {
        return getChatName(chat, withPrefix);
    }

    /**
     * Chatname aus seinen Teilen; ein Zusatz (z.B. der Präfix eines Channels) steht vor dem Namen.
     */
    public static String getChatNameWithPrefix(@Nullable Object chatType, @Nullable Object channelType, @Nullable String name,
                                               boolean isGroup, @Nullable Object extra, boolean trimLastName) {
        String chatName = name == null ? "" : name;
        if (extra != null && !extra.toString().isEmpty()) {
            return extra + " " + chatName;
        }
        return chatName;
    }

    // endregion

    // region Names and texts under the names the screens call them by

    public static String chatToLogString(@Nullable Object chat) {
        return chat == null ? "null" : chat.getClass().getSimpleName() + "[" + getChatName(chat) + "]";
    }

    public static String getChannelName(@Nullable Object channel) {
        return getChatName(channel);
    }

    public static String getChannelDisplayName(@Nullable Object channel) {
        return getChatName(channel);
    }

    public static String getChannelTitle(@Nullable Object channel) {
        return getChatName(channel);
    }

    public static String formatChannelName(@Nullable Object channel) {
        return getChatNameWithPrefix(channel);
    }

    public static String getChatDisplayName(@Nullable Object chat) {
        return getChatName(chat);
    }

    /** The line under a chat's name in lists: a channel's description, nothing for other chats. */
    public static String getChatSubtitle(@Nullable Object chat) {
        return chat instanceof de.weldetia.zennolin_api.model.channel.Channel
                ? ((de.weldetia.zennolin_api.model.channel.Channel) chat).getDescriptionOrEmpty() : "";
    }

    /** A chat's preview in lists when no last message is at hand: none. */
    @Nullable
    public static String getChatPreview(@Nullable Object chat) {
        return null;
    }

    public static String getChatTitle(@Nullable Object chat) {
        return getChatName(chat);
    }

    /** The text a member list is searched by: the user's name. */
    public static String getUserSearchText(@Nullable Object user) {
        return getFullName(user);
    }

    public static String getUserNameById(long userId) {
        return getUserName(userId);
    }

    public static String getShortenUsernameWithDisplaySettings(@Nullable Object user) {
        return getNameWithDisplaySettings(user, true);
    }

    public static String toDisplayName(@Nullable Object userOrChat) {
        return getDisplayName(userOrChat);
    }

    public static String fullName(@Nullable String firstName, @Nullable String lastName) {
        return getFullName(firstName, lastName);
    }

    /** The first letters of the first and the last name, e.g. "Ada Lovelace" gives "AL". */
    public static String getInitials(@Nullable Object user) {
        StringBuilder initials = new StringBuilder();
        String[] parts = getFullName(user).trim().split("\\s+");
        for (int i = 0; i < parts.length; i += Math.max(1, parts.length - 1)) {
            String part = parts[i];
            if (!part.isEmpty() && initials.length() < 2) {
                initials.appendCodePoint(Character.toUpperCase(part.codePointAt(0)));
            }
        }
        return initials.toString();
    }

    /** True for a non-empty text of digits only. */
    public static boolean isNumeric(@Nullable CharSequence text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** A code of random digits of the given length. */
    public static String generateRandomCode(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** The URL without its scheme and without the given host prefix, e.g. ("https://api.x.org", "api.") gives "x.org". */
    public static String getPrefixFreeUrl(@Nullable String url, @Nullable String prefix) {
        String result = url == null ? "" : url.trim();
        for (String scheme : new String[]{"https://", "http://"}) {
            if (result.startsWith(scheme)) {
                result = result.substring(scheme.length());
            }
        }
        if (prefix != null && !prefix.isEmpty() && result.startsWith(prefix)) {
            result = result.substring(prefix.length());
        }
        return result;
    }

    /** A byte count in the largest unit that keeps it at 1 or more, e.g. 1536 gives "1.5 KB". */
    public static String formatFileSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(java.util.Locale.getDefault(), "%.1f %s", value, units[unit]);
    }

    /** The password as one '*' per character, for logs; null gives "". */
    public static String getPasswordHidden(@Nullable String password) {
        return password == null ? "" : new String(new char[password.length()]).replace('\0', '*');
    }

    /**
     * The text with its web addresses, e-mail addresses and phone numbers as links; sets needsLinkMovement when it
     * holds one, so the view can make them clickable.
     */
    public static android.text.SpannableStringBuilder formatText(@Nullable String text, @Nullable de.weldetia.zennolin.customs.MutableBoolean needsLinkMovement) {
        android.text.SpannableStringBuilder builder = new android.text.SpannableStringBuilder(text == null ? "" : text);
        boolean hasLinks = android.text.util.Linkify.addLinks(builder,
                android.text.util.Linkify.WEB_URLS | android.text.util.Linkify.EMAIL_ADDRESSES | android.text.util.Linkify.PHONE_NUMBERS);
        if (hasLinks && needsLinkMovement != null) {
            needsLinkMovement.setValue(true);
        }
        return builder;
    }

    /**
     * Marks each occurrence of the query in the text, ignoring case: with the given background colour, or in bold
     * when the colour is -1. An empty query marks nothing.
     */
    public static void highlightText(@Nullable android.text.SpannableStringBuilder builder, @Nullable String query, int color) {
        if (builder == null || query == null || query.isEmpty()) {
            return;
        }
        String text = builder.toString().toLowerCase(java.util.Locale.getDefault());
        String needle = query.toLowerCase(java.util.Locale.getDefault());
        int start = text.indexOf(needle);
        while (start >= 0) {
            Object span = color == -1 ? new android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    : new android.text.style.BackgroundColorSpan(color);
            builder.setSpan(span, start, start + needle.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(needle, start + needle.length());
        }
    }

    /** The string resource filled with the user name, the name in bold. */
    public static android.text.SpannableStringBuilder formatWithUserName(@Nullable String userName, int resString, android.content.Context context) {
        String name = userName == null ? "" : userName;
        return new android.text.SpannableStringBuilder(makeSectionOfTextBold(context.getString(resString, name), name));
    }

    /** Replaces each "{key}" in the text by the value. */
    public static String replacePlaceholder(@Nullable String text, String key, String value) {
        return text == null ? "" : text.replace("{" + key + "}", value);
    }

    /** The text with each occurrence of the section in bold. */
    public static CharSequence makeSectionOfTextBold(@Nullable String text, @Nullable String section) {
        android.text.SpannableString result = new android.text.SpannableString(text == null ? "" : text);
        if (text == null || section == null || section.isEmpty()) {
            return result;
        }
        int start = text.indexOf(section);
        while (start >= 0) {
            result.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, start + section.length(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(section, start + section.length());
        }
        return result;
    }

    /** The name of a user's status (an account status or its text); empty without one. */
    public static String getStatusText(@Nullable Object status, @Nullable android.content.Context context) {
        if (status instanceof de.weldetia.zennolin_api.model.account.Status) {
            String name = ((de.weldetia.zennolin_api.model.account.Status) status).getName();
            return name != null ? name : "";
        }
        return status != null ? status.toString() : "";
    }

    /** The status message of a user; empty without one. */
    public static String getUserStatusString(@Nullable IUser user, @Nullable android.content.Context context, boolean withStatus) {
        if (user == null || !withStatus) {
            return "";
        }
        de.weldetia.zennolin_api.model.account.IStatus status = user.getUserStatus();
        return status != null && status.getName() != null ? status.getName() : "";
    }

    public static String getUserStatusText(@Nullable IUser user, @Nullable android.content.Context context, boolean withStatus) {
        return getUserStatusString(user, context, withStatus);
    }

    /** The own status message as stored in the settings; empty without one. */
    public static String getOwnUserStatus(@Nullable android.content.Context context) {
        de.weldetia.zennolin.settings.Settings settings = de.weldetia.zennolin.settings.Settings.getInstanceOrNull();
        if (settings == null || settings.getUserInformation() == null) {
            return "";
        }
        return getStatusText(settings.getUserInformation().getStatus(), context);
    }

    /** "… is typing" for a chat: with the typing user's name in group chats. */
    public static String getTypingText(@Nullable android.content.Context context, @Nullable IUser typer, boolean isGroupChat) {
        if (context == null) {
            return "";
        }
        return isGroupChat && typer != null
                ? context.getString(de.weldetia.zennolin.R.string.user_is_typing, getUserName(typer))
                : context.getString(de.weldetia.zennolin.R.string.is_typing);
    }

    /** "… is typing" / "… are typing" with the names of the users whose ids are the keys. */
    public static String getTypingText(@Nullable android.content.Context context, @Nullable java.util.Map<Long, Long> typingUsers) {
        if (context == null || typingUsers == null || typingUsers.isEmpty()) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        for (Long userId : typingUsers.keySet()) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(getUserName(userId.longValue()));
        }
        return context.getString(typingUsers.size() == 1 ? de.weldetia.zennolin.R.string.user_is_typing : de.weldetia.zennolin.R.string.users_are_typing,
                names.toString());
    }

    // endregion

    // region Texts of notifications, logs and the map of locations

    /** Chat name from the parts a file share holds; archived or pinned chats keep their plain name. */
    public static String getChatName(@Nullable Object chatType, @Nullable Object channelType, @Nullable String name,
                                     @Nullable Boolean isArchived, @Nullable Boolean isPinned, boolean trimLastName) {
        return getChatNameWithPrefix(chatType, channelType, name, false, null, trimLastName);
    }

    /** A message as a notification shows it: the text (or what the message holds), in group chats after the sender's name in bold. */
    public static android.text.SpannableStringBuilder getMessageText(@Nullable android.content.Context context,
                                                                     @Nullable de.weldetia.zennolin_api.model.messages.Message message,
                                                                     @Nullable User sender, boolean isGroupChat) {
        android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder();
        if (message == null) {
            return sb;
        }
        if (isGroupChat && sender != null) {
            sb.append(getUserName(sender)).append(": ");
            sb.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, sb.length(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String text = message.getText();
        if (context != null && message.isDeleted() && message.getContentType() != de.weldetia.zennolin_api.model.enums.ContentType.NONE) {
            text = context.getString(de.weldetia.zennolin.R.string.deleted_message);
        } else if (context != null && (text == null || text.isEmpty())) {
            if (message.isLocation()) {
                text = context.getString(de.weldetia.zennolin.R.string.location);
            } else if (message.isSticker()) {
                text = context.getString(de.weldetia.zennolin.R.string.sticker);
            } else if (message.getFiles() != null && !message.getFiles().isEmpty()) {
                text = context.getString(de.weldetia.zennolin.R.string.file);
            }
        }
        return sb.append(text == null ? "" : text);
    }

    /** The last message of a chat as the chat list shows it: its text, or what the message holds. */
    public static android.text.SpannableStringBuilder buildMessagePreview(@Nullable android.content.Context context,
                                                                          @Nullable de.weldetia.zennolin_api.model.messages.Message message,
                                                                          boolean archived) {
        return getMessageText(context, message, null, false);
    }

    /** The last message of a chat after the given subtitle (e.g. the sender) in bold. */
    public static android.text.SpannableStringBuilder buildMessagePreview(@Nullable android.content.Context context,
                                                                          @Nullable de.weldetia.zennolin_api.model.messages.Message message,
                                                                          @Nullable String subtitle) {
        android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder();
        if (subtitle != null && !subtitle.isEmpty()) {
            sb.append(subtitle).append(": ");
            sb.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, sb.length(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb.append(getMessageText(context, message, null, false));
    }

    /** The header of a shared message: the name of its sender. */
    public static void appendMessageHeader(@NonNull de.weldetia.zennolin_api.model.messages.Message message, @NonNull StringBuilder sb) {
        sb.append(getUserName(message.getSenderId()));
    }

    /** A shared message as text: its header, then ":" and the message's text on the next line. */
    public static CharSequence formatMessage(@NonNull de.weldetia.zennolin_api.model.messages.Message message) {
        StringBuilder sb = new StringBuilder();
        appendMessageHeader(message, sb);
        String text = message.getText();
        if (text != null && !text.isEmpty()) {
            sb.append(":\n").append(text);
        }
        return sb;
    }

    /** The push service notification's text for the socket's state. */
    public static String getSocketStatusText(@Nullable android.content.Context context,
                                             @Nullable de.weldetia.zennolin_api.connection.socket.SocketStatus status) {
        if (context == null) {
            return "";
        }
        if (status == de.weldetia.zennolin_api.connection.socket.SocketStatus.CONNECTED) {
            return context.getString(de.weldetia.zennolin.R.string.socket_status_connected);
        }
        if (status != null && status.wasConnecting() && status.name().contains("CONNECTING")) {
            return context.getString(de.weldetia.zennolin.R.string.socket_status_connecting);
        }
        return context.getString(de.weldetia.zennolin.R.string.socket_status_disconnected);
    }

    /** Part of a map image id that changes with the user's name and picture, so a changed user gets a new image. */
    public static String getUserKeyPart(@Nullable IUser user) {
        if (user == null) {
            return "";
        }
        return Integer.toHexString((getFullName(user, false) + "|" + user.getImage()).hashCode());
    }

    /** Latitude and longitude with the given number of decimals. */
    public static String getLocationText(@Nullable de.weldetia.zennolin_api.model.user.location.Location location, int decimals) {
        if (location == null) {
            return "";
        }
        String pattern = "%." + decimals + "f, %." + decimals + "f";
        return String.format(java.util.Locale.US, pattern, location.getLatitude(), location.getLongitude());
    }

    /** A live location's subtitle: "shared until" its end while it runs, else that it has ended. */
    public static String getLiveLocationInfo(@Nullable android.content.Context context,
                                             @Nullable de.weldetia.zennolin_api.model.user.location.Location location) {
        if (context == null || !(location instanceof de.weldetia.zennolin_api.model.user.location.LiveLocation)) {
            return "";
        }
        de.weldetia.zennolin_api.model.user.location.LiveLocation live = (de.weldetia.zennolin_api.model.user.location.LiveLocation) location;
        if (live.getEnd() != null && live.getEnd().getTime() > System.currentTimeMillis()) {
            return context.getString(de.weldetia.zennolin.R.string.live_location_active_until,
                    DateUtils.SCDateFormats.LOCALE_TIME.format(live.getEnd()));
        }
        return context.getString(de.weldetia.zennolin.R.string.live_location_ended);
    }

    /** When a live location was last updated (its start if it has no update yet). */
    public static String getLiveLocationTimeInfo(@Nullable android.content.Context context,
                                                 @Nullable de.weldetia.zennolin_api.model.user.location.Location location) {
        if (context == null || !(location instanceof de.weldetia.zennolin_api.model.user.location.LiveLocation)) {
            return "";
        }
        de.weldetia.zennolin_api.model.user.location.LiveLocation live = (de.weldetia.zennolin_api.model.user.location.LiveLocation) location;
        Object time = live.getLastUpdate() != null ? live.getLastUpdate() : live.getStart();
        if (time == null) {
            return "";
        }
        return context.getString(de.weldetia.zennolin.R.string.live_location_last_update,
                DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(time));
    }

    // endregion
}
