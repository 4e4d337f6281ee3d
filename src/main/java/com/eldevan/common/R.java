package com.eldevan.common;

public final class R {
    public static final class array {
        public static final int AmPm;
        public static final int LunarDays;
        public static final int LunarMonths;

        static {
            AmPm = 2131034112;
            LunarDays = 2131034114;
            LunarMonths = 2131034113;
        }
    }
    public static final class color {
        public static final int backdownloal=2131099670;

        public static final int backe = 2131099655;
        public static final int bg8_blue = 2131099658;
        public static final int bg8_green = 2131099659;
        public static final int black = 2131099648;
        public static final int black_transparent = 2131099651;
        public static final int btnDelNormal=2131099671;
        public static final int btnDelPress=2131099672;
        public static final int btn_hide = 2131099660;
        public static final int btn_textview = 2131099664;
        public static final int btn_textview_pressed = 2131099665;
        public static final int btn_textview_selected = 2131099666;
        //2个按钮文字颜色
        public static final int color_blue;
        public static final int color_green;
        public static final int confirmDlg_contentFontColor=2131099673;

        public static final int divider = 2131099650;

        public static final int gray = 2131099656;
        public static final int label_background = 2131099663;
        public static final int list_label_color = 2131099694;
        public static final int list_textview_normal=2131099695;
        public static final int list_textview_title=2131099696;
        public static final int list_type_color = 2131099697;
        public static final int setting_info_color = 2131099661;
        public static final int tc_pause;
        //标题颜色
        public static final int textview_title=2131099698;
        public static final int tvlightGray = 2131099657;
        public static final int white = 2131099649;
        public static final int windows_background = 2131099662;

      	public static final int tv_blue = 2131099653;
      	public static final int tv_gray = 2131099652;
      	public static final int tv_green = 2131099654;

        static {
            color_blue = 2131099667;
            color_green = 2131099668;
            tc_pause = 2131099669;
        }
    }
    public static final class dimen {
        public final static int activity_horizontal_margin = 2131165322;

        public final static int activity_vertical_margin = 2131165323;

        public static final int btn_bottom = 2131165213;
        //按钮边框大小
        public static final int btn_left = 2131165211;
        public static final int btn_right = 2131165212;
        public static final int button_padding_lr = 2131165333;

        public static final int button_padding_tb = 2131165332;

        public static final int cell_margin;
        public static final int dialog_horizontal_margin = 2131165330;

        public static final int dialog_item_height = 2131165328;

        public static final int dialog_margin = 2131165327;

        public static final int download_icon_width = 2131165184;
        static {
            cell_margin = 2131165274;
            fontsize_level_0 = 2131165214;
            fontsize_level_1 = 2131165215;
            fontsize_level_10 = 2131165224;
            fontsize_level_11 = 2131165225;
            fontsize_level_12 = 2131165226;
            fontsize_level_13 = 2131165227;
            fontsize_level_14 = 2131165228;
            fontsize_level_2 = 2131165216;
            fontsize_level_3 = 2131165217;
            fontsize_level_4 = 2131165218;
            fontsize_level_5 = 2131165219;
            fontsize_level_6 = 2131165220;
            fontsize_level_7 = 2131165221;
            fontsize_level_8 = 2131165222;
            fontsize_level_9 = 2131165223;
            size_24dp = 2131165258;
            size_5dp = 2131165269;
        }
        
        public static final int download_icon_height = 2131165185;
        public static final int download_icon_left = 2131165186;
        public static final int download_icon_padding = 2131165188;
        public static final int download_icon_right = 2131165187;
        public static final int download_info_bottom = 2131165191;

        /**
         * 下载进度条高度
         */
        public static final int download_info_process_height = 2131165192;
        public static final int download_info_top = 2131165190;

        public static final int download_next_floor_right = 2131165189;
        /* -------------------------五级缩放新增字体 begin----------------------------------- */
        public static final int fifth_scale_size_1 = 2131165302;
        public static final int fifth_scale_size_2 = 2131165303;
        public static final int fifth_scale_size_3 = 2131165304;
        public static final int fifth_scale_size_4 = 2131165305;
        public static final int fifth_scale_size_5 = 2131165306;

        /* -------------------------五级缩放新增字体 end--------------------------------*/
        public static final int first_scale_size_1 = 2131165282;
        public static final int first_scale_size_2 = 2131165283;
        public static final int first_scale_size_3 = 2131165284;
        public static final int first_scale_size_4 = 2131165285;
        public static final int first_scale_size_5 = 2131165286;
        public static final int font_size_12 = 2131165242;
        public static final int font_size_18 = 2131165241;
        public static final int font_size_20 = 2131165240;
        public static final int font_size_22 = 2131165239;
        public static final int font_size_24 = 2131165238;
        public static final int font_size_25 = 2131165237;
        public static final int font_size_26 = 2131165236;
        public static final int font_size_28 = 2131165235;
        public static final int font_size_30 = 2131165234;
        public static final int font_size_32 = 2131165233;
        public static final int font_size_33_3 = 2131165232;
        public static final int font_size_35 = 2131165231;
        public static final int font_size_36 = 2131165230;
        public static final int font_size_60 = 2131165229;
        public static final int fontsize_level_0 ;
        public static final int fontsize_level_1 ;
        public static final int fontsize_level_10 ;
        public static final int fontsize_level_11 ;
        public static final int fontsize_level_12 ;
        public static final int fontsize_level_13 ;
        public static final int fontsize_level_14 ;
        public static final int fontsize_level_2 ;
        public static final int fontsize_level_3 ;
        public static final int fontsize_level_4 ;
        public static final int fontsize_level_5 ;
        public static final int fontsize_level_6 ;
        public static final int fontsize_level_7 ;
        public static final int fontsize_level_8 ;
        public static final int fontsize_level_9 ;
        public static final int fourth_scale_size_1 = 2131165297;
        public static final int fourth_scale_size_2 = 2131165298;
        public static final int fourth_scale_size_3 = 2131165299;
        public static final int fourth_scale_size_4 = 2131165300;
        public static final int fourth_scale_size_5 = 2131165301;
        public static final int hyy_icon_size = 2131165325;
        public static final int hyy_margin = 2131165326;
        public static final int label_null_msg_size = 2131165198;
        public static final int label_null_msg_top = 2131165199;

