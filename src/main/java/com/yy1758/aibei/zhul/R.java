package com.yy1758.aibei.zhul;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int colorAccent=0x7f050002;
        public static final int colorPrimary=0x7f050000;
        public static final int colorPrimaryDark=0x7f050001;
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int bl_loading=0x7f020002;
        public static final int bl_loading_bg=0x7f020003;
        public static final int bl_loading_progress_draw=0x7f020004;
        public static final int bl_logo=0x7f020005;
        public static final int bl_update_button=0x7f020006;
        public static final int bl_update_new=0x7f020007;
        public static final int border_bg=0x7f020008;
        public static final int bottom_bg=0x7f020009;
        public static final int corners_bg=0x7f02000a;
        public static final int ic_richpush_actionbar_back=0x7f02000b;
        public static final int ic_richpush_actionbar_divider=0x7f02000c;
        public static final int jpush_notification_icon=0x7f02000d;
        public static final int logo=0x7f02000e;
        public static final int notify_panel_notification_icon_bg=0x7f02000f;
        public static final int richpush_btn_selector=0x7f020010;
        public static final int stripes=0x7f020011;
        public static final int tiledstripes=0x7f020012;
        public static final int top_bg=0x7f020013;
    }
    public static final class id {
        public static final int actionbarLayoutId=0x7f080006;
        public static final int approveCellular=0x7f080017;
        public static final int buttonRow=0x7f08001a;
        public static final int button_back=0x7f080020;
        public static final int button_sure=0x7f080021;
        public static final int cancelButton=0x7f080016;
        public static final int downloaderDashboard=0x7f08000f;
        public static final int fullWebView=0x7f08000b;
        public static final int image=0x7f08001d;
        public static final int imgRichpushBtnBack=0x7f080008;
        public static final int imgView=0x7f080009;
        public static final int pauseButton=0x7f080015;
        public static final int popLayoutId=0x7f080004;
        public static final int progressAsFraction=0x7f080010;
        public static final int progressAsPercentage=0x7f080011;
        public static final int progressAverageSpeed=0x7f080013;
        public static final int progressBar=0x7f080012;
        public static final int progressTimeRemaining=0x7f080014;
        public static final int progress_bar_loading=0x7f080002;
        public static final int relativeLayout=0x7f080000;
        public static final int relativeLayout2=0x7f08001e;
        public static final int resumeOverCellular=0x7f08001b;
        public static final int rlRichpushTitleBar=0x7f080007;
        public static final int splashImage=0x7f08000d;
        public static final int statusText=0x7f08000e;
        public static final int textPausedParagraph1=0x7f080018;
        public static final int textPausedParagraph2=0x7f080019;
        public static final int tvRichpushTitle=0x7f08000a;
        public static final int tv_checkNew_loading=0x7f080001;
        public static final int tv_checkNew_loading_new=0x7f08001f;
        public static final int tv_loading_dialog=0x7f080003;
        public static final int tv_start_loading=0x7f08000c;
        public static final int wifiSettingsButton=0x7f08001c;
        public static final int wvPopwin=0x7f080005;
    }
    public static final class layout {
        public static final int activity_check_new=0x7f030000;
        public static final int bl_loading=0x7f030001;
        public static final int jpush_popwin_layout=0x7f030002;
        public static final int jpush_webview_layout=0x7f030003;
        public static final int loading_below=0x7f030004;
        public static final int main=0x7f030005;
        public static final int update_dialog=0x7f030006;
    }
    public static final class raw {
        public static final int keep=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f07000b;
        public static final int facebook_app_id=0x7f07000c;
        public static final int facebook_app_login_id=0x7f07000d;
        public static final int kilobytes_per_second=0x7f070022;
        public static final int notification_download_complete=0x7f07000e;
        public static final int notification_download_failed=0x7f07000f;
        public static final int state_completed=0x7f070015;
        public static final int state_connecting=0x7f070013;
        public static final int state_downloading=0x7f070014;
        public static final int state_failed=0x7f070021;
        public static final int state_failed_cancelled=0x7f070020;
        public static final int state_failed_fetching_url=0x7f07001e;
        public static final int state_failed_sdcard_full=0x7f07001f;
        public static final int state_failed_unlicensed=0x7f07001d;
        public static final int state_fetching_url=0x7f070012;
        public static final int state_idle=0x7f070011;
        public static final int state_paused_by_request=0x7f070018;
        public static final int state_paused_network_setup_failure=0x7f070017;
        public static final int state_paused_network_unavailable=0x7f070016;
        public static final int state_paused_roaming=0x7f07001b;
        public static final int state_paused_sdcard_unavailable=0x7f07001c;
        public static final int state_paused_wifi_disabled=0x7f07001a;
        public static final int state_paused_wifi_unavailable=0x7f070019;
        public static final int state_unknown=0x7f070010;
        public static final int text_button_cancel=0x7f070009;
        public static final int text_button_cancel_verify=0x7f07000a;
        public static final int text_button_pause=0x7f070007;
        public static final int text_button_resume=0x7f070008;
        public static final int text_button_resume_cellular=0x7f070002;
        public static final int text_button_wifi_settings=0x7f070003;
        public static final int text_paused_cellular=0x7f070000;
        public static final int text_paused_cellular_2=0x7f070001;
        public static final int text_validation_complete=0x7f070005;
        public static final int text_validation_failed=0x7f070006;
        public static final int text_verifying_download=0x7f070004;
        public static final int time_remaining=0x7f070023;
        public static final int time_remaining_notification=0x7f070024;
    }
    public static final class style {
        public static final int ButtonBackground=0x7f060004;
        public static final int MyDialogStyle=0x7f060000;
        public static final int NotificationText=0x7f060001;
        public static final int NotificationTextShadow=0x7f060002;
        public static final int NotificationTitle=0x7f060003;
        public static final int UnityThemeSelector=0x7f060006;
        public static final int loading_dialog=0x7f060005;
    }
}
