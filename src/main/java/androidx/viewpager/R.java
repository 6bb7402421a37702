package androidx.viewpager;

public final class R {

  private R() {}

  public static final class attr {

    public static int alpha = 2130903084;

    public static int font = 2130903175;

    public static int fontProviderAuthority = 2130903177;

    public static int fontProviderCerts = 2130903178;

    public static int fontProviderFetchStrategy = 2130903180;

    public static int fontProviderFetchTimeout = 2130903181;

    public static int fontProviderPackage = 2130903182;

    public static int fontProviderQuery = 2130903183;

    public static int fontStyle = 2130903185;

    public static int fontVariationSettings = 2130903186;

    public static int fontWeight = 2130903187;

    public static int ttcIndex = 2130903328;

    private attr() {}

  }

  public static final class color {

    public static int notification_action_color_filter = 2131034197;

    public static int notification_icon_bg_color = 2131034198;

    public static int ripple_material_light = 2131034208;

    public static int secondary_text_default_material_light = 2131034210;

    private color() {}

  }

  public static final class dimen {

    public static int compat_button_inset_horizontal_material = 2131099731;

    public static int compat_button_inset_vertical_material = 2131099732;

    public static int compat_button_padding_horizontal_material = 2131099733;

    public static int compat_button_padding_vertical_material = 2131099734;

    public static int compat_control_corner_material = 2131099735;

    public static int compat_notification_large_icon_max_height = 2131099736;

    public static int compat_notification_large_icon_max_width = 2131099737;

    public static int notification_action_icon_size = 2131099747;

    public static int notification_action_text_size = 2131099748;

    public static int notification_big_circle_margin = 2131099749;

    public static int notification_content_margin_start = 2131099750;

    public static int notification_large_icon_height = 2131099751;

    public static int notification_large_icon_width = 2131099752;

    public static int notification_main_column_padding_top = 2131099753;

    public static int notification_media_narrow_margin = 2131099754;

    public static int notification_right_icon_size = 2131099755;

    public static int notification_right_side_padding_top = 2131099756;

    public static int notification_small_icon_background_padding = 2131099757;

    public static int notification_small_icon_size_as_large = 2131099758;

    public static int notification_subtext_size = 2131099759;

    public static int notification_top_pad = 2131099760;

    public static int notification_top_pad_large_text = 2131099761;

    private dimen() {}

  }

  public static final class drawable {

    public static int notification_action_background = 2131165306;

    public static int notification_bg = 2131165307;

    public static int notification_bg_low = 2131165308;

    public static int notification_bg_low_normal = 2131165309;

    public static int notification_bg_low_pressed = 2131165310;

    public static int notification_bg_normal = 2131165311;

    public static int notification_bg_normal_pressed = 2131165312;

    public static int notification_icon_background = 2131165313;

    public static int notification_template_icon_bg = 2131165315;

    public static int notification_template_icon_low_bg = 2131165316;

    public static int notification_tile_bg = 2131165317;

    public static int notify_panel_notification_icon_bg = 2131165318;

    private drawable() {}

  }

  public static final class id {

    public static int action_container = 2131296302;

    public static int action_divider = 2131296304;

    public static int action_image = 2131296305;

    public static int action_text = 2131296311;

    public static int actions = 2131296312;

    public static int async = 2131296319;

    public static int blocking = 2131296322;

    public static int chronometer = 2131296333;

    public static int forever = 2131296357;

    public static int icon = 2131296365;

    public static int icon_group = 2131296366;

    public static int info = 2131296370;

    public static int italic = 2131296371;

    public static int line1 = 2131296374;

    public static int line3 = 2131296375;

    public static int normal = 2131296383;

    public static int notification_background = 2131296384;

    public static int notification_main_column = 2131296385;

    public static int notification_main_column_container = 2131296386;

    public static int right_icon = 2131296400;

    public static int right_side = 2131296401;

    public static int tag_transition_group = 2131296444;

    public static int tag_unhandled_key_event_manager = 2131296445;

    public static int tag_unhandled_key_listeners = 2131296446;

    public static int text = 2131296448;

    public static int text2 = 2131296449;

    public static int time = 2131296452;

    public static int title = 2131296453;

    private id() {}

  }

  public static final class integer {

    public static int status_bar_notification_info_maxnum = 2131361797;

    private integer() {}

  }

