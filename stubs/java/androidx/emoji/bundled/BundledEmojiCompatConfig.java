// Stand-in for androidx.emoji.bundled.BundledEmojiCompatConfig (AndroidX emoji-bundled, not
// served here): the configuration that uses the emoji font packed in the app. The host draws emoji
// itself, so it carries no font.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(Context context) {
    }
}