        public static final int label_title_bottom = 2131165197;

        public static final int label_title_left = 2131165193;
        public static final int label_title_right = 2131165194;
        public static final int label_title_size = 2131165195;
        public static final int label_title_top = 2131165196;

        public static final int list_item_bottom = 2131165201;
        public static final int list_item_bottom_part = 2131165208;
        public static final int list_item_left = 2131165204;
        public static final int list_item_left_part = 2131165209;
        public static final int list_item_right = 2131165205;
        public static final int list_item_right_part = 2131165210;
        public static final int list_item_text_size = 2131165203;
        public static final int list_item_title_size = 2131165202;
        public static final int list_item_top = 2131165200;
        public static final int list_item_top_part = 2131165207;
        public static final int list_item_top_small_part = 2131165206;
        public static final int listitem_progress_width = 2131165331;
        public static final int listview_margin_between = 2131165324;

        public static final int option_button_width = 2131165281;

        public static final int ruyi_margin_double = 2131165329;
        public static final int second_scale_size_1 = 2131165287;
        public static final int second_scale_size_2 = 2131165288;
        public static final int second_scale_size_3 = 2131165289;
        public static final int second_scale_size_4 = 2131165290;
        public static final int second_scale_size_5 = 2131165291;

        public static final int setting_view_icon_size = 2131165273;

        /**
         * SettingsView控件的一些大小参数
         */
        public static final int setting_view_info_size = 2131165275;
        public static final int setting_view_item_height = 2131165272;
        public static final int setting_view_state_size = 2131165278;

        public static final int settingview_summary_size = 2131165277;
        public static final int settingview_title_size = 2131165276;

        public static final int size_100dp = 2131165247;
        public static final int size_10dp = 2131165264;
        public static final int size_12dp = 2131165263;
        public static final int size_13_3dp = 2131165262;
        public static final int size_140dp = 2131165246;
        public static final int size_15dp = 2131165261;
        public static final int size_160dp = 2131165245;
        public static final int size_184dp = 2131165244;
        public static final int size_18dp = 2131165260;
        public static final int size_200dp = 2131165243;
        public static final int size_20dp = 2131165259;
        public static final int size_24dp ;
        public static final int size_26dp = 2131165257;
        public static final int size_2dp = 2131165271;
        public static final int size_30dp = 2131165256;
        public static final int size_33_3dp = 2131165255;
        public static final int size_3dp = 2131165270;
        public static final int size_46_6dp = 2131165254;
        public static final int size_48dp = 2131165253;
        public static final int size_5dp ;
        public static final int size_60dp = 2131165252;
        public static final int size_6_6dp = 2131165267;
        public static final int size_6dp = 2131165268;
        public static final int size_72dp = 2131165251;
        public static final int size_7dp = 2131165266;
        public static final int size_80dp = 2131165250;
        public static final int size_86dp = 2131165249;
        public static final int size_88dp = 2131165248;
        public static final int size_8dp = 2131165265;
        public static final int softwareupdate_appicon_size = 2131165317;
        public static final int softwareupdate_appname_textsize = 2131165318;

        public static final int softwareupdate_appversion_size = 2131165321;
        public static final int softwareupdate_button_size = 2131165319;

        public static final int softwareupdate_updateInfo_size = 2131165320;
        public static final int switch_height_size = 2131165280;
        public static final int switch_width_size = 2131165279;
        public static final int third_scale_size_1 = 2131165292;
        public static final int third_scale_size_2 = 2131165293;
        public static final int third_scale_size_3 = 2131165294;
        public static final int third_scale_size_4 = 2131165295;
        public static final int third_scale_size_5 = 2131165296;

        public static final int title_text_size = 2131165334;
        /* -------------------------七级缩放新增字体 start----------------------------------- */
        public static final int seventh_scale_size_1 = 2131165312;
        public static final int seventh_scale_size_2 = 2131165313;
        public static final int seventh_scale_size_3 = 2131165314;
        public static final int seventh_scale_size_4 = 2131165315;
        public static final int seventh_scale_size_5 = 2131165316;

        /* -------------------------七级缩放新增字体 end--------------------------------*/

