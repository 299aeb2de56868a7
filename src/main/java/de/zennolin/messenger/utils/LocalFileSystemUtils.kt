/*
 * Lets the app browse, create and copy files across several kinds of device storage: the app's
 * private files directory, the primary and secondary external volumes reached as plain java.io
 * paths, and the MediaStore collections for audio, video, images and downloads. A FolderType value
 * picks the strategy in every entry point. listFolderContents turns a folder into
 * LocalFileSystemFileFolder entries, getOrCreateUploadUri and getFileUri turn a folder plus a name
 * into a Uri, and the copy helpers write through that Uri. StorageCategory roots from
 * getStorageCategories call back into listFolderContents through getChildren, and MediaStorageFile
 * folders do the same with their name as the relative path. Below SDK Q the download collection is
 * read from the public downloads directory on disk, and below R a single primary external root is
 * offered instead of a list of volumes.
 */
package de.zennolin.messenger.utils

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.os.storage.StorageManager
import android.provider.MediaStore

import androidx.annotation.RequiresApi
import androidx.core.net.toUri

import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.removeSuffix
import de.weldetia.zennolin.extensions.toLocalFileSystemFileFolders
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_picker.FileSystemPickerFragment
import de.zennolin.thwapp.R

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.Objects

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

/**
 * Has no members of its own, so it only groups the companion functions and the nested entry types.
 */
class LocalFileSystemUtils {

    /**
     * Chooses how a location is resolved: the four MEDIA_STORAGE values use MediaStore, or the
     * public directory on old SDKs for some paths; the FILESYSTEM values use java.io.File under a
     * base path or under context.filesDir. FILESYSTEM_EXTERNAL_PERMISSION_REQUIRED is handled like
     * FILESYSTEM_EXTERNAL only when listing.
     */
    enum class FolderType {
        MEDIA_STORAGE_AUDIO,
        MEDIA_STORAGE_VIDEO,
        MEDIA_STORAGE_IMAGE,
        MEDIA_STORAGE_DOWNLOAD,
        FILESYSTEM_EXTERNAL,
        FILESYSTEM_EXTERNAL_PERMISSION_REQUIRED,
        FILESYSTEM_EXTERNAL_DEVICE,
        FILESYSTEM_INTERNAL,
    }

