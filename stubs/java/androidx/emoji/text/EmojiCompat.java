// Stand-in for androidx.emoji.text.EmojiCompat (AndroidX emoji, not served here). A small working
// replacement: the host platform (SDK 35) draws emoji itself, so the process-wide instance only
// keeps its configuration.
package androidx.emoji.text;

public class EmojiCompat {

    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /** Sets up the process-wide instance once; later calls return the first one. */
    public static EmojiCompat init(Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) {
                    instance = new EmojiCompat(config);
                }
            }
        }
        return instance;
    }

    /** How emoji are provided and whether every emoji, not only missing ones, is replaced. */
    public abstract static class Config {
        private boolean replaceAll;

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }
    }
}