        /* -------------------------六级缩放新增字体 start----------------------------------- */
        public static final int sixth_scale_size_1 = 2131165307;
        public static final int sixth_scale_size_2 = 2131165308;
        public static final int sixth_scale_size_3 = 2131165309;
        public static final int sixth_scale_size_4 = 2131165310;
        public static final int sixth_scale_size_5 = 2131165311;
    }
    public static final class drawable {
        public static final int add_icon_selector;
        public static final int anim_rotate_progress = 2130837505;
        public static final int avatar_pic_cover = 2130837507;
        public static final int avatar_pic_default;
        public static final int avatar_pic_default_pressed = 2130837509;
        public static final int bg_activity=2130837798;
        public static final int bg_activity_downloadMgr=2130837811;
        public static final int bg_create_blue=2130837807;
        public static final int bg_create_green=2130837808;
        public static final int bg_dialog=2130837799;
        public static final int bg_listview=2130837804;
        public static final int bg_listviewitem_normal=2130837805;
        public static final int bg_listviewitem_pressed=2130837806;
        public static final int bg_red_normal=2130837802;
        public static final int bg_red_pressed=2130837803;
        public static final int bg_selector_bottom = 2130837521;
        public static final int bg_selector_list_item = 2130837522;
        public static final int bg_selector_middle = 2130837523;
        public static final int bg_selector_one_blue = 2130837525;
        public static final int bg_selector_top = 2130837526;
        public static final int bg_topbar=2130837800;
        public static final int bg_transparent=2130837801;
        public static final int black_20=2130837810;
        public static final int btn_bottom_black_normal = 2130837543;
        public static final int btn_bottom_black_pressed = 2130837544;
        public static final int btn_bottom_del = 2130837545;
        public static final int btn_cancel = 2130837546;
        public static final int btn_dialog_cancel = 2130837547;
        public static final int button_cir_blue = 2130837554;
        public static final int button_green = 2130837555;
        public static final int button_green_pressed = 2130837556;
        public static final int button_green_selector = 2130837557;
        public static final int button_pressed_cover = 2130837558;
        public static final int button_red;
        public static final int button_red_pressed = 2130837560;
        public static final int button_white_normal = 2130837563;
        public static final int button_white_pressed = 2130837564;
        public static final int button_white_pressedback = 2130837565;
        public static final int check_btn = 2130837573;
        // 多选框-未选中
        public static final int check_btn_false;
        // 多选框-选中
        public static final int check_btn_true;
        public static final int common_list_btn_blue = 2130837577;
        public static final int common_list_btn_green = 2130837578;
        /**对话框确认按钮常态*/
        public static final int confirm_btn_normal = 2130837579;
        /**对话框确认按钮按下*/
        public static final int confirm_btn_pressed = 2130837580;
        public static final int cover_pressed;
        public static final int cover_selector;
        public static final int delete;
        // 对话框取消按钮
        public static final int dialog_cancel_selector = 2130837586;
        public static final int dialog_default_selector;
        public static final int dialog_only_selector = 2130837588;
        public static final int dialog_warning_selector;
        public static final int divider = 2130837809;
        public static final int download_theme_icon;
        // 默认文件类型图标
        public static final int filetype_default = 2130837611;
    
        public static final int general_progress_horizontal = 2130837618;
        // 头像01-16
        public static final int head_face_01;
        public static final int head_face_02;
        public static final int head_face_03;
        public static final int head_face_04;
        public static final int head_face_05;
        public static final int head_face_06;
        public static final int head_face_07;
        public static final int head_face_08;
        public static final int head_face_09;

        public static final int head_face_10;
        public static final int head_face_11;
        public static final int head_face_12;
        public static final int head_face_13;
        public static final int head_face_14;
        public static final int head_face_15;
        public static final int head_face_16;
        public static final int icon_add = 2130837636;
        public static final int icon_add_black = 2130837637;
        
        public static final int icon_apk_72;
        public static final int icon_back = 2130837639;
        // 标题按钮－返回
        public static final int icon_back_press = 2130837640;
        // 标题按钮－返回
        public static final int icon_back_pressed = 2130837641;
        public static final int icon_download = 2130837643;
        // 标题按钮-设置
        public static final int icon_option = 2130837646;
        public static final int icon_option_pressed = 2130837647;

        public static final int item_right_arrow = 2130837651;
        public static final int list_btn_blue;
        public static final int list_btn_green;
        public static final int list_item_btn_bg_blue = 2130837666;
        public static final int list_item_btn_bg_green = 2130837667;
        public static final int listview_item_selector = 2130837668;
        public static final int loading = 2130837669;
        public static final int login_button_normal = 2130837670;
        public static final int login_button_normal_selector = 2130837671;
        public static final int login_button_pressed = 2130837672;
        public static final int net_error = 2130837673;

        public static final int new_popup_tip_2_second = 2130837674;

        public static final int personal_icon_selector = 2130837688;
        public static final int popup_bg = 2130837708;
        public static final int popup_button_only_normal = 2130837709;
        public static final int popup_button_only_pressed = 2130837710;
        public static final int progressbar_color = 2130837715;
        public static final int progressbar_download = 2130837716;

        public static final int selector_btn_bottom_black = 2130837720;
        public static final int selector_confirm_btn = 2130837721;
        public static final int setting_icon_download;
        public static final int setting_list_frame_bottom_normal = 2130837723;
        public static final int setting_list_frame_bottom_pressed = 2130837724;
        public static final int setting_list_frame_middle_normal = 2130837725;
        public static final int setting_list_frame_middle_pressed = 2130837726;
        public static final int setting_list_frame_onlyone_pressed = 2130837727;
        public static final int setting_list_frame_top_normal = 2130837728;
        public static final int setting_list_frame_top_pressed = 2130837729;

