package de.weldetia.zennolin.flavor_classes;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.OkhttpClientManager;

import okhttp3.OkHttpClient;

/**
 * Flavor hook over OkhttpClientManager. Apart from getApiClient, every method delegates unchanged.
 */
public class FlavorOkhttpManager extends OkhttpClientManager {
	/**
	 * @return always null in this implementation
	 */
	@Nullable
	public static OkHttpClient getApiClient() {
		// Callers must handle null and fall back to their own client.
		return null;
	}

	/**
	 * The client map downloads go through; as {@link #getApiClient()}, none here, so the map keeps
	 * its own.
	 */
	@Nullable
	public static OkHttpClient getOkHttpClient() {
		return getApiClient();
	}

	/** The builder of the client for API calls. */
	public static OkHttpClient.Builder getClientBuilder() {
		return OkhttpClientManager.createShortTimeoutBuilder();
	}

	/** The builder of the client for file transfers, which reports their progress. */
	public static OkHttpClient.Builder getTransferClientBuilder() {
		return OkhttpClientManager.createProgressClientBuilder();
	}

	public static OkHttpClient.Builder createProgressClientBuilder() {
		return OkhttpClientManager.createProgressClientBuilder();
	}

	public static OkHttpClient.Builder createShortTimeoutBuilder() {
		return OkhttpClientManager.createShortTimeoutBuilder();
	}

	public static void setClients(OkHttpClient fileClient, OkHttpClient apiClient) {
		OkhttpClientManager.setClients(fileClient, apiClient);
	}
}
