package org.aldebex.app;

public final class R {
    public static final class array {
        public static final int languages_array=0x7f080000;
    }
    public static final class attr {
        public static final int mapType=0x7f010000;
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
        public static final int buttonBarButtonStyle=0x7f01000f;
        public static final int buttonBarStyle=0x7f01000e;
    }
    public static final class color {
        public static final int black_overlay=0x7f04000a;
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f04000b;
        public static final int common_signin_btn_text_light=0x7f04000c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int arrow_down=0x7f020000;
        public static final int bluebutton=0x7f020001;
        public static final int bluebutton2=0x7f020002;
        public static final int bluebutton2_big=0x7f020003;
        public static final int bluebutton_dark=0x7f020004;
        public static final int common_signin_btn_icon_dark=0x7f020005;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020006;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020007;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020008;
        public static final int common_signin_btn_icon_disabled_light=0x7f020009;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000a;
        public static final int common_signin_btn_icon_focus_light=0x7f02000b;
        public static final int common_signin_btn_icon_light=0x7f02000c;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000d;
        public static final int common_signin_btn_icon_normal_light=0x7f02000e;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000f;
        public static final int common_signin_btn_icon_pressed_light=0x7f020010;
        public static final int common_signin_btn_text_dark=0x7f020011;
        public static final int common_signin_btn_text_disabled_dark=0x7f020012;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020013;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020014;
        public static final int common_signin_btn_text_disabled_light=0x7f020015;
        public static final int common_signin_btn_text_focus_dark=0x7f020016;
        public static final int common_signin_btn_text_focus_light=0x7f020017;
        public static final int common_signin_btn_text_light=0x7f020018;
        public static final int common_signin_btn_text_normal_dark=0x7f020019;
        public static final int common_signin_btn_text_normal_light=0x7f02001a;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001b;
        public static final int common_signin_btn_text_pressed_light=0x7f02001c;
        public static final int dropdown_arrow=0x7f02001d;
        public static final int edora_info=0x7f02001e;
        public static final int envelope=0x7f02001f;
        public static final int globe=0x7f020020;
        public static final int ic_launcher=0x7f020021;
        public static final int icon=0x7f020022;
        public static final int indicate=0x7f020023;
        public static final int info=0x7f020024;
        public static final int location_arrow=0x7f020025;
        public static final int marker=0x7f020026;
        public static final int member=0x7f020027;
        public static final int parking_paying=0x7f020028;
        public static final int parking_place=0x7f020029;
        public static final int parking_place_simul=0x7f02002a;
        public static final int parking_place_trusted=0x7f02002b;
        public static final int aldebex_background=0x7f02002c;
        public static final int aldebex_logo=0x7f02002d;
        public static final int aldebex_text=0x7f02002e;
        public static final int paying=0x7f02002f;
        public static final int place=0x7f020030;
        public static final int redbutton=0x7f020031;
        public static final int snake=0x7f020032;
        public static final int tip=0x7f020033;
        public static final int trusted=0x7f020034;
        public static final int warning=0x7f020035;
        public static final int welcome=0x7f020036;
        public static final int wrench=0x7f020037;
    }
    public static final class id {
        public static final int action_settings=0x7f05001f;
        public static final int button_login=0x7f05000b;
        public static final int button_next=0x7f050006;
        public static final int button_previous=0x7f050005;
        public static final int button_register=0x7f05000a;
        public static final int button_reset_password=0x7f05000c;
        public static final int button_search=0x7f05001a;
        public static final int buttons_debug=0x7f050011;
        public static final int display_email_field=0x7f050019;
        public static final int email_address=0x7f050008;
        public static final int frame_layout_map=0x7f05000e;
        public static final int hybrid=0x7f050004;
        public static final int icon_info=0x7f05000f;
        public static final int languages_spinner=0x7f05001b;
        public static final int map=0x7f05001c;
        public static final int map_buttons_bar=0x7f05001d;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int parking_info_address=0x7f050013;
        public static final int parking_info_container=0x7f050018;
        public static final int parking_info_name=0x7f050012;
        public static final int parking_info_open=0x7f050014;
        public static final int parking_info_price1h=0x7f050015;
        public static final int parking_info_price3h=0x7f050016;
        public static final int parking_info_price8h=0x7f050017;
        public static final int password=0x7f050009;
        public static final int satellite=0x7f050002;
        public static final int terrain=0x7f050003;
        public static final int textview_home_loading=0x7f05000d;
        public static final int tooltip_help=0x7f05001e;
        public static final int view_pager=0x7f050007;
        public static final int warning_network=0x7f050010;
    }
    public static final class layout {
        public static final int activity_edora=0x7f030000;
        public static final int activity_help=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_map=0x7f030003;
        public static final int activity_parking_info=0x7f030004;
        public static final int activity_parking_info_save=0x7f030005;
        public static final int activity_settings=0x7f030006;
        public static final int copy_activity_map=0x7f030007;
        public static final int home=0x7f030008;
        public static final int languages_dropdown=0x7f030009;
        public static final int map=0x7f03000a;
        public static final int map_bar=0x7f03000b;
        public static final int tooltip_help=0x7f03000c;
    }
    public static final class menu {
        public static final int help=0x7f0a0000;
        public static final int main=0x7f0a0001;
        public static final int map=0x7f0a0002;
        public static final int parking_info=0x7f0a0003;
        public static final int settings=0x7f0a0004;
    }
    public static final class string {
        public static final int accept_show_position=0x7f060035;
        public static final int action_settings=0x7f06003d;
        public static final int app_name=0x7f060019;
        public static final int auth_client_needs_enabling_title=0x7f060010;
        public static final int auth_client_needs_installation_title=0x7f060011;
        public static final int auth_client_needs_update_title=0x7f060012;
        public static final int auth_client_play_services_err_notification_msg=0x7f060013;
        public static final int auth_client_requested_by_msg=0x7f060014;
        public static final int auth_client_using_bad_version_title=0x7f06000f;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_unknown_issue=0x7f060009;
        public static final int common_google_play_services_unsupported_text=0x7f06000b;
        public static final int common_google_play_services_unsupported_title=0x7f06000a;
        public static final int common_google_play_services_update_button=0x7f06000c;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int common_signin_button_text=0x7f06000d;
        public static final int common_signin_button_text_long=0x7f06000e;
        public static final int confirmation_locate=0x7f060026;
        public static final int dummy_button=0x7f060039;
        public static final int dummy_content=0x7f06003a;
        public static final int edora_details=0x7f06002d;
        public static final int email_hint=0x7f06001a;
        public static final int email_too_long=0x7f060033;
        public static final int geolocation_error=0x7f060030;
        public static final int googleMapsAPIKey_debug=0x7f060016;
        public static final int googleMapsAPIKey_prod=0x7f060015;
        public static final int help=0x7f060044;
        public static final int home_loading=0x7f060027;
        public static final int locate_button=0x7f060023;
        public static final int login_button=0x7f06001b;
        public static final int logout_button=0x7f060020;
        public static final int mode_cant_see_others=0x7f06003b;
        public static final int must_enter_email=0x7f060037;
        public static final int must_enter_password=0x7f060036;
        public static final int network_error=0x7f060031;
        public static final int next=0x7f060045;
        public static final int ok=0x7f06002c;
        public static final int opening=0x7f060040;
        public static final int parameters=0x7f060032;
        public static final int parking_details=0x7f06003e;
        public static final int password_hint=0x7f06001c;
        public static final int plugin_device=0x7f06002e;
        public static final int previous=0x7f060046;
        public static final int price_for=0x7f060041;
        public static final int register_button=0x7f06001d;
        public static final int reset_password_button=0x7f06001e;
        public static final int reset_password_confirmation=0x7f060029;
        public static final int reset_password_confirmation_title=0x7f060028;
        public static final int reset_password_failure=0x7f06002b;
        public static final int reset_password_success=0x7f06002a;
        public static final int return_map_button=0x7f06003f;
        public static final int search_auto_stop=0x7f060034;
        public static final int search_button=0x7f060021;
        public static final int start_searching=0x7f060025;
        public static final int stop_search_button=0x7f060022;
        public static final int text_no=0x7f060018;
        public static final int text_yes=0x7f060017;
        public static final int title_activity_edora=0x7f060038;
        public static final int title_activity_help=0x7f060043;
        public static final int title_activity_map=0x7f06001f;
        public static final int title_activity_parking_info=0x7f06003c;
        public static final int title_activity_settings=0x7f060024;
        public static final int unexpected_error=0x7f06002f;
        public static final int unknow_price=0x7f060042;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int ButtonFont=0x7f090002;
        public static final int FullscreenTheme=0x7f090003;
        public static final int ButtonBar=0x7f090004;
        public static final int ButtonUnderMap=0x7f090005;
        public static final int ButtonBarButton=0x7f090006;
        public static final int EdoraText=0x7f090007;
        public static final int ButtonSlideShow=0x7f090008;
        public static final int FullscreenActionBarStyle=0x7f090009;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {
            0x7f01000e, 0x7f01000f
        };
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#buttonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
          */
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#buttonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
          */
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int[] MapAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_cameraBearing = 1;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_cameraTilt = 4;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_cameraZoom = 5;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_mapType = 0;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_uiCompass = 6;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_uiZoomControls = 10;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**  <p>This symbol is the offset where the {@link org.aldebex.app.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
          */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