  public static final class layout {

    public static int notification_action = 2131492900;

    public static int notification_action_tombstone = 2131492901;

    public static int notification_template_custom_big = 2131492902;

    public static int notification_template_icon_group = 2131492903;

    public static int notification_template_part_chronometer = 2131492904;

    public static int notification_template_part_time = 2131492905;

    private layout() {}

  }

  public static final class string {

    public static int status_bar_notification_info_overflow = 2131624016;

    private string() {}

  }

  public static final class style {

    public static int TextAppearance_Compat_Notification = 2131689709;

    public static int TextAppearance_Compat_Notification_Info = 2131689710;

    public static int TextAppearance_Compat_Notification_Line2 = 2131689711;

    public static int TextAppearance_Compat_Notification_Time = 2131689712;

    public static int TextAppearance_Compat_Notification_Title = 2131689713;

    public static int Widget_Compat_NotificationActionContainer = 2131689823;

    public static int Widget_Compat_NotificationActionText = 2131689824;

    private style() {}

  }

  public static final class styleable {

    public static int ColorStateListItem_alpha = 0x0003;

    public static int[] ColorStateListItem = { 0x010101a5, 0x0101031f,
    0x01010647, 0x7f03002c, 0x7f0300a6 };

    public static int ColorStateListItem_android_alpha = 0x0001;

    public static int ColorStateListItem_android_color = 0x0000;

    public static int ColorStateListItem_android_lStar = 0x0002;

    public static int ColorStateListItem_lStar = 0x0004;

    public static int FontFamilyFont_android_font = 0x0000;

    public static int FontFamilyFont_android_fontStyle = 0x0002;

    public static int FontFamilyFont_android_fontVariationSettings = 0x0004;

    public static int FontFamilyFont_android_fontWeight = 0x0001;

    public static int FontFamilyFont_android_ttcIndex = 0x0003;

    public static int FontFamilyFont_font = 0x0005;

    public static int FontFamilyFont_fontStyle = 0x0006;

    public static int FontFamilyFont_fontVariationSettings = 0x0007;

    public static int FontFamilyFont_fontWeight = 0x0008;

    public static int FontFamilyFont_ttcIndex = 0x0009;

    public static int[] FontFamilyFont = { android.R.attr.font,
    android.R.attr.fontWeight, android.R.attr.fontStyle,
    android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 0x7f030087,
    0x7f030091, 0x7f030092, 0x7f030093, 0x7f030120 };

    public static int FontFamily_fontProviderAuthority = 0x0000;

    public static int FontFamily_fontProviderCerts = 0x0001;

    public static int FontFamily_fontProviderFallbackQuery = 0x0002;

    public static int FontFamily_fontProviderFetchStrategy = 0x0003;

    public static int FontFamily_fontProviderFetchTimeout = 0x0004;

    public static int FontFamily_fontProviderPackage = 0x0005;

    public static int FontFamily_fontProviderQuery = 0x0006;

    public static int FontFamily_fontProviderSystemFontFamily = 0x0007;

    public static int[] FontFamily = { 0x7f030089, 0x7f03008a, 0x7f03008b,
    0x7f03008c, 0x7f03008d, 0x7f03008e, 0x7f03008f, 0x7f030090 };

    public static int GradientColorItem_android_color = 0x0000;

    public static int GradientColorItem_android_offset = 0x0001;

    public static int[] GradientColorItem = { 0x010101a5, 0x01010514 };

    public static int GradientColor_android_centerColor = 0x0007;

    public static int GradientColor_android_centerX = 0x0003;

    public static int GradientColor_android_centerY = 0x0004;

    public static int GradientColor_android_endColor = 0x0001;

    public static int GradientColor_android_endX = 0x000a;

    public static int GradientColor_android_endY = 0x000b;

    public static int GradientColor_android_gradientRadius = 0x0005;

    public static int GradientColor_android_startColor = 0x0000;

    public static int GradientColor_android_startX = 0x0008;

    public static int GradientColor_android_startY = 0x0009;

    public static int GradientColor_android_tileMode = 0x0006;

    public static int GradientColor_android_type = 0x0002;

    public static int[] GradientColor = { 0x0101019d, 0x0101019e, 0x010101a1,
    0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510,
    0x01010511, 0x01010512, 0x01010513 };

    private styleable() {}

  }
}
