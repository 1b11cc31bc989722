package oak.aspectratioview;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
