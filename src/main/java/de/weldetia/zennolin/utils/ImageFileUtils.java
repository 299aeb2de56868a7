package de.weldetia.zennolin.utils;

import android.content.Context;
import android.webkit.URLUtil;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.file_management.FileProperties;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;
import de.weldetia.zennolin_api.interfaces.ImageModel;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.cloud.FileSize;
import de.weldetia.zennolin_api.model.cloud.MediaDimension;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.RequestType;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.user.Location;

/**
 * Helpers to derive files, file sources and icons from images, chats and locations.
 */
public class ImageFileUtils {

    /**
     * Löscht die lokal vorliegende Datei des Bildes, falls vorhanden.
     *
     * @param imageModel Bild, dessen lokale Datei gelöscht werden soll
     */
    public static void saveImageToFiles(@Nullable ImageModel imageModel) {
        // A null model or a model that is not file-based leaves nothing to delete.
        if (imageModel != null) {
            File file = getImageFile(imageModel);
            if (file != null) {
                FileUtils.deleteLocalFile(new FileSource(file));
            }
        }
    }

    /**
     * Gets ChatType Icon for Compose behind {@param chat}
     * @param chat Chat for which Resource is searched for
     * @return Drawable Resource of {@param chat}
     */
    public static @DrawableRes
    int getChatIconResource(BaseChat chat) {
        switch (chat.getChatType()) {
            case CONVERSATION:
                if (chat.isArchived())
                    return R.drawable.ic_forum_small;
                else
                    return R.drawable.ic_chat_small;
            case CHANNEL:
                // A CHANNEL chat is cast to Channel; contact groups get the @ icon.
                if(((Channel)chat).getChannelType() == ChannelType.CONTACT_GROUP)
                    return R.drawable.ic_at;
                return R.drawable.ic_hash_smaller;
            case BROADCAST:
                return R.drawable.ic_broadcast;
            default:
                return R.drawable.ic_chat_small;
        }
    }

    /**
     * Liefert die Datei des Bildes, falls es dateibasiert ist, sonst null.
     */
    /** Deletes the stored image of the company, so a changed logo is fetched again. */
    public static void deleteCompanyImage(@NonNull ImageModel company) {
        File file = getImageFile(company);
        if (file != null) {
            FileUtils.deleteLocalFile(new FileSource(file));
        }
    }

    /** Deletes the stored image of the chat, so a changed image is fetched again. */
    public static void deleteChatImage(@NonNull de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room chat) {
        deleteCompanyImage(chat.toBaseChat());
    }

    @Nullable
    public static File getImageFile(@NonNull ImageModel imageModel) {
        if (!imageModel.isFileBased())
            return null;
        // The display name is stripped from the start of the name guessed from the download URL.
        String fileName = stripFileNamePrefix(imageModel.getDownloadUrl(), imageModel.getDisplayName());
        return imageModel.findFile(fileName);
    }

    /**
     * Erstellt eine Datei für die Kartenkachel des Standorts, oder null ohne Koordinaten bzw. URL.
     */
    @Nullable
    public static File createLocationFile(@NonNull Location location, @NonNull Context context, boolean night) {
        if (location.hasCoordinates()) {
            final MapboxUtils.MapTileURLResult mapURL = MapboxUtils.getMapTileUrl(location, context, night);
            // An empty tile URL means no file can be made.
            if (mapURL.url.isEmpty())
                return null;
            // Name is the guessed URL name without a leading "-location", then style, size and
            // ".png".
            final String mapName = stripFileNamePrefix(mapURL.url, "-location")
                    + "-" + mapURL.styleName + "-" + mapURL.width + "x" + mapURL.height +".png";


            File mapFile = new File();
            mapFile.setName(mapName);
            // Id is latitude·1e16 + longitude·1e7 truncated to long, plus 1 for night or 2
            // otherwise. Latitude 90 gives 9e17, within long range.
            mapFile.setId((long)(location.getLatitude()*1e6*1e10 + location.getLongitude()*1e6*10) + (night ? 1 : 2));
            mapFile.setType(Type.NONE);
            mapFile.setUploaded(new APIDate(0L));
            mapFile.setFileSize(new FileSize());
            mapFile.setRequestType(RequestType.GET);
            mapFile.setMediaDimensions(new MediaDimension(mapURL.width, mapURL.height));
            String[] splitName = mapName.split("\\.");
            // mapName always ends with ".png", so ext is always "png".
            String ext = splitName[splitName.length-1];
            mapFile.setExt(ext == null ? "" : ext);
            mapFile.setDownloadURL(mapURL.url);
            return mapFile;
        }
        return null;
    }

    /**
     * Ermittelt den Dateinamen aus der URL und entfernt das übergebene Präfix, falls vorhanden.
     */
    private static String stripFileNamePrefix(String url, @NonNull String prefix) {
        // guessFileName derives the name from the URL's last path segment. The prefix is removed
        // once, only at the start.
        String name = URLUtil.guessFileName(url, null, null);

        if (name.startsWith(prefix)) {
            name = name.substring(prefix.length());
        }
        return name;
    }

