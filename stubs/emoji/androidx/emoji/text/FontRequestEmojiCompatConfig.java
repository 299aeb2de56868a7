package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

/**
 * Stand-in for androidx.emoji's FontRequestEmojiCompatConfig (the library is not served): a configuration naming a
 * downloadable emoji font; the stand-in EmojiCompat fetches no font.
 */
public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
    }
}
