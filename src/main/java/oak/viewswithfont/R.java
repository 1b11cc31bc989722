package oak.viewswithfont;

public final class R {
    public static final class styleable {
        public static final int ButtonWithFont_oakFont = 0;
        public static final int CancelEditText_oakCancelDrawable = 0;
        public static final int CancelEditText_oakFont = 1;
        public static final int CheckBoxWithFont_oakFont = 0;
        public static final int TextViewWithFont_oakFont = 0;
        public static final int[] ButtonWithFont = new int[]{2130969007};
        public static final int[] CancelEditText = new int[]{2130969006, 2130969007};
        public static final int[] CheckBoxWithFont = new int[]{2130969007};
        public static final int[] TextViewWithFont = new int[]{2130969007};

    }

    public static final class attr {
        public static final int oakCancelDrawable = 2130969006;
        public static final int oakFont = 2130969007;

    }
}
