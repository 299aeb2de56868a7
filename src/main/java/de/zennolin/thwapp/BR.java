package de.zennolin.thwapp;

/**
 * Data binding ids of the application package. Names the app package shares with
 * de.weldetia.zennolin.BR carry the same value; the others follow after its last id.
 */
public class BR {
  public static final int _all = de.weldetia.zennolin.BR._all;
  public static final int deviceOrientation = 547;
  public static final int flashMode = de.weldetia.zennolin.BR.flashMode;
  public static final int flashSupported = de.weldetia.zennolin.BR.flashSupported;
  public static final int grid = 548;
  public static final int hasFrontCamera = 549;
  public static final int mode = 550;
  public static final int photoAspectRatio = 551;
  public static final int recordState = 552;
  public static final int screenOrientation = 553;
  public static final int videoQuality = 554;
}
