package com.evdanix.onlineconfig;

public final class R {
    public static final class color {
        public static final int online_config_dialog_background = 2131427494;
        public static final int online_config_dialog_btn_update = 2131427495;
        public static final int online_config_dialog_line = 2131427496;
        public static final int online_config_dialog_title = 2131427497;
        public static final int online_config_progress_background = 2131427498;
        public static final int online_config_progress_current = 2131427499;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837664;
        public static final int online_update_notification_progress_bg = 2130837729;
        public static final int shape_online_update_background = 2130838083;
    }

    public static final class id {
        public static final int online_ll_button = 2131690229;
        public static final int online_tv_title = 2131690230;
        public static final int online_horizontal_line = 2131690231;
        public static final int online_tv_cancel = 2131690232;
        public static final int online_vertical_line = 2131690233;
        public static final int online_tv_download = 2131690234;
        public static final int online_update_notification_icon = 2131690235;
        public static final int online_update_notification_appname = 2131690236;
        public static final int online_update_notification_progress = 2131690237;
    }

    public static final class layout {
        public static final int online_update_dialog = 2130968762;
        public static final int online_update_notification = 2130968763;
    }

    public static final class string {
        public static final int downloading = 2131230897;
        public static final int online_app_name = 2131230933;
    }
}
