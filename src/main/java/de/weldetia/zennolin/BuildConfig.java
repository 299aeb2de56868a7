package de.weldetia.zennolin;

import de.weldetia.zennolin.share.MultiChatShareFileTarget;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "de.zennolin.thwapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "thwApp";
    public static final MultiChatShareFileTarget defaultShareFileTarget = MultiChatShareFileTarget.ALL;
    public static final MultiChatShareFileTarget DEFAULT_SHARE_FILE_TARGET_MULTICHAT = defaultShareFileTarget;
    public static final MultiChatShareFileTarget MULTI_CHAT_SHARE_FILE_TARGET = defaultShareFileTarget;
}
