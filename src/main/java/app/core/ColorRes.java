/*
 * Defines named int constants so that code can write a name such as ColorRes.white instead of a
 * bare number. The values mostly rise by one in declaration order. There are gaps, and one
 * constant is out of sequence, so no value should be computed from a neighbour's.
 */
package app.core;

/**
 * Every field is static final with a literal initializer, which makes each one a compile-time
 * constant. javac copies the value into any class that reads it, so a changed number only takes
 * effect in classes that are recompiled.
 */
public final class ColorRes {
    /**
     * The 24 abc_ constants run without a gap from 2131099648 to 2131099671. Where one name ends
     * in _dark and a matching name ends in _light, the dark value is the lower by one.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    public static final int abc_input_method_navigation_guard = 2131099655;
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    public static final int abc_tint_btn_checkable = 2131099666;
    public static final int abc_tint_default = 2131099667;
    public static final int abc_tint_edittext = 2131099668;
    public static final int abc_tint_seek_thumb = 2131099669;
    public static final int abc_tint_spinner = 2131099670;
    public static final int abc_tint_switch_track = 2131099671;
    /**
     * Values 2131099672 to 2131099674 are unused, so accent_material_dark is not
     * abc_tint_switch_track plus one; gaps like this recur further down.
     */
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int background_floating_material_dark = 2131099678;
    public static final int background_floating_material_light = 2131099679;
    public static final int background_material_dark = 2131099680;
    public static final int background_material_light = 2131099681;
    /**
     * The bright_foreground_ names form three dark and light pairs, each pair adjacent in value,
     * spanning 2131099684 to 2131099689.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099684;
    public static final int bright_foreground_disabled_material_light = 2131099685;
    public static final int bright_foreground_inverse_material_dark = 2131099686;
    public static final int bright_foreground_inverse_material_light = 2131099687;
    public static final int bright_foreground_material_dark = 2131099688;
    public static final int bright_foreground_material_light = 2131099689;
    /**
     * The four browser_actions_ constants take the consecutive values 2131099690 to 2131099693.
     */
    public static final int browser_actions_bg_grey = 2131099690;
    public static final int browser_actions_divider_color = 2131099691;
    public static final int browser_actions_text_color = 2131099692;
    public static final int browser_actions_title_color = 2131099693;
    public static final int btn_blue = 2131099694;
    /**
     * red_btn_line breaks declaration order. Its value, 2131099848, sits between
     * primary_text_disabled_material_light (2131099847) and ripple_material_dark (2131099850).
     * Meanwhile btn_red below takes 2131099696, leaving 2131099695 unused.
     */
    public static final int red_btn_line = 2131099848;
    public static final int btn_red = 2131099696;
    public static final int button_material_dark = 2131099697;
    public static final int button_material_light = 2131099698;
    public static final int color_primary = 2131099711;
    public static final int color_primary_dark = 2131099712;
    public static final int color_primary_text = 2131099713;
    /**
     * From here through declaration_color, fifteen constants hold the consecutive values
     * 2131099714 to 2131099728.
     */
    public static final int common_google_signin_btn_text_dark = 2131099714;
    public static final int common_google_signin_btn_text_dark_default = 2131099715;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099716;
    public static final int common_google_signin_btn_text_dark_focused = 2131099717;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099718;
    public static final int common_google_signin_btn_text_light = 2131099719;
    public static final int common_google_signin_btn_text_light_default = 2131099720;
    public static final int common_google_signin_btn_text_light_disabled = 2131099721;
    public static final int common_google_signin_btn_text_light_focused = 2131099722;
    public static final int common_google_signin_btn_text_light_pressed = 2131099723;
    public static final int common_google_signin_btn_tint = 2131099724;
    public static final int common_red_text_color = 2131099725;
    public static final int common_text_color = 2131099726;
    public static final int connect_tip_bg = 2131099727;
    public static final int declaration_color = 2131099728;
    /**
     * A gap of thirteen unused values, 2131099729 to 2131099741, comes before
     * dialog_rate_us_main_color.
     */
    public static final int dialog_rate_us_main_color = 2131099742;
    public static final int dim_foreground_disabled_material_dark = 2131099743;
    public static final int dim_foreground_disabled_material_light = 2131099744;
    public static final int dim_foreground_material_dark = 2131099745;
    public static final int dim_foreground_material_light = 2131099746;
    public static final int disconnect_tip_bg = 2131099747;
    /**
     * dot_gray skips 2131099748, the value one past disconnect_tip_bg.
     */
    public static final int dot_gray = 2131099749;
    public static final int dot_red = 2131099750;
    public static final int error_color_material_dark = 2131099751;
    public static final int error_color_material_light = 2131099752;
    public static final int foreground_material_dark = 2131099753;
    public static final int foreground_material_light = 2131099754;
    /**
     * From gnt_ad_green through more_title_color, 44 constants hold the unbroken run 2131099765 to
     * 2131099808.
     */
    public static final int gnt_ad_green = 2131099765;
    public static final int gnt_black = 2131099766;
    public static final int gnt_blue = 2131099767;
    public static final int gnt_gray = 2131099768;
    public static final int gnt_green = 2131099769;
    public static final int gnt_red = 2131099770;
    public static final int gnt_test_background_color = 2131099771;
    public static final int gnt_test_background_color_2 = 2131099772;
    public static final int gnt_white = 2131099773;
    public static final int highlighted_text_material_dark = 2131099774;
    public static final int highlighted_text_material_light = 2131099775;
    public static final int ic_launcher_background = 2131099776;
    public static final int ic_launcher_foreground_shadow = 2131099777;
    public static final int intro_content_color = 2131099778;
    public static final int intro_content_disable_color = 2131099779;
    public static final int intro_title_color = 2131099780;
    /**
     * Values in the material_ block follow declaration order, not the number inside each name:
     * material_grey_50 is declared after material_grey_300 and so gets the higher value,
     * 2131099796.
     */
    public static final int material_accent_200 = 2131099781;
    public static final int material_blue_grey_100 = 2131099782;
    public static final int material_blue_grey_300 = 2131099783;
    public static final int material_blue_grey_500 = 2131099784;
    public static final int material_blue_grey_600 = 2131099785;
    public static final int material_blue_grey_700 = 2131099786;
    public static final int material_blue_grey_800 = 2131099787;
    public static final int material_blue_grey_900 = 2131099788;
    public static final int material_blue_grey_950 = 2131099789;
    public static final int material_deep_teal_200 = 2131099790;
    public static final int material_deep_teal_500 = 2131099791;
    public static final int material_green_700 = 2131099792;
    public static final int material_green_a700 = 2131099793;
    public static final int material_grey_100 = 2131099794;
    public static final int material_grey_300 = 2131099795;
    public static final int material_grey_50 = 2131099796;
    public static final int material_grey_600 = 2131099797;
    public static final int material_grey_800 = 2131099798;
    public static final int material_grey_850 = 2131099799;
    public static final int material_grey_900 = 2131099800;
    public static final int material_primary_100 = 2131099801;
    public static final int material_primary_300 = 2131099802;
    public static final int material_primary_500 = 2131099803;
    public static final int material_primary_600 = 2131099804;
    public static final int material_primary_700 = 2131099805;
    public static final int material_primary_800 = 2131099806;
    public static final int material_primary_900 = 2131099807;
    public static final int more_title_color = 2131099808;
    /**
     * After more_title_color the sequence resumes at 2131099830. The constants declared from here
     * on are sparse, with runs of one to eight consecutive values between gaps.
     */
    public static final int mtrl_text_btn_text_color_selector = 2131099830;
    public static final int notification_action_color_filter = 2131099835;
    public static final int notification_icon_bg_color = 2131099836;
    public static final int preference_fallback_accent_color = 2131099838;
    /**
     * The primary_dark_, primary_ and two primary_text_ groups are dark and light pairs, filling
     * the eight consecutive values 2131099840 to 2131099847.
     */
    public static final int primary_dark_material_dark = 2131099840;
    public static final int primary_dark_material_light = 2131099841;
    public static final int primary_material_dark = 2131099842;
    public static final int primary_material_light = 2131099843;
    public static final int primary_text_default_material_dark = 2131099844;
    public static final int primary_text_default_material_light = 2131099845;
    public static final int primary_text_disabled_material_dark = 2131099846;
    public static final int primary_text_disabled_material_light = 2131099847;
    public static final int ripple_material_dark = 2131099850;
    public static final int ripple_material_light = 2131099851;
    /**
     * The secondary_text_ constants occupy 2131099853 to 2131099856; 2131099852 is unused.
     */
    public static final int secondary_text_default_material_dark = 2131099853;
    public static final int secondary_text_default_material_light = 2131099854;
    public static final int secondary_text_disabled_material_dark = 2131099855;
    public static final int secondary_text_disabled_material_light = 2131099856;
    /**
     * The six switch_thumb_ constants span 2131099860 to 2131099865 with no gap.
     */
    public static final int switch_thumb_disabled_material_dark = 2131099860;
    public static final int switch_thumb_disabled_material_light = 2131099861;
    public static final int switch_thumb_material_dark = 2131099862;
    public static final int switch_thumb_material_light = 2131099863;
    public static final int switch_thumb_normal_material_dark = 2131099864;
    public static final int switch_thumb_normal_material_light = 2131099865;
    /**
     * The tooltip_background_ pair and the last two constants each follow a gap, of three values
     * and of six values respectively.
     */
    public static final int tooltip_background_dark = 2131099869;
    public static final int tooltip_background_light = 2131099870;
    public static final int vip_normal_color = 2131099877;
    /**
     * white holds the largest value in the class, 2131099878, which is 230 above the smallest;
     * every value fits within the positive range of int.
     */
    public static final int white = 2131099878;
}
