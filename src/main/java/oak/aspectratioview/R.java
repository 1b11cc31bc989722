package oak.aspectratioview;

public final class R {
    public static final class styleable {
        public static final int AspectRatioLayout_oakAspectRatio = 0;
        public static final int RatioLinearLayout_oakRatioHeight = 0;
        public static final int RatioLinearLayout_oakRatioWidth = 1;
        public static final int[] AspectRatioLayout = new int[]{2130969005};
        public static final int[] RatioLinearLayout = new int[]{2130969008, 2130969009};

    }

    public static final class attr {
        public static final int oakAspectRatio = 2130969005;
        public static final int oakRatioHeight = 2130969008;
        public static final int oakRatioWidth = 2130969009;

    }
}
