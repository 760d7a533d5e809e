package oms.mmc.breaktool;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class style {
        public static final int ChinaBaoKuItemDownloadBtn=0x7f090002;
        public static final int ChinaBaoKuListView=0x7f090003;
        public static final int ChinaBaoKuTheme=0x7f090004;
        public static final int ChinaBaoKuTitleBackgroundStyle=0x7f090005;
        public static final int OMSMMCTRANSLUCENTDialog=0x7f090006;
        public static final int OMSMMCTransparentDialog=0x7f090007;
    }
    public static final class string {
        public static final int app_name=0x7f08001a;
        public static final int china_baoku_app_name=0x7f080024;
        public static final int china_baoku_data_empty=0x7f080025;
        public static final int china_baoku_data_reload=0x7f080026;
        public static final int china_baoku_dialog_negative=0x7f080027;
        public static final int china_baoku_dialog_positive=0x7f080028;
        public static final int china_baoku_download_install=0x7f080029;
        public static final int china_baoku_download_tip_task_added=0x7f08002a;
        public static final int china_baoku_download_tip_task_exist=0x7f08002b;
        public static final int china_baoku_download_tip_wait=0x7f08002c;
        public static final int china_baoku_lingji_name=0x7f08002d;
        public static final int china_baoku_message_error_networkabort=0x7f08002e;
        public static final int china_baoku_message_error_nonetwork=0x7f08002f;
        public static final int china_baoku_message_error_nospace=0x7f080030;
        public static final int china_baoku_message_error_package=0x7f080031;
        public static final int china_baoku_message_error_timeout=0x7f080032;
        public static final int china_baoku_message_format=0x7f080033;
        public static final int china_baoku_message_info_downloaded=0x7f080034;
        public static final int china_baoku_message_info_stoped=0x7f080035;
        public static final int china_baoku_message_info_stopping=0x7f080036;
        public static final int china_baoku_recommend_enable_dialog=0x7f080037;
        public static final int china_baoku_recommend_message_dialog=0x7f080038;
        public static final int china_baoku_recommend_title_dialog=0x7f080039;
        public static final int china_baoku_state_installed=0x7f08003a;
        public static final int china_baoku_state_installing=0x7f08003b;
        public static final int china_baoku_state_uninstall=0x7f08003c;
        public static final int china_baoku_state_update=0x7f08003d;
        public static final int china_baoku_tip_loading=0x7f08003e;
        public static final int oms_mmc_huawei_name=0x7f08003f;
        public static final int oms_mmc_install_name1=0x7f080040;
        public static final int oms_mmc_install_name2=0x7f080041;
        public static final int oms_mmc_left_name=0x7f080042;
        public static final int oms_mmc_lg_name=0x7f080043;
        public static final int oms_mmc_lianxiang_name=0x7f080044;
        public static final int oms_mmc_meizu_name=0x7f080045;
        public static final int oms_mmc_oppo_name=0x7f080046;
        public static final int oms_mmc_push_app_name=0x7f080047;
        public static final int oms_mmc_push_cn_adapter=0x7f080048;
        public static final int oms_mmc_push_default_cm_id=0x7f080049;
        public static final int oms_mmc_push_default_cn_id=0x7f08004a;
        public static final int oms_mmc_push_download_install=0x7f08004b;
        public static final int oms_mmc_push_download_tip_task_added=0x7f08004c;
        public static final int oms_mmc_push_download_tip_task_exist=0x7f08004d;
        public static final int oms_mmc_push_download_tip_wait=0x7f08004e;
        public static final int oms_mmc_push_gm_adapter=0x7f08004f;
        public static final int oms_mmc_push_message_error_networkabort=0x7f080050;
        public static final int oms_mmc_push_message_error_nonetwork=0x7f080051;
        public static final int oms_mmc_push_message_error_nospace=0x7f080052;
        public static final int oms_mmc_push_message_error_package=0x7f080053;
        public static final int oms_mmc_push_message_error_timeout=0x7f080054;
        public static final int oms_mmc_push_message_info_downloaded=0x7f080055;
        public static final int oms_mmc_push_message_info_stoped=0x7f080056;
        public static final int oms_mmc_push_message_info_stopping=0x7f080057;
        public static final int oms_mmc_qq_name=0x7f080058;
        public static final int oms_mmc_right_name=0x7f080059;
        public static final int oms_mmc_sanxing_name=0x7f08005a;
        public static final int oms_mmc_xiaomi_name=0x7f08005b;
        public static final int oms_mmc_zhongxing_name=0x7f08005c;
    }
    public static final class layout {
        public static final int activity_my=0x7f030000;
        public static final int china_baoku_activity_main=0x7f030022;
        public static final int china_baoku_activity_webbrowser=0x7f030023;
        public static final int china_baoku_item_layout=0x7f030024;
        public static final int china_baoku_list_footer_layout=0x7f030025;
        public static final int china_baoku_notify_layout=0x7f030026;
        public static final int china_baoku_recommend_layout=0x7f030027;
        public static final int china_baoku_rotate_open=0x7f030028;
        public static final int china_baoku_title_bar=0x7f030029;
        public static final int mmc_interad_layout=0x7f030009;
        public static final int oms_mmc_push_download_notify_layout=0x7f030020;
        public static final int oms_mmc_push_remind_info=0x7f030021;
        public static final int oms_mmc_zhuo_extend=0x7f03002a;
        public static final int oms_mmc_zhuo_grid_item=0x7f03002b;
    }
    public static final class integer {
        public static final int oms_mmc_push_language=0x7f0b0000;
    }
    public static final class id {
        public static final int baoku_empty_layout=0x7f050039;
        public static final int baoku_item_download_progress_text=0x7f050044;
        public static final int baoku_item_download_progressbar=0x7f050043;
        public static final int baoku_item_download_wait_text=0x7f050041;
        public static final int baoku_item_icon_img=0x7f05003d;
        public static final int baoku_item_icon_layout=0x7f05003c;
        public static final int baoku_item_install_btn=0x7f050045;
        public static final int baoku_item_install_layout=0x7f05003e;
        public static final int baoku_item_message_text=0x7f050040;
        public static final int baoku_item_progress_layout=0x7f050042;
        public static final int baoku_item_title_text=0x7f05003f;
        public static final int baoku_listview=0x7f050038;
        public static final int baoku_reload_btn=0x7f05003a;
        public static final int china_baoku_title_text=0x7f05004f;
        public static final int close_button=0x7f050051;
        public static final int demo_admogo_btn=0x7f050037;
        public static final int demo_baoku_btn=0x7f050036;
        public static final int dialog_checkbox=0x7f05004e;
        public static final int iv_item=0x7f05005c;
        public static final int layout_webview=0x7f050046;
        public static final int ll_event=0x7f05005b;
        public static final int notify_icon_img=0x7f050048;
        public static final int notify_message_text=0x7f05004a;
        public static final int notify_percent_text=0x7f05004d;
        public static final int notify_progressbar=0x7f05004c;
        public static final int notify_title_text=0x7f050049;
        public static final int notify_top_layout=0x7f05004b;
        public static final int pager=0x7f050055;
        public static final int point_group=0x7f050057;
        public static final int progress=0x7f050056;
        public static final int progress_layout=0x7f05003b;
        public static final int pic_imageview=0x7f050050;
        public static final int push_remindImage=0x7f050052;
        public static final int push_remindText1=0x7f050053;
        public static final int push_remindText2=0x7f050054;
        public static final int textView=0x7f050035;
        public static final int tv_item=0x7f05005d;
        public static final int tv_left=0x7f050059;
        public static final int tv_right=0x7f05005a;
        public static final int view=0x7f050058;
        public static final int web_progressbar=0x7f050047;
    }
    public static final class drawable {
        public static final int china_baoku_bagua=0x7f020077;
        public static final int china_baoku_bagua_bg=0x7f020078;
        public static final int china_baoku_buton_upgrade=0x7f02006c;
        public static final int china_baoku_button=0x7f02006d;
        public static final int china_baoku_button_cancel=0x7f02006e;
        public static final int china_baoku_button_cancel_disabled=0x7f020079;
        public static final int china_baoku_button_cancel_focused=0x7f02007a;
        public static final int china_baoku_button_cancel_normal=0x7f02007b;
        public static final int china_baoku_button_cancel_pressed=0x7f02007c;
        public static final int china_baoku_button_disabled=0x7f02007d;
        public static final int china_baoku_button_focused=0x7f02007e;
        public static final int china_baoku_button_install=0x7f02006f;
        public static final int china_baoku_button_install_disabled=0x7f02007f;
        public static final int china_baoku_button_install_focused=0x7f020080;
        public static final int china_baoku_button_install_normal=0x7f020081;
        public static final int china_baoku_button_install_pressed=0x7f020082;
        public static final int china_baoku_button_normal=0x7f020083;
        public static final int china_baoku_button_open=0x7f020070;
        public static final int china_baoku_button_open_focused=0x7f020084;
        public static final int china_baoku_button_open_normal=0x7f020085;
        public static final int china_baoku_button_open_pressed=0x7f020086;
        public static final int china_baoku_button_pressed=0x7f020087;
        public static final int china_baoku_button_upgrade_normal=0x7f020088;
        public static final int china_baoku_button_upgrade_pressed=0x7f020089;
        public static final int china_baoku_default_icon=0x7f02008a;
        public static final int china_baoku_rotate_bagua=0x7f020071;
        public static final int china_baoku_title_bg=0x7f02008b;
        public static final int china_baoku_title_left=0x7f02008c;
        public static final int china_baoku_web_progressbar_bg=0x7f020072;
        public static final int ic_launcher=0x7f02001d;
        public static final int mmc_interad_close_img=0x7f02001e;
        public static final int oms_mmc_anzhuo_icon=0x7f02001f;
        public static final int oms_mmc_icon_bj=0x7f020020;
        public static final int oms_mmc_progressbar_bg=0x7f020021;
        public static final int oms_mmc_push_icon=0x7f02006b;
        public static final int oms_mmc_push_web_progressbar_bg=0x7f02006a;
        public static final int oms_mmc_transparent=0x7f020069;
        public static final int oms_mmc_zhuo_baoxiang=0x7f02008e;
        public static final int oms_mmc_zhuo_point_bg=0x7f020073;
        public static final int oms_mmc_zhuo_point_focured=0x7f020074;
        public static final int oms_mmc_zhuo_point_nomal=0x7f020075;
        public static final int oms_mmc_zhuo_shortcut_icon=0x7f02008d;
        public static final int oms_mmc_zhuo_wan_folder_bg=0x7f020076;
    }
    public static final class color {
        public static final int china_baoku_button_color=0x7f070020;
        public static final int oms_mmc_alpha_gray=0x7f07000c;
        public static final int oms_mmc_black=0x7f07000d;
        public static final int oms_mmc_black_75_transparent=0x7f07000e;
        public static final int oms_mmc_blue=0x7f07000f;
        public static final int oms_mmc_dark_gray=0x7f070010;
        public static final int oms_mmc_dark_green=0x7f070011;
        public static final int oms_mmc_gray=0x7f070012;
        public static final int oms_mmc_green=0x7f070013;
        public static final int oms_mmc_guide_background_color=0x7f070014;
        public static final int oms_mmc_light_blue_color=0x7f070015;
        public static final int oms_mmc_link_color=0x7f070016;
        public static final int oms_mmc_list_divide_color=0x7f070017;
        public static final int oms_mmc_orange=0x7f070018;
        public static final int oms_mmc_orange_light=0x7f070019;
        public static final int oms_mmc_red=0x7f07001a;
        public static final int oms_mmc_search_hint=0x7f07001b;
        public static final int oms_mmc_transparent=0x7f07001c;
        public static final int oms_mmc_transparent_background=0x7f07001d;
        public static final int oms_mmc_white=0x7f07001e;
        public static final int oms_mmc_white_board_bg=0x7f07001f;
    }
    public static final class attr {
    }
    public static final class array {
    	
        public static final int oms_mmc_adshandler_adnames=0x7f0a000b;
    }
    public static final class anim{
    	public static final int oms_mmc_popup_in = 0x7f040000;
        public static final int oms_mmc_popup_out = 0x7f040001;
    }
}
