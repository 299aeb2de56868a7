package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

/**
 * Stand-in for androidx.emoji's FontRequestEmojiCompatConfig (the library is not served): keeps the font request the
 * app names; the stand-in EmojiCompat fetches no font.
 */
public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    private final FontRequest request;

    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
        this.request = request;
    }

    public FontRequest getFontRequest() {
        return request;
    }
}
