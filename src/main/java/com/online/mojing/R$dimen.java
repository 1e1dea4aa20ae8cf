/*
 * Holds integer identifiers for dimension resources, one public static final int per named size,
 * such as margins, paddings, text sizes and image bounds. Callers pass a field to Android's
 * Resources lookups, for example getDimensionPixelSize or getDimension, to get the actual
 * measurement for the current device configuration. The numbers here are keys, not pixel or sp
 * values. There is no state and there are no methods, so nothing depends on call order. The 136
 * values are all distinct and together fill the range 2131230720 through 2131230855 with no gaps,
 * so each name maps to exactly one resource.
 */
package com.online.mojing;

/**
 * Marked final so it cannot be extended. Every member is a compile-time constant, so Java inlines
 * each value into the classes that read it, and a changed number here reaches those classes only
 * when they are rebuilt against it.
 */
public final class R$dimen {
    /**
     * Numbering is not alphabetical throughout. The lowest twelve values, 2131230720 to
     * 2131230731, go to a scattered set of entries: this one, the default padding, the progress
     * bar size, the two toolbar text sizes, the preference dialog width, the search view text
     * minimum width, the four dialog fixed sizes and activity_horizontal_margin. The rest continue
     * upward in name order.
     */
    public static final int abc_action_bar_default_height_material = 2131230720;
    public static final int abc_action_bar_default_padding_material = 2131230721;
    /**
     * From here on, entries outside that first set count up by one in declaration order, so this
     * one takes 2131230732 and the next ordered one 2131230733. A value out of sequence, like the
     * one on the following line, marks a member of the first block.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 2131230732;
    public static final int abc_action_bar_progress_bar_size = 2131230722;
    public static final int abc_action_bar_stacked_max_height = 2131230733;
    public static final int abc_action_bar_stacked_tab_max_width = 2131230734;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230735;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131230736;
    public static final int abc_action_button_min_height_material = 2131230737;
    public static final int abc_action_button_min_width_material = 2131230738;
    public static final int abc_action_button_min_width_overflow_material = 2131230739;
    public static final int abc_button_inset_horizontal_material = 2131230740;
    public static final int abc_button_inset_vertical_material = 2131230741;
    public static final int abc_button_padding_horizontal_material = 2131230742;
    public static final int abc_button_padding_vertical_material = 2131230743;
    /**
     * A first-block value sits here between 2131230743 and 2131230744. Inserting or renaming
     * entries has to keep every number unique, or two names would resolve to the same resource.
     */
    public static final int abc_config_prefDialogWidth = 2131230725;
    public static final int abc_control_corner_material = 2131230744;
    public static final int abc_control_inset_material = 2131230745;
    public static final int abc_control_padding_material = 2131230746;
    public static final int abc_dropdownitem_icon_width = 2131230747;
    public static final int abc_dropdownitem_text_padding_left = 2131230748;
    public static final int abc_dropdownitem_text_padding_right = 2131230749;
    public static final int abc_panel_menu_list_width = 2131230750;
    public static final int abc_search_view_preferred_width = 2131230751;
    public static final int abc_search_view_text_min_width = 2131230726;
    public static final int abc_text_size_body_1_material = 2131230752;
    public static final int abc_text_size_body_2_material = 2131230753;
    public static final int abc_text_size_button_material = 2131230754;
    public static final int abc_text_size_caption_material = 2131230755;
    public static final int abc_text_size_display_1_material = 2131230756;
    public static final int abc_text_size_display_2_material = 2131230757;
    public static final int abc_text_size_display_3_material = 2131230758;
    public static final int abc_text_size_display_4_material = 2131230759;
    public static final int abc_text_size_headline_material = 2131230760;
    public static final int abc_text_size_large_material = 2131230761;
    public static final int abc_text_size_medium_material = 2131230762;
    public static final int abc_text_size_menu_material = 2131230763;
    public static final int abc_text_size_small_material = 2131230764;
    public static final int abc_text_size_subhead_material = 2131230765;
    public static final int abc_text_size_subtitle_material_toolbar = 2131230723;
    public static final int abc_text_size_title_material = 2131230766;
    public static final int abc_text_size_title_material_toolbar = 2131230724;
    /**
     * Although it comes after the abc_ entries, activity_horizontal_margin belongs to the first
     * block with 2131230731, while activity_vertical_margin just below resumes the ordered run at
     * 2131230767.
     */
    public static final int activity_horizontal_margin = 2131230731;
    public static final int activity_vertical_margin = 2131230767;
    public static final int addritem_margin_bottom = 2131230768;
    public static final int addritem_margin_top = 2131230769;
    public static final int arrows_right_height = 2131230770;
    public static final int arrows_right_height2 = 2131230771;
    public static final int arrows_right_width = 2131230772;
    public static final int arrows_right_width2 = 2131230773;
    public static final int collect_h_et_search = 2131230774;
    public static final int collect_item_fz_content = 2131230775;
    public static final int collect_item_fz_time = 2131230776;
    public static final int collect_item_h_img = 2131230777;
    public static final int collect_item_mb_time = 2131230778;
    public static final int collect_item_mr_content = 2131230779;
    public static final int collect_item_mr_time = 2131230780;
    public static final int collect_item_mt_content = 2131230781;
    public static final int collect_item_mt_line = 2131230782;
    public static final int collect_item_mt_time = 2131230783;
    public static final int collect_item_mxh_img = 2131230784;
    public static final int collect_item_mxw_img = 2131230785;
    public static final int collect_item_pl = 2131230786;
    public static final int collect_item_w_img = 2131230787;
    public static final int content_margin = 2131230788;
    public static final int content_margin_bottom_l = 2131230789;
    public static final int content_margin_bottom_m = 2131230790;
    public static final int content_margin_bottom_s = 2131230791;
    public static final int content_margin_bottom_xl = 2131230792;
    public static final int content_margin_l = 2131230793;
    public static final int content_margin_left_l = 2131230794;
    public static final int content_margin_left_m = 2131230795;
    public static final int content_margin_left_s = 2131230796;
    public static final int content_margin_right_l = 2131230797;
    public static final int content_margin_right_s = 2131230798;
    /**
     * Java callers must name these fields exactly as spelled, including this one and header_hight
     * further down, since the compiler resolves references by the identifier alone.
     */
    public static final int content_margin_rihgt_m = 2131230799;
    public static final int content_margin_s = 2131230800;
    public static final int content_margin_top_l = 2131230801;
    public static final int content_margin_top_m = 2131230802;
    public static final int content_margin_top_s = 2131230803;
    public static final int content_margin_top_xl = 2131230804;
    public static final int content_padding_l = 2131230805;
    public static final int content_padding_m = 2131230806;
    public static final int content_padding_s = 2131230807;
    public static final int content_padding_xl = 2131230808;
    public static final int content_padding_xs = 2131230809;
    public static final int content_padding_xxs = 2131230810;
    public static final int cube_mints_content_view_padding = 2131230811;
    public static final int cube_mints_header_height = 2131230812;
    public static final int disabled_alpha_material_dark = 2131230813;
    public static final int disabled_alpha_material_light = 2131230814;
    /**
     * These four dialog sizes also take values from the first block, 2131230727 through
     * 2131230730. So the ordered run stops at 2131230814 just above and picks up again with
     * 2131230815 on fz_serviceouttime_details.
     */
    public static final int dialog_fixed_height_major = 2131230727;
    public static final int dialog_fixed_height_minor = 2131230728;
    public static final int dialog_fixed_width_major = 2131230729;
    public static final int dialog_fixed_width_minor = 2131230730;
    public static final int fz_serviceouttime_details = 2131230815;
    public static final int fz_serviceouttime_time = 2131230816;
    public static final int header_hight = 2131230817;
    /**
     * Like every other entry, these text sizes are identifiers. Code setting a text size has to
     * convert one through a Resources dimension lookup first rather than pass the number itself.
     */
    public static final int lTextSize = 2131230818;
    public static final int lay_del_width = 2131230819;
    public static final int lay_height_l = 2131230820;
    public static final int lay_height_m = 2131230821;
    public static final int lay_height_s = 2131230822;
    public static final int logistics_pl = 2131230823;
    public static final int logistics_pr = 2131230824;
    public static final int mTextSize = 2131230825;
    public static final int margin_chat_activity = 2131230826;
    public static final int marginbottom_chat_activity = 2131230827;
    public static final int order_item_pl = 2131230828;
    public static final int order_item_pr = 2131230829;
    public static final int popu_photo_fz = 2131230830;
    public static final int remark_fz = 2131230831;
    public static final int sTextSize = 2131230832;
    public static final int size_avatar = 2131230833;
    public static final int tab_chat_fz_content = 2131230834;
    public static final int tab_chat_fz_title = 2131230835;
    public static final int tab_chat_h_iv = 2131230836;
    public static final int tab_chat_mb_iv = 2131230837;
    public static final int tab_chat_mt_iv = 2131230838;
    public static final int tab_chat_mt_tvcontent = 2131230839;
    public static final int tab_chat_pl_rl = 2131230840;
    public static final int tab_chat_pr_rl = 2131230841;
    public static final int tab_chat_w_iv = 2131230842;
    public static final int tab_chat_w_ly = 2131230843;
    public static final int tz_timestamp = 2131230844;
    public static final int userhelp_margin = 2131230845;
    public static final int userhelp_margin_l = 2131230846;
    public static final int userhelp_margin_s = 2131230847;
    public static final int userhelp_padding = 2131230848;
    public static final int userhelp_padding_l = 2131230849;
    public static final int xlTextSize = 2131230850;
    public static final int xsTextSize = 2131230851;
    public static final int xxlTextSize = 2131230852;
    public static final int xxsTextSize = 2131230853;
    public static final int xxxlTextSize = 2131230854;
    /**
     * The last entry holds the top of the range, 2131230855, which is 135 above the first value
     * 2131230720. That matches the 136 declared fields and confirms the block has no holes or
     * repeats.
     */
    public static final int xxxsTextSize = 2131230855;
}
