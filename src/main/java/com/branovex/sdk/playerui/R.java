package com.branovex.sdk.playerui;

public final class R {

    public final static class attr {

        public static final int ad_marker_color = 2130772182;

        public static final int ad_marker_width = 2130772174;

        public static final int animation_duration = 2130772420;

        public static final int animation_enabled = 2130772419;

        public static final int animation_view_position = 2130772421;

        public static final int auto_hide = 2130772416;

        public static final int auto_hide_delay = 2130772418;

        public static final int auto_show = 2130772524;

        public static final int bar_height = 2130772172;

        public static final int buffered_color = 2130772180;

        public static final int controller_layout_id = 2130771968;

        public static final int default_artwork = 2130772521;

        public static final int fastforward_increment = 2130771970;

        public static final int font = 2130772226;

        public static final int fontProviderAuthority = 2130772219;

        public static final int fontProviderCerts = 2130772222;

        public static final int fontProviderFetchStrategy = 2130772223;

        public static final int fontProviderFetchTimeout = 2130772224;

        public static final int fontProviderPackage = 2130772220;

        public static final int fontProviderQuery = 2130772221;

        public static final int fontStyle = 2130772225;

        public static final int fontWeight = 2130772227;

        public static final int hide_on_touch = 2130772523;

        public static final int played_ad_marker_color = 2130772183;

        public static final int played_color = 2130772178;

        public static final int player_layout_id = 2130771974;

        public static final int repeat_toggle_modes = 2130771975;

        public static final int resize_mode = 2130771976;

        public static final int rewind_increment = 2130771977;

        public static final int scrubber_color = 2130772179;

        public static final int scrubber_disabled_size = 2130772176;

        public static final int scrubber_dragged_size = 2130772177;

        public static final int scrubber_enabled_size = 2130772175;

        public static final int show_timeout = 2130771978;

        public static final int skip_decrease_ms = 2130772415;

        public static final int skip_increase_ms = 2130772414;

        public static final int surface = 2130772422;

        public static final int surface_type = 2130771979;

        public static final int toggle_visibility = 2130772417;

        public static final int touch_target_height = 2130772173;

        public static final int unplayed_color = 2130772181;

        public static final int use_artwork = 2130772520;

        public static final int use_controller = 2130772522;
    }

    public final static class bool {

        public static final int abc_action_bar_embed_tabs = 2131623936;

        public static final int isTablet = 2131623937;
    }

    public final static class color {

        public static final int cl_color_states_dark = 2131689744;

        public static final int cl_transparent = 2131689527;

        public static final int cl_ui_gray = 2131689528;

        public static final int cl_ui_gray_dark = 2131689529;

        public static final int cl_ui_white = 2131689530;

        public static final int cl_ui_white_transparent = 2131689531;

        public static final int cl_white = 2131689532;

        public static final int exo_edit_mode_background_color = 2131689563;

        public final static int presto_controls_button_state_colors = 2131689673;

        public static final int notification_action_color_filter = 2131689472;

        public static final int notification_icon_bg_color = 2131689656;

        public static final int notification_material_background_media_default_color = 2131689657;

        public static final int presto_controls_button_tint = 2131689674;

        public static final int presto_controls_seekbar_secondary_progress_tint = 2131689675;

        public static final int presto_controls_text_color = 2131689676;

        public static final int primary_text_default_material_dark = 2131689681;

        public static final int ripple_material_light = 2131689688;

        public static final int secondary_text_default_material_dark = 2131689693;

        public static final int secondary_text_default_material_light = 2131689694;
    }

    public final static class dimen {

        public static final int compat_button_inset_horizontal_material = 2131427631;

        public static final int compat_button_inset_vertical_material = 2131427632;

        public static final int compat_button_padding_horizontal_material = 2131427633;

        public static final int compat_button_padding_vertical_material = 2131427634;

        public static final int compat_control_corner_material = 2131427635;

        public static final int exo_media_button_height = 2131427638;

        public static final int exo_media_button_width = 2131427639;

        public static final int notification_action_icon_size = 2131427907;

