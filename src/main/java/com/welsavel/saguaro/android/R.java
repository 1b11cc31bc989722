package com.welsavel.saguaro.android;

public final class R {
    public static final class array {
        public static final int apache_2_0_licensed_projects = 2130903041;
        public static final int mit_licensed_projects = 2130903046;
        public static final int saguaro__base_licenses = 2130903047;
        public static final int saguaro_licenses = 2130903048;
    }

    public static final class attr {
        public static final int saguaro__isFullVersionText = 2130969061;
    }

    public static final class raw {
        public static final int apache2 = 2131689472;
        public static final int bsd2 = 2131689473;
        public static final int ccpl3 = 2131689474;
        public static final int mit = 2131689475;
    }

    public static final class string {
        public static final int apache2_name = 2131755060;
        public static final int bsd2_name = 2131755087;
        public static final int ccpl3_name = 2131755130;
        public static final int default_version_text_dynamic = 2131755165;
        public static final int mit_name = 2131755222;
        public static final int prepend_acknowledgments_text = 2131755338;
        public static final int saguaro__acknowledgments = 2131755376;
        public static final int saguaro__close = 2131755377;
        public static final int saguaro__feedback_subject = 2131755378;
        public static final int saguaro__full_version_text_dynamic = 2131755379;
        public static final int saguaro__license_subheader = 2131755380;
        public static final int saguaro__licenses_header = 2131755381;
        public static final int saguaro__send_feedback = 2131755382;
        public static final int saguaro__this_application = 2131755383;
        public static final int send_feedback_email = 2131755392;
        public static final int send_feedback_optional_body = 2131755393;
        public static final int send_feedback_optional_subject = 2131755394;

    }

    public static final class styleable {
        public static final int[] VersionTextView = new int[]{R.attr.saguaro__isFullVersionText};
        public static final int VersionTextView_saguaro__isFullVersionText = 0;
    }

}
