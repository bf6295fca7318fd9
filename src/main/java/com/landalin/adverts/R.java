package com.landalin.adverts;

public final class R {
    private R() {}

    public static final class anim {
        public static int alpha = 2130771980;
        public static int bottom_in = 2130771983;
        public static int diagonal_translate = 2130772000;
        public static int down_from_top = 2130772001;
        public static int fade_in = 2130772002;
        public static int fade_out = 2130772003;
        public static int jump = 2130772005;
        public static int left_in = 2130772006;
        public static int left_out = 2130772007;
        public static int right_in = 2130772027;
        public static int right_out = 2130772028;
        public static int rotate = 2130772029;
        public static int scale_121 = 2130772030;
        public static int scale_in = 2130772031;
        public static int scale_in_y = 2130772032;
        public static int scale_out = 2130772033;
        public static int scale_out_x = 2130772034;
        public static int scale_out_y = 2130772035;
        public static int shake = 2130772036;
        public static int top_out = 2130772037;
        public static int up_from_bottom = 2130772045;

        private anim() {}
    }

    public static final class array {
        public static int my_ads_icons = 2130903077;
        public static int my_ads_messages_array = 2130903078;
        public static int my_ads_pack_names = 2130903079;
        public static int my_ads_titles_array = 2130903080;
        public static int not_messages_array = 2130903082;

        private array() {}
    }

    public static final class color {
        public static int AMBER_A400 = 2131099648;
        public static int BLUE_A400 = 2131099649;
        public static int CYAN_A400 = 2131099650;
        public static int DEEP_ORANGE_A400 = 2131099651;
        public static int DEEP_PURPLE_A400 = 2131099652;
        public static int GREEN_A400 = 2131099653;
        public static int INDIGO_A400 = 2131099654;
        public static int LIGHT_BLUE_A400 = 2131099655;
        public static int LIGHT_GREEN_A400 = 2131099656;
        public static int LIME_A400 = 2131099657;
        public static int ORANGE_A400 = 2131099658;
        public static int PINK_A400 = 2131099659;
        public static int PURPLE_A400 = 2131099660;
        public static int RED_A400 = 2131099661;
        public static int TYAL_A400 = 2131099662;
        public static int YELLOW_A400 = 2131099663;
        public static int black = 2131099732;
        public static int colorAccent = 2131099751;

        public static int colorPrimary = 2131099752;
        public static int colorPrimaryDark = 2131099753;
        public static int ic_launcher_background = 2131099865;
        public static int navigationBarColor = 2131100607;
        public static int orange_accent = 2131100611;
        public static int orange_primary = 2131100612;
        public static int orange_primary_dark = 2131100613;
        public static int purple_200 = 2131100622;
        public static int purple_500 = 2131100623;
        public static int purple_700 = 2131100624;
        public static int teal_200 = 2131100637;
        public static int teal_700 = 2131100638;
        public static int textColorPrimary = 2131100639;
        public static int white = 2131100657;
        public static int windowBackground = 2131100658;

        private color() {}
    }

    public static final class dimen {
        public static int activity_margin = 2131165266;

        public static int author_share_sign = 2131165324;
        public static int author_sign = 2131165325;
        public static int author_sign_margins = 2131165326;
        public static int back_selector_size = 2131165327;
        public static int back_selector_title_size = 2131165328;
        public static int button_size = 2131165338;
        public static int font_item_size = 2131165529;
        public static int font_selector_size = 2131165530;

        public static int nav_header_vertical_spacing = 2131166343;

        public static int quote_card_size = 2131166362;
        public static int quote_share_def_size = 2131166363;
        public static int quote_share_max_size = 2131166364;
        public static int quote_share_min_size = 2131166365;
        public static int settings_item_size = 2131166366;
        public static int settings_text_size = 2131166367;
        public static int settings_title_size = 2131166368;
        public static int snackbar_icon_padding = 2131166369;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_contacts_white_60 = 2131231454;
        public static int ic_cross_white_60 = 2131231455;

        public static int ic_info = 2131231457;

        public static int ic_launcher_background = 2131231460;

        public static int ic_launcher_foreground = 2131231461;
        public static int ic_no_internet = 2131231471;
        public static int ic_notifications_white_60 = 2131231472;
        public static int ic_storage_white_60 = 2131231474;
        public static int ic_video = 2131231475;
        public static int icon_christmas = 2131231476;
        public static int icon_dark = 2131231477;
        public static int icon_genshin = 2131231478;
        public static int icon_thing = 2131231479;
        public static int icon_travel = 2131231480;
        public static int purple_pink_round_gradient = 2131231843;
        public static int round_yellow = 2131231852;
        public static int rounded = 2131231853;
        public static int white_notification_icon = 2131231978;

