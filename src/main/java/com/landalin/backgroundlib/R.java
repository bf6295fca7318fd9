package com.landalin.backgroundlib;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_builtin_gallery = 2131231442;
        public static int ic_camera = 2131231449;
        public static int ic_color = 2131231453;
        public static int ic_gallery = 2131231456;
    }

    public static final class id {
        private id() {}

        public static int Layout = 2131361799;
        public static int back_chooser = 2131361983;
        public static int back_img = 2131361984;
        public static int butCamera = 2131362035;
        public static int butColor = 2131362036;
        public static int butGallery = 2131362037;
        public static int butInGallary = 2131362038;
        public static int changeColorButton = 2131362095;
        public static int pager = 2131362881;
        public static int picker = 2131362893;
        public static int svbar = 2131363028;
    }

    public static final class layout {
        private layout() {}

        public static int back_chooser = 2131558451;
        public static int back_chooser_activity = 2131558452;
        public static int color_picker_activity = 2131558598;
        public static int rain_back_chooser_activity = 2131558818;
        public static int viewpager_item = 2131558829;
        public static int viewpager_main = 2131558830;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131951724;
        public static int change_color_button = 2131951829;
        public static int file_provider = 2131951975;
        public static int pack_name = 2131952283;
    }

    public static final class xml {
        private xml() {}

        public static int provider_paths = 2132148229;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165267;
    }
}
