// Stand-in for oak.viewswithfont.widget.ButtonWithFont (oak Android library): a Button in the font named by app:oakFont.
package oak.viewswithfont.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import oak.viewswithfont.R;

public class ButtonWithFont extends Button {

    public ButtonWithFont(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ButtonWithFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontAttrs.apply(this, attrs, R.styleable.ButtonWithFont, R.styleable.ButtonWithFont_oakFont,
                defStyleAttr);
    }
}