        //设置页面 -checkbox状态
        public static final int settings_checkbox_bottom;
        //设置页面 -checkbox状态改变中间图片
        public static final int settings_checkbox_frame;
        //设置页面 -checkbox状态遮罩图片
        public static final int settings_checkbox_mask;

        public static final int settings_checkbox_pressed;

        public static final int settings_checkbox_unpressed;

        public static final int settingsview_selector = 2130837735;
        public static final int settingsview_selector_color = 2130837736;

        public static final int settingsview_tv_selector = 2130837737;

        public static final int tital_bar_bg = 2130837745;
        public static final int tital_icon_ok = 2130837746;

        public static final int title_btn_back = 2130837750;
        public static final int title_cancel_selector = 2130837751;

        public static final int title_option_selector = 2130837758;

        public static final int title_transparent_bg;
        public static final int titlebar = 2130837760;

        public static final int turning_1 = 2130837761;
        public static final int turning_3 = 2130837762;
        public static final int turning_5 = 2130837763;
        public static final int turning_7 = 2130837764;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837765;
        public static final int umeng_update_btn_check_off_holo_light = 2130837766;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837767;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837768;
        public static final int umeng_update_btn_check_on_holo_light = 2130837769;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837770;

        public static final int umeng_update_button_cancel_bg_focused = 2130837771;
        public static final int umeng_update_button_cancel_bg_normal = 2130837772;
        public static final int umeng_update_button_cancel_bg_selector = 2130837773;
        public static final int umeng_update_button_cancel_bg_tap = 2130837774;
        public static final int umeng_update_button_check_selector = 2130837775;
        public static final int umeng_update_button_close_bg_selector = 2130837776;
        public static final int umeng_update_button_ok_bg_focused = 2130837777;
        public static final int umeng_update_button_ok_bg_normal = 2130837778;
        public static final int umeng_update_button_ok_bg_selector = 2130837779;
        public static final int umeng_update_button_ok_bg_tap = 2130837780;
        public static final int umeng_update_close_bg_normal = 2130837781;
        public static final int umeng_update_close_bg_tap = 2130837782;
        public static final int umeng_update_dialog_bg = 2130837783;
        public static final int umeng_update_title_bg = 2130837784;
        public static final int umeng_update_wifi_disable = 2130837785;
        public static final int white_border = 2130837786;

        static
        {
            add_icon_selector = 2130837504;
            avatar_pic_default = 2130837508;
            button_red = 2130837559;
            check_btn_false = 2130837574;
            check_btn_true = 2130837575;
            cover_pressed = 2130837582;
            cover_selector = 2130837583;
            delete = 2130837584;
            dialog_default_selector = 2130837587;
            dialog_warning_selector = 2130837589;
            download_theme_icon = 2130837592;
            head_face_01 = 2130837619;
            head_face_02 = 2130837620;
            head_face_03 = 2130837621;
            head_face_04 = 2130837622;
            head_face_05 = 2130837623;
            head_face_06 = 2130837624;
            head_face_07 = 2130837625;
            head_face_08 = 2130837626;
            head_face_09 = 2130837627;
            head_face_10 = 2130837628;
            head_face_11 = 2130837629;
            head_face_12 = 2130837630;
            head_face_13 = 2130837631;
            head_face_14 = 2130837632;
            head_face_15 = 2130837633;
            head_face_16 = 2130837634;
            icon_apk_72 = 2130837638;
            list_btn_blue = 2130837664;
            list_btn_green = 2130837665;
            setting_icon_download = 2130837722;
            settings_checkbox_bottom = 2130837730;
            settings_checkbox_frame = 2130837731;
            settings_checkbox_mask = 2130837732;
            settings_checkbox_pressed = 2130837733;
            settings_checkbox_unpressed = 2130837734;
            title_transparent_bg = 2130837759;
        }
    }
    public static final class id {
        public static final int SelectLayout;
        public static final int agreeText=2131361802;
        public static final int aboutAppIcon;
        
        public static final int aboutAppName;
        public static final int aboutTopLayout;
        public static final int aboutTopbarView;
        public static final int agreecheck;
        public static final int agreementlayout;
        public static final int apkLayout_apkManager;
        public static final int apkList;
        public static final int apk_icon;
        public static final int apk_name;

        public static final int appIcon=2131361924;
        public static final int app_download_state;
        
        public static final int app_icon;
        public static final int app_name;
        public static final int appLayout;
        public static final int appsIcon=2131361921;
        public static final int appsName=2131361922;
		public static final int bindSearchBtn;
        
        public static final int bindTopbarView;

    
        public static final int apk_size;

        public static final int btnDelete;
        public static final int btn_OK;
        public static final int btn_cancel;
        public static final int btn_dialog_set;
    
        public static final int btn_hide_install;
        public static final int btn_hide_install_back;
        public static final int btn_stop_download;
        public static final int btn_stop_download_back;
        public static final int cancel;
        public static final int cancelLayout;
        
       
        public static final int commondialog_cancel;
        public static final int commondialog_list;
        public static final int commondialog_message;
        