        public static final int notification_action_text_size = 2131427908;

        public static final int notification_big_circle_margin = 2131427909;

        public static final int notification_content_margin_start = 2131427564;

        public static final int notification_large_icon_height = 2131427910;

        public static final int notification_large_icon_width = 2131427911;

        public static final int notification_main_column_padding_top = 2131427565;

        public static final int notification_media_narrow_margin = 2131427566;

        public static final int notification_right_icon_size = 2131427912;

        public static final int notification_right_side_padding_top = 2131427562;

        public static final int notification_small_icon_background_padding = 2131427913;

        public static final int notification_small_icon_size_as_large = 2131427914;

        public static final int notification_subtext_size = 2131427915;

        public static final int notification_top_pad = 2131427916;

        public static final int notification_top_pad_large_text = 2131427917;

        public static final int presto_controls_button_height = 2131427930;

        public static final int presto_controls_button_margin = 2131427931;

        public static final int presto_controls_button_width = 2131427932;

        public static final int presto_controls_row_margin = 2131427933;

        public static final int presto_controls_time_text_width = 2131427934;
    }

    public final static class drawable {

        public static final int cl_background_transparent_circle = 2130837716;

        public static final int cl_ic_crop_black_24dp = 2130837717;

        public static final int cl_ic_fast_forward_black_24dp = 2130837718;

        public static final int cl_ic_fast_rewind_black_24dp = 2130837719;

        public static final int cl_ic_forward_10_black_24dp = 2130837720;

        public static final int cl_ic_pause_circle_outline_black_64 = 2130837721;

        public static final int cl_ic_play_circle_outline_black_64 = 2130837722;

        public static final int cl_ic_play_pause = 2130837723;

        public static final int cl_ic_replay_10_black_24dp = 2130837724;

        public static final int cl_ic_settings_black_24px = 2130837725;

        public static final int cl_ic_share_black_24dp = 2130837726;

        public static final int cl_ic_skip_next_black_24dp = 2130837727;

        public static final int cl_ic_skip_previous_black_24dp = 2130837728;

        public static final int cl_ic_tracks_audio_black_24dp = 2130837729;

        public static final int cl_ic_tracks_subtitle_black_24dp = 2130837730;

        public static final int cl_state_btn_background = 2130837731;

        public static final int exo_controls_fastforward = 2130837767;

        public static final int exo_controls_next = 2130837768;

        public static final int exo_controls_pause = 2130837769;

        public static final int exo_controls_play = 2130837770;

        public static final int exo_controls_previous = 2130837771;

        public static final int exo_controls_repeat_all = 2130837772;

        public static final int exo_controls_repeat_off = 2130837773;

        public static final int exo_controls_repeat_one = 2130837774;

        public static final int exo_controls_rewind = 2130837775;

        public static final int exo_edit_mode_logo = 2130837776;

        public static final int notification_action_background = 2130838060;

        public static final int notification_bg = 2130838061;

        public static final int notification_bg_low = 2130838062;

        public static final int notification_bg_low_normal = 2130838063;

        public static final int notification_bg_low_pressed = 2130838064;

        public static final int notification_bg_normal = 2130838065;

        public static final int notification_bg_normal_pressed = 2130838066;

        public static final int notification_icon_background = 2130838067;

        public static final int notification_template_icon_bg = 2130838124;

        public static final int notification_template_icon_low_bg = 2130838125;

        public static final int notification_tile_bg = 2130838068;

        public static final int notify_panel_notification_icon_bg = 2130838069;

        public static final int presto_controls_button_background = 2130838126;
    }

    public final static class id {

        public static final int action0 = 2131886794;

        public static final int action_container = 2131886791;

        public static final int action_divider = 2131886798;

        public static final int action_image = 2131886792;

        public static final int action_text = 2131886793;

        public static final int actions = 2131886805;

        public static final int all = 2131886148;

        public static final int async = 2131886174;

        public static final int blocking = 2131886175;

        public static final int bottom = 2131886203;

        public static final int cancel_action = 2131886795;

        public static final int chronometer = 2131886802;

        public static final int end_padder = 2131886807;

