package com.norvofen.platform.joymeng;

public final class R {
    private R() {}

    public static final class anim {
        public static final int joysdk_dialog_ing_tip = 2131492864;

        private anim() {
        }
    }

    public static final class array {
        public static final int permission_override_default_permission_disable = 2131623936;
        public static final int permission_override_necessary_permission_disable = 2131623937;

        private array() {
        }
    }

    public static final class attr {
        public static final int font = 2130771968;
        public static final int fontProviderAuthority = 2130771969;
        public static final int fontProviderCerts = 2130771970;
        public static final int fontProviderFetchStrategy = 2130771971;
        public static final int fontProviderFetchTimeout = 2130771972;
        public static final int fontProviderPackage = 2130771973;
        public static final int fontProviderQuery = 2130771974;
        public static final int fontStyle = 2130771975;
        public static final int fontWeight = 2130771976;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130837504;

        private bool() {
        }
    }

    public static final class color {
        public static final int aaa = 2130903047;
        public static final int button3_state_pressed_false = 2130903048;
        public static final int button3_state_pressed_true = 2130903049;
        public static final int button_false = 2130903050;
        public static final int button_state_pressed_false = 2130903051;
        public static final int button_state_pressed_true = 2130903052;
        public static final int dialog_del_len = 2130903053;
        public static final int dialog_deltext_yesorno = 2130903054;
        public static final int dialog_exit_back_background = 2130903055;
        public static final int dialog_exit_back_text = 2130903056;
        public static final int dialog_exit_yes_background = 2130903057;
        public static final int dialog_exit_yes_text = 2130903058;
        public static final int load_bg = 2130903059;
        public static final int login_edit = 2130903060;
        public static final int login_edit_text_1 = 2130903061;
        public static final int login_edit_text_2 = 2130903062;
        public static final int login_listview = 2130903063;
        public static final int notification_action_color_filter = 2130903040;
        public static final int notification_icon_bg_color = 2130903041;
        public static final int notification_material_background_media_default_color = 2130903042;
        public static final int paydata_name = 2130903064;
        public static final int paydata_result_no = 2130903065;
        public static final int paydata_result_yes = 2130903066;
        public static final int paydata_time = 2130903067;
        public static final int primary_text_default_material_dark = 2130903043;
        public static final int protocol_text = 2130903068;
        public static final int registered_text_2 = 2130903069;
        public static final int ripple_material_light = 2130903044;
        public static final int secondary_text_default_material_dark = 2130903045;
        public static final int secondary_text_default_material_light = 2130903046;
        public static final int transparent = 2130903070;
        public static final int twitter_button_no = 2130903071;
        public static final int twitter_button_yes = 2130903072;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2130968576;
        public static final int compat_button_inset_vertical_material = 2130968577;
        public static final int compat_button_padding_horizontal_material = 2130968578;
        public static final int compat_button_padding_vertical_material = 2130968579;
        public static final int compat_control_corner_material = 2130968580;
        public static final int notification_action_icon_size = 2130968581;
        public static final int notification_action_text_size = 2130968582;
        public static final int notification_big_circle_margin = 2130968583;
        public static final int notification_content_margin_start = 2130968584;
        public static final int notification_large_icon_height = 2130968585;
        public static final int notification_large_icon_width = 2130968586;
        public static final int notification_main_column_padding_top = 2130968587;
        public static final int notification_media_narrow_margin = 2130968588;
        public static final int notification_right_icon_size = 2130968589;
        public static final int notification_right_side_padding_top = 2130968590;
        public static final int notification_small_icon_background_padding = 2130968591;
        public static final int notification_small_icon_size_as_large = 2130968592;
        public static final int notification_subtext_size = 2130968593;
        public static final int notification_top_pad = 2130968594;
        public static final int notification_top_pad_large_text = 2130968595;
        public static final int permission_dp_10 = 2130968596;
        public static final int permission_dp_15 = 2130968597;
        public static final int permission_dp_20 = 2130968598;
        public static final int permission_dp_25 = 2130968599;
        public static final int permission_dp_3 = 2130968600;
        public static final int permission_dp_30 = 2130968601;
        public static final int permission_dp_35 = 2130968602;
        public static final int permission_dp_40 = 2130968603;
        public static final int permission_dp_5 = 2130968604;
        public static final int permission_sp_12 = 2130968605;
        public static final int permission_sp_14 = 2130968606;
        public static final int permission_sp_16 = 2130968607;
        public static final int permission_sp_18 = 2130968608;
        public static final int permission_sp_20 = 2130968609;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int talritia_app_icon = 2131034113;
        public static final int joysdk_back = 2131034148;
        public static final int joysdk_button3_rel = 2131034149;
        public static final int joysdk_button_false = 2131034150;
        public static final int joysdk_button_float_1 = 2131034151;
        public static final int joysdk_button_float_2 = 2131034152;
        public static final int joysdk_button_rel = 2131034153;
        public static final int joysdk_button_rel_disable = 2131034154;
        public static final int joysdk_button_twitter = 2131034155;
        public static final int joysdk_checkbox = 2131034156;
        public static final int joysdk_checkbox_false = 2131034157;
        public static final int joysdk_checkbox_true = 2131034158;
        public static final int joysdk_dialog_act = 2131034159;
        public static final int joysdk_dialog_ing = 2131034160;
        public static final int joysdk_dialog_ing1 = 2131034161;
        public static final int joysdk_edit_rel = 2131034162;
        public static final int joysdk_float_1 = 2131034163;
        public static final int joysdk_float_2 = 2131034164;
        public static final int joysdk_float_button1 = 2131034165;
        public static final int joysdk_float_button1_true = 2131034166;
        public static final int joysdk_float_button2 = 2131034167;
        public static final int joysdk_float_button2_true = 2131034168;
        public static final int joysdk_float_left = 2131034169;
        public static final int joysdk_float_right = 2131034170;
        public static final int joysdk_floatlist_back = 2131034171;
        public static final int joysdk_floatlist_back_two = 2131034172;
        public static final int joysdk_floatlist_button = 2131034173;
        public static final int joysdk_floatlist_button1 = 2131034174;
        public static final int joysdk_floatlist_button1_1 = 2131034175;
        public static final int joysdk_floatlist_button_1 = 2131034176;
        public static final int joysdk_floatview_button = 2131034177;
        public static final int joysdk_img_down = 2131034178;
        public static final int joysdk_img_eye1 = 2131034179;
        public static final int joysdk_img_eye2 = 2131034180;
        public static final int joysdk_log = 2131034181;
        public static final int joysdk_login_back = 2131034182;
        public static final int joysdk_login_close = 2131034183;
        public static final int joysdk_login_close1 = 2131034184;
        public static final int joysdk_login_del = 2131034185;
        public static final int joysdk_login_line = 2131034186;
        public static final int joysdk_login_rel = 2131034187;
        public static final int joysdk_nick = 2131034188;
        public static final int joysdk_pay_line = 2131034189;
        public static final int joysdk_pay_zfb = 2131034190;
        public static final int joysdk_protocol_beck = 2131034191;
        public static final int joysdk_protocol_button = 2131034192;
        public static final int joysdk_protocol_button_click = 2131034193;
        public static final int joysdk_protocol_view = 2131034194;
        public static final int joysdk_qq_login = 2131034195;
        public static final int joysdk_radiobutton = 2131034196;
        public static final int joysdk_radiobutton_false = 2131034197;
        public static final int joysdk_radiobutton_true = 2131034198;
        public static final int joysdk_splash = 2131034199;
        public static final int joysdk_userprivacy_bg = 2131034200;
        public static final int joysdk_wx_login = 2131034201;
        public static final int joysdk_wx_logo = 2131034202;
        public static final int joysdk_yl_logo = 2131034203;
        public static final int norvofen_wait_load00 = 2131034114;
        public static final int norvofen_wait_load01 = 2131034115;
        public static final int norvofen_wait_load02 = 2131034116;
        public static final int norvofen_wait_load03 = 2131034117;
        public static final int norvofen_wait_load04 = 2131034118;
        public static final int norvofen_wait_load05 = 2131034119;
        public static final int norvofen_wait_load06 = 2131034120;
        public static final int norvofen_wait_load07 = 2131034121;
        public static final int norvofen_wait_load08 = 2131034122;
        public static final int norvofen_wait_load09 = 2131034123;
        public static final int norvofen_wait_load10 = 2131034124;
        public static final int norvofen_wait_loadbg = 2131034125;
        public static final int norvofen_wait_loading = 2131034126;
        public static final int notification_action_background = 2131034135;
        public static final int notification_bg = 2131034136;
        public static final int notification_bg_low = 2131034137;
        public static final int notification_bg_low_normal = 2131034138;
        public static final int notification_bg_low_pressed = 2131034139;
        public static final int notification_bg_normal = 2131034140;
        public static final int notification_bg_normal_pressed = 2131034141;
        public static final int notification_icon_background = 2131034142;
        public static final int notification_template_icon_bg = 2131034143;
        public static final int notification_template_icon_low_bg = 2131034144;
        public static final int notification_tile_bg = 2131034145;
        public static final int notify_panel_notification_icon_bg = 2131034146;
        public static final int permission_shape_wait_background = 2131034147;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131099648;
        public static final int action_container = 2131099649;
        public static final int action_divider = 2131099650;
        public static final int action_image = 2131099651;
        public static final int action_text = 2131099652;
        public static final int actions = 2131099653;
        public static final int async = 2131099661;
        public static final int blocking = 2131099662;
        public static final int cancel_action = 2131099664;
        public static final int changepwd_button_1 = 2131099731;
        public static final int changepwd_imagebutton_1 = 2131099732;
        public static final int changepwd_password_1 = 2131099733;
        public static final int changepwd_password_2 = 2131099734;
        public static final int changepwd_username = 2131099735;
        public static final int chronometer = 2131099665;
        public static final int delacc_button_1 = 2131099736;
        public static final int delacc_button_2 = 2131099737;
        public static final int delacc_imagebutton_1 = 2131099738;
        public static final int end_padder = 2131099666;
        public static final int float_back_img = 2131099739;
        public static final int float_button1 = 2131099740;
        public static final int float_button2 = 2131099741;
        public static final int float_img = 2131099742;
        public static final int forever = 2131099667;
        public static final int icon = 2131099704;
        public static final int icon_group = 2131099705;
        public static final int info = 2131099706;
        public static final int ing_img = 2131099743;
        public static final int italic = 2131099707;
        public static final int joysdk_btn_bottom = 2131099744;
        public static final int joysdk_userprivacy_agree = 2131099745;
        public static final int joysdk_userprivacy_id = 2131099746;
        public static final int joysdk_userprivacy_refuse = 2131099747;
        public static final int joysdk_userprivacy_root = 2131099748;
        public static final int line1 = 2131099708;
        public static final int line3 = 2131099709;
        public static final int linearLayout1 = 2131099749;
        public static final int linearLayout2 = 2131099750;
        public static final int linearLayout3 = 2131099751;
        public static final int listview_line = 2131099752;
        public static final int login_button_1 = 2131099753;
        public static final int login_button_forgotpassword = 2131099754;
        public static final int login_button_quickreg = 2131099755;
        public static final int login_button_reg = 2131099756;
        public static final int login_edit_lin_1 = 2131099757;
        public static final int login_edit_lin_2 = 2131099758;
        public static final int login_edit_lin_3 = 2131099759;
        public static final int login_imagebutton_1 = 2131099760;
        public static final int login_imagebutton_2 = 2131099761;
        public static final int login_imagebutton_3_1 = 2131099762;
        public static final int login_imagebutton_3_2 = 2131099763;
        public static final int login_lin = 2131099764;
        public static final int login_listview_del = 2131099765;
        public static final int login_listview_username = 2131099766;
        public static final int login_password = 2131099767;
        public static final int login_privacy_1 = 2131099768;
        public static final int login_privacy_button_1 = 2131099769;
        public static final int login_privacy_button_2 = 2131099770;
        public static final int login_username = 2131099771;
        public static final int logo_welcome = 2131099772;
        public static final int norvofen_wait_img_loading = 2131099710;
        public static final int lv = 2131099773;
        public static final int media_actions = 2131099711;
        public static final int normal = 2131099720;
        public static final int notification_background = 2131099721;
        public static final int notification_main_column = 2131099722;
        public static final int notification_main_column_container = 2131099723;
        public static final int pay_button_1 = 2131099775;
        public static final int pay_button_lin_1 = 2131099776;
        public static final int pay_edit_lin_1 = 2131099777;
        public static final int pay_edit_lin_2 = 2131099778;
        public static final int pay_imagebutton_1 = 2131099779;
        public static final int pay_imagebutton_2 = 2131099780;
        public static final int pay_img_1 = 2131099781;
        public static final int pay_img_2 = 2131099782;
        public static final int pay_lin = 2131099783;
        public static final int pay_lin_1 = 2131099784;
        public static final int pay_name = 2131099785;
        public static final int pay_prices_1 = 2131099786;
        public static final int pay_tv_1 = 2131099787;
        public static final int pay_type_1 = 2131099788;
        public static final int pay_type_2 = 2131099789;
        public static final int pay_username = 2131099790;
        public static final int radio0 = 2131099791;
        public static final int radio1 = 2131099792;
        public static final int radioGroup1 = 2131099793;
        public static final int real_button_1 = 2131099794;
        public static final int real_edit_lin_1 = 2131099795;
        public static final int real_edit_lin_2 = 2131099796;
        public static final int real_imagebutton_1 = 2131099797;
        public static final int real_lin = 2131099798;
        public static final int real_password_1 = 2131099799;
        public static final int real_username = 2131099800;
        public static final int registered_button_1 = 2131099801;
        public static final int registered_imagebutton_1 = 2131099802;
        public static final int registered_password_1 = 2131099803;
        public static final int registered_password_2 = 2131099804;
        public static final int registered_privacy_1 = 2131099805;
        public static final int registered_privacy_button_1 = 2131099806;
        public static final int registered_privacy_button_2 = 2131099807;
        public static final int registered_username = 2131099808;
        public static final int right_icon = 2131099724;
        public static final int right_side = 2131099725;
        public static final int scrollView1 = 2131099809;
        public static final int status_bar_latest_event_content = 2131099726;
        public static final int text = 2131099727;
        public static final int text2 = 2131099728;
        public static final int time = 2131099729;
        public static final int title = 2131099730;
        public static final int tv_1 = 2131099820;
        public static final int tv_2 = 2131099821;
        public static final int welcome1_button_1 = 2131099822;
        public static final int welcome1_button_2 = 2131099823;
        public static final int welcome1_button_3 = 2131099824;
        public static final int welcome1_button_4 = 2131099825;
        public static final int welcome1_button_group_1 = 2131099826;
        public static final int welcome_button_1 = 2131099827;
        public static final int welcome_button_2 = 2131099828;
        public static final int welcome_button_3 = 2131099829;
        public static final int welcome_privacy_1 = 2131099830;
        public static final int welcome_privacy_button_1 = 2131099831;
        public static final int welcome_privacy_button_2 = 2131099832;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131165184;
        public static final int status_bar_notification_info_maxnum = 2131165185;

