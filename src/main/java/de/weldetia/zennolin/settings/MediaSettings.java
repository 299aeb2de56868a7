/*
 * Stores auto-download switches for audio, documents, images, videos and profile images, each kept
 * separately for Wi-Fi and for metered connections, in the "media_settings_auto_download"
 * preferences and cached in fields. Metered switches default to off and Wi-Fi switches to on, both
 * at construction and in resetDefaults. getConnectionType classifies the current network. The
 * type-based getters and setters then send each call to the metered or Wi-Fi member, and any other
 * value falls to Wi-Fi.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.weldetia.zennolin.other.Connectivity;

public class MediaSettings extends BaseSettings {

    private boolean cellularAudio;
    private boolean cellularDocuments;
    private boolean cellularImages;
    private boolean cellularVideos;
    private boolean cellularProfileImages;

    private boolean wifiAudio;
    private boolean wifiDocuments;
    private boolean wifiImages;
    private boolean wifiVideos;
    private boolean wifiProfileImages;

    MediaSettings(Context appContext) {
        super(appContext, "media_settings_auto_download");

        // All metered defaults are false. resetDefaults uses the same values and has to be kept in
        // step.
        cellularAudio = preferences.getBoolean("media_settings_cellular_audio", false);
        cellularDocuments = preferences.getBoolean("media_settings_cellular_documents", false);
        cellularImages = preferences.getBoolean("media_settings_cellular_images", false);
        cellularVideos = preferences.getBoolean("media_settings_cellular_videos", false);
        cellularProfileImages = preferences.getBoolean("media_settings_cellular_profile_images", false);

        // All Wi-Fi defaults are true, matching resetDefaults.
        wifiAudio = preferences.getBoolean("media_settings_wifi_audio", true);
        wifiDocuments = preferences.getBoolean("media_settings_wifi_documents", true);
        wifiImages = preferences.getBoolean("media_settings_wifi_images", true);
        wifiVideos = preferences.getBoolean("media_settings_wifi_videos", true);
        wifiProfileImages = preferences.getBoolean("media_settings_wifi_profile_images", true);
    }

    public static ConnectionType getConnectionType(Context context) {
        // WIFI only when Wi-Fi is connected and the active network is not metered. A metered
        // Wi-Fi, a cellular link, or no network all give METERED, which selects the cellular
        // switches.
        return Connectivity.isWifiConnected(context) && !Connectivity.isActiveNetworkMetered(context) ?
                ConnectionType.WIFI : ConnectionType.METERED;
    }

    public void setCellularAudio(boolean cellularAudio) {
        putBoolean("media_settings_cellular_audio", cellularAudio);
        this.cellularAudio = cellularAudio;
    }

    public void setCellularDocuments(boolean cellularDocuments) {
        putBoolean("media_settings_cellular_documents", cellularDocuments);
        this.cellularDocuments = cellularDocuments;
    }

    public void setCellularImages(boolean cellularImages) {
        putBoolean("media_settings_cellular_images", cellularImages);
        this.cellularImages = cellularImages;
    }

    public void setCellularProfileImages(boolean cellularProfileImages) {
        putBoolean("media_settings_cellular_profile_images", cellularProfileImages);
        this.cellularProfileImages = cellularProfileImages;
    }

    public void setCellularVideos(boolean cellularVideos) {
        putBoolean("media_settings_cellular_videos", cellularVideos);
        this.cellularVideos = cellularVideos;
    }

    public void setDocumentsAutoDownload(ConnectionType type, boolean newVal) {
        // Switching on a null type throws NullPointerException. The default branch is unreachable
        // with the two constants, but it would send any new constant to Wi-Fi.
        switch (type) {
            case METERED:
                setCellularDocuments(newVal);
                break;
            case WIFI:
            default:
                setWifiDocuments(newVal);
                break;
        }
    }

    public void setImagesAutoDownload(ConnectionType type, boolean newVal) {
        switch (type) {
            case METERED:
                setCellularImages(newVal);
                break;
            case WIFI:
            default:
                setWifiImages(newVal);
                break;
        }
    }

    public void setProfileImagesAutoDownload(ConnectionType type, boolean newVal) {
        switch (type) {
            case METERED:
                setCellularProfileImages(newVal);
                break;
            case WIFI:
            default:
                setWifiProfileImages(newVal);
                break;
        }
    }

    public void setVideosAutoDownload(ConnectionType type, boolean newVal) {
        switch (type) {
            case METERED:
                setCellularVideos(newVal);
                break;
            case WIFI:
            default:
                setWifiVideos(newVal);
                break;
        }
    }

    public void setWifiAudio(boolean wifiAudio) {
        putBoolean("media_settings_wifi_audio", wifiAudio);
        this.wifiAudio = wifiAudio;
    }

    public void setWifiDocuments(boolean wifiDocuments) {
        putBoolean("media_settings_wifi_documents", wifiDocuments);
        this.wifiDocuments = wifiDocuments;
    }

    public void setWifiImages(boolean wifiImages) {
        putBoolean("media_settings_wifi_images", wifiImages);
        this.wifiImages = wifiImages;
    }

    public void setWifiProfileImages(boolean wifiProfileImages) {
        this.wifiProfileImages = wifiProfileImages;
        putBoolean("media_settings_wifi_profile_images", wifiProfileImages);
    }

    public void setWifiVideos(boolean wifiVideos) {
        putBoolean("media_settings_wifi_videos", wifiVideos);
        this.wifiVideos = wifiVideos;
    }

    /**
     * The getters read the cached fields, so a value only changes through the setters of this
     * instance.
     */
    public boolean isAudioAutoDownload(ConnectionType type) {
        switch (type) {
            case METERED:
                return isCellularAudio();
            case WIFI:
            default:
                return isWifiAudio();
        }
    }

    public boolean isCellularAudio() {
        return cellularAudio;
    }

    public boolean isCellularDocuments() {
        return cellularDocuments;
    }

    public boolean isCellularImages() {
        return cellularImages;
    }

    public boolean isCellularProfileImages() {
        return cellularProfileImages;
    }

    public boolean isCellularVideos() {
        return cellularVideos;
    }

    public boolean isDocumentsAutoDownload(ConnectionType type) {
        switch (type) {
            case METERED:
                return isCellularDocuments();
            case WIFI:
            default:
                return isWifiDocuments();
        }
    }

    public boolean isImagesAutoDownload(ConnectionType type) {
        switch (type) {
            case METERED:
                return isCellularImages();
            case WIFI:
            default:
                return isWifiImages();
        }
    }

    public boolean isProfileImagesAutoDownload(ConnectionType type) {
        switch (type) {
            case METERED:
                return isCellularProfileImages();
            case WIFI:
            default:
                return isWifiProfileImages();
        }
    }

    public boolean isVideosAutoDownload(ConnectionType type) {
        switch (type) {
            case METERED:
                return isCellularVideos();
            case WIFI:
            default:
                return isWifiVideos();
        }
    }


    public boolean isWifiAudio() {
        return wifiAudio;
    }

    public boolean isWifiDocuments() {
        return wifiDocuments;
    }

    public boolean isWifiImages() {
        return wifiImages;
    }

    public boolean isWifiProfileImages() {
        return wifiProfileImages;
    }

    public boolean isWifiVideos() {
        return wifiVideos;

    }

    /**
     * Restores the same defaults the constructor uses when nothing is stored, through the setters,
     * so both the preferences and the fields are updated.
     */
    public void resetDefaults(boolean isResetCall) {
        setCellularAudio(false);
        setCellularDocuments(false);
        setCellularImages(false);
        setCellularVideos(false);
        setCellularProfileImages(false);

        setWifiAudio(true);
        setWifiDocuments(true);
        setWifiImages(true);
        setWifiVideos(true);
        setWifiProfileImages(true);
    }

    /**
     * Follows the same routing as the other type-based setters: METERED goes to the cellular
     * switch, and everything else goes to Wi-Fi.
     */
    public void setAudioAutoDownload(ConnectionType type, boolean newVal) {
        switch (type) {
            case METERED:
                setCellularAudio(newVal);
                break;
            case WIFI:
            default:
                setWifiAudio(newVal);
                break;
        }
    }

    /**
     * Connection types
     */
    public enum ConnectionType {
        /**
         * METERED covers cellular and also metered Wi-Fi, as decided in getConnectionType.
         */
        METERED, WIFI
    }
}
