package de.weldetia.zennolin_api.APIUtils;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.auth.TrustedDomain;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * Helper class to work with trusted domain objects
 */
public class CertificateUtils {

	private static ArrayList<TrustedDomain> trustedDomains = new ArrayList<>();

	/**
	 * Load trusted domains from the provided jsonArray objects. Stores them as the saved
	 * trusted domains if any were found and applies them as certificate pins to the given http client builders
	 *
	 * @param trustedDomainsArray the object to parse out the trusted domain objects
	 * @return true if trusted domains were found and applied
	 */
	public static boolean loadAndApplyTrustedDomains(ServerJsonArray trustedDomainsArray, String serverHost, OkHttpClient.Builder httpClient, OkHttpClient.Builder httpClientSecondary) {
		ArrayList<TrustedDomain> trustedDomains = parseTrustedDomains(trustedDomainsArray);
		if (trustedDomains.size() > 0) {
			CertificateUtils.trustedDomains = trustedDomains;
		}

		return applyTrustedDomains(trustedDomains, serverHost, httpClient, httpClientSecondary);
	}

	/**
	 * Takes the given trusted domains and applies them to the http clients of the config.
	 * Both the primary and the secondary http client are rebuilt and stored again
	 *
	 * @param trustedDomains the trusted domains to apply
	 * @return true if the trusted domains were not empty and have been applied
	 */
	public static boolean applyTrustedDomainsToConfig(ArrayList<TrustedDomain> trustedDomains, String serverHost) {
		OkHttpClient.Builder httpClient = APIConfig.getHttpClient().newBuilder();
		OkHttpClient.Builder httpClientSecondary = APIConfig.getSecondaryHttpClient().newBuilder();
		boolean ret = applyTrustedDomains(trustedDomains, serverHost, httpClient, httpClientSecondary);
		APIConfig.setHttpClient(httpClient.build());
		APIConfig.setSecondaryHttpClient(httpClientSecondary.build());
		return ret;
	}


	/**
	 * Takes the given trusted domains and applies them as certificate pins to both given http client builders
	 *
	 * @param trustedDomains the trusted domains to apply
	 * @return true if the trusted domains were not empty and have been applied
	 */
	public static boolean applyTrustedDomains(ArrayList<TrustedDomain> trustedDomains, String serverHost, OkHttpClient.Builder httpClient, OkHttpClient.Builder httpClientSecondary) {
		if (trustedDomains.size() > 0) {
			CertificatePinner.Builder builder = new CertificatePinner.Builder();
			for (TrustedDomain trustedDomain : trustedDomains) {
				builder.add(trustedDomain.getDomain(), CertificatePinner.pin(trustedDomain.getCertificate()));
			}

			httpClient.certificatePinner(builder.build());
			httpClientSecondary.certificatePinner(builder.build());
			return true;
		} else {
			LogUtils.warn("CertificateUtils", "applyTrustedDomains: keystore is empty");
			return false;
		}
	}

	public static ArrayList<TrustedDomain> getTrustedDomains() {
		return trustedDomains;
	}

	/**
	 * Parses out the trusted domain objects within the given jsonArray
	 *
	 * @param trustedDomainsArray the jsonArray to extract all valid trusted domains from
	 * @return an array of parsed out trusted domains that were in the array
	 */
	public static ArrayList<TrustedDomain> parseTrustedDomains(@Nonnull ServerJsonArray trustedDomainsArray) {
		ArrayList<TrustedDomain> trustedDomains = new ArrayList<>(trustedDomainsArray.length());
		for (int i = 0; i < trustedDomainsArray.length(); i++) {
			ServerJsonObject trustedDomainJsonObject = trustedDomainsArray.optJSONObject(i);
			if (trustedDomainJsonObject != null) {
				trustedDomains.add(new TrustedDomain(trustedDomainJsonObject));
			}
		}

		return trustedDomains;
	}

	/**
	 * Sets the saved trusted domains to store
	 *
	 * @param trustedDomains the new trusted domains array
	 */
	public static void setTrustedDomains(ArrayList<TrustedDomain> trustedDomains) {
		CertificateUtils.trustedDomains = trustedDomains;
	}
}