        private integer() {
        }
    }

    public static final class layout {
        public static final int joysdk_dialog_change_pwd = 2131230742;
        public static final int joysdk_dialog_del_account = 2131230743;
        public static final int joysdk_dialog_float = 2131230744;
        public static final int joysdk_dialog_float_rigth = 2131230745;
        public static final int joysdk_dialog_float_rigth_two = 2131230746;
        public static final int joysdk_dialog_float_two = 2131230747;
        public static final int joysdk_dialog_ing = 2131230748;
        public static final int joysdk_dialog_login = 2131230749;
        public static final int joysdk_dialog_login_p = 2131230750;
        public static final int joysdk_dialog_pay = 2131230751;
        public static final int joysdk_dialog_realname = 2131230752;
        public static final int joysdk_dialog_registered = 2131230753;
        public static final int joysdk_dialog_registered_p = 2131230754;
        public static final int joysdk_dialog_welcome = 2131230755;
        public static final int joysdk_dialog_welcome1 = 2131230756;
        public static final int joysdk_dialog_welcome_p = 2131230757;
        public static final int joysdk_item = 2131230758;
        public static final int joysdk_userprivacy = 2131230759;
        public static final int norvofen_wait_view_loading = 2131230721;
        public static final int notification_action = 2131230726;
        public static final int notification_action_tombstone = 2131230727;
        public static final int notification_media_action = 2131230728;
        public static final int notification_media_cancel_action = 2131230729;
        public static final int notification_template_big_media = 2131230730;
        public static final int notification_template_big_media_custom = 2131230731;
        public static final int notification_template_big_media_narrow = 2131230732;
        public static final int notification_template_big_media_narrow_custom = 2131230733;
        public static final int notification_template_custom_big = 2131230734;
        public static final int notification_template_icon_group = 2131230735;
        public static final int notification_template_lines_media = 2131230736;
        public static final int notification_template_media = 2131230737;
        public static final int notification_template_media_custom = 2131230738;
        public static final int notification_template_part_chronometer = 2131230739;
        public static final int notification_template_part_time = 2131230740;
        public static final int permission_dialog_wait = 2131230741;

