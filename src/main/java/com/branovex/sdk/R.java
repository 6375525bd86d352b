package com.branovex.sdk;

public final class R {
    public static final class anim {
        public static final int fadein_sdk = 0x7f050012;
        public static final int fadeout_sdk = 0x7f050013;
    }

    public static final class menu {
        public static final int player_settings_menu_sdk = 0x7f130000;
    }

    public static final class styleable {
        public static final int[] AspectRatioFrameLayout = {0x7f010008};
        public static final int AspectRatioFrameLayout_resize_mode = 0;
        public static final int[] DefaultTimeBar = {0x7f0100cc, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf, 0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6, 0x7f0100d7};
        public static final int DefaultTimeBar_ad_marker_color = 10;
        public static final int DefaultTimeBar_ad_marker_width = 2;
        public static final int DefaultTimeBar_bar_height = 0;
        public static final int DefaultTimeBar_buffered_color = 8;
        public static final int DefaultTimeBar_played_ad_marker_color = 11;
        public static final int DefaultTimeBar_played_color = 6;
        public static final int DefaultTimeBar_scrubber_color = 7;
        public static final int DefaultTimeBar_scrubber_disabled_size = 4;
        public static final int DefaultTimeBar_scrubber_dragged_size = 5;
        public static final int DefaultTimeBar_scrubber_enabled_size = 3;
        public static final int DefaultTimeBar_touch_target_height = 1;
        public static final int DefaultTimeBar_unplayed_color = 9;
        public static final int[] FontFamily = {0x7f0100fb, 0x7f0100fc, 0x7f0100fd, 0x7f0100fe, 0x7f0100ff, 0x7f010100};
        public static final int[] FontFamilyFont = {0x7f010101, 0x7f010102, 0x7f010103};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] PlaybackControlView = {0x7f010000, 0x7f010002, 0x7f010007, 0x7f010009, 0x7f01000a};
        public static final int PlaybackControlView_controller_layout_id = 0;
        public static final int PlaybackControlView_fastforward_increment = 1;
        public static final int PlaybackControlView_repeat_toggle_modes = 2;
        public static final int PlaybackControlView_rewind_increment = 3;
        public static final int PlaybackControlView_show_timeout = 4;
        public static final int[] PlayerView = {0x7f0101c6};
        public static final int PlayerView_surface = 0;
        public static final int[] SimpleExoPlayerView = {0x7f010000, 0x7f010002, 0x7f010006, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f010228, 0x7f010229, 0x7f01022a, 0x7f01022b, 0x7f01022c};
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

    public static final class xml {
        public static final int preferences_sdk = 0x7f080000;
    }

    public static final class style {
        public static final int ExoMediaButton = 0x7f0c001e;
        public static final int ExoMediaButton_FastForward = 0x7f0c00fa;
        public static final int ExoMediaButton_Next = 0x7f0c00fb;
        public static final int ExoMediaButton_Pause = 0x7f0c00fc;
        public static final int ExoMediaButton_Play = 0x7f0c00fd;
        public static final int ExoMediaButton_Previous = 0x7f0c00fe;
        public static final int ExoMediaButton_Rewind = 0x7f0c00ff;
        public static final int TextAppearance_Compat_Notification = 0x7f0c0092;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0c0093;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0c0094;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c01ab;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0c01ac;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0c0095;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0c0096;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0c0097;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0c0098;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0c0099;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0c00a1;
        public static final int Widget_Compat_NotificationActionText = 0x7f0c00a2;
    }

    public static final class string {
        public static final int subtitle_track_selection_dialog_title_sdk = 0x7f0a0171;
        public static final int exo_controls_fastforward_description = 0x7f0a0024;
        public static final int exo_controls_next_description = 0x7f0a0025;
        public static final int exo_controls_pause_description = 0x7f0a0026;
        public static final int exo_controls_play_description = 0x7f0a0027;
        public static final int exo_controls_previous_description = 0x7f0a0028;
        public static final int exo_controls_repeat_all_description = 0x7f0a0029;
        public static final int exo_controls_repeat_off_description = 0x7f0a002a;
        public static final int exo_controls_repeat_one_description = 0x7f0a002b;
        public static final int exo_controls_rewind_description = 0x7f0a002c;
        public static final int exo_controls_stop_description = 0x7f0a002d;
        public static final int status_bar_notification_info_overflow = 0x7f0a0058;
    }