    @Nullable
    public static FileSource getChatImageSource(@NonNull ChatImageModel chatImageModel) {
        FileType fileType = FileType.CHAT;
        ImageModel imageModel = chatImageModel;
        // A non-archived conversation without its own file-based image uses its partner's user
        // image, looked up by chat id; if that user is not known, the chat model is kept.
        if (!imageModel.isFileBased() && chatImageModel.getChatType() == ChatType.CONVERSATION && !chatImageModel.isArchived()) {
            ImageModel user = UserDataManager.getInstance().getUser(chatImageModel.getChatId());
            if (user != null) {
                imageModel = user;
                fileType = FileType.USER;
            }
        }

        return createFileSource(imageModel, fileType);
    }

    // The image sources under the names the screens call them by.

    @Nullable
    public static FileSource getFileSource(@NonNull ImageModel imageModel, FileType fileType) {
        return createFileSource(imageModel, fileType);
    }

    @Nullable
    public static FileSource getImageFileSource(@NonNull ImageModel imageModel, FileType fileType) {
        return createFileSource(imageModel, fileType);
    }

    @Nullable
    public static FileSource getUserFileSource(@NonNull ImageModel user, FileType fileType) {
        return createFileSource(user, fileType);
    }

    @Nullable
    public static FileSource getChatFileSource(@NonNull ChatImageModel chat) {
        return getChatImageSource(chat);
    }

    @Nullable
    public static FileSource getChatImageFileSource(@NonNull ChatImageModel chat) {
        return getChatImageSource(chat);
    }

    @Nullable
    public static FileSource getLocationFileSource(@NonNull Location location, @NonNull Context context, boolean night) {
        return createLocationSource(location, context, night);
    }

    /** The image of a user, chat or company as a file to load; null when it has no image file. */
    @Nullable
    public static FileSource getImageSource(@NonNull ImageModel imageModel, FileType fileType) {
        return createFileSource(imageModel, fileType);
    }

    /** As {@link #getImageSource(ImageModel, FileType)}, the file named after the given display name. */
    @Nullable
    public static FileSource getImageSource(@NonNull ImageModel imageModel, FileType fileType, @Nullable String displayName) {
        if (!imageModel.isFileBased())
            return null;
        String fileName = stripFileNamePrefix(imageModel.getDownloadUrl(), displayName != null ? displayName : imageModel.getDisplayName());
        return new FileSource(imageModel.getId(), fileType, RequestType.POST,
                imageModel.getDownloadUrl(), imageModel.getDownloadUrl(), new FileProperties(fileName));
    }

    /** The image file of the user who has seen a message; null when the user or the image is unknown. */
    @Nullable
    public static FileSource getImageSourceOrDefault(@NonNull de.weldetia.zennolin_api.model.messages.Seen seen, FileType fileType) {
        ImageModel user = UserDataManager.getInstance().getUser(seen.getUserId());
        return user != null ? createFileSource(user, fileType) : null;
    }

    /** The image file of the model; null when it has none, so the caller shows its default image. */
    @Nullable
    public static FileSource getImageSourceOrDefault(@NonNull ImageModel imageModel, FileType fileType) {
        return createFileSource(imageModel, fileType);
    }

    @Nullable
    public static FileSource createFileSource(@NonNull ImageModel imageModel, FileType fileType) {
        if (!imageModel.isFileBased())
            return null;
        String fileName = stripFileNamePrefix(imageModel.getDownloadUrl(), imageModel.getDisplayName());
        return new FileSource(imageModel.getId(), fileType, RequestType.POST,
                imageModel.getDownloadUrl(), imageModel.getDownloadUrl(), new FileProperties(fileName));
    }

    @Nullable
    public static FileSource createLocationSource(@NonNull Location location, @NonNull Context context, boolean night) {
        if (location.hasCoordinates()) {
            final MapboxUtils.MapTileURLResult mapURL = MapboxUtils.getMapTileUrl(location, context, night);
            if (mapURL.url.isEmpty())
                return null;
            final String mapName = stripFileNamePrefix(mapURL.url, "-location")
                    + "-" + mapURL.styleName + "-" + mapURL.width + "x" + mapURL.height +".png";


            // Same formula as in createLocationFile, so both give equal ids for equal input.
            long id = (long)(location.getLatitude()*1e6*1e10 + location.getLongitude()*1e6*10) + (night ? 1 : 2);
            // The type follows the tile result's darkMode, not the night argument, while the id
            // uses night.
            FileType fileType = mapURL.darkMode ? FileType.MAP_NIGHT : FileType.MAP_LIGHT;

            return new FileSource(id, fileType, RequestType.GET,
                    mapURL.url, mapURL.url, new FileProperties(mapName, null, new MediaDimension(mapURL.width, mapURL.height)));
        }
        return null;
    }
}
