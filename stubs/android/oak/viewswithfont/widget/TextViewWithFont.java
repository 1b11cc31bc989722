// Stand-in for oak.viewswithfont.widget.TextViewWithFont (oak Android library): a TextView in the font named by app:oakFont.
package oak.viewswithfont.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import oak.viewswithfont.R;

public class TextViewWithFont extends TextView {

    public TextViewWithFont(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontAttrs.apply(this, attrs, R.styleable.TextViewWithFont, R.styleable.TextViewWithFont_oakFont,
                defStyleAttr);
    }
}