    public static final class layout {
        public static final int activity_error_report = 0x7f040130;
        public static final int chapter_item_horizontal_sdk = 0x7f040131;
        public static final int chapter_list_sdk = 0x7f040132;
        public static final int exo_playback_control_view = 0x7f04006c;
        public static final int exo_simple_player_view = 0x7f04006d;
        public static final int notification_action = 0x7f040121;
        public static final int notification_action_tombstone = 0x7f040122;
        public static final int notification_media_action = 0x7f040123;
        public static final int notification_media_cancel_action = 0x7f040124;
        public static final int notification_template_big_media = 0x7f040125;
        public static final int notification_template_big_media_custom = 0x7f040126;
        public static final int notification_template_big_media_narrow = 0x7f040127;
        public static final int notification_template_big_media_narrow_custom = 0x7f040128;
        public static final int notification_template_custom_big = 0x7f040129;
        public static final int notification_template_icon_group = 0x7f04012a;
        public static final int notification_template_lines_media = 0x7f04012b;
        public static final int notification_template_media = 0x7f04012c;
        public static final int notification_template_media_custom = 0x7f04012d;
        public static final int notification_template_part_chronometer = 0x7f04012e;
        public static final int notification_template_part_time = 0x7f04012f;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0d0007;
        public static final int status_bar_notification_info_maxnum = 0x7f0d002a;
    }

    public static final class id {
        public static final int bugReportButton = 0x7f1202d8;
        public static final int chapterImg = 0x7f1202d9;
        public static final int chapterName = 0x7f1202da;
        public static final int chaptersNavigationListView = 0x7f1202db;
        public static final int errorTextView = 0x7f1202dc;
        public static final int action0 = 0x7f1202ca;
        public static final int action_container = 0x7f1202c7;
        public static final int action_divider = 0x7f1202ce;
        public static final int action_image = 0x7f1202c8;
        public static final int action_text = 0x7f1202c9;
        public static final int actions = 0x7f1202d5;
        public static final int all = 0x7f120044;
        public static final int async = 0x7f12005e;
        public static final int blocking = 0x7f12005f;
        public static final int cancel_action = 0x7f1202cb;
        public static final int chronometer = 0x7f1202d2;
        public static final int end_padder = 0x7f1202d7;
        public static final int exo_artwork = 0x7f120005;
        public static final int exo_content_frame = 0x7f120006;
        public static final int exo_controller = 0x7f120007;
        public static final int exo_controller_placeholder = 0x7f120008;
        public static final int exo_duration = 0x7f120009;
        public static final int exo_ffwd = 0x7f12000a;
        public static final int exo_next = 0x7f12000b;
        public static final int exo_overlay = 0x7f12000c;
        public static final int exo_pause = 0x7f12000d;
        public static final int exo_play = 0x7f12000e;
        public static final int exo_position = 0x7f12000f;
        public static final int exo_prev = 0x7f120010;
        public static final int exo_progress = 0x7f120011;
        public static final int exo_repeat_toggle = 0x7f120012;
        public static final int exo_rew = 0x7f120013;
        public static final int exo_shutter = 0x7f120014;
        public static final int exo_subtitles = 0x7f120015;
        public static final int fill = 0x7f120047;
        public static final int fit = 0x7f120048;
        public static final int fixed_height = 0x7f120049;
        public static final int fixed_width = 0x7f12004a;
        public static final int forever = 0x7f120060;
        public static final int icon = 0x7f1200aa;
        public static final int icon_group = 0x7f1202d6;
        public static final int info = 0x7f120099;
        public static final int italic = 0x7f120061;
        public static final int line1 = 0x7f12002a;
        public static final int line3 = 0x7f12002b;
        public static final int media_actions = 0x7f1202cd;
        public static final int none = 0x7f120045;
        public static final int normal = 0x7f12004e;
        public static final int notification_background = 0x7f1202d3;
        public static final int notification_main_column = 0x7f1202d0;
        public static final int notification_main_column_container = 0x7f1202cf;
        public static final int one = 0x7f120046;
        public static final int right_icon = 0x7f1202d4;
        public static final int right_side = 0x7f1202d1;
        public static final int status_bar_latest_event_content = 0x7f1202cc;
        public static final int surfaceView = 0x7f12007d;
        public static final int surface_view = 0x7f12004b;
        public static final int text = 0x7f12003f;
        public static final int text2 = 0x7f120040;
        public static final int textureView = 0x7f12007e;
        public static final int texture_view = 0x7f12004c;
        public static final int time = 0x7f1200f7;
        public static final int title = 0x7f120041;
    }

