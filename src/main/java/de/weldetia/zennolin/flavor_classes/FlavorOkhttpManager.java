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
