package oak.viewswithfont;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
