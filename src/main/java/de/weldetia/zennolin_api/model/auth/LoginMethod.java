/*
 * Maps the login-method strings used as keys to enum constants. A static lookup table is filled
 * once from every constant when the class loads. findByKey resolves a string through that table
 * and falls back to UNKNOWN, logging any key it cannot match.
 */
package de.weldetia.zennolin_api.model.auth;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum LoginMethod {
  REGULAR("regular"),
  OAUTH("oauth"),
  LDAP("ldap"),
  EMAIL("email"),
  DEVICE("device"),
  QR_CODE("qr_code"),
  SINGLE_DEVICE("single_device"),
  UNKNOWN("unknown");
  private static final Map<String, LoginMethod> map;

  static {
    map = new HashMap<>();
    for (LoginMethod type : LoginMethod.values()) {
      map.put(type.getMethodString(), type);
    }
  }

  @Getter
  String methodString;

  LoginMethod(String methodString) {
    this.methodString = methodString;
  }

  // Written out so the Kotlin sources, compiled before lombok runs, see it too.
  public String getMethodString() {
    return methodString;
  }

  /**
   * Lookup is exact and case-sensitive: "oauth" gives OAUTH, while "OAuth" or null yields UNKNOWN
   * plus a log line.
   */
  public static LoginMethod findByKey(final String methodString) {
    LoginMethod method = map.get(methodString);
    if (method == null) {
      method = UNKNOWN;
      LogUtils.logFormatted(LoginMethod.class.getSimpleName(), "No enum-type was found for type: %s", methodString);
    }
    return method;
  }
}