        public static final int exo_artwork = 2131886085;

        public static final int exo_content_frame = 2131886086;

        public static final int exo_controller = 2131886087;

        public static final int exo_controller_placeholder = 2131886088;

        public static final int exo_duration = 2131886089;

        public static final int exo_ffwd = 2131886090;

        public static final int exo_next = 2131886091;

        public static final int exo_overlay = 2131886092;

        public static final int exo_pause = 2131886093;

        public static final int exo_play = 2131886094;

        public static final int exo_position = 2131886095;

        public static final int exo_prev = 2131886096;

        public static final int exo_progress = 2131886097;

        public static final int exo_repeat_toggle = 2131886098;

        public static final int exo_rew = 2131886099;

        public static final int exo_shutter = 2131886100;

        public static final int exo_subtitles = 2131886101;

        public static final int fill = 2131886151;

        public static final int fit = 2131886152;

        public static final int fixed_height = 2131886153;

        public static final int fixed_width = 2131886154;

        public static final int forever = 2131886176;

        public static final int icon = 2131886250;

        public static final int icon_group = 2131886806;

        public static final int info = 2131886233;

        public static final int italic = 2131886177;

        public static final int line1 = 2131886122;

        public static final int line3 = 2131886123;

        public static final int media_actions = 2131886797;

        public static final int none = 2131886149;

        public static final int normal = 2131886158;

        public static final int notification_background = 2131886803;

        public static final int notification_main_column = 2131886800;

        public static final int notification_main_column_container = 2131886799;

        public static final int one = 2131886150;

        public static final int presto_current_time = 2131886124;

        public static final int presto_fastforward_button = 2131886125;

        public static final int presto_next_button = 2131886126;

        public static final int presto_play_pause_button = 2131886127;

        public static final int presto_playback_speed_text = 2131886128;

        public static final int presto_previous_button = 2131886129;

        public static final int presto_rewind_button = 2131886130;

        public static final int presto_seek_bar = 2131886131;

        public static final int presto_select_audio_button = 2131886132;

        public static final int presto_select_scale_button = 2131886133;

        public static final int presto_select_subtitle_button = 2131886134;

        public static final int presto_select_video_button = 2131886135;

        public static final int presto_skip_back_button = 2131886136;

        public static final int presto_skip_forward_button = 2131886137;

        public static final int presto_total_time = 2131886138;

        public static final int right_icon = 2131886804;

        public static final int right_side = 2131886801;

        public static final int status_bar_latest_event_content = 2131886796;

        public static final int surfaceView = 2131886205;

        public static final int surface_view = 2131886155;

        public static final int text = 2131886143;

        public static final int text2 = 2131886144;

        public static final int textureView = 2131886206;

        public static final int texture_view = 2131886156;

        public static final int time = 2131886327;

        public static final int title = 2131886145;

        public static final int top = 2131886204;
    }

    public final static class integer {

        public static final int cancel_button_image_alpha = 2131558407;

        public static final int status_bar_notification_info_maxnum = 2131558442;
    }

    public final static class layout {

        public static final int cl_player_controller_view = 2130968680;

        public static final int cl_player_controls_view_one_row = 2130968681;

        public static final int exo_playback_control_view = 2130968684;

        public static final int exo_simple_player_view = 2130968685;

        public static final int notification_action = 2130968865;

        public static final int notification_action_tombstone = 2130968866;

        public static final int notification_media_action = 2130968867;

        public static final int notification_media_cancel_action = 2130968868;

        public static final int notification_template_big_media = 2130968869;

        public static final int notification_template_big_media_custom = 2130968870;

        public static final int notification_template_big_media_narrow = 2130968871;

        public static final int notification_template_big_media_narrow_custom = 2130968872;

        public static final int notification_template_custom_big = 2130968873;

        public static final int notification_template_icon_group = 2130968874;

        public static final int notification_template_lines_media = 2130968875;

        public static final int notification_template_media = 2130968876;

        public static final int notification_template_media_custom = 2130968877;

        public static final int notification_template_part_chronometer = 2130968878;