        private layout() {
        }
    }

    public static final class string {
        public static final int authmethod_ing = 2131361837;
        public static final int bindPhone_ing = 2131361838;
        public static final int changepwd_button_text = 2131361839;
        public static final int changepwd_title = 2131361840;
        public static final int delaccount_tip = 2131361841;
        public static final int delaccount_title = 2131361842;
        public static final int dialog_del = 2131361843;
        public static final int dialog_del_float = 2131361844;
        public static final int dialog_del_no = 2131361845;
        public static final int dialog_del_yes = 2131361846;
        public static final int dialog_del_yes_1 = 2131361847;
        public static final int dialog_exit_back = 2131361848;
        public static final int dialog_exit_yes = 2131361849;
        public static final int dialog_paysuccess_msg1 = 2131361850;
        public static final int dialog_paysuccess_msg2 = 2131361851;
        public static final int float_button_1 = 2131361852;
        public static final int float_button_2 = 2131361853;
        public static final int float_button_3 = 2131361854;
        public static final int float_button_4 = 2131361855;
        public static final int joysdk_alert_donot_show = 2131361856;
        public static final int joysdk_alert_premission_faild = 2131361857;
        public static final int joysdk_alert_windwos_tip = 2131361858;
        public static final int joysdk_permission_always_failed = 2131361859;
        public static final int joysdk_permission_cancel = 2131361860;
        public static final int joysdk_permission_rationale = 2131361861;
        public static final int joysdk_permission_resume = 2131361862;
        public static final int joysdk_permission_setting = 2131361863;
        public static final int joysdk_permission_title_dialog = 2131361864;
        public static final int login_button_1 = 2131361865;
        public static final int login_edit_1 = 2131361866;
        public static final int login_edit_2 = 2131361867;
        public static final int login_fail_password = 2131361868;
        public static final int login_fail_username = 2131361869;
        public static final int login_fail_username_pwd = 2131361870;
        public static final int login_ing = 2131361871;
        public static final int login_success = 2131361872;
        public static final int login_text_1 = 2131361873;
        public static final int login_text_2 = 2131361874;
        public static final int login_text_3 = 2131361875;
        public static final int message_error_storage = 2131361797;
        public static final int message_install_always_failed = 2131361798;
        public static final int message_install_cancel = 2131361799;
        public static final int message_install_setting = 2131361800;
        public static final int message_install_storage_failed = 2131361801;
        public static final int message_install_title_dialog = 2131361802;
        public static final int message_overlay_always_failed = 2131361803;
        public static final int message_overlay_cancel = 2131361804;
        public static final int message_overlay_setting = 2131361805;
        public static final int message_overlay_title_dialog = 2131361806;
        public static final int message_permission_always_deined = 2131361807;
        public static final int message_permission_always_failed = 2131361808;
        public static final int message_permission_cancel = 2131361809;
        public static final int message_permission_exit = 2131361810;
        public static final int message_permission_necessary_miss = 2131361811;
        public static final int message_permission_rationale = 2131361812;
        public static final int message_permission_resume = 2131361813;
        public static final int message_permission_setting = 2131361814;
        public static final int message_permission_title_dialog = 2131361815;
        public static final int msg_fail = 2131361876;
        public static final int msg_nil = 2131361877;
        public static final int msg_or_pws_nil = 2131361878;
        public static final int network_error = 2131361879;
        public static final int notice = 2131361880;
        public static final int notice_title = 2131361881;
        public static final int password_isfail = 2131361882;
        public static final int pay_ing = 2131361883;
        public static final int peoplename_nil = 2131361884;
        public static final int permission_name_activity_recognition = 2131361824;
        public static final int permission_name_calendar = 2131361825;
        public static final int permission_name_call_log = 2131361826;
        public static final int permission_name_camera = 2131361827;
        public static final int permission_name_contacts = 2131361828;
        public static final int permission_name_location = 2131361829;
        public static final int permission_name_microphone = 2131361830;
        public static final int permission_name_phone = 2131361831;
        public static final int permission_name_sensors = 2131361832;
        public static final int permission_name_sms = 2131361833;
        public static final int permission_name_storage = 2131361834;
        public static final int permission_requesting = 2131361835;
        public static final int phone_nil = 2131361885;
        public static final int privacy_btn_1 = 2131361886;
        public static final int privacy_btn_2 = 2131361887;
        public static final int privacy_tip_1 = 2131361888;
        public static final int privacy_tip_2 = 2131361889;
        public static final int protocol_button_tv1 = 2131361890;
        public static final int protocol_button_tv2 = 2131361891;
        public static final int protocol_button_tv3 = 2131361892;
        public static final int protocol_button_tv4 = 2131361893;
        public static final int protocol_button_tv5 = 2131361894;
        public static final int protocol_title = 2131361895;
        public static final int protocol_tv1 = 2131361896;
        public static final int pws_or_newpws_nil = 2131361897;
        public static final int real_button_text = 2131361898;
        public static final int real_edit_1 = 2131361899;
        public static final int real_edit_2 = 2131361900;
        public static final int real_text_1 = 2131361901;
        public static final int real_text_2 = 2131361902;
        public static final int realname_title = 2131361903;
        public static final int registered_button_text = 2131361904;
        public static final int registered_edit = 2131361905;
        public static final int registered_ing = 2131361906;
        public static final int registered_success = 2131361907;
        public static final int registered_text_1 = 2131361908;
        public static final int registered_text_2 = 2131361909;
        public static final int registered_title = 2131361910;
        public static final int resetPassword_ing = 2131361911;
        public static final int sendmessage_ing = 2131361912;
        public static final int status_bar_notification_info_overflow = 2131361836;
        public static final int text_bind_1 = 2131361913;
        public static final int text_bind_2 = 2131361914;
        public static final int text_bind_3 = 2131361915;
        public static final int text_bind_4 = 2131361916;
        public static final int text_bind_5 = 2131361917;
        public static final int text_bind_6 = 2131361918;
        public static final int text_bind_7 = 2131361919;
        public static final int text_change_1 = 2131361920;
        public static final int text_change_2 = 2131361921;
        public static final int text_change_3 = 2131361922;
        public static final int text_change_4 = 2131361923;
        public static final int text_change_5 = 2131361924;
        public static final int text_change_6 = 2131361925;
        public static final int text_change_7 = 2131361926;
        public static final int text_change_8 = 2131361927;
        public static final int text_forgot_1 = 2131361928;
        public static final int text_forgot_2 = 2131361929;
        public static final int text_forgot_3 = 2131361930;
        public static final int text_forgot_4 = 2131361931;
        public static final int text_forgot_5 = 2131361932;
        public static final int text_forgot_6 = 2131361933;
        public static final int text_forgot_7 = 2131361934;
        public static final int text_forgot_8 = 2131361935;
        public static final int text_forgot_9 = 2131361936;
        public static final int text_login_forgotpassword = 2131361937;
        public static final int text_login_quickreg = 2131361938;
        public static final int text_pay_1 = 2131361939;
        public static final int text_pay_10 = 2131361940;
        public static final int text_pay_11 = 2131361941;
        public static final int text_pay_12 = 2131361942;
        public static final int text_pay_13 = 2131361943;
        public static final int text_pay_14 = 2131361944;
        public static final int text_pay_16 = 2131361945;
        public static final int text_pay_17 = 2131361946;
        public static final int text_pay_18 = 2131361947;
        public static final int text_pay_2 = 2131361948;
        public static final int text_pay_3 = 2131361949;
        public static final int text_pay_4 = 2131361950;
        public static final int text_pay_5 = 2131361951;
        public static final int text_pay_6 = 2131361952;
        public static final int text_pay_7 = 2131361953;
        public static final int text_pay_8 = 2131361954;
        public static final int text_pay_9 = 2131361955;
        public static final int text_paydata_1 = 2131361956;
        public static final int text_paydata_2 = 2131361957;
        public static final int text_paydata_3 = 2131361958;
        public static final int text_paydata_4 = 2131361959;
        public static final int text_paydata_5 = 2131361960;
        public static final int text_qwlogin_cancel = 2131361961;
        public static final int text_qwlogin_error = 2131361962;
        public static final int text_share_cancel = 2131361963;
        public static final int text_share_error = 2131361964;
        public static final int text_share_qq = 2131361965;
        public static final int text_share_success = 2131361966;
        public static final int text_share_title = 2131361967;
        public static final int text_share_wx = 2131361968;
        public static final int text_upgrade = 2131361969;
        public static final int text_upgrade_1 = 2131361970;
        public static final int text_user_1 = 2131361971;
        public static final int text_user_10 = 2131361972;
        public static final int text_user_2 = 2131361973;
        public static final int text_user_3 = 2131361974;
        public static final int text_user_4 = 2131361975;
        public static final int text_user_6 = 2131361976;
        public static final int text_user_8 = 2131361977;
        public static final int text_user_9 = 2131361978;
        public static final int text_usercenter = 2131361979;
        public static final int text_username_text_2 = 2131361980;
        public static final int text_welcome1_button_1 = 2131361981;
        public static final int text_welcome_button_1 = 2131361982;
        public static final int text_welcome_button_2 = 2131361983;
        public static final int text_welcome_button_3 = 2131361984;
        public static final int tip_nouser_record = 2131361985;
        public static final int tip_switch_account_none_login = 2131361986;
        public static final int username_nil = 2131361987;
        public static final int username_or_pws_nil = 2131361988;
        public static final int visitorUpdate_ing = 2131361989;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int Permission = 2131427332;
        public static final int Permission_MatchParent = 2131427333;
        public static final int Permission_Theme = 2131427334;
        public static final int Permission_Theme_Activity = 2131427335;
        public static final int Permission_Theme_Activity_Transparent = 2131427336;
        public static final int Permission_Theme_Dialog = 2131427337;
        public static final int Permission_Theme_Dialog_Transparent = 2131427338;
        public static final int Permission_Theme_Dialog_Wait = 2131427339;
        public static final int Permission_Widget = 2131427340;
        public static final int Permission_Widget_Progress = 2131427341;
        public static final int Permission_Widget_Progress_Wait = 2131427342;
        public static final int Permission_WrapContent = 2131427343;
        public static final int TextAppearance_Compat_Notification = 2131427344;
        public static final int TextAppearance_Compat_Notification_Info = 2131427345;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427346;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427347;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427348;
        public static final int TextAppearance_Compat_Notification_Media = 2131427349;
        public static final int TextAppearance_Compat_Notification_Time = 2131427350;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427351;
        public static final int TextAppearance_Compat_Notification_Title = 2131427352;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427353;
        public static final int Widget_Compat_NotificationActionContainer = 2131427355;
        public static final int Widget_Compat_NotificationActionText = 2131427356;
        public static final int exit_dialog = 2131427360;
        public static final int float_dialog = 2131427361;
        public static final int login_dialog = 2131427362;
        public static final int norvofen_wait_style_loading = 2131427358;
        public static final int myTransparent = 2131427363;
        public static final int text_dialog_del = 2131427364;
        public static final int text_dialog_del_yesorno = 2131427365;
        public static final int text_dialog_exit_back = 2131427366;
        public static final int text_dialog_exit_yes = 2131427367;
        public static final int text_float_button = 2131427368;
        public static final int text_function = 2131427369;
        public static final int text_listview_username = 2131427370;
        public static final int text_login_text = 2131427371;
        public static final int text_password_edit = 2131427372;
        public static final int text_protocol_bady_tv = 2131427373;
        public static final int text_protocol_button_tv = 2131427374;
        public static final int text_protocol_title = 2131427375;
        public static final int text_protocol_tv = 2131427376;
        public static final int text_registered_1 = 2131427377;
        public static final int text_registered_2 = 2131427378;
        public static final int text_registered_title = 2131427379;
        public static final int text_username_edit = 2131427380;
        public static final int text_webview_title = 2131427381;
        public static final int text_welcome_twitter = 2131427382;
        public static final int text_welcome_white = 2131427383;
        public static final int text_welcome_white_disable = 2131427384;
        public static final int useprivacy_dialog = 2131427385;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{2130771968, 2130771975, 2130771976};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int netsdk_file_paths = 2131558400;
        public static final int permission_file_paths = 2131558401;

        private xml() {
        }
    }
}
