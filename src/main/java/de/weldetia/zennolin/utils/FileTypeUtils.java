/*
 * Classifies files by name or extension into FileTypes. It maps each type to a label string, an
 * icon drawable, preview and media checks, and the per-connection auto-download setting.
 * Extensions are upper-cased before the extension switch, so matching ignores case, while
 * getExtension and the MIME helpers work in lower case through Android's MimeTypeMap. The
 * animation checks open the file's stream and read header bytes: APNG through the APNG parser,
 * WebP through a single flag byte, and GIF by counting frame markers. Each check logs a read error
 * and returns false.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.io.StreamReader;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.other.Connectivity;
import de.weldetia.zennolin.settings.MediaSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.model.cloud.File;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class FileTypeUtils {
    public final static String TAG = "FileTypeUtils";

    /**
     * Kinds of file. getFileTypeFromExtension never returns NONE, FOLDER, STICKER, or the profile,
     * chat, company and location image kinds.
     */
    public enum FileTypes {
        NONE,
        AUDIO,
        VIDEO,
        IMAGE,
        GIF,

        TEXT,
        POWERPOINT,
        PDF,
        WORD,
        EXCEL,

        ARCHIVE,
        XML,
        FILE,
        FOLDER,

        PROFILE_IMAGE,
        CHAT_IMAGE,
        COMPANY_IMAGE,
        LOCATION_IMAGE,
        STICKER,
        ANDROID_APK
    }

    /**
     * Takes the text after the last dot, upper-cased: "report.final.pdf" gives "PDF", and a name
     * with no dot gives the whole name upper-cased ("png" gives "PNG"). split drops trailing empty
     * pieces, so "a.b." gives "B". A name made only of dots gives an empty array and is returned
     * as is.
     */
    public static String getFileExtension(@NonNull String fileName) {
        if (fileName.isEmpty()) {
            return fileName;
        }
        String[] pieces = fileName.split("\\.");
        if (pieces.length == 0) {
            return fileName;
        } else {
            return pieces[pieces.length - 1].toUpperCase(java.util.Locale.ROOT);
        }
    }

    /** The extension (after the last dot) in lower case; a name without a dot gives the whole name. */
    public static String getExtension(@NonNull String fileName) {
        return getFileExtension(fileName).toLowerCase(java.util.Locale.ROOT);
    }

    /** The usual extension of a MIME type (e.g. "jpg" for image/jpeg); null where none is known. */
    @Nullable
    public static String getExtensionFromMimeType(@NonNull String mimeType) {
        return android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /** The MIME type for an extension or a file name; "application/octet-stream" where none is known. */
    @NonNull
    public static String getMimeType(@Nullable String extensionOrName) {
        // Null or empty input gives the generic binary type without a lookup.
        if (extensionOrName == null || extensionOrName.isEmpty()) {
            return "application/octet-stream";
        }
        // Works for "photo.png" and for a bare "png", since getExtension returns the whole name
        // when there is no dot.
        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(extensionOrName));
        return mimeType != null ? mimeType : "application/octet-stream";
    }

    /** The kind of file an extension stands for. */
    public static FileTypes getFileTypes(@NonNull String extension) {
        return getFileTypeFromExtension(extension);
    }

    /**
     * Cuts at the last dot: "archive.tar.gz" gives "archive.tar", ".bashrc" gives the empty
     * string, and a name without a dot is returned unchanged.
     */
    public static String getFileNameWithoutExtension(@NonNull String filename) {
        if (filename.isEmpty()) {
            return filename;
        }
        int pos = filename.lastIndexOf('.');
        if (pos != -1) {
            return filename.substring(0, pos);
        } else {
            return filename;
        }
    }

    public static String getFileTypeName(Context context, FileTypes type) {
        return context.getString(getFileTypeLabelRes(type));
    }

    /** The drawable labelling the type of a file with the extension (a chat file's type image): the type's icon. */
    @DrawableRes
    public static int getFileTypeLabelRes(@Nullable String extension) {
        // A null extension becomes "", which falls to FileTypes.FILE and so to the generic file
        // icon.
        return getFileTypeIcon(getFileTypeFromExtension(extension != null ? extension : ""));
    }

    @StringRes
    public static int getFileTypeLabelRes(FileTypes type) {
        // Types without a case here, such as ARCHIVE, FILE or FOLDER, keep the default label. GIF
        // shares the image label.
        int stringRes = R.string.file_type_default;

        switch (type) {
            case GIF:
            case IMAGE:
                stringRes = R.string.file_type_image;
                break;
            case VIDEO:
                stringRes = R.string.file_type_video;
                break;
            case AUDIO:
                stringRes = R.string.file_type_audio;
                break;
            case TEXT:
                stringRes = R.string.file_type_text;
                break;
            case WORD:
                stringRes = R.string.file_type_word;
                break;
            case POWERPOINT:
                stringRes = R.string.file_type_powerpoint;
                break;
            case EXCEL:
                stringRes = R.string.file_type_excel;
                break;
            case PDF:
                stringRes = R.string.file_type_pdf;
                break;
            case ANDROID_APK:
                stringRes = R.string.file_type_android_apk;
                break;
            case XML:
                stringRes = R.string.file_type_xml;
                break;

        }
        return stringRes;
    }

    @NonNull
    public static FileTypes getFileType(@NonNull File file) {
        // Classifies by the file's name only, not its content.
        return getFileTypeFromName(file.getName());
    }

    @NonNull
    public static FileTypes getFileTypeFromExtension(@NonNull String extension) {
        // Upper-casing with Locale.ROOT makes the match case-insensitive and independent of the
        // device language. "FILE", an empty string and any unknown extension all give FILE, never
        // NONE.
        extension = extension.toUpperCase(java.util.Locale.ROOT);

        switch (extension) {
            case "GIF":
                return FileTypes.GIF;
            case "3GP":
            case "AVI":
            case "M4V":
            case "MKV":
            case "MP4":
            case "MOV":
            case "MPG":
            case "WMV":
            case "MPEG":
            case "WEBM":
                return FileTypes.VIDEO;

            case "AAC":
            case "AMR":
            case "M4A":
            case "MP3":
            case "MPK":
            case "OGG":
            case "WAV":
            case "WMA":
            case "FLAC":
                return FileTypes.AUDIO;

            case "BMP":
            case "JPG":
            case "PNG":
            case "TIF":
            case "JPEG":
            case "TIFF":
            case "WEBP":
                return FileTypes.IMAGE;

            case "TXT":
            case "INI":
            case "CSS":
            case "LOG":
            case "JS":
                return FileTypes.TEXT;

            case "CSV":
            case "XLS":
            case "XLSX":
                return FileTypes.EXCEL;

            case "DOC":
            case "DOCX":
            case "RTF":
            case "ODT":
                return FileTypes.WORD;

            case "PPS":
            case "PPT":
            case "PPTX":
            case "ODP":
            case "PPSX":
                return FileTypes.POWERPOINT;

            case "PDF":
                return FileTypes.PDF;

            case "ZIP":
            case "RAR":
            case "7Z":
            case "TAR":
            case "GZ":
                return FileTypes.ARCHIVE;

            case "XML":
            case "HTML":
            case "XHTML":
                return FileTypes.XML;

            case "APK":
                return FileTypes.ANDROID_APK;

            case "FILE":
            default:
                return FileTypes.FILE;
        }
    }

    @NonNull
    public static FileTypes getFileTypeFromName(@NonNull String fileName) {
        return getFileTypeFromExtension(getFileExtension(fileName));
    }

    @DrawableRes
    public static int getFileTypeIcon(FileTypes type) {
        // Types without a case here, including ARCHIVE, FILE and the profile, chat and company
        // image kinds, keep the generic file icon.
        int drawableResId = R.drawable.ic_file_icon;
        switch (type) {
            case GIF:
            case IMAGE:
                drawableResId = R.drawable.ic_image_icon;
                break;
            case VIDEO:
                drawableResId = R.drawable.ic_video_icon;
                break;
            case AUDIO:
                drawableResId = R.drawable.ic_music_icon;
                break;
            case TEXT:
                drawableResId = R.drawable.ic_text_icon;
                break;
            case WORD:
                drawableResId = R.drawable.ic_word_icon;
                break;
            case POWERPOINT:
                drawableResId = R.drawable.ic_powerpoint_icon;
                break;
            case EXCEL:
                drawableResId = R.drawable.ic_excel_icon;
                break;
            case PDF:
                drawableResId = R.drawable.ic_pdf_icon;
                break;
            case XML:
                drawableResId = R.drawable.ic_xml_icon;
                break;
            case FOLDER:
                drawableResId = R.drawable.ic_folder_small;
                break;
            case LOCATION_IMAGE:
                drawableResId = R.drawable.ic_location_on_white_24px;
                break;
            case STICKER:
                drawableResId = R.drawable.ic_sticker;
                break;
            case ANDROID_APK:
                drawableResId = R.drawable.ic_android;
                break;
        }

        return drawableResId;
    }

    /**
     * The extension is taken from the name, so "photo.png" maps like "PNG". A bare extension such
     * as "png" also maps correctly.
     */
    @DrawableRes
    public static int getFileTypeIconFromName(@NonNull String fileName) {
        return getFileTypeIcon(getFileTypeFromName(fileName));
    }

    public static boolean isAnimatedImage(FileProvider<?> file, Context context) {
        // getFileExtension upper-cases, so the switch compares against upper-case names. GIF and
        // every other extension give false here.
        String ext = getFileExtension(file.getFileName(context));
        switch (ext) {
            case "PNG":
                return isApngFile(file, context);
            case "WEBP":
                return isAnimatedWebp(file, context);
            default:
                return false;
        }
    }

    public static boolean isApngFile(FileProvider<?> file, Context context) {
        // The stream is closed by try-with-resources. Any exception, including a failure to open
        // the stream, is logged and gives false.
        try (InputStream in = file.getInputStreamSync(context)) {
            return APNGParser.isAPNG(new StreamReader(in));
        } catch (Exception e) {
            LogUtils.error(TAG,"Exception while checking for apng: " ,e);
        }
        return false;
    }

    public static boolean isAnimatedWebp(FileProvider<?> file, Context context) {
        try (InputStream inputStream = file.getInputStreamSync(context)) {
            // the animation flag is bit 1 of the byte after the first 20 header bytes
            if (inputStream.skip(20) == 20) {
                // read returns -1 at end of stream; a file cut off at exactly 20 bytes is not
                // animated.
                int byt = inputStream.read();
                return byt != -1 && ((byt >> 1) & 1) == 1;
            }
        } catch (IOException e) {
            // Only IOExceptions are caught here. A stream that cannot skip the full 20 bytes gives
            // false.
            LogUtils.error(TAG,"Exception while checking for Animated WebP: ", e);
        }
        return false;
    }

    /**
     * Vector files may always be previewed; otherwise only audio, images, GIFs, video, text and
     * PDF may be. Office documents, archives and XML may not.
     */
    static boolean isPreviewAllowed(@NonNull FileTypes type, boolean isVectorFile) {
        return isVectorFile || type == FileTypes.AUDIO || type == FileTypes.IMAGE || type == FileTypes.GIF
                || type == FileTypes.VIDEO || type == FileTypes.TEXT || type == FileTypes.PDF;
    }

    /** Audio, video, images and GIFs: files a gallery shows as media. */
    public static boolean isMediaType(@NonNull FileTypes type) {
        return type == FileTypes.AUDIO || type == FileTypes.VIDEO || type == FileTypes.IMAGE || type == FileTypes.GIF;
    }

    public static boolean isAutoDownloadAllowed(FileTypes type) {
        // Uses the application context for the network check.
        return isAutoDownloadAllowedForConnection(type, App.getAppContext());
    }

    public static boolean isAutoDownloadAllowedForConnection(FileTypes type, Context context) {
        MediaSettings mediaSettings = Settings.getInstance().getMediaSettings();
        MediaSettings.ConnectionType connectionType;

        // Only an unmetered Wi-Fi connection counts as WIFI. Metered Wi-Fi and every other network
        // use the METERED settings.
        if (Connectivity.isWifiConnected(context) && !Connectivity.isActiveNetworkMetered(context)) {
            connectionType = MediaSettings.ConnectionType.WIFI;
        } else {
            connectionType = MediaSettings.ConnectionType.METERED;
        }
        // Each group of types reads its own setting. Location images always download, while
        // archives, plain files, APKs, stickers, folders and NONE never do.
        switch (type) {
            case IMAGE:
            case GIF:
                return mediaSettings.isImagesAutoDownload(connectionType);
            case VIDEO:
                return mediaSettings.isVideosAutoDownload(connectionType);
            case AUDIO:
                return mediaSettings.isAudioAutoDownload(connectionType);
            case TEXT:
            case WORD:
            case POWERPOINT:
            case EXCEL:
            case PDF:
            case XML:
                return mediaSettings.isDocumentsAutoDownload(connectionType);
            case PROFILE_IMAGE:
            case CHAT_IMAGE:
            case COMPANY_IMAGE:
                return mediaSettings.isProfileImagesAutoDownload(connectionType);
            case LOCATION_IMAGE:
                return true;
            default:
                return false;
        }
    }

    /** A file name as stored and typed: Unicode-normalized (NFC), trimmed, without characters file systems refuse. */
    public static String normalizeFileName(@Nullable String fileName) {
        // Null gives the empty string. NFC composes decomposed characters, so names that look the
        // same compare equal. Each of \ / : * ? " < > | becomes '_', so "a/b?.txt" gives
        // "a_b_.txt".
        if (fileName == null) {
            return "";
        }
        String normalized = java.text.Normalizer.normalize(fileName, java.text.Normalizer.Form.NFC).trim();
        return normalized.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** A GIF is animated when it holds more than one image (image descriptors after graphic control blocks). */
    public static boolean isAnimatedGif(de.zennolin.messenger.file_handling.file_provider.FileProvider<?> file, Context context) {
        // A null file or context gives false without opening anything.
        if (file == null || context == null) {
            return false;
        }
        try (InputStream in = file.getInputStreamSync(context, (byte) 1)) {
            // A null stream gives false.
            if (in == null) {
                return false;
            }
            int frames = 0;
            int previous = -1;
            int current;
            java.io.InputStream buffered = new java.io.BufferedInputStream(in);
            // a graphic control extension (0x21 0xF9) precedes each frame
            while ((current = buffered.read()) != -1) {
                // Scans byte by byte through a buffer. Finding the second 0x21 0xF9 pair means
                // more than one frame, so the method returns at once without reading the rest. A
                // file with one such pair or none reads to the end and gives false.
                if (previous == 0x21 && current == 0xF9 && ++frames > 1) {
                    return true;
                }
                previous = current;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception while checking for animated gif: ", e);
        }
        return false;
    }
}
