// Stand-in for oak.util.OakUtils (oak Android library): typeface loading from the app's assets.
package oak.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class OakUtils {

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private OakUtils() {
    }

    /**
     * Returns the typeface stored in the assets under {@code fontName}, an asset path such as
     * "fonts/OpenSans-Regular.ttf". Each font is loaded once and then shared. A font that is
     * missing or unreadable gives {@link Typeface#DEFAULT}.
     */
    public static Typeface getStaticTypeFace(Context context, String fontName) {
        if (fontName == null) {
            return Typeface.DEFAULT;
        }
        synchronized (TYPEFACES) {
            Typeface typeface = TYPEFACES.get(fontName);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                } catch (RuntimeException e) {
                    typeface = null;
                }
                if (typeface == null) {
                    typeface = Typeface.DEFAULT;
                }
                TYPEFACES.put(fontName, typeface);
            }
            return typeface;
        }
    }
}
