package com.zalravik.EgyptianDreams4;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int layout=0x7f050000;
        public static final int view=0x7f050001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int allow=0x7f040003;
        public static final int app_name=0x7f04000d;
        public static final int application_error=0x7f040004;
        public static final int buy_button=0x7f040007;
        public static final int check_license=0x7f040000;
        public static final int checking_license=0x7f040001;
        public static final int dont_allow=0x7f040002;
        public static final int error_dialog_title=0x7f040009;
        public static final int quit_button=0x7f040008;
        public static final int retry_button=0x7f04000a;
        public static final int retry_dialog_message=0x7f04000c;
        public static final int retry_dialog_title=0x7f04000b;
        public static final int unlicensed_dialog_body=0x7f040006;
        public static final int unlicensed_dialog_title=0x7f040005;
    }
}
