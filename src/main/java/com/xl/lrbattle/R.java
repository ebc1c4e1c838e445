package com.xl.lrbattle;

public final class R {
    public static final class anim {
        public static final int loading = 0x7f090000;
    }
    public static final class array {
        public static final int calendar = 0x7f030000;
        public static final int contacts = 0x7f030001;
        public static final int gbpermissions = 0x7f030005;
        public static final int phone = 0x7f030002;
        public static final int sms = 0x7f030003;
        public static final int storage = 0x7f030004;
    }
    public static final class attr {
        public static final int auxiliary_view_position = 0x7f010010;
        public static final int buttonSize = 0x7f010003;
        public static final int circleCrop = 0x7f010002;
        public static final int colorScheme = 0x7f010004;
        public static final int confirm_logout = 0x7f010006;
        public static final int foreground_color = 0x7f01000c;
        public static final int horizontal_alignment = 0x7f010011;
        public static final int imageAspectRatio = 0x7f010001;
        public static final int imageAspectRatioAdjust = 0x7f010000;
        public static final int is_cropped = 0x7f01000b;
        public static final int login_text = 0x7f010007;
        public static final int logout_text = 0x7f010008;
        public static final int object_id = 0x7f01000d;
        public static final int object_type = 0x7f01000e;
        public static final int preset_size = 0x7f01000a;
        public static final int scopeUris = 0x7f010005;
        public static final int style = 0x7f01000f;
        public static final int tooltip_mode = 0x7f010009;
    }
    public static final class color {
        public static final int colorAccent = 0x7f040002;
        public static final int colorPrimary = 0x7f040000;
        public static final int colorPrimaryDark = 0x7f040001;
        public static final int com_facebook_blue = 0x7f04000f;
        public static final int com_facebook_button_background_color = 0x7f040014;
        public static final int com_facebook_button_background_color_disabled = 0x7f040015;
        public static final int com_facebook_button_background_color_pressed = 0x7f040016;
        public static final int com_facebook_button_like_background_color_selected = 0x7f040017;
        public static final int com_facebook_button_login_silver_background_color = 0x7f040018;
        public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f040019;
        public static final int com_facebook_button_send_background_color = 0x7f04001a;
        public static final int com_facebook_button_send_background_color_pressed = 0x7f04001b;
        public static final int com_facebook_likeboxcountview_border_color = 0x7f040011;
        public static final int com_facebook_likeboxcountview_text_color = 0x7f040012;
        public static final int com_facebook_likeview_text_color = 0x7f040010;
        public static final int com_facebook_share_button_text_color = 0x7f040013;
        public static final int common_google_signin_btn_text_dark = 0x7f04001c;
        public static final int common_google_signin_btn_text_dark_default = 0x7f040003;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f040004;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f040005;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f040006;
        public static final int common_google_signin_btn_text_light = 0x7f04001d;
        public static final int common_google_signin_btn_text_light_default = 0x7f040007;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f040008;
        public static final int common_google_signin_btn_text_light_focused = 0x7f040009;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f04000a;
        public static final int common_google_signin_btn_tint = 0x7f04001e;
        public static final int exit_dialog_background = 0x7f04000b;
        public static final int exit_dialog_btn = 0x7f04000d;
        public static final int exit_dialog_divider = 0x7f04000e;
        public static final int exit_dialog_text = 0x7f04000c;
    }
    public static final class dimen {
        public static final int com_facebook_likeboxcountview_border_radius = 0x7f050006;
        public static final int com_facebook_likeboxcountview_border_width = 0x7f050007;
        public static final int com_facebook_likeboxcountview_caret_height = 0x7f050005;
        public static final int com_facebook_likeboxcountview_caret_width = 0x7f050004;
        public static final int com_facebook_likeboxcountview_text_padding = 0x7f050009;
        public static final int com_facebook_likeboxcountview_text_size = 0x7f050008;
        public static final int com_facebook_likeview_edge_padding = 0x7f050002;
        public static final int com_facebook_likeview_internal_padding = 0x7f050003;
        public static final int com_facebook_likeview_text_size = 0x7f050001;
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f05000c;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f05000b;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f05000a;
        public static final int com_facebook_share_button_compound_drawable_padding = 0x7f05000d;
        public static final int com_facebook_share_button_padding_bottom = 0x7f05000e;
        public static final int com_facebook_share_button_padding_left = 0x7f05000f;
        public static final int com_facebook_share_button_padding_right = 0x7f050010;
        public static final int com_facebook_share_button_padding_top = 0x7f050011;
        public static final int com_facebook_share_button_text_size = 0x7f050012;
        public static final int com_facebook_tooltip_horizontal_padding = 0x7f050013;
        public static final int dp_10 = 0x7f050000;
    }
    public static final class drawable {
        public static final int app_banner = 0x7f020000;
        public static final int app_icon = 0x7f020001;
        public static final int bg_menu = 0x7f02000b;
        public static final int blue_arrow_back = 0x7f02000c;
        public static final int bluep_bg_error = 0x7f02000d;
        public static final int bluep_btnbg = 0x7f02000e;
        public static final int bluep_btnbg_hl = 0x7f02000f;
        public static final int bluep_btnbg_selector = 0x7f020010;
        public static final int bluep_channel1_normal = 0x7f020011;
        public static final int bluep_channel1_pressed = 0x7f020012;
        public static final int bluep_channel1_selector = 0x7f020013;
        public static final int bluep_checkbox_bg = 0x7f020014;
        public static final int bluep_checkbox_normal = 0x7f020015;
        public static final int bluep_checkbox_pressed = 0x7f020016;
        public static final int bluep_icon_12call = 0x7f020017;
        public static final int bluep_icon_arrow_down = 0x7f020018;
        public static final int bluep_icon_arrow_right = 0x7f020019;
        public static final int bluep_icon_arrow_white = 0x7f02001a;
        public static final int bluep_icon_atm = 0x7f02001b;
        public static final int bluep_icon_bluecoins = 0x7f02001c;
        public static final int bluep_icon_close = 0x7f02001d;
        public static final int bluep_icon_dtac = 0x7f02001e;
        public static final int bluep_icon_error = 0x7f02001f;
        public static final int bluep_icon_expand_less = 0x7f020020;
        public static final int bluep_icon_expand_more = 0x7f020021;
        public static final int bluep_icon_fail = 0x7f020022;
        public static final int bluep_icon_happy_tip = 0x7f020023;
        public static final int bluep_icon_idbank = 0x7f020024;
        public static final int bluep_icon_indomog = 0x7f020025;
        public static final int bluep_icon_line = 0x7f020026;
        public static final int bluep_icon_lytocard = 0x7f020027;
        public static final int bluep_icon_mobifone = 0x7f020028;
        public static final int bluep_icon_one_calltip = 0x7f020029;
        public static final int bluep_icon_otc = 0x7f02002a;
        public static final int bluep_icon_selected = 0x7f02002b;
        public static final int bluep_icon_sms = 0x7f02002c;
        public static final int bluep_icon_success = 0x7f02002d;
        public static final int bluep_icon_transfer = 0x7f02002e;
        public static final int bluep_icon_true_tip = 0x7f02002f;
        public static final int bluep_icon_truemoney = 0x7f020030;
        public static final int bluep_icon_viettel = 0x7f020031;
        public static final int bluep_icon_vinaphone = 0x7f020032;
        public static final int bluep_icon_vnbank = 0x7f020033;
        public static final int bluep_icon_vtc = 0x7f020034;
        public static final int bluep_input_bg = 0x7f020035;
        public static final int bluep_loading_background = 0x7f020036;
        public static final int bluep_loading_circle = 0x7f020037;
        public static final int bluep_loading_logo = 0x7f020038;
        public static final int bluep_logo_12call = 0x7f020039;
        public static final int bluep_logo_bluecoins = 0x7f02003a;
        public static final int bluep_logo_dtac = 0x7f02003b;
        public static final int bluep_logo_h3 = 0x7f02003c;
        public static final int bluep_logo_happy = 0x7f02003d;
        public static final int bluep_logo_hope = 0x7f02003e;
        public static final int bluep_logo_indomog = 0x7f02003f;
        public static final int bluep_logo_indosat = 0x7f020040;
        public static final int bluep_logo_line = 0x7f020041;
        public static final int bluep_logo_lytocard = 0x7f020042;
        public static final int bluep_logo_mobifone = 0x7f020043;
        public static final int bluep_logo_smartfren = 0x7f020044;
        public static final int bluep_logo_telenor = 0x7f020045;
        public static final int bluep_logo_telkomsel = 0x7f020046;
        public static final int bluep_logo_truemoney = 0x7f020047;
        public static final int bluep_logo_unipin = 0x7f020048;
        public static final int bluep_logo_viettel = 0x7f020049;
        public static final int bluep_logo_vinaphone = 0x7f02004a;
        public static final int bluep_logo_vtc = 0x7f02004b;
        public static final int bluep_logo_xl = 0x7f02004c;
        public static final int bluep_payarrow = 0x7f02004d;
        public static final int bluep_paylist_arrow_high = 0x7f02004e;
        public static final int bluep_paylist_arrow_normal = 0x7f02004f;
        public static final int bluep_paylist_arrow_selector = 0x7f020050;
        public static final int bluep_paylist_bg = 0x7f020051;
        public static final int bluep_radio_color_selector = 0x7f020052;
        public static final int bluep_radio_normal = 0x7f020053;
        public static final int bluep_radio_pressed = 0x7f020054;
        public static final int bluep_radio_selector = 0x7f020055;
        public static final int bluep_result_confirm_bg = 0x7f020056;
        public static final int bluep_result_confirm_bg_pressed = 0x7f020057;
        public static final int bluep_result_confirm_bg_selector = 0x7f020058;
        public static final int bluep_ui_background = 0x7f020059;
        public static final int bluep_ui_category_bg = 0x7f02005a;
        public static final int bluep_ui_confirm_bg_enable = 0x7f02005b;
        public static final int bluep_ui_confirm_bg_normal = 0x7f02005c;
        public static final int bluep_ui_confirm_bg_pressed = 0x7f02005d;
        public static final int bluep_ui_confirm_bg_selector = 0x7f02005e;
        public static final int bluep_ui_input_bg = 0x7f02005f;
        public static final int bluep_ui_input_error_bg = 0x7f020060;
        public static final int lanrevan_logo = 0x7f020061;
        public static final int lanrevan_refresh = 0x7f020062;
        public static final int lanrevan_refresh_down = 0x7f020063;
        public static final int btn_back = 0x7f020064;
        public static final int btn_back_pressed = 0x7f020065;
        public static final int close_ffffff = 0x7f020066;
        public static final int com_facebook_button_background = 0x7f020067;
        public static final int com_facebook_button_icon = 0x7f020068;
        public static final int com_facebook_button_like_background = 0x7f020069;
        public static final int com_facebook_button_like_icon_selected = 0x7f02006a;
        public static final int com_facebook_button_login_silver_background = 0x7f02006b;
        public static final int com_facebook_button_send_background = 0x7f02006c;
        public static final int com_facebook_button_send_icon = 0x7f02006d;
        public static final int com_facebook_close = 0x7f02006e;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f02006f;
        public static final int com_facebook_profile_picture_blank_square = 0x7f020070;
        public static final int com_facebook_tooltip_black_background = 0x7f020071;
        public static final int com_facebook_tooltip_black_bottomnub = 0x7f020072;
        public static final int com_facebook_tooltip_black_topnub = 0x7f020073;
        public static final int com_facebook_tooltip_black_xout = 0x7f020074;
        public static final int com_facebook_tooltip_blue_background = 0x7f020075;
        public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020076;
        public static final int com_facebook_tooltip_blue_topnub = 0x7f020077;
        public static final int com_facebook_tooltip_blue_xout = 0x7f020078;
        public static final int common_full_open_on_phone = 0x7f020079;
        public static final int common_google_signin_btn_icon_dark = 0x7f02007a;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02007b;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02007c;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f02007d;
        public static final int common_google_signin_btn_icon_disabled = 0x7f02007e;
        public static final int common_google_signin_btn_icon_light = 0x7f02007f;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020080;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020081;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020082;
        public static final int common_google_signin_btn_text_dark = 0x7f020083;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020084;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020085;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f020086;
        public static final int common_google_signin_btn_text_disabled = 0x7f020087;
        public static final int common_google_signin_btn_text_light = 0x7f020088;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020089;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02008a;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f02008b;
        public static final int corners_round = 0x7f02008c;
        public static final int custom_progress_drawable = 0x7f02008d;
        public static final int dialog_left_btn = 0x7f02008e;
        public static final int dialog_left_btn_pressed = 0x7f02008f;
        public static final int dialog_left_btn_selector = 0x7f020090;
        public static final int dialog_right_btn = 0x7f020091;
        public static final int dialog_right_btn_pressed = 0x7f020092;
        public static final int dialog_right_btn_selector = 0x7f020093;
        public static final int exit_dialog_bg = 0x7f020094;
        public static final int exit_dialog_left_btn = 0x7f020095;
        public static final int exit_dialog_left_btn_pressed = 0x7f020096;
        public static final int exit_dialog_left_btn_selector = 0x7f020097;
        public static final int exit_dialog_right_btn = 0x7f020098;
        public static final int exit_dialog_right_btn_pressed = 0x7f020099;
        public static final int exit_dialog_right_btn_selector = 0x7f02009a;
        public static final int gb_float_btn = 0x7f02009b;
        public static final int gb_float_btn_blur = 0x7f02009c;
        public static final int gb_floatview_close = 0x7f02009d;
        public static final int gb_floatview_close_new = 0x7f02009e;
        public static final int gb_login_icon = 0x7f02009f;
        public static final int gb_privacy_bg = 0x7f0200a0;
        public static final int gb_privacy_cancel_bg = 0x7f0200a1;
        public static final int gb_privacy_ok_bg = 0x7f0200a2;
        public static final int googleg_disabled_color_18 = 0x7f0200a3;
        public static final int googleg_standard_color_18 = 0x7f0200a4;
        public static final int ic_float_btn = 0x7f0200a5;
        public static final int ic_float_btn_blur = 0x7f0200a6;
        public static final int ic_launcher = 0x7f0200a7;
        public static final int icon = 0x7f0200a8;
        public static final int left_8a8a8a = 0x7f0200a9;
        public static final int left_ffffff = 0x7f0200aa;
        public static final int loading = 0x7f0200ab;
        public static final int messenger_bubble_large_blue = 0x7f0200ac;
        public static final int messenger_bubble_large_white = 0x7f0200ad;
        public static final int messenger_bubble_small_blue = 0x7f0200ae;
        public static final int messenger_bubble_small_white = 0x7f0200af;
        public static final int messenger_button_blue_bg_round = 0x7f0200b0;
        public static final int messenger_button_blue_bg_selector = 0x7f0200b1;
        public static final int messenger_button_send_round_shadow = 0x7f0200b2;
        public static final int messenger_button_white_bg_round = 0x7f0200b3;
        public static final int messenger_button_white_bg_selector = 0x7f0200b4;
        public static final int progress_states = 0x7f0200b5;
        public static final int red_dot = 0x7f0200b6;
        public static final int refresh = 0x7f0200b7;
        public static final int refresh_down = 0x7f0200b8;
        public static final int refresh_ffffff = 0x7f0200b9;
        public static final int right_8a8a8a = 0x7f0200ba;
        public static final int right_ffffff = 0x7f0200bb;
        public static final int star_smallicon = 0x7f020002;
        public static final int staritem_10000203 = 0x7f020003;
        public static final int staritem_10000204 = 0x7f020004;
        public static final int staritem_10000205 = 0x7f020005;
        public static final int staritem_10000206 = 0x7f020006;
        public static final int staritem_10000207 = 0x7f020007;
        public static final int staritem_10000208 = 0x7f020008;
        public static final int staritem_10000210 = 0x7f020009;
        public static final int staritem_10000211 = 0x7f02000a;
    }
    public static final class id {
        public static final int Bluep_payCardNoTip = 0x7f0b004c;
        public static final int Bluep_payList = 0x7f0b00a5;
        public static final int Bluep_paySerialNoEdit = 0x7f0b0054;
        public static final int Bluep_paySerialNoTip = 0x7f0b0053;
        public static final int Bluep_payTip = 0x7f0b00a3;
        public static final int Bluep_paybyNo = 0x7f0b00a2;
        public static final int Bluep_paybyYes = 0x7f0b00a6;
        public static final int Wv_ad = 0x7f0b0040;
        public static final int adjust_height = 0x7f0b0000;
        public static final int adjust_width = 0x7f0b0001;
        public static final int auto = 0x7f0b0006;
        public static final int automatic = 0x7f0b0009;
        public static final int bg = 0x7f0b00c2;
        public static final int bottom = 0x7f0b0014;
        public static final int box_count = 0x7f0b0012;
        public static final int btnClose = 0x7f0b00bd;
        public static final int btn_auto_send = 0x7f0b0074;
        public static final int btn_back = 0x7f0b001a;
        public static final int btn_lanrevan_get_opt = 0x7f0b0097;
        public static final int btn_lanrevan_opt_cancel = 0x7f0b0093;
        public static final int btn_lanrevan_opt_confirm = 0x7f0b0078;
        public static final int btn_cancel = 0x7f0b0065;
        public static final int btn_close = 0x7f0b0091;
        public static final int btn_complete = 0x7f0b001c;
        public static final int btn_download = 0x7f0b00ba;
        public static final int btn_gp = 0x7f0b00b9;
        public static final int btn_help_edit = 0x7f0b0072;
        public static final int btn_ignore = 0x7f0b00bc;
        public static final int btn_later = 0x7f0b00bb;
        public static final int btn_offline_concel = 0x7f0b00ae;
        public static final int btn_offline_goto_tips = 0x7f0b00af;
        public static final int btn_ok = 0x7f0b00a1;
        public static final int btn_smartfren_get_opt = 0x7f0b007d;
        public static final int btn_submit = 0x7f0b0038;
        public static final int btn_webview_back = 0x7f0b00c8;
        public static final int btn_webview_cancel = 0x7f0b00cd;
        public static final int btn_webview_close = 0x7f0b00cb;
        public static final int btn_webview_ensure = 0x7f0b00ce;
        public static final int btn_webview_forward = 0x7f0b00c9;
        public static final int btn_webview_refresh = 0x7f0b00ca;
        public static final int button = 0x7f0b0013;
        public static final int cb_auto = 0x7f0b0060;
        public static final int cb_smartfren_auto = 0x7f0b007a;
        public static final int center = 0x7f0b0017;
        public static final int com_facebook_body_frame = 0x7f0b00b2;
        public static final int com_facebook_button_xout = 0x7f0b00b4;
        public static final int com_facebook_fragment_container = 0x7f0b00b0;
        public static final int com_facebook_login_activity_progress_bar = 0x7f0b00b1;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0b00b6;
        public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0b00b5;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0b00b3;
        public static final int dark = 0x7f0b0007;
        public static final int display_always = 0x7f0b000a;
        public static final int divider = 0x7f0b008d;
        public static final int dot = 0x7f0b00c0;
        public static final int et_Seral_first = 0x7f0b004f;
        public static final int et_Seral_fourth = 0x7f0b0052;
        public static final int et_Seral_second = 0x7f0b0050;
        public static final int et_Seral_third = 0x7f0b0051;
        public static final int et_bluep_phone = 0x7f0b005f;
        public static final int et_lanrevan_opt = 0x7f0b0096;
        public static final int et_card_no = 0x7f0b0030;
        public static final int et_card_no1 = 0x7f0b002c;
        public static final int et_msisdn = 0x7f0b0041;
        public static final int et_serial_no = 0x7f0b0032;
        public static final int et_smartfren_opt = 0x7f0b007c;
        public static final int et_smartfren_phone = 0x7f0b0079;
        public static final int et_telkomsel_phone = 0x7f0b0085;
        public static final int et_unipin_first_input = 0x7f0b0056;
        public static final int et_unipin_last_input = 0x7f0b0057;
        public static final int exit_dialog_cancel = 0x7f0b00d7;
        public static final int exit_dialog_confirm = 0x7f0b00d8;
        public static final int exit_dialog_content = 0x7f0b00d6;
        public static final int exit_dialog_title = 0x7f0b00d5;
        public static final int floatContainer = 0x7f0b00c4;
        public static final int floatMenuLayout = 0x7f0b00be;
        public static final int floatWeb = 0x7f0b00c3;
        public static final int floatWebView = 0x7f0b00c5;
        public static final int gb_gamebegin_privacy_logo = 0x7f0b00cf;
        public static final int gb_gamebegin_privacy_no = 0x7f0b00d3;
        public static final int gb_gamebegin_privacy_ok = 0x7f0b00d4;
        public static final int gb_gamebegin_privacy_policy = 0x7f0b00d1;
        public static final int gb_gamebegin_terms_service = 0x7f0b00d2;
        public static final int gb_text = 0x7f0b00d0;
        public static final int happy_cardno = 0x7f0b0036;
        public static final int happy_serial = 0x7f0b0034;
        public static final int headerLogo = 0x7f0b0048;
        public static final int icon_only = 0x7f0b0003;
        public static final int inline = 0x7f0b0015;
        public static final int item_bg = 0x7f0b00bf;
        public static final int iv_arrow_right = 0x7f0b003f;
        public static final int iv_lanrevan_logo = 0x7f0b0092;
        public static final int iv_cancel = 0x7f0b0020;
        public static final int iv_channel_icon = 0x7f0b003e;
        public static final int iv_loading_circle = 0x7f0b005c;
        public static final int iv_more = 0x7f0b0063;
        public static final int iv_pay_result = 0x7f0b0099;
        public static final int iv_selected = 0x7f0b008e;
        public static final int iv_smartfren_more = 0x7f0b0082;
        public static final int iv_telco_logo = 0x7f0b006c;
        public static final int iv_telkomsel_more = 0x7f0b008a;
        public static final int label_card_no = 0x7f0b002f;
        public static final int label_card_no1 = 0x7f0b002b;
        public static final int label_serial_no = 0x7f0b0031;
        public static final int large = 0x7f0b000c;
        public static final int layout_view = 0x7f0b00c1;
        public static final int left = 0x7f0b0018;
        public static final int light = 0x7f0b0008;
        public static final int linear1 = 0x7f0b009a;
        public static final int linear2 = 0x7f0b009c;
        public static final int linear3 = 0x7f0b009f;
        public static final int linear4 = 0x7f0b00a9;
        public static final int linearLayout1 = 0x7f0b004b;
        public static final int list_exchange = 0x7f0b003b;
        public static final int listview = 0x7f0b0022;
        public static final int listview_main = 0x7f0b00d9;
        public static final int ll_cancel = 0x7f0b001f;
        public static final int ll_card_no = 0x7f0b002e;
        public static final int ll_card_no1 = 0x7f0b002a;
        public static final int ll_price = 0x7f0b0024;
        public static final int ll_send_buttons = 0x7f0b0071;
        public static final int ll_smartfren_opt = 0x7f0b007b;
        public static final int ll_smartfren_support_label = 0x7f0b0080;
        public static final int ll_support_label = 0x7f0b0061;
        public static final int ll_telkomsel_input_phone = 0x7f0b0084;
        public static final int ll_telkomsel_phone_support = 0x7f0b0087;
        public static final int ll_telkomsel_support_label = 0x7f0b0088;
        public static final int loading = 0x7f0b00b7;
        public static final int messenger_send_button = 0x7f0b00da;
        public static final int never_display = 0x7f0b000b;
        public static final int none = 0x7f0b0002;
        public static final int normal = 0x7f0b000d;
        public static final int open_graph = 0x7f0b000f;
        public static final int page = 0x7f0b0010;
        public static final int payByPortrait = 0x7f0b0047;
        public static final int payEdit = 0x7f0b004d;
        public static final int payTip = 0x7f0b0058;
        public static final int paybyNo = 0x7f0b0049;
        public static final int paybyYes = 0x7f0b0059;
        public static final int pb_loading = 0x7f0b00db;
        public static final int pb_send_code = 0x7f0b007e;
        public static final int progress_dialog_tv = 0x7f0b00b8;
        public static final int rb_h3 = 0x7f0b006a;
        public static final int rb_indosat = 0x7f0b0069;
        public static final int rb_smartfren = 0x7f0b006b;
        public static final int rb_telkomsel = 0x7f0b0067;
        public static final int rb_xl = 0x7f0b0068;
        public static final int rbtn_atm = 0x7f0b0044;
        public static final int rbtn_otc = 0x7f0b0043;
        public static final int rg_pay_channel = 0x7f0b0042;
        public static final int rg_telco = 0x7f0b0066;
        public static final int right = 0x7f0b0019;
        public static final int rl_CardNo_for_unipin = 0x7f0b0055;
        public static final int rl_confirm = 0x7f0b0077;
        public static final int rl_pay_list = 0x7f0b00a4;
        public static final int rl_select_channel = 0x7f0b003c;
        public static final int rl_serialNo_for_unipin = 0x7f0b004e;
        public static final int scrollView1 = 0x7f0b0046;
        public static final int scrollview = 0x7f0b0023;
        public static final int small = 0x7f0b000e;
        public static final int sp_pay_channel = 0x7f0b0045;
        public static final int standard = 0x7f0b0004;
        public static final int telkomsel_step1 = 0x7f0b006e;
        public static final int telkomsel_step2 = 0x7f0b006f;
        public static final int textView1 = 0x7f0b0035;
        public static final int textView2 = 0x7f0b009d;
        public static final int textView3 = 0x7f0b00a7;
        public static final int textView4 = 0x7f0b00aa;
        public static final int tipIv = 0x7f0b004a;
        public static final int top = 0x7f0b0016;
        public static final int tv_cancel = 0x7f0b0021;
        public static final int tv_card_tips = 0x7f0b0037;
        public static final int tv_channel_name = 0x7f0b008c;
        public static final int tv_error = 0x7f0b001d;
        public static final int tv_error_msg = 0x7f0b005e;
        public static final int tv_label_exchange = 0x7f0b003a;
        public static final int tv_label_payment = 0x7f0b003d;
        public static final int tv_label_phoneno = 0x7f0b0094;
        public static final int tv_label_verification = 0x7f0b0095;
        public static final int tv_loading = 0x7f0b005d;
        public static final int tv_name = 0x7f0b008f;
        public static final int tv_offline_channel = 0x7f0b00a8;
        public static final int tv_offline_fee = 0x7f0b00ac;
        public static final int tv_offline_paymentcode = 0x7f0b00ad;
        public static final int tv_offline_price = 0x7f0b00ab;
        public static final int tv_payment = 0x7f0b001b;
        public static final int tv_payment_channel = 0x7f0b009e;
        public static final int tv_payment_desc = 0x7f0b00a0;
        public static final int tv_payment_price = 0x7f0b009b;
        public static final int tv_price = 0x7f0b0026;
        public static final int tv_propsname = 0x7f0b0025;
        public static final int tv_smartfren_support_label = 0x7f0b0081;
        public static final int tv_smartfren_support_number = 0x7f0b0083;
        public static final int tv_smartfren_tips = 0x7f0b007f;
        public static final int tv_support_label = 0x7f0b0062;
        public static final int tv_support_number = 0x7f0b0064;
        public static final int tv_telkomsel_keyword = 0x7f0b0070;
        public static final int tv_telkomsel_support_label = 0x7f0b0089;
        public static final int tv_telkomsel_support_number = 0x7f0b008b;
        public static final int tv_telkomsel_tips = 0x7f0b0086;
        public static final int tv_tips = 0x7f0b0028;
        public static final int tv_title = 0x7f0b0090;
        public static final int txtView_desc = 0x7f0b005b;
        public static final int txtView_line = 0x7f0b005a;
        public static final int unknown = 0x7f0b0011;
        public static final int view1 = 0x7f0b0027;
        public static final int view2 = 0x7f0b0029;
        public static final int view3 = 0x7f0b002d;
        public static final int view4 = 0x7f0b0033;
        public static final int view_divider = 0x7f0b0073;
        public static final int view_exchange = 0x7f0b0039;
        public static final int view_others = 0x7f0b0075;
        public static final int view_smartfren = 0x7f0b0076;
        public static final int view_telkomsel = 0x7f0b006d;
        public static final int wb_content = 0x7f0b001e;
        public static final int webViewProgressBar = 0x7f0b00c6;
        public static final int webview_bar = 0x7f0b00c7;
        public static final int webview_bar_2018 = 0x7f0b00cc;
        public static final int wide = 0x7f0b0005;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_pay_ui = 0x7f080000;
        public static final int bluep_activity_pay_bank = 0x7f080001;
        public static final int bluep_activity_pay_ui_landscape = 0x7f080002;
        public static final int bluep_activity_pay_ui_portrait = 0x7f080003;
        public static final int bluep_by_ad = 0x7f080004;
        public static final int bluep_by_offline = 0x7f080005;
        public static final int bluep_by_otc_landscape = 0x7f080006;
        public static final int bluep_by_otc_landscape_happy = 0x7f080007;
        public static final int bluep_by_otc_portrait = 0x7f080008;
        public static final int bluep_dialog_loading = 0x7f080009;
        public static final int bluep_error_tips = 0x7f08000a;
        public static final int bluep_indonesia_sms = 0x7f08000b;
        public static final int bluep_indonesia_sms_portrait = 0x7f08000c;
        public static final int bluep_indonesia_sms_smartfren = 0x7f08000d;
        public static final int bluep_indonesia_sms_telkomsel = 0x7f08000e;
        public static final int bluep_item_channel1 = 0x7f08000f;
        public static final int bluep_item_channel2 = 0x7f080010;
        public static final int bluep_item_price = 0x7f080011;
        public static final int bluep_pay_list = 0x7f080012;
        public static final int bluep_pay_opt = 0x7f080013;
        public static final int bluep_pay_otc_portrait_happy = 0x7f080014;
        public static final int bluep_pay_result = 0x7f080015;
        public static final int bluep_smslist = 0x7f080016;
        public static final int bluep_tips_offline = 0x7f080017;
        public static final int com_facebook_activity_layout = 0x7f080018;
        public static final int com_facebook_login_fragment = 0x7f080019;
        public static final int com_facebook_tooltip_bubble = 0x7f08001a;
        public static final int custom_progres_dialog_layout = 0x7f08001b;
        public static final int gb_dialog_button = 0x7f08001c;
        public static final int gb_float_btn_close = 0x7f08001d;
        public static final int gb_float_menu = 0x7f08001e;
        public static final int gb_float_menu_item = 0x7f08001f;
        public static final int gb_float_view = 0x7f080020;
        public static final int gb_float_webview = 0x7f080021;
        public static final int gb_float_webview_new = 0x7f080022;
        public static final int gb_float_webview_privacy = 0x7f080023;
        public static final int gb_privacy = 0x7f080024;
        public static final int item_drop_down = 0x7f080025;
        public static final int layout_exit_dialog = 0x7f080026;
        public static final int logo = 0x7f080027;
        public static final int main = 0x7f080028;
        public static final int messenger_button_send_blue_large = 0x7f080029;
        public static final int messenger_button_send_blue_round = 0x7f08002a;
        public static final int messenger_button_send_blue_small = 0x7f08002b;
        public static final int messenger_button_send_white_large = 0x7f08002c;
        public static final int messenger_button_send_white_round = 0x7f08002d;
        public static final int messenger_button_send_white_small = 0x7f08002e;
        public static final int textview_item = 0x7f08002f;
        public static final int view_loading = 0x7f080030;
    }
    public static final class string {
        public static final int app_name = 0x7f06001b;
        public static final int appsflyer_key = 0x7f06003f;
        public static final int com_facebook_image_download_unknown_error = 0x7f060026;
        public static final int com_facebook_internet_permission_error_message = 0x7f060025;
        public static final int com_facebook_internet_permission_error_title = 0x7f060024;
        public static final int com_facebook_like_button_liked = 0x7f060042;
        public static final int com_facebook_like_button_not_liked = 0x7f060041;
        public static final int com_facebook_loading = 0x7f060023;
        public static final int com_facebook_loginview_cancel_action = 0x7f060022;
        public static final int com_facebook_loginview_log_in_button = 0x7f06001e;
        public static final int com_facebook_loginview_log_in_button_long = 0x7f060043;
        public static final int com_facebook_loginview_log_out_action = 0x7f060021;
        public static final int com_facebook_loginview_log_out_button = 0x7f06001d;
        public static final int com_facebook_loginview_logged_in_as = 0x7f06001f;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f060020;
        public static final int com_facebook_send_button_text = 0x7f060046;
        public static final int com_facebook_share_button_text = 0x7f060045;
        public static final int com_facebook_tooltip_default = 0x7f060044;
        public static final int common_google_play_services_enable_button = 0x7f06002e;
        public static final int common_google_play_services_enable_text = 0x7f06002f;
        public static final int common_google_play_services_enable_title = 0x7f060030;
        public static final int common_google_play_services_install_button = 0x7f060031;
        public static final int common_google_play_services_install_text = 0x7f060032;
        public static final int common_google_play_services_install_title = 0x7f060033;
        public static final int common_google_play_services_notification_ticker = 0x7f060034;
        public static final int common_google_play_services_unknown_issue = 0x7f06003e;
        public static final int common_google_play_services_unsupported_text = 0x7f060035;
        public static final int common_google_play_services_update_button = 0x7f060036;
        public static final int common_google_play_services_update_text = 0x7f060037;
        public static final int common_google_play_services_update_title = 0x7f060038;
        public static final int common_google_play_services_updating_text = 0x7f060039;
        public static final int common_google_play_services_wear_update_text = 0x7f06003a;
        public static final int common_open_on_phone = 0x7f06003b;
        public static final int common_signin_button_text = 0x7f06003c;
        public static final int common_signin_button_text_long = 0x7f06003d;
        public static final int facebook_app_id = 0x7f060040;
        public static final int gb_permission_allowed = 0x7f060027;
        public static final int gb_permission_cancel = 0x7f060029;
        public static final int gb_permission_ok = 0x7f060028;
        public static final int gb_permission_read_external_hint = 0x7f06002a;
        public static final int gb_permission_read_phone_hint = 0x7f06002b;
        public static final int gb_permission_send_sms_hint = 0x7f06002c;
        public static final int gb_permission_sms_phone_hint = 0x7f06002d;
        public static final int message_permission_always_failed = 0x7f060010;
        public static final int message_permission_rationale = 0x7f06000f;
        public static final int messenger_send_button_text = 0x7f06001c;
        public static final int permission_calendar = 0x7f060006;
        public static final int permission_camera = 0x7f060003;
        public static final int permission_contact = 0x7f060004;
        public static final int permission_location = 0x7f060005;
        public static final int permission_microphone = 0x7f060007;
        public static final int permission_name_calendar = 0x7f060012;
        public static final int permission_name_camera = 0x7f060013;
        public static final int permission_name_contacts = 0x7f060014;
        public static final int permission_name_location = 0x7f060015;
        public static final int permission_name_microphone = 0x7f060016;
        public static final int permission_name_phone = 0x7f060017;
        public static final int permission_name_sensors = 0x7f060018;
        public static final int permission_name_sms = 0x7f060019;
        public static final int permission_name_storage = 0x7f06001a;
        public static final int permission_phone = 0x7f060009;
        public static final int permission_sensors = 0x7f06000a;
        public static final int permission_setting = 0x7f060011;
        public static final int permission_sms = 0x7f06000b;
        public static final int permission_storage = 0x7f060008;
        public static final int star_cancel = 0x7f060002;
        public static final int star_failure = 0x7f06000d;
        public static final int star_resume = 0x7f060001;
        public static final int star_setting = 0x7f060000;
        public static final int successfully = 0x7f06000c;
        public static final int title_dialog = 0x7f06000e;
    }
    public static final class style {
        public static final int ExitDialog = 0x7f070011;
        public static final int MessengerButton = 0x7f070002;
        /**
         * default text style in messenger button
         */
        public static final int MessengerButtonText = 0x7f070009;
        /**
         * blue text style in messenger button
         */
        public static final int MessengerButtonText_Blue = 0x7f07000a;
        /**
         * large blue text
         */
        public static final int MessengerButtonText_Blue_Large = 0x7f07000b;
        /**
         * small blue text
         */
        public static final int MessengerButtonText_Blue_Small = 0x7f07000c;
        /**
         * white text style in messenger button
         */
        public static final int MessengerButtonText_White = 0x7f07000d;
        /**
         * large white text
         */
        public static final int MessengerButtonText_White_Large = 0x7f07000e;
        /**
         * small white text
         */
        public static final int MessengerButtonText_White_Small = 0x7f07000f;
        public static final int MessengerButton_Blue = 0x7f070003;
        public static final int MessengerButton_Blue_Large = 0x7f070004;
        public static final int MessengerButton_Blue_Small = 0x7f070005;
        public static final int MessengerButton_White = 0x7f070006;
        public static final int MessengerButton_White_Large = 0x7f070007;
        public static final int MessengerButton_White_Small = 0x7f070008;
        public static final int UnityThemeSelector = 0x7f070001;
        public static final int com_facebook_button = 0x7f070013;
        public static final int com_facebook_button_like = 0x7f070014;
        public static final int com_facebook_button_send = 0x7f070017;
        public static final int com_facebook_button_share = 0x7f070018;
        public static final int com_facebook_loginview_default_style = 0x7f070015;
        public static final int com_facebook_loginview_silver_style = 0x7f070016;
        public static final int new_circle_progress = 0x7f070010;
        public static final int permission_PermissionActivity = 0x7f070000;
        public static final int tooltip_bubble_text = 0x7f070012;
    }
    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int com_facebook_like_view_auxiliary_view_position = 4;
        public static final int com_facebook_like_view_foreground_color = 0;
        public static final int com_facebook_like_view_horizontal_alignment = 5;
        public static final int com_facebook_like_view_object_id = 1;
        public static final int com_facebook_like_view_object_type = 2;
        public static final int com_facebook_like_view_style = 3;
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_login_text = 1;
        public static final int com_facebook_login_view_logout_text = 2;
        public static final int com_facebook_login_view_tooltip_mode = 3;
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        /**
         * Attributes that can be used with a LoadingImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>LoadingImageView_circleCrop</code></td><td></td></tr>
         * <tr><td><code>LoadingImageView_imageAspectRatio</code></td><td></td></tr>
         * <tr><td><code>LoadingImageView_imageAspectRatioAdjust</code></td><td></td></tr>
         * </table>
         * @see #LoadingImageView_circleCrop
         * @see #LoadingImageView_imageAspectRatio
         * @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop
        };
        /**
         * Attributes that can be used with a SignInButton.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>SignInButton_buttonSize</code></td><td></td></tr>
         * <tr><td><code>SignInButton_colorScheme</code></td><td></td></tr>
         * <tr><td><code>SignInButton_scopeUris</code></td><td></td></tr>
         * </table>
         * @see #SignInButton_buttonSize
         * @see #SignInButton_colorScheme
         * @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
            R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris
        };
        /**
         * Attributes that can be used with a com_facebook_login_view.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>com_facebook_login_view_confirm_logout</code></td><td></td></tr>
         * <tr><td><code>com_facebook_login_view_login_text</code></td><td></td></tr>
         * <tr><td><code>com_facebook_login_view_logout_text</code></td><td></td></tr>
         * <tr><td><code>com_facebook_login_view_tooltip_mode</code></td><td></td></tr>
         * </table>
         * @see #com_facebook_login_view_confirm_logout
         * @see #com_facebook_login_view_login_text
         * @see #com_facebook_login_view_logout_text
         * @see #com_facebook_login_view_tooltip_mode
         */
        public static final int[] com_facebook_login_view = {
            R.attr.confirm_logout, R.attr.login_text, R.attr.logout_text, R.attr.tooltip_mode
        };
        /**
         * Attributes that can be used with a com_facebook_profile_picture_view.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>com_facebook_profile_picture_view_is_cropped</code></td><td></td></tr>
         * <tr><td><code>com_facebook_profile_picture_view_preset_size</code></td><td></td></tr>
         * </table>
         * @see #com_facebook_profile_picture_view_is_cropped
         * @see #com_facebook_profile_picture_view_preset_size
         */
        public static final int[] com_facebook_profile_picture_view = {
            R.attr.preset_size, R.attr.is_cropped
        };
        /**
         * Attributes that can be used with a com_facebook_like_view.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>com_facebook_like_view_auxiliary_view_position</code></td><td></td></tr>
         * <tr><td><code>com_facebook_like_view_foreground_color</code></td><td></td></tr>
         * <tr><td><code>com_facebook_like_view_horizontal_alignment</code></td><td></td></tr>
         * <tr><td><code>com_facebook_like_view_object_id</code></td><td></td></tr>
         * <tr><td><code>com_facebook_like_view_object_type</code></td><td></td></tr>
         * <tr><td><code>com_facebook_like_view_style</code></td><td></td></tr>
         * </table>
         * @see #com_facebook_like_view_auxiliary_view_position
         * @see #com_facebook_like_view_foreground_color
         * @see #com_facebook_like_view_horizontal_alignment
         * @see #com_facebook_like_view_object_id
         * @see #com_facebook_like_view_object_type
         * @see #com_facebook_like_view_style
         */
        public static final int[] com_facebook_like_view = {
            R.attr.foreground_color, R.attr.object_id, R.attr.object_type, R.attr.style, R.attr.auxiliary_view_position, R.attr.horizontal_alignment
        };
    }
}
