package com.sm360.commons.android.library;

public final class R {
	private R() {
	}

	public static final class array {
		private array() {
		}

		public static final int string_avatar_chooser = 2130903041;
	}

	public static final class attr {
		private attr() {
		}

		public static final int adSize = 2130968614;
		public static final int adSizes = 2130968615;
		public static final int adUnitId = 2130968616;
		public static final int centered = 2130968716;
		public static final int clipPadding = 2130968752;
		public static final int fadeDelay = 2130968927;
		public static final int fadeLength = 2130968928;
		public static final int fades = 2130968929;
		public static final int fillColor = 2130968935;
		public static final int footerColor = 2130968969;
		public static final int footerIndicatorHeight = 2130968970;
		public static final int footerIndicatorStyle = 2130968971;
		public static final int footerIndicatorUnderlinePadding = 2130968972;
		public static final int footerLineHeight = 2130968973;
		public static final int footerPadding = 2130968974;
		public static final int gapWidth = 2130968979;
		public static final int linePosition = 2130969149;
		public static final int lineWidth = 2130969151;
		public static final int pageColor = 2130969270;
		public static final int radius = 2130969308;
		public static final int selectedBold = 2130969334;
		public static final int selectedColor = 2130969335;
		public static final int snap = 2130969381;
		public static final int strokeColor = 2130969407;
		public static final int strokeWidth = 2130969408;
		public static final int titlePadding = 2130969525;
		public static final int topPadding = 2130969536;
		public static final int unselectedColor = 2130969559;

		public static final int vpiCirclePageIndicatorStyle = 2130969567;
		public static final int vpiIconPageIndicatorStyle = 2130969568;
		public static final int vpiLinePageIndicatorStyle = 2130969569;
		public static final int vpiTabPageIndicatorStyle = 2130969570;
		public static final int vpiTitlePageIndicatorStyle = 2130969571;
		public static final int vpiUnderlinePageIndicatorStyle = 2130969572;

		public static final int IRV_radius = 2130968576;

		public static final int sv_backgroundColor = 2130969419;
		public static final int sv_buttonBackgroundColor = 2130969420;
		public static final int sv_buttonColor = 2130969421;
		public static final int sv_buttonForegroundColor = 2130969422;
		public static final int sv_buttonText = 2130969423;
		public static final int sv_detailTextAppearance = 2130969424;
		public static final int sv_detailTextColor = 2130969425;
		public static final int sv_showcaseColor = 2130969426;
		public static final int sv_tintButtonColor = 2130969427;
		public static final int sv_titleTextAppearance = 2130969428;
		public static final int sv_titleTextColor = 2130969429;
		public static final int showcaseViewStyle = 2130969371;
		public static final int theme = 2130969497;

	}

	public static final class bool {
		private bool() {
		}

		public static final int default_circle_indicator_snap = 2131034119;
		public static final int default_circle_indicator_centered = 2131034118;
		public static final int default_line_indicator_centered = 2131034120;
		public static final int default_title_indicator_selected_bold = 2131034121;
		public static final int default_underline_indicator_fades = 2131034122;

	}

	public static final class color {
		private color() {
		}

		public static final int vpi__background_holo_dark = 2131099983;
		public static final int vpi__background_holo_light = 2131099984;
		public static final int vpi__bright_foreground_disabled_holo_dark = 2131099985;
		public static final int vpi__bright_foreground_disabled_holo_light = 2131099986;
		public static final int vpi__bright_foreground_holo_dark = 2131099987;
		public static final int vpi__bright_foreground_holo_light = 2131099988;
		public static final int vpi__bright_foreground_inverse_holo_dark = 2131099989;
		public static final int vpi__bright_foreground_inverse_holo_light = 2131099990;
		public static final int vpi__dark_theme = 2131099991;
		public static final int vpi__light_theme = 2131099992;

		public static final int default_line_indicator_selected_color = 2131099769;
		public static final int default_line_indicator_unselected_color = 2131099770;
		public static final int default_circle_indicator_page_color = 2131099767;
		public static final int default_circle_indicator_fill_color = 2131099766;
		public static final int default_circle_indicator_stroke_color = 2131099768;
		public static final int default_title_indicator_footer_color = 2131099771;
		public static final int default_title_indicator_selected_color = 2131099772;
		public static final int default_title_indicator_text_color = 2131099773;
		public static final int default_underline_indicator_selected_color = 2131099774;

	}

	public static final class dimen {
		private dimen() {
		}

		public static final int action_bar_offset = 2131165267;
		public static final int button_margin = 2131165276;