        public static final int commondialog_title;
        public static final int confirmDlg_btn;
        public static final int confirmDlg_content;
        public static final int confirmDlg_title;
        public static final int container;
        public static final int containerForDateTime;
        public static final int dailog_item_icon;
        public static final int dailog_item_ry=2131361873;
        public static final int daolog_idtem_info;
        public static final int delApkLayout;
        public static final int dialog_option_linearlayout=2131361860;

        public static final int displaylayout=2131361894;
        public static final int divider=2131361987;
        public static final int download_manage_list;
        public static final int family_list;
        public static final int family_titleView;
        public static final int frame_download;
        public static final int imgV_rotateBar;
        public static final int imgView_cancel;
        public static final int imgV_state;
        public static final int ingInfo;
        public static final int ingLayout;
        public static final int ingPB=2131361919;
        public static final int item_right_arrow;
        public static final int i_see;
        public static final int linear_calendar;
        public static final int linear_title;
        public static final int linear_title_calendar;
        public static final int listView;
        public static final int loadMoreFootView=2131361915;
        public static final int login_titleView;
        public static final int message;
        
        public static final int networkLayout;
        public static final int noApkLayout;
        public static final int notice_appName;
        public static final int oneKeyLoginText;
        public static final int onekeyloginLayout;
        public static final int optionImgBtn;
        public static final int optionLayout;
        public static final int option_text;
        public static final int progressBar;
        public static final int progressBar_loadingData;
        public static final int recent_layout;
        public static final int recent_listview;
        public static final int ruyi_jid_edittext;
        public static final int settingsAboutAppUpdateInfo;
        public static final int settingsAboutAppVersion;
        public static final int settingsAboutCheckBtn;
        public static final int settingsAboutRightInfo;
        public static final int settingsview_Ry;
        public static final int settingsview_arrowImg;
        public static final int settingsview_cbx_Ry;
        public static final int settingsview_cbx_switch;
        public static final int settingsview_iconImg;
        public static final int settingsview_stateTv;
        public static final int settingsview_summary;
        public static final int settingsview_title;
        public static final int settingsview_titleTv;
        public static final int shareBtn;
        public static final int textView_progress;
        public static final int timePicker1=2131361972;
        public static final int title;
        public static final int titleView;
        public static final int title_layout;
        public static final int topBarView;
        public static final int tvStateCommon=2131361923;
        public static final int tv_empty;
        public static final int tv_progress;
        public static final int userImage;
        public static final int userJid;
        public static final int userName;
        public static final int whole_layout=2131361796;
        public static final int wheelView_year;
        public static final int wheelView_month;
        public static final int wheelView_day;
        /** 下载任务应用图标*/
        public static final int downloadItem_icon;
        public static final int downloadItem_name;
        public static final int downloadItem_size;
        public static final int downloadItem_state;
        public static final int downloadSpeed;
        public static final int layout_delete;
        public static final int lLayout_downloadItem;
        public static final int lLayoutNoDownloadTask;
        public static final int lLayout_progress;
        public static final int progress_bar;

        public static final int notice_pBar;
        public static final int title_lunar;
        public static final int title_solar;
        public static final int tv_lunar;
        public static final int tv_solar;
        public static final int title_tipInfo;
        public static final int tv_tipInfo;
        public static final int day;
        public static final int hour;
        public static final int min;
        public static final int month;
        
