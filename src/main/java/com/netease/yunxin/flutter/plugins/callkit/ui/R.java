package com.netease.yunxin.flutter.plugins.callkit.ui;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131099723;
    public static int colorActivityBackground = 2131099743;
    public static int colorWhite = 2131099746;
    public static int color_1bbf52 = 2131099751;
    public static int color_232529 = 2131099753;
    public static int color_292933 = 2131099754;
    public static int color_4c000000 = 2131099756;
    public static int color_537ff4 = 2131099757;
    public static int color_53c3f3 = 2131099758;
    public static int color_59f20cc = 2131099759;
    public static int color_5E6471 = 2131099760;
    public static int color_60cfa7 = 2131099762;
    public static int color_666666 = 2131099763;
    public static int color_854fe2 = 2131099764;
    public static int color_activity_blue_bg = 2131099768;
    public static int color_b3b3b3 = 2131099769;
    public static int color_be65d9 = 2131099771;
    public static int color_black_333333 = 2131099774;
    public static int color_blue_0888ff = 2131099775;
    public static int color_c2364b = 2131099776;
    public static int color_cccccc = 2131099778;
    public static int color_d9e1e1e1 = 2131099779;
    public static int color_e6e7eb = 2131099785;
    public static int color_e9749d = 2131099786;
    public static int color_f2f7fc = 2131099791;
    public static int color_f5455e = 2131099792;
    public static int color_f9b751 = 2131099794;
    public static int color_gray_alpha40 = 2131099797;
    public static int color_gray_d9d9d9 = 2131099798;
    public static int color_grey_999999 = 2131099799;
    public static int color_grey_d0d0d0 = 2131099800;
    public static int color_red_f04c62 = 2131099801;
    public static int login_color_btn_disable = 2131099905;
    public static int login_color_btn_enable = 2131099906;
    public static int split_line_grey_color_d9d9d9 = 2131100692;
    public static int t_av_chat_setting_bar = 2131100714;
    public static int transparent = 2131100726;
    public static int video_call_peer_close_cameral_text_color = 2131100729;
    public static int video_call_peer_close_cameral_text_shadow = 2131100730;
    public static int white = 2131100742;

    private color() {}
  }

  public static final class dimen {
    public static int action_bar_height = 2131165265;
    public static int avatar_max_size = 2131165324;
    public static int avatar_notification_size = 2131165325;
    public static int avatar_size_default = 2131165326;
    public static int avatar_size_in_contact = 2131165327;
    public static int avatar_size_in_profile = 2131165328;
    public static int avatar_size_in_session = 2131165329;
    public static int avatar_size_robot = 2131165330;
    public static int big_text_size = 2131165334;
    public static int bubble_margin_top = 2131165337;
    public static int bubble_padding_bottom = 2131165338;
    public static int bubble_padding_left = 2131165339;
    public static int bubble_padding_right = 2131165340;
    public static int bubble_padding_top = 2131165341;
    public static int custom_dialog_padding_vertical = 2131165353;
    public static int dark_line_size = 2131165354;
    public static int dialog_padding_vertical = 2131165405;
    public static int dialog_text_margin_horizontal = 2131165406;
    public static int light_line_size = 2131165728;
    public static int normal_text_size = 2131166348;
    public static int t_avchat_setting_margin = 2131166446;
    public static int thick_line_size = 2131166453;
    public static int very_samll_text_size = 2131166462;

    private dimen() {}
  }

  public static final class drawable {
    public static int callkit_bg_dialing = 2131231165;
    public static int callkit_bg_floatwindow_audio = 2131231166;
    public static int callkit_bg_floatwindow_video = 2131231167;
    public static int callkit_bg_hangup = 2131231168;
    public static int callkit_bg_incoming_view = 2131231169;
    public static int callkit_bg_mic_camera_status = 2131231170;
    public static int callkit_dark_logo_icon = 2131231171;
    public static int callkit_ic_avatar = 2131231172;
    public static int callkit_ic_dialing = 2131231173;
    public static int callkit_ic_dialing_pressed = 2131231174;
    public static int callkit_ic_dialing_video = 2131231175;
    public static int callkit_ic_float = 2131231176;
    public static int callkit_ic_float_audio_off = 2131231177;
    public static int callkit_ic_float_audio_on = 2131231178;
    public static int callkit_ic_float_video_off = 2131231179;
    public static int callkit_ic_float_video_on = 2131231180;
    public static int callkit_ic_hangup = 2131231181;
    public static int callkit_ic_hangup_pressed = 2131231182;
    public static int callkit_ic_video_incoming = 2131231183;
    public static int callkit_ui_permission_dialog_bg = 2131231184;

    private drawable() {}
  }

  public static final class id {
    public static int btn_accept = 2131296856;
    public static int btn_decline = 2131296858;
    public static int btn_float_accept = 2131296860;
    public static int btn_float_decline = 2131296861;
    public static int call_ui_permission_layout = 2131296885;
    public static int img_float_avatar = 2131297176;
    public static int img_incoming_avatar = 2131297177;
    public static int img_media_type = 2131297179;
    public static int iv_audio_icon = 2131297211;
    public static int iv_avatar = 2131297212;
    public static int ll_notification = 2131298115;
    public static int ll_root = 2131298117;
    public static int negative_btn = 2131298488;
    public static int permission_icon = 2131298545;
    public static int permission_reason = 2131298546;
    public static int permission_reason_title = 2131298547;
    public static int positive_btn = 2131298552;
    public static int tips = 2131299631;
    public static int tips_title = 2131299632;
    public static int tv_call_status = 2131299704;
    public static int tv_desc = 2131299711;
    public static int tv_float_desc = 2131299722;
    public static int tv_float_title = 2131299723;
    public static int tv_incoming_title = 2131299728;
    public static int video_view = 2131299816;

    private id() {}
  }

  public static final class layout {
    public static int callkit_floatwindow_singlecall_layout = 2131493024;
    public static int callkit_incoming_float_view = 2131493025;
    public static int callkit_incoming_notification_view = 2131493026;
    public static int callkit_ui_permission_activity_layout = 2131493027;
    public static int callkit_ui_permission_tip_layout = 2131493028;

    private layout() {}
  }

  public static final class string {
    public static int tip_accept_by_other = 2131821416;
    public static int tip_accept_failed = 2131821417;
    public static int tip_busy_by_other = 2131821418;
    public static int tip_call_was_finished = 2131821419;
    public static int tip_cancel_by_other = 2131821420;
    public static int tip_dialog_finish_call_content = 2131821421;
    public static int tip_dialog_finish_call_negative = 2131821422;
    public static int tip_dialog_finish_call_positive = 2131821423;
    public static int tip_dialog_finish_call_title = 2131821424;
    public static int tip_group_wait_to_accept = 2131821425;
    public static int tip_hangup_by_other = 2131821426;
    public static int tip_invite_to_audio_call = 2131821427;
    public static int tip_invite_to_video_call = 2131821428;
    public static int tip_invite_was_sending = 2131821429;
    public static int tip_join_by_other = 2131821430;
    public static int tip_join_failed = 2131821431;
    public static int tip_network_error = 2131821432;
    public static int tip_new_incoming_call = 2131821433;
    public static int tip_notification_channel_description = 2131821434;
    public static int tip_notification_channel_name = 2131821435;
    public static int tip_notification_foreground_channel_description = 2131821436;
    public static int tip_notification_foreground_channel_name = 2131821437;
    public static int tip_notification_foreground_content_info = 2131821438;
    public static int tip_notification_other_channel_description = 2131821439;
    public static int tip_notification_other_channel_name = 2131821440;
    public static int tip_on_the_call = 2131821441;
    public static int tip_other_client_other_accept = 2131821442;
    public static int tip_other_client_other_reject = 2131821443;
    public static int tip_permission_request_failed = 2131821444;
    public static int tip_reject_by_other = 2131821445;
    public static int tip_start_call_failed = 2131821446;
    public static int tip_switch_call_type_failed = 2131821447;
    public static int tip_switch_to_audio = 2131821448;
    public static int tip_switch_to_video = 2131821449;
    public static int tip_timeout_by_other = 2131821450;
    public static int ui_accept = 2131821457;
    public static int ui_audio_call = 2131821458;
    public static int ui_cancel = 2131821459;
    public static int ui_dialog_overlay_permission_content = 2131821460;
    public static int ui_dialog_overlay_permission_content_background = 2131821461;
    public static int ui_dialog_overlay_permission_positive = 2131821462;
    public static int ui_dialog_overlay_permission_title = 2131821463;
    public static int ui_dialog_permission_content = 2131821464;
    public static int ui_dialog_permission_positive = 2131821465;
    public static int ui_dialog_permission_title = 2131821466;
    public static int ui_dialog_switch_call_type_content_audio = 2131821467;
    public static int ui_dialog_switch_call_type_content_video = 2131821468;
    public static int ui_dialog_switch_call_type_negative = 2131821469;
    public static int ui_dialog_switch_call_type_positive = 2131821470;
    public static int ui_float_permission_hint = 2131821471;
    public static int ui_float_permission_hint_harmony = 2131821472;
    public static int ui_floating_window_audio_call = 2131821473;
    public static int ui_floating_window_audio_invited = 2131821474;
    public static int ui_foreground_service_notification = 2131821475;
    public static int ui_group_call_title = 2131821476;
    public static int ui_microphone = 2131821477;
    public static int ui_permission_dialog_positive_setting_text = 2131821478;
    public static int ui_permission_dialog_title = 2131821479;
    public static int ui_reject = 2131821480;
    public static int ui_speaker = 2131821481;
    public static int ui_switch_call_type_reject_tip = 2131821482;
    public static int ui_switch_call_type_request_tip = 2131821483;
    public static int ui_switch_to_audio = 2131821484;
    public static int ui_switch_to_video = 2131821485;
    public static int ui_tip_accepting = 2131821486;
    public static int ui_tip_close_camera_by_other = 2131821487;
    public static int ui_tip_close_camera_by_self = 2131821488;
    public static int ui_tip_virtual_blur_device_not_supported = 2131821489;
    public static int ui_tip_virtual_blur_success = 2131821490;
    public static int ui_tip_waiting_to_accept_for_audio = 2131821491;
    public static int ui_tip_waiting_to_accept_for_video = 2131821492;
    public static int ui_video_call = 2131821493;
    public static int user_join_group_call_with_user_count = 2131821499;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_AppCompat_Empty = 2131886372;
    public static int BottomDialogTheme = 2131886383;
    public static int TranslucentStyle = 2131886913;

    private style() {}
  }
}
