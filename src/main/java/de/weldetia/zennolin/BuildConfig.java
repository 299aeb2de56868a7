package de.weldetia.zennolin;

import de.weldetia.zennolin.share.MultiChatShareFileTarget;

public final class BuildConfig {
    public static final MultiChatShareFileTarget defaultShareFileTarget = MultiChatShareFileTarget.ALL;
}
