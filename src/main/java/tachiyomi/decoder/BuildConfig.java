package tachiyomi.decoder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tachiyomi.decoder";
  public static final String BUILD_TYPE = "release";
}