        public static final int notification_template_part_time = 2130968879;
    }

    public final static class string {

        public static final int cl_ui_unkown_time_label = 2131361930;

        public static final int exo_controls_fastforward_description = 2131361828;

        public static final int exo_controls_next_description = 2131361829;

        public static final int exo_controls_pause_description = 2131361830;

        public static final int exo_controls_play_description = 2131361831;

        public static final int exo_controls_previous_description = 2131361832;

        public static final int exo_controls_repeat_all_description = 2131361833;

        public static final int exo_controls_repeat_off_description = 2131361834;

        public static final int exo_controls_repeat_one_description = 2131361835;

        public static final int exo_controls_rewind_description = 2131361836;

        public static final int exo_controls_stop_description = 2131361837;

        public static final int presto_controls_fastforward_description = 2131362144;

        public final static int presto_controls_language_selection_dialog_title = 2131362145;

        public static final int presto_controls_next_description = 2131362146;

        public static final int presto_controls_play_pause_description = 2131362147;

        public static final int presto_controls_previous_description = 2131362148;

        public final static int presto_controls_quality_selection_dialog_title = 2131362149;

        public static final int presto_controls_rewind_description = 2131362150;

        public final static int presto_controls_scaling_selection_dialog_title = 2131362151;

        public static final int presto_controls_select_audio_description = 2131362152;

        public static final int presto_controls_select_crop_description = 2131362153;

        public static final int presto_controls_select_subtitle_description = 2131362154;

        public static final int presto_controls_select_video_description = 2131362155;

        public static final int presto_controls_share_description = 2131362156;

        public static final int presto_controls_skip_backward_description = 2131362157;

        public static final int presto_controls_skip_forward_description = 2131362158;

        public final static int presto_controls_subtitle_selection_dialog_title = 2131362159;

        public final static int presto_controls_text_unknown_time = 2131362160;

        public static final int status_bar_notification_info_overflow = 2131361880;
    }

    public final static class style {

        public static final int ExoMediaButton = 2131492894;

        public static final int ExoMediaButton_FastForward = 2131493114;

        public static final int ExoMediaButton_Next = 2131493115;

        public static final int ExoMediaButton_Pause = 2131493116;

        public static final int ExoMediaButton_Play = 2131493117;

        public static final int ExoMediaButton_Previous = 2131493118;

        public static final int ExoMediaButton_Rewind = 2131493119;

        public final static int PrestoControlsButton = 2131493211;

        public final static int PrestoControlsButton_FastForward = 2131493212;

        public final static int PrestoControlsButton_Next = 2131493213;

        public final static int PrestoControlsButton_PlayPause = 2131493214;

        public final static int PrestoControlsButton_PlayPause_Big = 2131493215;

        public final static int PrestoControlsButton_Previous = 2131493216;

        public final static int PrestoControlsButton_Rewind = 2131493217;

        public final static int PrestoControlsButton_SelectAudio = 2131493218;

        public final static int PrestoControlsButton_SelectCrop = 2131493219;

        public final static int PrestoControlsButton_SelectSubtitle = 2131493220;

        public final static int PrestoControlsButton_SelectVideo = 2131493221;

        public final static int PrestoControlsButton_SkipBack = 2131493222;

        public final static int PrestoControlsButton_SkipForward = 2131493223;

        public final static int PrestoControlsRow = 2131493224;

        public final static int PrestoGrowingSpace = 2131493225;

        public final static int PrestoPlaybackSpeedText = 2131493226;

        public static final int PrestoSeekBar = 2131493001;

        public final static int PrestoTimeTextView = 2131493227;

        public static final int TextAppearance_Compat_Notification = 2131493010;

        public static final int TextAppearance_Compat_Notification_Info = 2131493011;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131493012;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131493291;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493292;

        public static final int TextAppearance_Compat_Notification_Media = 2131493013;

        public static final int TextAppearance_Compat_Notification_Time = 2131493014;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131493015;

        public static final int TextAppearance_Compat_Notification_Title = 2131493016;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131493017;

        public static final int Widget_Compat_NotificationActionContainer = 2131493025;