    companion object {

        /**
         * Returns the folder contents if accessible.
         */
        fun listFolderContents(
            folderType: FolderType,
            context: Context,
            basePath: String? = null,
            relativePath: String? = null,
            foldersOnly: Boolean = false,
        ): Array<LocalFileSystemFileFolder>? {
            // Only the file-system types produce a folder here; media types give null and fall
            // through to the branches below.
            val folder: File? = when (folderType) {
                FolderType.FILESYSTEM_EXTERNAL, FolderType.FILESYSTEM_EXTERNAL_PERMISSION_REQUIRED -> {
                    // A given basePath replaces the primary external storage root.
                    var folder = if (basePath != null) {
                        File(basePath)
                    } else {
                        Environment.getExternalStorageDirectory()
                    }

                    if (relativePath != null) {
                        // Example: base /storage/emulated/0 with relativePath Music gives
                        // /storage/emulated/0/Music/, and File drops the trailing slash.
                        folder = File(folder.absolutePath + "/" + relativePath + "/")
                    }

                    folder
                }
                FolderType.FILESYSTEM_INTERNAL -> {
                    if (relativePath != null) {
                        File(context.filesDir.absolutePath + "/" + relativePath + "/")
                    } else {
                        context.filesDir
                    }
                }
                FolderType.FILESYSTEM_EXTERNAL_DEVICE -> {
                    // A secondary volume has no default root, so a missing basePath ends the whole
                    // call with null rather than an empty array; a null relativePath resolves to
                    // basePath itself.
                    basePath?.let { File(it, relativePath ?: "") } ?: return null
                }
                else -> null
            }

            if (folder != null) {
                // listFiles returns null when the folder is missing or unreadable, and that null
                // is passed on as the result; the filter keeps every entry unless foldersOnly is
                // set.
                val files = folder.listFiles { f, s -> isFolderEntry(foldersOnly, f, s) }
                val result = files?.toLocalFileSystemFileFolders(folderType)
                return result
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && folderType == FolderType.MEDIA_STORAGE_DOWNLOAD) {
                var folder: File? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) ?: return null
                folder = if (relativePath != null) {
                    File(folder!!.absolutePath + "/" + relativePath + "/")
                } else {
                    folder
                }

                val files: Array<File>? = folder!!.listFiles { f, s -> isFolderEntry(foldersOnly, f, s) }
                val result: Array<LocalFileSystemFileFolder>? = files?.toLocalFileSystemFileFolders(folderType)
                return result
            } else {
                val resultList = ArrayList<LocalFileSystemFileFolder>()
                // Below Q a folders-only media query is skipped and an empty array comes back,
                // since the RELATIVE_PATH column it reads exists only from Q.
                val include = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !foldersOnly

                if (include) {
                    // Media storage folder querying
                    val query = getMediaContentUri(folderType) ?: return null

                    val bucketIdColumnName = MediaStore.Files.FileColumns.BUCKET_ID
                    val bucketNameColumnName = MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME

                    // Folder mode reads bucket name, bucket id and relative path, so each row
                    // describes the directory holding a media item; file mode reads id, display
                    // name and size.
                    val columnList = if (foldersOnly) {
                        arrayOf(
                            bucketNameColumnName,
                            bucketIdColumnName,
                            MediaStore.Files.FileColumns.RELATIVE_PATH,
                        )
                    } else {
                        arrayOf(
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DISPLAY_NAME,
                            MediaStore.Files.FileColumns.SIZE,
                        )
                    }

                    val globalOrder = if (foldersOnly) bucketNameColumnName else MediaStore.Files.FileColumns.DISPLAY_NAME
                    val sortOrder = "$globalOrder ASC"

                    // Filtering by path happens only from Q. The % appended in the argument makes
                    // it a prefix match: relativePath Music also returns rows in Music/Live/.
                    // Below Q the whole collection is listed.
                    val selection: String? = if (relativePath != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        "${MediaStore.Files.FileColumns.RELATIVE_PATH} LIKE ?"
                    } else {
                        null
                    }

                    val selectionArguments = if (relativePath != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        arrayOf("$relativePath%")
                    } else {
                        null
                    }

                    // A null cursor leaves resultList empty, so an empty array is returned; use
                    // closes the cursor after the loop.
                    context.contentResolver.query(query, columnList, selection, selectionArguments, sortOrder)?.use { cursor ->
                        val idColumn = cursor.getColumnIndexOrThrow(
                            if (foldersOnly) bucketIdColumnName else MediaStore.Files.FileColumns._ID
                        )
                        val nameColumn = cursor.getColumnIndexOrThrow(
                            if (foldersOnly) bucketNameColumnName else MediaStore.Files.FileColumns.DISPLAY_NAME
                        )

                        // Each optional index is null in the mode that doesn't request its column,
                        // and the reads below then fall back to 0 or an empty string.
                        val sizeColumn = if (foldersOnly) null else cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)

                        val relativePathColumn = if (foldersOnly) cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.RELATIVE_PATH) else null

                        // Normalised to end with a slash so it can be compared with RELATIVE_PATH
                        // values, for example Music becomes Music/; null becomes an empty string.
                        @Suppress("NAME_SHADOWING")
                        val relativePath = if (relativePath != null) {
                            if (relativePath.endsWith("/")) relativePath else "$relativePath/"
                        } else {
                            ""
                        }

                        while (cursor.moveToNext()) {
                            val id = cursor.getLong(idColumn)
                            val name = cursor.getString(nameColumn)
                            val size = sizeColumn?.let { cursor.getLong(it) } ?: 0L
                            val listing = relativePathColumn?.let { cursor.getString(it) } ?: ""

                            val mediaStorageDirName = getMediaDirectoryName(folderType)
                            // Skips rows with id 0 or no name, rows named after the collection's
                            // top directory (Pictures for MEDIA_STORAGE_IMAGE) and, in folder
                            // mode, the row whose RELATIVE_PATH equals the folder being listed, so
                            // the current directory isn't listed inside itself.
                            if (id != 0L && name != null && name != mediaStorageDirName && listing != relativePath) {
                                // For media types from Q this is the collection Uri with the row
                                // id appended; for downloads below Q it never runs, because that
                                // case returned earlier.
                                val fileUri = getFileUri(folderType, null, name, id, relativePath, context)
                                // foldersOnly doubles as the folder flag, so every entry from a
                                // folder query is a directory whose path is its bucket name.
                                val file = MediaStorageFile(fileUri, name, null, listing, folderType, foldersOnly, size)

                                // In folder mode many rows share a bucket, and equality by name,
                                // path and type collapses them into one entry.
                                if (!resultList.contains(file)) {
                                    resultList.add(file)
                                }
                            }
                        }
                    }
                }

