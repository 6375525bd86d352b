package com.branovex.sdk.subtitles;

public final class R {
        public static final class attr {
                public static final int ad_marker_color = 2130772182;
                public static final int ad_marker_width = 2130772174;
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
                public static final int surface = 2130772422;
                public static final int surface_type = 2130771979;
                public static final int touch_target_height = 2130772173;
                public static final int unplayed_color = 2130772181;
                public static final int use_artwork = 2130772520;
                public static final int use_controller = 2130772522;
        }

        public static final class bool {
                public static final int abc_action_bar_embed_tabs = 2131623936;
                public static final int isTablet = 2131623937;
        }

        public static final class color {
                public static final int cl_transparent = 2131689527;
                public static final int cl_white = 2131689532;
                public static final int exo_edit_mode_background_color = 2131689563;
                public static final int notification_action_color_filter = 2131689472;
                public static final int notification_icon_bg_color = 2131689656;
                public static final int notification_material_background_media_default_color = 2131689657;
                public static final int primary_text_default_material_dark = 2131689681;
                public static final int ripple_material_light = 2131689688;
                public static final int secondary_text_default_material_dark = 2131689693;
                public static final int secondary_text_default_material_light = 2131689694;
        }

        public static final class dimen {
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
        }

        public static final class drawable {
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
        }

        public static final class id {
                public static final int action0 = 2131886794;
                public static final int action_container = 2131886791;
                public static final int action_divider = 2131886798;
                public static final int action_image = 2131886792;
                public static final int action_text = 2131886793;
                public static final int actions = 2131886805;
                public static final int all = 2131886148;
                public static final int async = 2131886174;
                public static final int blocking = 2131886175;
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
        }

        public static final class integer {
                public static final int cancel_button_image_alpha = 2131558407;
                public static final int status_bar_notification_info_maxnum = 2131558442;
        }

        public static final class layout {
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

        public static final class string {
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
                public static final int status_bar_notification_info_overflow = 2131361880;
        }

        public static final class style {
                public static final int ExoMediaButton = 2131492894;
                public static final int ExoMediaButton_FastForward = 2131493114;
                public static final int ExoMediaButton_Next = 2131493115;
                public static final int ExoMediaButton_Pause = 2131493116;
                public static final int ExoMediaButton_Play = 2131493117;
                public static final int ExoMediaButton_Previous = 2131493118;
                public static final int ExoMediaButton_Rewind = 2131493119;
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

        public static final class styleable {
                public static final int[] AspectRatioFrameLayout = new int[]{2130771976};
                public static final int AspectRatioFrameLayout_resize_mode = 0;
                public static final int[] DefaultTimeBar = new int[]{2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183};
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
                public static final int[] FontFamily = new int[]{2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224};
                public static final int[] FontFamilyFont = new int[]{2130772225, 2130772226, 2130772227};
                public static final int FontFamilyFont_font = 1;
                public static final int FontFamilyFont_fontStyle = 0;
                public static final int FontFamilyFont_fontWeight = 2;
                public static final int FontFamily_fontProviderAuthority = 0;
                public static final int FontFamily_fontProviderCerts = 3;
                public static final int FontFamily_fontProviderFetchStrategy = 4;
                public static final int FontFamily_fontProviderFetchTimeout = 5;
                public static final int FontFamily_fontProviderPackage = 1;
                public static final int FontFamily_fontProviderQuery = 2;
                public static final int PlaybackControlView_controller_layout_id = 0;
                public static final int PlaybackControlView_fastforward_increment = 1;
                public static final int PlaybackControlView_repeat_toggle_modes = 2;
                public static final int PlaybackControlView_rewind_increment = 3;
                public static final int PlaybackControlView_show_timeout = 4;
                public static final int[] PlaybackControlView = new int[]{2130771968, 2130771970, 2130771975, 2130771977, 2130771978};
                public static final int[] PlayerView = new int[]{2130772422};
                public static final int PlayerView_surface = 0;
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
                public static final int[] SimpleExoPlayerView = new int[]{2130771968, 2130771970, 2130771974, 2130771976, 2130771977, 2130771978, 2130771979, 2130772520, 2130772521, 2130772522, 2130772523, 2130772524};
        }
}