        public static final int Widget_Compat_NotificationActionText = 2131493026;
    }

    public final static class styleable {

        public static final int[] AspectRatioFrameLayout = {2130771976};

        public final static int AspectRatioFrameLayout_resize_mode = 0;

        public static final int[] DefaultTimeBar = {2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183};

        public static final int DefaultTimeBar_ad_marker_color = 10;

        public static final int DefaultTimeBar_ad_marker_width = 2;

        public final static int DefaultTimeBar_bar_height = 0;

        public final static int DefaultTimeBar_buffered_color = 8;

        public final static int DefaultTimeBar_played_ad_marker_color = 11;

        public final static int DefaultTimeBar_played_color = 6;

        public final static int DefaultTimeBar_scrubber_color = 7;

        public static final int DefaultTimeBar_scrubber_disabled_size = 4;

        public static final int DefaultTimeBar_scrubber_dragged_size = 5;

        public static final int DefaultTimeBar_scrubber_enabled_size = 3;

        public final static int DefaultTimeBar_touch_target_height = 1;

        public final static int DefaultTimeBar_unplayed_color = 9;

        public static final int[] FontFamily = {2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224};

        public static final int[] FontFamilyFont = {2130772225, 2130772226, 2130772227};

        public static final int FontFamilyFont_font = 1;

        public static final int FontFamilyFont_fontStyle = 0;

        public static final int FontFamilyFont_fontWeight = 2;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 3;

        public static final int FontFamily_fontProviderFetchStrategy = 4;

        public static final int FontFamily_fontProviderFetchTimeout = 5;

        public static final int FontFamily_fontProviderPackage = 1;

        public static final int FontFamily_fontProviderQuery = 2;

        public static final int[] PlaybackControlView = {2130771968, 2130771970, 2130771975, 2130771977, 2130771978};

        public static final int PlaybackControlView_controller_layout_id = 0;

        public static final int PlaybackControlView_fastforward_increment = 1;

        public static final int PlaybackControlView_repeat_toggle_modes = 2;

        public static final int PlaybackControlView_rewind_increment = 3;

        public static final int PlaybackControlView_show_timeout = 4;

        public static final int[] PlayerControllerView = {2130771968, 2130772414, 2130772415, 2130772416, 2130772417, 2130772418, 2130772419, 2130772420, 2130772421};

        public static final int PlayerControllerView_animation_duration = 7;

        public static final int PlayerControllerView_animation_enabled = 6;

        public static final int PlayerControllerView_animation_view_position = 8;

        public static final int PlayerControllerView_auto_hide = 3;

        public static final int PlayerControllerView_auto_hide_delay = 5;

        public static final int PlayerControllerView_controller_layout_id = 0;

        public static final int PlayerControllerView_skip_decrease_ms = 2;

        public static final int PlayerControllerView_skip_increase_ms = 1;

        public static final int PlayerControllerView_toggle_visibility = 4;

        public static final int[] PlayerView = {2130772422};

        public static final int PlayerView_surface = 0;

        public static final int[] SimpleExoPlayerView = {2130771968, 2130771970, 2130771974, 2130771976, 2130771977, 2130771978, 2130771979, 2130772520, 2130772521, 2130772522, 2130772523, 2130772524};

        public static final int SimpleExoPlayerView_auto_show = 11;

        public static final int SimpleExoPlayerView_controller_layout_id = 0;

        public static final int SimpleExoPlayerView_default_artwork = 8;

        public static final int SimpleExoPlayerView_fastforward_increment = 1;

        public static final int SimpleExoPlayerView_hide_on_touch = 10;

        public static final int SimpleExoPlayerView_player_layout_id = 2;

        public static final int SimpleExoPlayerView_resize_mode = 3;

        public static final int SimpleExoPlayerView_rewind_increment = 4;

        public static final int SimpleExoPlayerView_show_timeout = 5;

        public static final int SimpleExoPlayerView_surface_type = 6;

        public static final int SimpleExoPlayerView_use_artwork = 7;

        public static final int SimpleExoPlayerView_use_controller = 9;
    }
}
