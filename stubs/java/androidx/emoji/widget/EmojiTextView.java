// Stand-in for androidx.emoji.widget.EmojiTextView (AndroidX emoji, not served here): a text view
// that shows emoji. The host draws emoji itself, so it is a plain AppCompatTextView.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiTextView extends AppCompatTextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