		public static final int default_circle_indicator_radius = 2131165324;
		public static final int default_circle_indicator_stroke_width = 2131165325;
		public static final int default_line_indicator_gap_width = 2131165327;
		public static final int default_line_indicator_line_width = 2131165328;
		public static final int default_line_indicator_stroke_width = 2131165329;
		public static final int default_title_indicator_clip_padding = 2131165330;
		public static final int default_title_indicator_footer_indicator_height = 2131165331;
		public static final int default_title_indicator_footer_indicator_underline_padding = 2131165332;
		public static final int default_title_indicator_footer_line_height = 2131165333;
		public static final int default_title_indicator_footer_padding = 2131165334;
		public static final int default_title_indicator_text_size = 2131165335;
		public static final int default_title_indicator_title_padding = 2131165336;
		public static final int default_title_indicator_top_padding = 2131165337;


		public static final int showcase_radius = 2131165652;
		public static final int showcase_radius_inner = 2131165653;
		public static final int showcase_radius_outer = 2131165654;
		public static final int text_padding = 2131165670;
		public static final int text_padding_between_title_and_desc = 2131165671;


	}

	public static final class drawable {
		private drawable() {
		}

		public static final int cling_bleached = 2131230829;
		public static final int vpi__tab_indicator = 2131231244;
		public static final int vpi__tab_selected_focused_holo = 2131231245;
		public static final int vpi__tab_selected_holo = 2131231246;
		public static final int vpi__tab_selected_pressed_holo = 2131231247;
		public static final int vpi__tab_unselected_focused_holo = 2131231248;
		public static final int vpi__tab_unselected_holo = 2131231249;
		public static final int vpi__tab_unselected_pressed_holo = 2131231250;

		public static final int cling_bleached132 = 2131230830;
		public static final int cling_bleached198 = 2131230831;
		public static final int cling_bleached66 = 2131230832;
		public static final int cling_bleached99 = 2131230833;
		public static final int cling_button_bg = 2131230834;

		public static final int btn_cling_normal = 2131230819;
		public static final int btn_cling_pressed = 2131230820;
		public static final int button = 2131230825;
		public static final int button_normal = 2131230826;
		public static final int cling = 2131230828;
		public static final int hand = 2131230898;
		public static final int ic_launcher = 2131230954;
	}

	public static final class id {
		private id() {
		}

		public static final int bottom = 2131361899;
		public static final int none = 2131362390;
		public static final int normal = 2131362391;
		public static final int top = 2131362597;
		public static final int triangle = 2131362608;
		public static final int underline = 2131362685;
		public static final int wrap_content = 2131362705;

		public static final int showcase_button = 2131362508;
		public static final int showcase_sub_text = 2131362509;
		public static final int showcase_title_text = 2131362510;

		public static final int ivSocialIcon = 2131362217;
		public static final int tvAppName = 2131362612;

	}

	public static final class integer {
		private integer() {
		}

		public static final int default_circle_indicator_orientation = 2131427335;
		public static final int default_title_indicator_footer_indicator_style = 2131427336;
		public static final int default_title_indicator_line_position = 2131427337;
		public static final int default_underline_indicator_fade_delay = 2131427338;
		public static final int default_underline_indicator_fade_length = 2131427339;

		public static final int google_play_services_version = 2131427342;
	}

	public static final class layout {
		private layout() {
		}

		public static final int showcase_button = 2131558636;

		public static final int handy = 2131558522;

		public static final int avatar_choose = 2131558437;

		public static final int social_share_row = 2131558638;
	}

	public static final class string {
		private string() {

		}

		public static final int expiration_dialog_title = 2131820670;

		public static final int app_name = 2131820586;

		public static final int common_google_play_services_enable_button = 2131820633;

		public static final int common_google_play_services_enable_text = 2131820634;

		public static final int common_google_play_services_enable_title = 2131820635;

		public static final int common_google_play_services_install_button = 2131820636;

		public static final int common_google_play_services_install_title = 2131820638;

		public static final int common_google_play_services_notification_ticker = 2131820640;

		public static final int common_google_play_services_unknown_issue = 2131820641;

		public static final int common_google_play_services_unsupported_text = 2131820642;

		public static final int common_google_play_services_update_button = 2131820643;

		public static final int common_google_play_services_update_text = 2131820644;

		public static final int common_google_play_services_update_title = 2131820645;

		public static final int common_signin_button_text = 2131820649;

		public static final int common_signin_button_text_long = 2131820650;

		public static final int ok = 2131820847;

	}

	public static final class style {
		private style() {

		}