        public static final int right_layout=2131361962;
        public static final int stateLayout=2131361966;
        public static final int year;
        
        
        static
        {
            SelectLayout = 2131361986;
            aboutAppIcon = 2131361952;
            aboutAppName = 2131361953;
            aboutTopLayout = 2131361950;
            aboutTopbarView = 2131361951;
            agreecheck = 2131361801;
            agreementlayout = 2131361800;
            apkLayout_apkManager = 2131361899;
            apkList = 2131361896;
            apk_icon = 2131361900;
            apk_name = 2131361901;
            apk_size = 2131361902;
            appLayout = 2131361850;
            app_download_state = 2131361854;
            app_icon = 2131361851;
            app_name = 2131361852;
            bindSearchBtn = 2131361805;
            bindTopbarView = 2131361803;
            btnDelete = 2131361928;
            btn_OK = 2131361883;
            btn_cancel = 2131361882;
            btn_dialog_set = 2131361897;
            btn_hide_install = 2131361868;
            btn_hide_install_back = 2131361867;
            btn_stop_download = 2131361863;
            btn_stop_download_back = 2131361862;
            cancel = 2131361983;
            cancelLayout = 2131361982;
            commondialog_cancel = 2131361870;
            commondialog_list = 2131361872;
            commondialog_message = 2131361871;
            commondialog_title = 2131361869;
            confirmDlg_btn = 2131361859;
            confirmDlg_content = 2131361858;
            confirmDlg_title = 2131361856;
            container = 2131361881;
            containerForDateTime = 2131361889;
            dailog_item_icon = 2131361874;
            daolog_idtem_info = 2131361875;
            day = 2131361975;
            delApkLayout = 2131361893;
            downloadItem_icon = 2131361905;
            downloadItem_name = 2131361906;
            downloadItem_size = 2131361907;
            downloadItem_state = 2131361911;
            downloadSpeed = 2131361927;
            download_manage_list = 2131361892;
            family_list = 2131361913;
            family_titleView = 2131361912;
            frame_download = 2131361866;
            hour = 2131361976;
            i_see = 2131361956;
            imgV_rotateBar = 2131361853;
            imgV_state = 2131361903;
            imgView_cancel = 2131361857;
            ingInfo = 2131361920;
            ingLayout = 2131361918;
            item_right_arrow = 2131361855;
            lLayoutNoDownloadTask = 2131361891;
            lLayout_downloadItem = 2131361904;
            lLayout_progress = 2131361908;
            layout_delete = 2131361895;
            linear_calendar = 2131361878;
            linear_title = 2131361884;
            linear_title_calendar = 2131361886;
            listView = 2131361930;
            login_titleView = 2131361797;
            message = 2131361876;
            min = 2131361977;
            month = 2131361974;
            networkLayout = 2131361931;
            noApkLayout = 2131361898;
            notice_appName = 2131361925;
            notice_pBar = 2131361926;
            oneKeyLoginText = 2131361798;
            onekeyloginLayout = 2131361799;
            optionImgBtn = 2131361985;
            optionLayout = 2131361984;
            option_text = 2131361988;
            progressBar = 2131361864;
            progressBar_loadingData = 2131361932;
            progress_bar = 2131361910;
            recent_layout = 2131361806;
            recent_listview = 2131361807;
            ruyi_jid_edittext = 2131361804;
            settingsAboutAppUpdateInfo = 2131361955;
            settingsAboutAppVersion = 2131361954;
            settingsAboutCheckBtn = 2131361957;
            settingsAboutRightInfo = 2131361958;
            settingsview_Ry = 2131361959;
            settingsview_arrowImg = 2131361964;
            settingsview_cbx_Ry = 2131361965;
            settingsview_cbx_switch = 2131361967;
            settingsview_iconImg = 2131361960;
            settingsview_stateTv = 2131361963;
            settingsview_summary = 2131361969;
            settingsview_title = 2131361968;
            settingsview_titleTv = 2131361961;
            shareBtn = 2131361793;
            textView_progress = 2131361865;
            title = 2131361861;
            titleView = 2131361890;
            title_layout = 2131361981;
            title_lunar = 2131361888;
            title_solar = 2131361887;
            title_tipInfo = 2131361885;
            topBarView = 2131361929;
            tv_empty = 2131361914;
            tv_lunar = 2131361880;
            tv_progress = 2131361909;
            tv_solar = 2131361879;
            tv_tipInfo = 2131361877;
            userImage = 2131361792;
            userJid = 2131361795;
            userName = 2131361794;
            wheelView_day = 2131361980;
            wheelView_month = 2131361979;
            wheelView_year = 2131361978;
            year = 2131361973;
        }
    }
    public static final class layout {
        public static final int account_list_item;
        public static final int autologin_main;
        public static final int bind_main;
        public static final int common_applist_item;
        public static final int common_confirm_dialog;
        public static final int common_download_dialog;
        public static final int common_menu_dialog;
        public static final int common_menu_dialog_listitem;
    
        public static final int common_toast;
        public static final int date_picker_dialog;
    
        public static final int download_manage;
        public static final int download_manage_delete;
        public static final int download_manage_delete_item;
        public static final int download_manage_item;
        public static final int familyshipactivity;
        public static final int foot_view=2130903061;
        public static final int layout_ing=2130903063;
        public static final int list_item=2130903064;
        public static final int datetime_picker_general;
        public static final int notification_progress;
        public static final int popu_window_delete;
        public static final int recommend_applist;
        public static final int settings_about;
        public static final int settingsview;
        public static final int settingsviewcheckbox;
        public static final int timepicker=2130903074;
        public static final int widget_date_picker;
        public static final int widget_topbarlayout;
        
        static
        {
            account_list_item = 2130903040;
            autologin_main = 2130903041;
            bind_main = 2130903042;
            common_applist_item = 2130903048;
            common_confirm_dialog = 2130903049;
            common_download_dialog = 2130903050;
            common_menu_dialog = 2130903051;
            common_menu_dialog_listitem = 2130903052;
           common_toast = 2130903053;
            date_picker_dialog = 2130903054;
        
            download_manage = 2130903056;
            download_manage_delete = 2130903057;
            download_manage_delete_item = 2130903058;
            download_manage_item = 2130903059;
            familyshipactivity = 2130903060;
            datetime_picker_general=2130903055;
            notification_progress = 2130903065;
            popu_window_delete = 2130903066;
            recommend_applist = 2130903067;
            settings_about = 2130903070;
            settingsview = 2130903071;
            settingsviewcheckbox = 2130903072;
            widget_date_picker = 2130903075;
            widget_topbarlayout = 2130903076;
        }
    }
    public static final class string {
        public static final int AM = 2131230732;
        public static final int Hour24 = 2131230731;
        public static final int PM = 2131230733;
        public static final int OK = 2131230721;
        public static final int selectDate = 2131230723;
    
        public static final int selectlogin_title;
        public static final int apk_inAvailable;
        public static final int bind;
        public static final int apply_bind_already;
        public static final int apply_bind_fail;
        public static final int wechat_relation;
        public static final int bind_sure;
    
        public static final int deleteOK;
    
        public static final int delApkSuccess;
        public static final int deleteNum = 2131230789;
    
        public static final int peer_request_to_bind;
        public static final int peer_agree_to_bind;
        public static final int peer_unbind_to_you;
    
        public static final int onekey_login = 2131230811;
        public static final int ing_onekey_login;
        public static final int read_ruyi_procotol = 2131230813;
    
