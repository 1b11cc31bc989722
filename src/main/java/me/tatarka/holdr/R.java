package me.tatarka.holdr;

public final class R {
    public static final class attr {
        public static final int holdr_class = 2130968885;
        public static final int holdr_field_name = 2130968886;
        public static final int holdr_ignore = 2130968887;
        public static final int holdr_include = 2130968888;
        public static final int holdr_onCheckedChanged = 2130968889;
        public static final int holdr_onClick = 2130968890;
        public static final int holdr_onEditorAction = 2130968891;
        public static final int holdr_onFocusChange = 2130968892;
        public static final int holdr_onItemClick = 2130968893;
        public static final int holdr_onItemLongClick = 2130968894;
        public static final int holdr_onLongClick = 2130968895;
        public static final int holdr_onTouch = 2130968896;
        public static final int holdr_superclass = 2130968897;
    }

    public static final class id {
        public static final int view = 2131296918;
        public static final int none = 2131296616;
        public static final int all = 2131296312;
    }

    public static final class styleable {
        public static final int[] Holdr = new int[]{
                R.attr.holdr_class, R.attr.holdr_field_name, R.attr.holdr_ignore,
                R.attr.holdr_include, R.attr.holdr_onCheckedChanged, R.attr.holdr_onClick,
                R.attr.holdr_onEditorAction, R.attr.holdr_onFocusChange, R.attr.holdr_onItemClick,
                R.attr.holdr_onItemLongClick, R.attr.holdr_onLongClick, R.attr.holdr_onTouch,
                R.attr.holdr_superclass
        };
        public static final int Holdr_holdr_class = 0;
        public static final int Holdr_holdr_field_name = 1;
        public static final int Holdr_holdr_ignore = 2;
        public static final int Holdr_holdr_include = 3;
        public static final int Holdr_holdr_onCheckedChanged = 4;
        public static final int Holdr_holdr_onClick = 5;
        public static final int Holdr_holdr_onEditorAction = 6;
        public static final int Holdr_holdr_onFocusChange = 7;
        public static final int Holdr_holdr_onItemClick = 8;
        public static final int Holdr_holdr_onItemLongClick = 9;
        public static final int Holdr_holdr_onLongClick = 10;
        public static final int Holdr_holdr_onTouch = 11;
        public static final int Holdr_holdr_superclass = 12;
    }
}
