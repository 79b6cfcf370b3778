package com.solravo.fastura;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 0x7F060036;
    public static int colorPrimaryDark = 0x7F060037;
    public static int iconBackground = 0x7F06007F;
    public static int splashscreen_background = 0x7F06031F;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_brand_icon = 0x7F080077;
    public static int assets_brand_logodark = 0x7F080078;
    public static int assets_brand_logolight = 0x7F080079;
    public static int ic_launcher_background = 0x7F080104;
    public static int node_modules_exporouter_assets_arrow_down = 0x7F080199;
    public static int node_modules_exporouter_assets_error = 0x7F08019A;
    public static int node_modules_exporouter_assets_file = 0x7F08019B;
    public static int node_modules_exporouter_assets_forward = 0x7F08019C;
    public static int node_modules_exporouter_assets_pkg = 0x7F08019D;
    public static int node_modules_exporouter_assets_sitemap = 0x7F08019E;
    public static int node_modules_exporouter_assets_unmatched = 0x7F08019F;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7F0801A0;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7F0801A1;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7F0801A2;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7F0801A3;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7F0801A4;
    public static int rn_edit_text_material = 0x7F0801B6;
    public static int splashscreen_logo = 0x7F0801B8;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7F0B0046;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7F100000;
    public static int ic_launcher_background = 0x7F100001;
    public static int ic_launcher_foreground = 0x7F100002;
    public static int ic_launcher_monochrome = 0x7F100003;
    public static int ic_launcher_round = 0x7F100004;
  }

  public static final class raw {
    private raw() {}

    public static int assets_sounds_scanerror = 0x7F120000;
    public static int assets_sounds_scansuccess = 0x7F120001;
    public static int keep = 0x7F120002;
    public static int node_modules_expogooglefonts_figtree_300light_figtree_300light = 0x7F120003;
    public static int node_modules_expogooglefonts_figtree_300light_italic_figtree_300light_italic = 0x7F120004;
    public static int node_modules_expogooglefonts_figtree_400regular_figtree_400regular = 0x7F120005;
    public static int node_modules_expogooglefonts_figtree_400regular_italic_figtree_400regular_italic = 0x7F120006;
    public static int node_modules_expogooglefonts_figtree_500medium_figtree_500medium = 0x7F120007;
    public static int node_modules_expogooglefonts_figtree_500medium_italic_figtree_500medium_italic = 0x7F120008;
    public static int node_modules_expogooglefonts_figtree_600semibold_figtree_600semibold = 0x7F120009;
    public static int node_modules_expogooglefonts_figtree_600semibold_italic_figtree_600semibold_italic = 0x7F12000A;
    public static int node_modules_expogooglefonts_figtree_700bold_figtree_700bold = 0x7F12000B;
    public static int node_modules_expogooglefonts_figtree_700bold_italic_figtree_700bold_italic = 0x7F12000C;
    public static int node_modules_expogooglefonts_figtree_800extrabold_figtree_800extrabold = 0x7F12000D;
    public static int node_modules_expogooglefonts_figtree_800extrabold_italic_figtree_800extrabold_italic = 0x7F12000E;
    public static int node_modules_expogooglefonts_figtree_900black_figtree_900black = 0x7F12000F;
    public static int node_modules_expogooglefonts_figtree_900black_italic_figtree_900black_italic = 0x7F120010;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7F13001D;
    public static int expo_splash_screen_resize_mode = 0x7F1300AE;
    public static int expo_splash_screen_status_bar_translucent = 0x7F1300AF;
    public static int expo_system_ui_user_interface_style = 0x7F1300B0;
    public static int react_native_dev_server_ip = 0x7F130144;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7F14000D;
    public static int Theme_App_SplashScreen = 0x7F140246;
  }
}