		public static final int ShowcaseButton = 2131886572;
		public static final int ShowcaseView = 2131886573;
		public static final int ShowcaseView_Light = 2131886574;
		public static final int TextAppearance_ShowcaseView_Detail = 2131886684;
		public static final int TextAppearance_ShowcaseView_Detail_Light = 2131886685;
		public static final int TextAppearance_ShowcaseView_Title = 2131886686;
		public static final int TextAppearance_ShowcaseView_Title_Light = 2131886687;

		public static final int TextAppearance_TabPageIndicator = 2131886688;

		public static final int Theme_IAPTheme = 2131886720;
		public static final int Theme_PageIndicatorDefaults = 2131886774;
		public static final int Widget = 2131886849;
		public static final int Widget_IconPageIndicator = 2131886936;
		public static final int Widget_TabPageIndicator = 2131887054;

	}

	public static final class styleable {
		private styleable() {
		}

		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] AdsAttrs = new int[] { 2130968614, 2130968615, 2130968616 };

		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;

		public static final int CirclePageIndicator_fillColor = 3;
		public static final int CirclePageIndicator_pageColor = 4;
		public static final int CirclePageIndicator_radius = 5;
		public static final int CirclePageIndicator_snap = 6;
		public static final int CirclePageIndicator_strokeColor = 7;
		public static final int CirclePageIndicator_strokeWidth = 8;
		public static final int[] CirclePageIndicator = new int[] { 16842948, 0x010100d4, 2130968716, 2130968935, 2130969270,
				2130969308, 2130969381, 2130969407, 2130969408 };

		public static final int CustomTheme_showcaseViewStyle = 0;

		public static final int[] CustomTheme = new int[] { 2130969371 };
		public static final int ImageRadiusView_IRV_radius = 0;

		public static final int[] ImageRadiusView = new int[] { 2130968576 };
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_centered = 1;
		public static final int LinePageIndicator_gapWidth = 2;
		public static final int LinePageIndicator_lineWidth = 3;
		public static final int LinePageIndicator_selectedColor = 4;
		public static final int LinePageIndicator_strokeWidth = 5;
		public static final int LinePageIndicator_unselectedColor = 6;
		public static final int[] LinePageIndicator = new int[] { 0x010100d4, 2130968716, 2130968979, 2130969151, 2130969335,
				2130969408, 2130969559 };

		public static final int ShowcaseView_sv_backgroundColor = 0;
		public static final int ShowcaseView_sv_buttonBackgroundColor = 1;
		public static final int ShowcaseView_sv_buttonColor = 2;
		public static final int ShowcaseView_sv_buttonForegroundColor = 3;
		public static final int ShowcaseView_sv_buttonText = 4;
		public static final int ShowcaseView_sv_detailTextAppearance = 5;
		public static final int ShowcaseView_sv_detailTextColor = 6;
		public static final int ShowcaseView_sv_showcaseColor = 7;
		public static final int ShowcaseView_sv_tintButtonColor = 8;
		public static final int ShowcaseView_sv_titleTextAppearance = 9;
		public static final int ShowcaseView_sv_titleTextColor = 10;
		public static final int[] ShowcaseView = new int[] { 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424,
				2130969425, 2130969426, 2130969427, 2130969428, 2130969429 };

		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_clipPadding = 3;
		public static final int TitlePageIndicator_footerColor = 4;
		public static final int TitlePageIndicator_footerIndicatorHeight = 5;
		public static final int TitlePageIndicator_footerIndicatorStyle = 6;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
		public static final int TitlePageIndicator_footerLineHeight = 8;
		public static final int TitlePageIndicator_footerPadding = 9;
		public static final int TitlePageIndicator_linePosition = 10;
		public static final int TitlePageIndicator_selectedBold = 11;
		public static final int TitlePageIndicator_selectedColor = 12;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_topPadding = 14;
		public static final int[] TitlePageIndicator = new int[] { 16842901, 16842904, 0x010100d4, 2130968752, 2130968969,
				2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130969149, 2130969334, 2130969335, 2130969525, 2130969536 };

		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_fadeDelay = 1;
		public static final int UnderlinePageIndicator_fadeLength = 2;
		public static final int UnderlinePageIndicator_fades = 3;
		public static final int UnderlinePageIndicator_selectedColor = 4;
		public static final int[] UnderlinePageIndicator = new int[] { 0x010100d4, 2130968927, 2130968928, 2130968929, 2130969335 };

		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		public static final int[] ViewPagerIndicator = new int[] { 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572 };

	}
}