                val result = resultList.toTypedArray()
                return result
            }
        }

        /**
         * Media types share the DISPLAY_NAME column; other types get an empty string.
         * buildContentValues, the only caller here, passes only media types.
         */
        fun getDisplayNameColumn(mediaStorageType: FolderType): String {
            when (mediaStorageType) {
                FolderType.MEDIA_STORAGE_AUDIO,
                FolderType.MEDIA_STORAGE_VIDEO,
                FolderType.MEDIA_STORAGE_IMAGE,
                FolderType.MEDIA_STORAGE_DOWNLOAD, -> {
                    return MediaStore.Files.FileColumns.DISPLAY_NAME
                }
                else -> {
                    return ""
                }
            }
        }

        /**
         * Maps each media type to its standard top-level directory. The name is used to skip that
         * directory's own row when listing, to cut the prefix off paths below Q and to build
         * RELATIVE_PATH values. Non-media types get an empty string.
         */
        fun getMediaDirectoryName(mediaStorageType: FolderType): String {
            when (mediaStorageType) {
                FolderType.MEDIA_STORAGE_AUDIO -> {
                    return Environment.DIRECTORY_MUSIC
                }
                FolderType.MEDIA_STORAGE_VIDEO -> {
                    return Environment.DIRECTORY_MOVIES
                }
                FolderType.MEDIA_STORAGE_IMAGE -> {
                    return Environment.DIRECTORY_PICTURES
                }
                FolderType.MEDIA_STORAGE_DOWNLOAD -> {
                    return Environment.DIRECTORY_DOWNLOADS
                }
                else -> {
                    return ""
                }
            }
        }

        /**
         * The RELATIVE_PATH column exists only from Q, hence the API requirement.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        fun getRelativePathColumn(mediaStorageType: FolderType): String {
            when (mediaStorageType) {
                FolderType.MEDIA_STORAGE_AUDIO,
                FolderType.MEDIA_STORAGE_VIDEO,
                FolderType.MEDIA_STORAGE_IMAGE,
                FolderType.MEDIA_STORAGE_DOWNLOAD, -> {
                    return MediaStore.Files.FileColumns.RELATIVE_PATH
                }
                else -> {
                    return ""
                }
            }
        }

        /**
         * Returns the URI of a new file in the given directory.
         */
        fun getOrCreateUploadUri(folderType: FolderType, basePath: String?, filename: String, relativeFilePath: String, context: Context): Uri? {
            // Only the external and internal branches assign baseFolder; every other branch
            // returns directly.
            val baseFolder: File = when (folderType) {
                FolderType.FILESYSTEM_EXTERNAL -> {
                    if (basePath == null) {
                        android.os.Environment.getExternalStorageDirectory()
                    } else {
                        File(basePath)
                    }
                }
                FolderType.FILESYSTEM_INTERNAL -> {
                    context.filesDir
                }
                FolderType.FILESYSTEM_EXTERNAL_DEVICE -> {
                    // With a basePath the file goes under basePath/relativeFilePath; without one,
                    // relativeFilePath itself is taken as the folder.
                    basePath?.let { createUniqueFileUri(File(it), relativeFilePath, filename) }?.let {
                        return it
                    }

                    return createUniqueFileUri(File(relativeFilePath), "", filename)
                }
                else -> {
                    // Below Q media files are written straight into the public directory. A
                    // leading directory name is cut off: Pictures/Chat becomes /Chat, and
                    // buildFile then yields .../Pictures//Chat/name, which File normalises.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        val mediaStorageDirName = getMediaDirectoryName(folderType)
                        val folderPath = if (relativeFilePath.startsWith(mediaStorageDirName)) {
                            relativeFilePath.split(mediaStorageDirName)[1]
                        } else {
                            relativeFilePath
                        }

                        val baseFolder = Environment.getExternalStoragePublicDirectory(mediaStorageDirName) ?: return null
                        return createUniqueFileUri(baseFolder, folderPath, filename)
                    } else {
                        val contentResolver = context.contentResolver

                        // From Q a new MediaStore row is inserted with display name and
                        // RELATIVE_PATH. A null from insert, or a type with no collection or no
                        // values, makes the call return null.
                        val query = getMediaContentUri(folderType) ?: return null
                        val values = buildContentValues(folderType, filename, relativeFilePath) ?: return null

                        return contentResolver.insert(query, values) ?: return null
                    }
                }
            }

            return createUniqueFileUri(baseFolder, relativeFilePath, filename)

        }

        /**
         * RELATIVE_PATH is the type's top directory plus filePath; for example MEDIA_STORAGE_IMAGE
         * with Chat gives Pictures/Chat. Non-media types get null.
         */
        private fun buildContentValues(folderType: FolderType, filename: String, filePath: String): ContentValues? {
            when (folderType) {
                FolderType.MEDIA_STORAGE_AUDIO,
                FolderType.MEDIA_STORAGE_VIDEO,
                FolderType.MEDIA_STORAGE_IMAGE,
                FolderType.MEDIA_STORAGE_DOWNLOAD, -> {
                    val dummy = ContentValues().also { contentValues ->
                        contentValues.put(getDisplayNameColumn(folderType), filename)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            contentValues.put(
                                getRelativePathColumn(folderType),
                                getMediaDirectoryName(folderType) + "/" + filePath
                            )
                        }
                    }

                    return dummy
                }
                else -> {}
            }

            return null
        }

        /**
         * Strips baseFolder's absolute path from filePath so absolute and relative inputs both
         * work, then splits off a lower-cased extension and tries name, name (1), name (2) and so
         * on until no file exists. Example: photo.JPG in a folder holding photo.jpg gives photo
         * (1).jpg.
         */
        private fun createUniqueFileUri(baseFolder: File, filePath: String, filenameWithExtension: String): Uri {
            val folderPath = baseFolder.absolutePath
            val filePath = filePath.removePrefix(folderPath)
            val extension = FileTypeUtils.getExtension(filenameWithExtension).lowercase(Locale.ROOT)
            var filename = filenameWithExtension

            // When getExtension returns the whole name, ignoring case, the name is treated as
            // having no extension; otherwise the dot and the extension are cut from filename.
            val extensionForFile = if (extension.equals(filenameWithExtension, true)) {
                null
            } else {
                filename = filename.substring(0, filename.length - extension.length - 1)
                extension
            }

            var file = buildFile(folderPath, filePath, filename, extensionForFile)
            // Parent directories are created up front, and a failed mkdirs is ignored. The file
            // itself isn't created here; the caller writes it through the returned Uri.
            file.parentFile?.mkdirs()
            var i = 1

            while (file.exists()) {
                file = buildFile(folderPath, filePath, "$filename ($i)", extensionForFile)
                ++i
            }

            return file.toUri()
        }

        /**
         * Returns a URI that references the file at the given location. Can be null if no URI can be built
         * for the given folder type (i.e. missing base path).
         */
        fun getFileUri(folderType: FolderType, basePath: String? = null, filename: String?, id: Long, relativeFilePath: String, context: Context): Uri? {
            // File-system types build a file Uri from the path parts; media types ignore filename
            // and path and need id to be the MediaStore row id.
            val file: File = when (folderType) {
                FolderType.FILESYSTEM_EXTERNAL -> {
                    buildFile(basePath ?: Environment.getExternalStorageDirectory().absolutePath, relativeFilePath, filename, null)
                }
                FolderType.FILESYSTEM_INTERNAL -> {
                    // Joined by plain concatenation; an empty relativeFilePath gives
                    // filesDir//name, which File normalises.
                    File(context.filesDir.absolutePath + "/" + relativeFilePath + "/" + filename)
                }
                FolderType.FILESYSTEM_EXTERNAL_DEVICE -> {
                    // A secondary volume without a basePath has no root, so null is returned.
                    buildFile(basePath ?: return null, relativeFilePath, filename, null)
                }
                else -> {
                    // Below Q downloads have no collection Uri, so a file Uri under the public
                    // downloads directory is returned instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && folderType == FolderType.MEDIA_STORAGE_DOWNLOAD) {
                        val folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) ?: return null
                        val file = buildFile(folderPath.absolutePath, relativeFilePath, filename, null)
                        return file.toUri()
                    }

                    val baseUri = getMediaContentUri(folderType) ?: return null
                    return ContentUris.withAppendedId(baseUri, id)
                }
            }

            return file.toUri()
        }

        /**
         * An empty targetPath gives basePath/filename, otherwise basePath/targetPath/filename,
         * with .extension only when given. Example: (/sdcard, Docs, report, pdf) gives
         * /sdcard/Docs/report.pdf. A null filename is written as the text null by the string
         * template.
         */
        private fun buildFile(basePath: String, targetPath: String, filename: String?, extension: String? = null): File {
            val startingSlash = if (targetPath.isEmpty()) "/" else "/$targetPath/"
            val file = if (extension != null) {
                File("$basePath$startingSlash$filename.$extension")
            } else {
                File("$basePath$startingSlash$filename")
            }
            return file
        }

        /**
         * Uses the target's path as the relative folder; for a StorageCategory that path is always
         * empty, so the file lands in the root.
         */
        fun getUriForTarget(filename: String, target: LocalFileSystemFileFolder, context: Context): Uri? {
            return getOrCreateUploadUri(target.folderType, target.basePath, filename, target.path, context)
        }

        /**
         * Below R there is no all-files access mode, so both checks report true; from R they ask
         * Environment.isExternalStorageManager, for one path or for the primary storage.
         */
        fun hasFullStorageAccessTo(path: File): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager(path)
        }

        fun hasFullStorageAccess(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()
        }

        /**
         * From Q the collections are taken on the primary external volume; below Q the
         * EXTERNAL_CONTENT_URI constants are used, and downloads have no collection, so they get
         * null.
         */
        private fun getMediaContentUri(folderType: FolderType): Uri? {
            val generificDummy: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.VOLUME_EXTERNAL_PRIMARY
            } else {
                null
            }

            return when (folderType) {
                FolderType.MEDIA_STORAGE_AUDIO -> {
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The non-null assertion relies on the matching SDK check above, which
                        // sets the volume name on Q and later.
                        MediaStore.Audio.Media.getContentUri(generificDummy!!)
                    } else {
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                FolderType.MEDIA_STORAGE_VIDEO -> {
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Video.Media.getContentUri(generificDummy!!)
                    } else {
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                }
                FolderType.MEDIA_STORAGE_IMAGE -> {
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Images.Media.getContentUri(generificDummy!!)
                    } else {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                }
                FolderType.MEDIA_STORAGE_DOWNLOAD -> {
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Downloads.getContentUri(generificDummy!!)
                    } else {
                        null
                    }
                }
                else -> null
            }
        }

        /**
         * FilenameFilter callback: file is the directory being listed and s the child name, so the
         * child is rebuilt to test isDirectory; without foldersOnly every entry passes.
         */
        private fun isFolderEntry(foldersOnly: Boolean, file: File, s: String): Boolean {
            return !foldersOnly || File(file, s).isDirectory
        }

        /**
         * Names the target with FileUtils.getTargetFileName, creates a new destination Uri and
         * streams the source into it. Returns false only when no destination could be created; IO
         * failures propagate as exceptions.
         */
        @Throws(IOException::class, FileNotFoundException::class)
        fun copyFileToStorage(sourceFile: File, folderType: FolderType, relativeFilePath: String, keepFile: Boolean, context: Context): Boolean {
            val name = FileUtils.getTargetFileName(sourceFile.name)

            val dest = getOrCreateUploadUri(folderType, "", name, relativeFilePath, context)
            if (dest == null) {
                return false
            }

            // The delete runs after copyFile returns, so a copy that throws keeps the source; the
            // result of delete isn't checked.
            App.context.contentResolver.openOutputStream(dest).use { stream ->
                org.apache.commons.io.FileUtils.copyFile(sourceFile, stream)
                if (!keepFile) {
                    sourceFile.delete()
                }
            }

            return true
        }

        @Throws(IOException::class, FileNotFoundException::class)
        fun copyFolderToStorage(sourceFolder: File, folderType: FolderType, relativeFilePath: String, keepFiles: Boolean, context: Context) {
            // Copies only the direct regular-file children into one target folder, without going
            // into subfolders; a null from listFiles does nothing, and each copy's Boolean result
            // is ignored.
            sourceFolder.listFiles()?.forEach { file ->
                if (file.isFile.isTrue()) {
                    copyFileToStorage(file, folderType, relativeFilePath, keepFiles, context)
                }
            }
        }

        /**
         * Builds the root list for the picker: internal storage first if asked, downloads always,
         * then image, audio and video as the filter allows (GIF counts as image). Example: AUDIO
         * without internal gives downloads and audio, then the volumes.
         */
        fun getStorageCategories(
            limitForFileType: FileTypeUtils.FileTypes = FileTypeUtils.FileTypes.NONE,
            withInternal: Boolean = false,
        ): List<StorageCategory> {
            // Media-Stores
            val list = ArrayList<StorageCategory>()

            if (withInternal) {
                list.add(StorageCategory(FolderType.FILESYSTEM_INTERNAL))
            }

            list.add(StorageCategory(FolderType.MEDIA_STORAGE_DOWNLOAD))
            if (limitForFileType == FileTypeUtils.FileTypes.NONE || limitForFileType == FileTypeUtils.FileTypes.GIF || limitForFileType == FileTypeUtils.FileTypes.IMAGE) {
                list.add(StorageCategory(FolderType.MEDIA_STORAGE_IMAGE))
            }
            if (limitForFileType == FileTypeUtils.FileTypes.NONE || limitForFileType == FileTypeUtils.FileTypes.AUDIO) {
                list.add(StorageCategory(FolderType.MEDIA_STORAGE_AUDIO))
            }
            if (limitForFileType == FileTypeUtils.FileTypes.NONE || limitForFileType == FileTypeUtils.FileTypes.VIDEO) {
                list.add(StorageCategory(FolderType.MEDIA_STORAGE_VIDEO))
            }

            // External storage (+ additional drives)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val app = App.context
                val permissions = SystemPermissionUtils.getManifestPermissions(app)

                // Volumes are listed only when the manifest declares MANAGE_EXTERNAL_STORAGE;
                // without it, from R no file-system root is added at all.
                if (permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    app.getSystemService(StorageManager::class.java)?.also { storageManager ->
                        storageManager.storageVolumes.forEach { volume ->
                            if (volume.state == Environment.MEDIA_MOUNTED_READ_ONLY) {
                                return@forEach // Skip read-only volumes
                            }
                            val type = if (volume.isPrimary) {
                                FolderType.FILESYSTEM_EXTERNAL
                            } else {
                                FolderType.FILESYSTEM_EXTERNAL_DEVICE
                            }

                            // While all-files access isn't granted, a volume is listed even if its
                            // directory can't be read or written, and it is flagged so the UI can
                            // request access.
                            val isPermissionRequired = !hasFullStorageAccess()

                            val directory = volume.directory
                            // StorageVolume.getDirectory is null for a volume that isn't mounted,
                            // and such volumes are left out.
                            if (directory != null && ((directory.canRead() && directory.canWrite()) || isPermissionRequired)) {
                                list.add(
                                    StorageCategory(
                                        folderType = type,
                                        name = volume.getDescription(App.context),
                                        categoryPath = directory.path,
                                        permissionRequired = isPermissionRequired,
                                    )
                                )
                            }
                        }

                        // Once the storage manager is available the list returns here, so the
                        // fallback below doesn't run from R on.
                        return list
                    }
                }
            }

            // Below R one primary external root is added with no base path, so listing it uses the
            // external storage directory.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                list.add(StorageCategory(FolderType.FILESYSTEM_EXTERNAL))
            }


            return list
        }

        /**
         * Passes the provider in the dialog arguments under the key provider and builds the picker
         * fragment with the save_files title and the file types derived from the provider's
         * extension, an empty string when it has none; the closure listener receives the result.
         */
        @JvmStatic
        fun openPickerForSave(activity: BaseActivity, fileSourceProvider: FileProvider<*>) {
            val args = Bundle().apply {
                putParcelable("provider", fileSourceProvider)
            }
            FullscreenTopbarDialog.Builder(activity, 500)
                .setFragment(
                    FileSystemPickerFragment.createBundle(
                        true,
                        R.string.save_files,
                        FileTypeUtils.getFileTypes(fileSourceProvider.getFileExtension(activity).orEmpty()),
                    )
                )
                .setArguments(args)
                .setListener(LocalFileSystemUtilsCompanionOpenPickerForSaveClosure())
                .show(activity::class.java)
        }
    }

    /**
     * Every picker entry, whether file, folder or root, implements this. The implementations here
     * route equals and hashCode through isSameFolder and computeHash, so uri, size and base path
     * play no part in equality.
     */
    interface LocalFileSystemFileFolder : Parcelable {
        val name: String
        val path: String
        val folderType: FolderType
        val uri: Uri?

        val basePath: String?
        val fileSize: Long
        /**
         * Null means the folder couldn't be listed; the implementations give an empty array for
         * non-folders.
         */
        fun getChildren(context: Context, foldersOnly: Boolean = false): Array<LocalFileSystemFileFolder>?

        val isDirectory: Boolean

        /**
         * The open methods return null where no stream exists, such as a root category or an entry
         * with no Uri.
         */
        @Throws(FileNotFoundException::class)
        fun openOutputStream2(context: Context): OutputStream?

        @Throws(FileNotFoundException::class)
        fun openInputStream2(context: Context): InputStream?

        fun isSameFolder(other: Any?): Boolean {
            // Accepts any implementation, so a LocalStorageFile and a MediaStorageFile with equal
            // name, path and type compare equal; computeHash hashes the same three fields to keep
            // hashCode consistent.
            if (other == null) return false
            if (other !is LocalFileSystemFileFolder) {
                return false
            }

            return other.name == name && other.path == path && other.folderType == folderType
        }

        fun computeHash(): Int {
            return Objects.hash(name, path, folderType)
        }
    }

    /**
     * Wraps a java.io.File and reads every property from disk on access, so a missing file reports
     * no directory and size 0; path is the full file path and basePath is always null.
     */
    @Parcelize
    class LocalStorageFile(private val file: File, override val folderType: FolderType) : LocalFileSystemFileFolder {
        override val name: String get() = file.name
        override val path: String get() = file.path
        override val basePath: String? get() = null
        override val uri: Uri get() = file.toUri()

        override val isDirectory: Boolean get() = file.isDirectory
        override fun getChildren(context: Context, foldersOnly: Boolean): Array<LocalFileSystemFileFolder> {
            // Unlike listFolderContents, an unreadable folder gives an empty array here instead of
            // null.
            val files = file.listFiles { f, s -> isFolderEntry(foldersOnly, f, s) }
            return files?.toLocalFileSystemFileFolders(folderType) ?: emptyArray()
        }

        override val fileSize: Long get() = file.length()

        /**
         * FileOutputStream truncates an existing file before writing.
         */
        @Throws(FileNotFoundException::class)
        override fun openOutputStream2(context: Context): OutputStream = FileOutputStream(file)

        @Throws(FileNotFoundException::class)
        override fun openInputStream2(context: Context): InputStream = FileInputStream(file)

        override fun equals(other: Any?): Boolean = isSameFolder(other)
        override fun hashCode(): Int = computeHash()
    }

    /**
     * A MediaStore row or bucket. For folders path is the bucket name, which getChildren passes as
     * the relative path; for files it is the stored RELATIVE_PATH text.
     */
    @Parcelize
    class MediaStorageFile(
        override val uri: Uri?,
        override val name: String,
        override val basePath: String?,
        private val storedPath: String,
        override val folderType: FolderType,
        private val isFolder: Boolean = false,
        private val size: Long,
    ) : LocalFileSystemFileFolder {

        override val path: String get() = if (isFolder) name else storedPath
        override fun getChildren(context: Context, foldersOnly: Boolean): Array<LocalFileSystemFileFolder>? {
            if (!isFolder) return emptyArray()
            // The bucket name becomes a prefix filter, so bucket Camera lists rows whose
            // RELATIVE_PATH starts with Camera.
            return listFolderContents(folderType, context, basePath, name, foldersOnly)
        }

        override val isDirectory: Boolean get() = isFolder
        override val fileSize: Long get() = size

        @Throws(FileNotFoundException::class)
        override fun openOutputStream2(context: Context): OutputStream? {
            // Null when the entry has no Uri; the resolver throws FileNotFoundException when the
            // Uri can't be opened.
            return if (uri != null) context.contentResolver.openOutputStream(uri) else null
        }

        @Throws(FileNotFoundException::class)
        override fun openInputStream2(context: Context): InputStream? {
            return if (uri != null) context.contentResolver.openInputStream(uri) else null
        }

        override fun equals(other: Any?): Boolean = isSameFolder(other)
        override fun hashCode(): Int = computeHash()
    }

    /**
     * A root entry with empty path and no Uri. Its basePath is the volume directory for volume
     * roots and null for media and internal roots, so getChildren lists the folder type's default
     * root.
     */
    @Parcelize
    class StorageCategory(
        override val folderType: FolderType,
        override val name: String = "",
        private val categoryPath: String? = null,
        private val permissionRequired: Boolean = false,
    ) : LocalFileSystemFileFolder {

        override val path: String get() = ""
        override val basePath: String? get() = categoryPath
        override val isDirectory: Boolean get() = true
        override val uri: Uri? get() = null
        override fun getChildren(context: Context, foldersOnly: Boolean): Array<LocalFileSystemFileFolder>? {
            return listFolderContents(folderType, context, basePath, null, foldersOnly)
        }

        override val fileSize: Long get() = 0
        override fun openOutputStream2(context: Context): OutputStream? = null
        override fun openInputStream2(context: Context): InputStream? = null
        /**
         * Reflects access at the time getStorageCategories ran; it isn't rechecked later.
         */
        fun isPermissionRequired(): Boolean = permissionRequired

        /**
         * Since path is always empty, two categories are equal whenever name and folder type
         * match, whatever their categoryPath.
         */
        override fun equals(other: Any?): Boolean = isSameFolder(other)
        override fun hashCode(): Int = computeHash()
    }

}
