package com.aliyun.iot.aep.sdk.scan;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int rect_round_white_bg = 2131231194;

        private drawable() {
        }
    }

    public static final class color {
        public static final int color_gray = 2131099745;
        public static final int color_tranblack = 2131099747;
        public static final int color_white = 2131099749;
        public static final int color_white_gray = 2131099750;
        public static final int contents_text = 2131099765;
        public static final int encode_view = 2131099822;
        public static final int possible_result_points = 2131099969;
        public static final int result_minor_text = 2131099980;
        public static final int result_points = 2131099981;
        public static final int result_text = 2131099982;
        public static final int result_view = 2131099983;
        public static final int scancolor = 2131099987;
        public static final int status_text = 2131099992;
        public static final int transparent = 2131100020;
        public static final int viewfinder_laser = 2131100028;
        public static final int viewfinder_mask = 2131100029;

        private color() {
        }
    }

    public static final class id {
        public static final int imageview_resultview_view = 2131296695;
        public static final int textview_resultview_des = 2131297403;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_showalbumpic = 2131493282;

        private layout() {
        }
    }

    public static final class raw {
        public static final int beep = 2131755009;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820912;
        public static final int nofoundbarcode = 2131821196;

        private string() {
        }
    }
}
