/*
 * Holds one trusted domain read from a server JSON object: its id, the domain name, the PEM
 * certificate text with the certificate parsed from it, and three timestamps. The constructor
 * reads every field once into final fields. toJson writes the same keys back, using the raw PEM
 * text rather than the parsed certificate.
 */
package de.weldetia.zennolin_api.model.auth;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.security.cert.Certificate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class TrustedDomain {
  private final long id;
  private final String domain;
  private final String certificateData;
  @Nullable
  private final Certificate certificate;
  private final long added;
  private final long change;
  private final long expiry;

  @Keep
  public TrustedDomain(@Nonnull ServerJsonObject data) {
    id = data.optLong("id");
    domain = data.optString("domain");
    certificateData = data.optString("certificate");
    // The PEM is parsed only when text is present; an empty string leaves certificate null, so
    // callers of getCertificate must handle null.
    certificate = !certificateData.isEmpty() ? CryptoUtils.importCertificateFromPEM(certificateData) : null;
    added = data.optLong("added");
    change = data.optLong("change");
    expiry = data.optLong("expiry");
  }

  @Nullable
  public Certificate getCertificate() {
    return certificate;
  }

  /**
   * getter for domain
   *
   * @return the trusted domain
   */
  public String getDomain() {
    return domain;
  }

  /**
   * getter for id
   *
   * @return the trusted domains id
   */
  public long getId() {
    return id;
  }

  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("id", id);
      jsonObject.put("domain", domain);
      jsonObject.put("certificate", certificateData);
      jsonObject.put("added", added);
      jsonObject.put("change", change);
      jsonObject.put("expiry", expiry);
    } catch (JSONException e) {
      // If any put fails, the partly filled object is dropped and the caller gets null instead.
      return null;
    }
    return jsonObject;
  }
}