        private drawable() {}
    }

    public static final class id {
        public static int adTextView = 2131361875;
        public static int ad_view = 2131361890;
        public static int adsImage = 2131361896;
        public static int backLayout = 2131361982;
        public static int button = 2131362039;
        public static int cancelButton = 2131362050;
        public static int dayTitleView = 2131362145;
        public static int downloadButton = 2131362190;
        public static int exitBanner = 2131362229;
        public static int iconView = 2131362383;
        public static int messageView = 2131362786;
        public static int noButton = 2131362843;
        public static int okButton = 2131362857;
        public static int topBackView = 2131363078;
        public static int topBackiiew = 2131363079;

        public static int topLayout = 2131363080;
        private id() {}
    }

    public static final class layout {
        public static int action_dialog_layout = 2131558428;
        public static int alert_dialog_layout = 2131558435;
        public static int exit_banner_layout = 2131558628;
        public static int info_dialog_layout = 2131558656;
        public static int my_ads_dialog_layout = 2131558799;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {}
    }

    public static final class raw {
        public static int cas_settings17e = 2131886084;
        public static int cas_settings23r = 2131886085;
        public static int cas_settings25r = 2131886086;
        public static int cas_settings31s = 2131886087;

        private raw() {}
    }

    public static final class string {
        public static int adfox_add_coins_id = 2131951648;
        public static int adfox_api_key = 2131951649;
        public static int adfox_app_id = 2131951650;
        public static int adfox_appopen_id = 2131951651;
        public static int adfox_banner_id = 2131951652;
        public static int adfox_inter_id = 2131951653;
        public static int adfox_mult_coins_id = 2131951654;
        public static int adfox_native_id = 2131951655;
        public static int adfox_reward_id = 2131951656;
        public static int ads_prefs_name = 2131951658;

        public static int app_name = 2131951724;

        public static int appodeal_id = 2131951742;
        public static int appopen_id = 2131951743;
        public static int banner_id = 2131951756;
        public static int cancel_button_title = 2131951819;
        public static int cas_admob_app_id = 2131951822;
        public static int download_button = 2131951892;

        public static int file_provider = 2131951975;

        public static int firebase_link = 2131951976;
        public static int inter_id = 2131952034;
        public static int ironsource_id = 2131952037;
        public static int my_ads_message1 = 2131952237;
        public static int my_ads_message2 = 2131952238;
        public static int my_ads_message3 = 2131952239;
        public static int my_ads_message4 = 2131952240;
        public static int my_ads_message5 = 2131952241;
        public static int my_ads_title1 = 2131952242;
        public static int my_ads_title2 = 2131952243;
        public static int my_ads_title3 = 2131952244;
        public static int my_ads_title4 = 2131952245;
        public static int my_ads_title5 = 2131952246;

        public static int native_ad_id = 2131952247;
        public static int no_button = 2131952252;
        public static int not_1 = 2131952256;
        public static int not_2 = 2131952257;
        public static int not_3 = 2131952258;
        public static int not_4 = 2131952259;
        public static int not_5 = 2131952260;
        public static int ok_button_title = 2131952279;
        public static int pack_name = 2131952283;
        public static int pack_name1 = 2131952284;
        public static int pack_name2 = 2131952285;
        public static int pack_name3 = 2131952286;
        public static int pack_name4 = 2131952287;
        public static int pack_name5 = 2131952288;
        public static int prefs_name = 2131952300;
        public static int reward_id = 2131952307;
        public static int tapx_id = 2131952356;
        public static int unity_id = 2131952483;
        public static int unlock_dialog_message = 2131952484;
        public static int unlock_dialog_title = 2131952485;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2132017198;
        public static int ButtonStyle = 2132017481;
        public static int Button_White = 2132017480;
        public static int MyMaterialTheme = 2132017575;
        public static int MyMaterialTheme_AppBarOverlay = 2132017576;
        public static int MyMaterialTheme_Base = 2132017577;
        public static int MyMaterialTheme_PopupOverlay = 2132017578;
        public static int RemoveDialogAnimation = 2132017594;
        public static int ResultDialog = 2132017595;
        public static int ResultDialogAnimation = 2132017596;
        public static int Theme_Adverts = 2132017802;
        public static int Toolbar_TitleText = 2132018023;
        public static int Widget = 2132018025;
        private style() {}
    }

    public static final class xml {

        public static int data_extraction_rules = 2132148224;
        public static int network_security_config = 2132148228;

        private xml() {}
    }
}
