// Stand-in helper for the oak.viewswithfont widgets (oak Android library): applies the oakFont attribute.
package oak.viewswithfont.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import oak.util.OakUtils;

final class FontAttrs {

    private FontAttrs() {
    }

    /**
     * Reads the font asset name at {@code index} of the styleable {@code attrs} (from the view's
     * attributes or style) and, when one is given, sets that typeface on {@code view}.
     */
    static void apply(TextView view, AttributeSet set, int[] attrs, int index, int defStyleAttr) {
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(set, attrs, defStyleAttr, 0);
        String font = a.getString(index);
        a.recycle();
        if (font != null && !view.isInEditMode()) {
            view.setTypeface(OakUtils.getStaticTypeFace(context, font));
        }
    }
}
