package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.cloud.FileShare;
import de.weldetia.zennolin_api.model.cloud.Quota;
import de.weldetia.zennolin_api.model.cloud.ShareLink;
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.params.cloud.CloudDeleteData;
import de.weldetia.zennolin_api.params.cloud.CloudInfosData;
import de.weldetia.zennolin_api.params.cloud.CloudMoveData;
import de.weldetia.zennolin_api.params.cloud.CloudRenameData;
import de.weldetia.zennolin_api.params.cloud.FileCopyData;
import de.weldetia.zennolin_api.params.cloud.FileData;
import de.weldetia.zennolin_api.params.cloud.FolderCreateData;
import de.weldetia.zennolin_api.params.cloud.GetCloudData;
import de.weldetia.zennolin_api.params.cloud.GetUploadedFilesData;
import de.weldetia.zennolin_api.params.cloud.PreviewData;
import de.weldetia.zennolin_api.params.cloud.QuotaData;
import de.weldetia.zennolin_api.params.cloud.ShareData;
import de.weldetia.zennolin_api.params.cloud.ShareDataPasswordProtected;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;
import java.util.List;

public class CloudConn extends BaseConn {
    protected CloudConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }



 //<editor-fold desc="METHODEN">

    /**
     * Gibt Informationen zu einer Datei oder einem Ordner wieder.
     * @param data CloudInfosData;
     * @param listener FilesListener.onFiles;
     * @param errorListener OnErrorListener;
     */
    public void getInfos(CloudInfosData data, final FilesListener listener, final OnErrorListener errorListener) {
        // The same data object picks both the endpoint and, in handleInfos, the response key and
        // folder flag, so both must agree on getIsFolder.
        final String requestURL = data.getAreFolders() ? "/folder/infos" : "/file/infos";
        // The request URL is passed on so a missing list is reported against the endpoint actually
        // called.
        sendRequest(requestURL, data, new ConnectionTaskManaged.listenerModel(response -> handleInfos(data, listener, errorListener, requestURL, response), errorListener));
    }

    private void handleInfos(CloudInfosData data, final FilesListener listener, final OnErrorListener errorListener, String requestURL, ServerJsonObject response) {
        // Folder responses list under "folders", file responses under "files"; type NONE with ids
        // -1 means no chat context is attached to the parsed models.
        ArrayList<File> files = response.optTypedModelList(data.getAreFolders() ? "folders" : "files", File.class, Type.NONE, -1L, -1L, data.getAreFolders());
        // A missing list is treated as a malformed response, not as an empty result.
        if (files != null) {
            listener.onFiles(files);
        } else {
            notifyJsonError(errorListener, requestURL);
        }
    }

    /**
     * Ruft die Schlüssel des Benutzers, der Channels und der Konversationen ab
     * @param data FileData
     * @param listener FileEncryptionKeysListener.onKeys;
     * @param errorListener OnErrorListener
     */
    public void getFileKeys(FileData data, final FileEncryptionKeysListener listener, final OnErrorListener errorListener){
        sendRequest("/file/keys", data, new ConnectionTaskManaged.listenerModel(response -> handleFileKeys(listener, errorListener, response), errorListener));
    }

    private void handleFileKeys(FileEncryptionKeysListener listener, OnErrorListener errorListener, ServerJsonObject response) {
        // All three key lists hang under one "keys" object; without it no partial result is
        // delivered.
        ServerJsonObject keys = response.optJSONObject("keys");
        if (keys != null) {
            // User keys carry no type, while channel and conversation keys are tagged so callers
            // can tell them apart.
            listener.onKeys(
                    keys.optModelList("user", FileEncryptionKey.class),
                    keys.optTypedModelList("channels", FileEncryptionKey.class, Type.CHANNEL),
                    keys.optTypedModelList("conversations", FileEncryptionKey.class, Type.CONVERSATION));
        } else {
            // Reports via createJsonError directly, unlike the other handlers here that use
            // notifyJsonError.
            errorListener.onError(createJsonError("/file/keys"));
        }
    }

    /**
     * Gibt Informationen zu einem bestehenden Share wieder.
     * @param data ShareData
     * @param listener ShareListener.onShare;
     * @param errorListener OnErrorListener
     */
    public void getShare(ShareData data, final ShareListener listener, final OnErrorListener errorListener){
        // The whole response is handed to ShareLink, so no null check guards a missing share.
        sendRequest("/share/get", data, new ConnectionTaskManaged.listenerModel(response -> listener.onShare(new ShareLink(response)), errorListener));
    }

    /**
     * Löscht ein Share.
     * @param data ShareData
     * @param listener DeleteListener.onDeleted;
     * @param errorListener OnErrorListener
     */
    public void deleteShare(ShareData data, final DeleteListener listener, final OnErrorListener errorListener){
        // Success is reported when the response no longer holds a truthy "share" value; a missing
        // key counts as deleted.
        sendRequest("/share/delete", data, new ConnectionTaskManaged.listenerModel(response -> listener.onDeleted(!response.optBoolean("share")), errorListener));
    }

    /**
     * Deaktiviert ein Share.
     * @param data ShareData
     * @param listener ShareListener.onShare;
     * @param errorListener OnErrorListener
     */
    public void revokeShare(ShareData data, final ShareListener listener, final OnErrorListener errorListener){
        sendRequest("/share/revoke", data, new ConnectionTaskManaged.listenerModel(response -> listener.onShare(new ShareLink(response)), errorListener));
    }

    /**
     * Erstellt eine Freigabe.
     * @param sdpp ShareDataPasswordProtected
     * @param listener ShareListener.onShare;
     * @param errorListener OnErrorListener
     */
    public void createShare(ShareDataPasswordProtected sdpp, final ShareListener listener, final OnErrorListener errorListener) {
        sendRequest("/share/create", sdpp, new ConnectionTaskManaged.listenerModel(response -> listener.onShare(new ShareLink(response)), errorListener));
    }

   /**
     * Reaktiviert ein Share.
     * @param data ShareData
     * @param listener ShareListener.onShare;
     * @param errorListener OnErrorListener
     */
    public void reactivateShare(ShareData data, final ShareListener listener, final OnErrorListener errorListener){
        sendRequest("/share/reactivate", data, new ConnectionTaskManaged.listenerModel(response -> listener.onShare(new ShareLink(response)), errorListener));
    }

    /**
     * Gibt Informationen zur Speichernutzung zurück.
     * @param data QuotaData;
     * @param listener QuotaListener.onQuota;
     * @param errorListener OnErrorListener;
     */
    public void getQuota(QuotaData data, final QuotaListener listener, final OnErrorListener errorListener){
        sendRequest("/file/quota", data, new ConnectionTaskManaged.listenerModel(response -> handleQuota(listener, errorListener, response), errorListener));
    }

    private void handleQuota(QuotaListener listener, OnErrorListener errorListener, ServerJsonObject response) {
        // A response without a parsable "quota" object is passed to the error listener instead of
        // a null quota.
        Quota quota = response.optModel("quota", Quota.class);
        if (quota != null) {
            listener.onQuota(quota);
        } else {
            notifyJsonError(errorListener, "/file/quota");
        }
    }

    /**
     * Gibt die aktuellen Shares dieser Datei oder dieses Ordners in Channels und Konversationen zurück.
     * @param data FileData
     * @param fileID ID, die an die geladenen Shares übergeben wird
     * @param listener GetSharesListener.onShares
     * @param errorListener OnErrorListener
     */
    public void getShares(FileData data, long fileID, final GetSharesListener listener, final OnErrorListener errorListener){
        // fileID is not sent to the server; it is stamped onto every parsed share in handleShares.
        sendRequest("/file/shares", data, new ConnectionTaskManaged.listenerModel(response -> handleShares(errorListener, fileID, listener, response), errorListener));
    }

   /**
     * Bewegt eine Datei oder einen Ordner in ein anderes Verzeichnis.
     * @param data CloudMoveData;
     * @param listener BaseConn.SuccessListener;
     * @param errorListener OnErrorListener;
     */
    public void move(CloudMoveData data, BaseConn.SuccessListener listener, final OnErrorListener errorListener) {
        // The folder flag on the data selects between the folder and file endpoints; both report
        // only success or failure.
        sendRequestWithSuccess(data.isFolder()?"/folder/move":"/file/move", data, listener, errorListener);
    }

   /**
     * Benennt eine Datei oder einen Ordner um.
     * @param data CloudRenameData;
     * @param listener BaseConn.SuccessListener;
     * @param errorListener OnErrorListener;
     */
    public void rename(CloudRenameData data, BaseConn.SuccessListener listener, final OnErrorListener errorListener) {
        sendRequestWithSuccess(data.isFolder()?"/folder/rename":"/file/rename", data, listener, errorListener);
    }

    /**
     * Kopiert eine Datei.
     * @param data FileCopyData
     * @param listener FileListener.onFile
     * @param errorListener OnErrorListener
     */
    public void copy(FileCopyData data, final FileListener listener, final OnErrorListener errorListener) {
        // Copy returns the new file under "file"; a missing object becomes a response error.
        sendRequest("/file/copy", data, new ConnectionTaskManaged.listenerModel(response -> handleCopy(listener, errorListener, response), errorListener));
    }

    private void handleCopy(FileListener listener, OnErrorListener errorListener, ServerJsonObject response) {
        File file = response.optModel("file", File.class);
        if (file != null) {
            listener.onFile(file);
        } else {
            notifyJsonError(errorListener, "/file/copy");
        }
    }

    /**
     * Erstellt einen neuen Ordner.
     * @param data FolderCreateData
     * @param listener FileListener.onFile
     * @param errorListener OnErrorListener
     */
    public void createFolder(FolderCreateData data, final FileListener listener, final OnErrorListener errorListener){
        sendRequest("/folder/create", data, new ConnectionTaskManaged.listenerModel(response -> handleCreateFolder(listener, errorListener, response), errorListener));
    }

    private void handleCreateFolder(FileListener listener, OnErrorListener errorListener, ServerJsonObject response) {
        // The created folder comes back under "folder", not "file", unlike copy and preview.
        File file = response.optModel("folder", File.class);
        if (file != null) {
            listener.onFile(file);
        } else {
            notifyJsonError(errorListener, "/folder/create");
        }
    }

    /**
     * Speichert das Vorschaubild für die übergebene Datei.
     * @param previewData PreviewData
     * @param listener FileListener.onFile
     * @param errorListener OnErrorListener
     */
    public void storePreviewImage(PreviewData previewData, final FileListener listener, final OnErrorListener errorListener){
        sendRequest("/file/storePreviewImage", previewData, new ConnectionTaskManaged.listenerModel(response -> handlePreviewImage(listener, errorListener, response), errorListener));
    }

    private void handlePreviewImage(FileListener listener, OnErrorListener errorListener, ServerJsonObject response) {
        File file = response.optModel("file", File.class);
        if (file != null) {
            listener.onFile(file);
        } else {
            notifyJsonError(errorListener, "/file/storePreviewImage");
        }
    }

    /**
     * Gibt den Upload-Link für die Instanz zurück
     * @param callback OnUploadLaunchCallback
     */
    public void getUploadUrl(OnUploadLaunchCallback callback) {
        // Builds the URL locally from the configured base URL; no request is sent and no error
        // path exists.
        callback.onUploadUrl(APIConfig.getBaseUrl()+"/file/upload");
    }

    /**
     * Löscht eine Datei oder Ordner.
     * @param data CloudDeleteData;
     * @param listener BaseConn.SuccessListener;
     * @param errorListener OnErrorListener;
     */
    public void delete(CloudDeleteData data, BaseConn.SuccessListener listener, final OnErrorListener errorListener) {
        // As with move and rename, getIsFolder picks the endpoint, so a wrong flag deletes through
        // the other route.
        sendRequestWithSuccess(data.isFolder()?"/folder/delete":"/file/delete", data, listener, errorListener);
    }

    /**
     * Gibt den Ordnerinhalt (Ordner und Dateien) für den angeforderten Typ wieder.
     * @param data GetCloudData;
     * @param listener FilesListener.onFiles;
     * @param errorListener OnErrorListener;
     */
    public void getFolder(GetCloudData data, final FilesListener listener, final OnErrorListener errorListener) {
        sendRequest("/folder/get", data, new ConnectionTaskManaged.listenerModel(response -> {
            ServerJsonObject content = response.optJSONObject("content");
            // A response without "content" yields an empty list rather than an error, unlike the
            // other handlers.
            if (content == null) {
                listener.onFiles(new ArrayList<>(0));
                return;
            }

            ArrayList<File> files = new ArrayList<>();
            // Folders are parsed with the requested type and type id and flagged as folders, and
            // added before files so folders come first.
            ArrayList<File> folders = content.optTypedModelList("folder", File.class, data.getType(), data.getTypeID(), -1L, Boolean.TRUE);
            if (folders != null) {
                files.addAll(folders);
            }

            // Files use the same type and type id but no folder flag.
            ArrayList<File> serverFiles = content.optTypedModelList("files", File.class, data.getType(), data.getTypeID());
            if (serverFiles != null) {
                files.addAll(serverFiles);
            }

            listener.onFiles(files);
        }, errorListener));
    }

    /**
     * Holt den Upload-Ordner-Inhalt für den angeforderten Chat.
     * @param data GetUploadedFilesData;
     * @param fileID ID, die an die geladenen Dateien übergeben wird;
     * @param listener FilesListener.onFiles;
     * @param errorListener OnErrorListener;
     */
    public void listUploadedFiles(GetUploadedFilesData data, long fileID, final FilesListener listener, final OnErrorListener errorListener){
        sendRequest("/folder/list_uploaded_files", data, new ConnectionTaskManaged.listenerModel(response -> handleUploadedFiles(fileID, listener, errorListener, response), errorListener));
    }

    private void handleUploadedFiles(long fileID, FilesListener listener, OnErrorListener errorListener, ServerJsonObject response) {
        // Files are tagged as CHAT with type id -1 and the caller's fileID stamped on each.
        ArrayList<File> files = response.optTypedModelList("files", File.class, Type.CHAT, -1, fileID);

        if (files != null) {
            listener.onFiles(files);
        } else {
            notifyJsonError(errorListener, "/folder/list_uploaded_files");
        }
    }
 //</editor-fold>

 //<editor-fold desc="HANDLES">

    private void handleShares(OnErrorListener errorListener, long fileID, GetSharesListener listener, ServerJsonObject response) {
        ServerJsonObject shares = response.optJSONObject("shares");

        if (shares != null) {
            // Channel shares are collected first; conversation shares are appended to the same
            // list below.
            List<FileShare> fileShares = shares.optTypedModelList("channels", FileShare.class, fileID);
            List<FileShare> pastShares = shares.optTypedModelList("conversations", FileShare.class, fileID);
            if (fileShares == null) {
                fileShares = new ArrayList<>();
            }

            // Channel and conversation shares end up in one list, channels first, with no marker
            // of their origin beyond the parsed model.
            if (pastShares != null) {
                fileShares.addAll(pastShares);
            }
            listener.onShares(fileShares);
        } else {
            notifyJsonError(errorListener, "/file/shares");
        }
    }
 //</editor-fold>

 //<editor-fold desc="LISTENER-INTERFACES">

    public interface GetSharesListener {
        void onShares(List<FileShare> shares);
    }


    /**
     * Empty and deprecated; no method here takes it.
     */
    @Deprecated
    public interface GetSharesSupportListener {
    }

    /**
     * No method in this class uses this interface.
     */
    public interface CreateListener {
    }

    public interface FilesListener {
        void onFiles(ArrayList<File> files);
    }

    public interface FileListener {
        void onFile(File file);
    }

    public interface FileEncryptionKeysListener {
        void onKeys(ArrayList<FileEncryptionKey> userKeys, ArrayList<FileEncryptionKey> channelKeys, ArrayList<FileEncryptionKey> conversationKeys);
    }

    public interface ShareListener {
        void onShare(ShareLink share);
    }

    public interface DeleteListener {
        void onDeleted(boolean success);
    }

    public interface QuotaListener {
        void onQuota(Quota quota);
    }

    public interface OnUploadLaunchCallback {
        void onUploadUrl(String url);
    }

    /**
     * No method in this class uses this interface.
     */
    public interface BreadCrumbsListener {
    }
 //</editor-fold>
}