    public static final class drawable {
        public static final int chapter_placeholder_sdk = 0x7f02026f;
        public static final int exo_controls_fastforward = 0x7f020107;
        public static final int exo_controls_next = 0x7f020108;
        public static final int exo_controls_pause = 0x7f020109;
        public static final int exo_controls_play = 0x7f02010a;
        public static final int exo_controls_previous = 0x7f02010b;
        public static final int exo_controls_repeat_all = 0x7f02010c;
        public static final int exo_controls_repeat_off = 0x7f02010d;
        public static final int exo_controls_repeat_one = 0x7f02010e;
        public static final int exo_controls_rewind = 0x7f02010f;
        public static final int exo_edit_mode_logo = 0x7f020110;
        public static final int notification_action_background = 0x7f02022c;
        public static final int notification_bg = 0x7f02022d;
        public static final int notification_bg_low = 0x7f02022e;
        public static final int notification_bg_low_normal = 0x7f02022f;
        public static final int notification_bg_low_pressed = 0x7f020230;
        public static final int notification_bg_normal = 0x7f020231;
        public static final int notification_bg_normal_pressed = 0x7f020232;
        public static final int notification_icon_background = 0x7f020233;
        public static final int notification_template_icon_bg = 0x7f02026c;
        public static final int notification_template_icon_low_bg = 0x7f02026d;
        public static final int notification_tile_bg = 0x7f020234;
        public static final int notify_panel_notification_icon_bg = 0x7f020235;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f0b012f;
        public static final int compat_button_inset_vertical_material = 0x7f0b0130;
        public static final int compat_button_padding_horizontal_material = 0x7f0b0131;
        public static final int compat_button_padding_vertical_material = 0x7f0b0132;
        public static final int compat_control_corner_material = 0x7f0b0133;
        public static final int exo_media_button_height = 0x7f0b0136;
        public static final int exo_media_button_width = 0x7f0b0137;
        public static final int notification_action_icon_size = 0x7f0b0243;
        public static final int notification_action_text_size = 0x7f0b0244;
        public static final int notification_big_circle_margin = 0x7f0b0245;
        public static final int notification_content_margin_start = 0x7f0b00ec;
        public static final int notification_large_icon_height = 0x7f0b0246;
        public static final int notification_large_icon_width = 0x7f0b0247;
        public static final int notification_main_column_padding_top = 0x7f0b00ed;
        public static final int notification_media_narrow_margin = 0x7f0b00ee;
        public static final int notification_right_icon_size = 0x7f0b0248;
        public static final int notification_right_side_padding_top = 0x7f0b00ea;
        public static final int notification_small_icon_background_padding = 0x7f0b0249;
        public static final int notification_small_icon_size_as_large = 0x7f0b024a;
        public static final int notification_subtext_size = 0x7f0b024b;
        public static final int notification_top_pad = 0x7f0b024c;
        public static final int notification_top_pad_large_text = 0x7f0b024d;
    }

    public static final class color {
        public static final int uv_purple_dark_transparent = 0x7f0f0111;
        public static final int cl_transparent = 0x7f0f0037;
        public static final int cl_white = 0x7f0f003c;
        public static final int exo_edit_mode_background_color = 0x7f0f005b;
        public static final int notification_action_color_filter = 0x7f0f0000;
        public static final int notification_icon_bg_color = 0x7f0f00b8;
        public static final int notification_material_background_media_default_color = 0x7f0f00b9;
        public static final int primary_text_default_material_dark = 0x7f0f00d1;
        public static final int ripple_material_light = 0x7f0f00d8;
        public static final int secondary_text_default_material_dark = 0x7f0f00dd;
        public static final int secondary_text_default_material_light = 0x7f0f00de;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f0e0000;
        public static final int isTablet = 0x7f0e0001;
    }

    public static final class attr {
        public static final int ad_marker_color = 0x7f0100d6;
        public static final int ad_marker_width = 0x7f0100ce;
        public static final int auto_show = 0x7f01022c;
        public static final int bar_height = 0x7f0100cc;
        public static final int buffered_color = 0x7f0100d4;
        public static final int controller_layout_id = 0x7f010000;
        public static final int default_artwork = 0x7f010229;
        public static final int fastforward_increment = 0x7f010002;
        public static final int font = 0x7f010102;
        public static final int fontProviderAuthority = 0x7f0100fb;
        public static final int fontProviderCerts = 0x7f0100fe;
        public static final int fontProviderFetchStrategy = 0x7f0100ff;
        public static final int fontProviderFetchTimeout = 0x7f010100;
        public static final int fontProviderPackage = 0x7f0100fc;
        public static final int fontProviderQuery = 0x7f0100fd;
        public static final int fontStyle = 0x7f010101;
        public static final int fontWeight = 0x7f010103;
        public static final int hide_on_touch = 0x7f01022b;
        public static final int played_ad_marker_color = 0x7f0100d7;
        public static final int played_color = 0x7f0100d2;
        public static final int player_layout_id = 0x7f010006;
        public static final int repeat_toggle_modes = 0x7f010007;
        public static final int resize_mode = 0x7f010008;
        public static final int rewind_increment = 0x7f010009;
        public static final int scrubber_color = 0x7f0100d3;
        public static final int scrubber_disabled_size = 0x7f0100d0;
        public static final int scrubber_dragged_size = 0x7f0100d1;
        public static final int scrubber_enabled_size = 0x7f0100cf;
        public static final int show_timeout = 0x7f01000a;
        public static final int surface = 0x7f0101c6;
        public static final int surface_type = 0x7f01000b;
        public static final int touch_target_height = 0x7f0100cd;
        public static final int unplayed_color = 0x7f0100d5;
        public static final int use_artwork = 0x7f010228;
        public static final int use_controller = 0x7f01022a;
    }
}