        public static final int dlgTip = 2131230802;
        public static final int huangliangapps = 2131230852;
        public static final int user_agreement;
        public static final int family_guanxi;
    
        public static final int software_about_title;
        public static final int share_content_for_calendar = 2131230750;
    
        public static final int share_content_for_player = 2131230754;
        public static final int share_content_for_alarm = 2131230752;
       
        public static final int cancel_option;
        public static final int share = 2131230835;
    
        public static final int apk_manage;
    
        public static final int day_ri;
        public static final int hour;
        public static final int minute;
    
        public static final int month;
        public static final int need_sure = 2131230845;
        public static final int not_set_nickname;
    
        public static final int CommonOpen = 2131230743;
    
        public static final int thrid_bind;
        public static final int wait_me_agree;
        public static final int wait_other_agree;
    
        public static final int year;

        public static final int Tv_Content = 2131230853;
        public static final int UMAppUpdate = 2131230889;
        public static final int UMBreak_Network = 2131230881;
        public static final int UMDialog_InstallAPK = 2131230893;
        public static final int UMGprsCondition = 2131230887;
        public static final int UMIgnore = 2131230891;
        public static final int UMNewVersion = 2131230883;
        public static final int UMNotNow = 2131230890;
        public static final int UMTargetSize = 2131230886;
        public static final int UMToast_IsUpdating = 2131230892;
        public static final int UMUpdateCheck = 2131230894;
        public static final int UMUpdateContent = 2131230884;
        public static final int UMUpdateNow = 2131230888;
        public static final int UMUpdateSize = 2131230885;
        public static final int UMUpdateTitle = 2131230882;
        public static final int allSelected = 2131230769;
        public static final int apk_download_title = 2131230785;
        public static final int appDownload;
        public static final int apply_bind_success;
        public static final int bind_familymember_title;
        public static final int bind_recents = 2131230820;
        public static final int bind_recents_remove;
        public static final int bind_recents_remove_confirm;
        public static final int bind_recents_remove_message;
        public static final int bind_search = 2131230818;
        public static final int bind_search_hint;
        public static final int bind_search_no_member;
        public static final int bind_search_ruyimember;
        public static final int cancel = 2131230720;
        public static final int choicedelete;
        public static final int completedownload;
        public static final int confirmDelete = 2131230738;
        public static final int confirmDlg_appname = 2131230807;
        public static final int confirmDlg_btnStr = 2131230806;
        public static final int confirmDlg_content = 2131230805;
        public static final int confirmDlg_tip = 2131230804;
        public static final int confirmDownload;
        public static final int current_search_self;
        public static final int delete = 2131230737;
        public static final int download;
        public static final int downloadHasStopped;
        public static final int download_mgr_ui;
        public static final int download_open;
        public static final int download_percent;
        public static final int download_sim_message;
        public static final int download_update;
        public static final int downloading;
        public static final int find_user;
        public static final int hideDownload = 2131230742;
        public static final int install;
        public static final int is_agree_bind;
        public static final int is_agree_unbind;
        public static final int is_cancel_request_bind;
        public static final int loadFailure = 2131230747;
        public static final int loading;
        public static final int login_fail;
        public static final int login_success;
        public static final int lunar = 2131230725;
        public static final int menuNew = 2131230735;
        public static final int networkFailure;
        public static final int noApkToDelete = 2131230794;
        public static final int noDownloadTask = 2131230788;
        public static final int no_bind;
        public static final int no_network;
        public static final int no_network_click;
        public static final int no_sdcard_app;
        public static final int notif_AppName = 2131230796;
        public static final int notif_ClickLook = 2131230797;
        public static final int notif_Downloading = 2131230795;
        public static final int notif_FewAppsDownloading;
        public static final int option;
        public static final int option_title = 2131230784;
        public static final int pause;
        public static final int pausing = 2131230773;
        public static final int percent0 = 2131230739;
        public static final int prepare;
        public static final int recommendApps;
        public static final int resume;
        public static final int save;
        public static final int selectFilesToDel;
        public static final int selectTime;
        public static final int setting = 2131230736;
        public static final int share_content_for_calculator = 2131230749;
        public static final int share_content_for_health = 2131230751;
        public static final int share_content_for_health_play = 2131230755;
        public static final int share_content_for_launcher = 2131230748;
        public static final int share_content_for_launcher_child = 2131230756;
        public static final int share_content_for_notepad = 2131230753;
        public static final int softwareupdate_aboutright = 2131230768;
        public static final int softwareupdate_download_finish;
        public static final int softwareupdate_download_ing;
        public static final int softwareupdate_download_stop;
        public static final int softwareupdate_findnewversion;
        public static final int softwareupdate_getingdata;
        public static final int softwareupdate_iknow;
        public static final int softwareupdate_lastversion;
        public static final int softwareupdate_networkfailure;
        public static final int softwareupdate_nowupdate;
        public static final int softwareupdate_reload;
        public static final int solar = 2131230724;
        public static final int stopDownload = 2131230741;
        public static final int umeng_common_action_cancel = 2131230858;
        public static final int umeng_common_action_continue = 2131230857;
        public static final int umeng_common_action_info_exist = 2131230854;
        public static final int umeng_common_action_pause = 2131230856;
        public static final int umeng_common_download_failed = 2131230864;
        public static final int umeng_common_download_finish = 2131230865;
        public static final int umeng_common_download_notification_prefix = 2131230859;
        public static final int umeng_common_info_interrupt = 2131230855;
        public static final int umeng_common_network_break_alert = 2131230863;
        public static final int umeng_common_patch_finish = 2131230866;
        public static final int umeng_common_pause_notification_prefix = 2131230860;
        public static final int umeng_common_silent_download_finish = 2131230867;
        public static final int umeng_common_start_download_notification = 2131230861;
        public static final int umeng_common_start_patch_notification = 2131230862;
        public static final int umeng_fb_back = 2131230870;
        public static final int umeng_fb_contact_info = 2131230873;
        public static final int umeng_fb_contact_info_hint = 2131230868;
        public static final int umeng_fb_contact_title = 2131230872;
        public static final int umeng_fb_contact_update_at = 2131230869;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131230880;
        public static final int umeng_fb_notification_content_formatter_single_msg = 2131230879;
        public static final int umeng_fb_notification_ticker_text = 2131230878;
        public static final int umeng_fb_reply_content_default = 2131230876;
        public static final int umeng_fb_reply_content_hint = 2131230874;
        public static final int umeng_fb_reply_date_default = 2131230877;
        public static final int umeng_fb_send = 2131230875;
        public static final int umeng_fb_title = 2131230871;
        public static final int unbind_fail = 2131230837;
        public static final int unbind_success = 2131230836;
        public static final int unbind_sure;
        public static final int update;
        static
        {
            apk_inAvailable = 2131230779;
            apk_manage = 2131230790;
            appDownload = 2131230801;
            apply_bind_already = 2131230832;
            apply_bind_fail = 2131230833;
            apply_bind_success = 2131230828;
            bind = 2131230838;
            bind_familymember_title = 2131230816;
            bind_recents_remove = 2131230821;
            bind_recents_remove_confirm = 2131230823;
            bind_recents_remove_message = 2131230822;
            bind_search_hint = 2131230817;
            bind_search_no_member = 2131230819;
            bind_search_ruyimember = 2131230824;
            bind_sure = 2131230847;
            cancel_option = 2131230846;
            choicedelete = 2131230783;
            completedownload = 2131230782;
            confirmDownload = 2131230803;
            current_search_self = 2131230826;
            day_ri = 2131230728;
            delApkSuccess = 2131230792;
            deleteOK = 2131230791;
            download = 2131230746;
            downloadHasStopped = 2131230781;
            download_mgr_ui = 2131230776;
            download_open = 2131230770;
            download_percent = 2131230777;
            download_sim_message = 2131230786;
            download_update = 2131230771;
            downloading = 2131230740;
            family_guanxi = 2131230851;
            find_user = 2131230827;
            hour = 2131230729;
            ing_onekey_login = 2131230812;
            install = 2131230744;
            is_agree_bind = 2131230849;
            is_agree_unbind = 2131230850;
            is_cancel_request_bind = 2131230848;
            loading = 2131230834;
            login_fail = 2131230810;
            login_success = 2131230809;
            minute = 2131230730;
            month = 2131230727;
            networkFailure = 2131230800;
            no_bind = 2131230815;
            no_network = 2131230780;
            no_network_click = 2131230825;
            no_sdcard_app = 2131230778;
            not_set_nickname = 2131230843;
            notif_FewAppsDownloading = 2131230798;
            option = 2131230734;
            pause = 2131230772;
            peer_agree_to_bind = 2131230829;
            peer_request_to_bind = 2131230831;
            peer_unbind_to_you = 2131230830;
            prepare = 2131230775;
            recommendApps = 2131230799;
            resume = 2131230774;
            save = 2131230787;
            selectFilesToDel = 2131230793;
            selectTime = 2131230722;
            selectlogin_title = 2131230814;
            software_about_title = 2131230757;
            softwareupdate_download_finish = 2131230765;
            softwareupdate_download_ing = 2131230767;
            softwareupdate_download_stop = 2131230766;
            softwareupdate_findnewversion = 2131230758;
            softwareupdate_getingdata = 2131230762;
            softwareupdate_iknow = 2131230760;
            softwareupdate_lastversion = 2131230759;
            softwareupdate_networkfailure = 2131230763;
            softwareupdate_nowupdate = 2131230761;
            softwareupdate_reload = 2131230764;
            thrid_bind = 2131230840;
            unbind_sure = 2131230844;
            update = 2131230745;
            user_agreement = 2131230808;
            wait_me_agree = 2131230841;
            wait_other_agree = 2131230842;
            wechat_relation = 2131230839;
            year = 2131230726;
        }
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296266;
        public static final int activityAnimation = 2131296263;
        public static final int ContentOverlay = 2131296264;
        public static final int divider_horizontal = 2131296265;
        public static final int MyDialog;
        public static final int ruyisetting_arrow_sytle = 2131296262;
        public static final int ruyiui_tobbar_layout = 2131296256;
        public static final int settings_divider = 2131296260;
        public static final int settings_divider_vertical = 2131296261;
        public static final int shadow_black = 2131296258;
        public static final int shadow_white = 2131296257;
        static
        {
            MyDialog = 2131296259;
        }
    }

    public static final class anim {
    	public static final int fade_in_fast=2130968576;
        public static final int fade_out_fast=2130968577;
        public static final int slide_left_in=2130968578;
        public static final int slide_left_out=2130968579;
        public static final int slide_right_in=2130968580;
        public static final int slide_right_out=2130968581;
    }
}
