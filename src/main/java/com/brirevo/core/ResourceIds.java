/*
 * Exposes a fixed set of color resource ids from the generated R.color class as int constants.
 * Each field mirrors the R.color entry of the same name, so other code can refer to these colors
 * through ResourceIds instead of R. The entries fall into an ad player group, a common group and a
 * wallet group.
 */
package com.brirevo.core;

/**
 * Final and holding nothing but these constants, the class exists only to carry the ids.
 */
public final class ResourceIds {
	public static final int background_black = R.color.background_black;
	public static final int skip_ad_font_color = R.color.skip_ad_font_color;
	public static final int background_dark_default = R.color.background_dark_default;
	public static final int common_action_bar_splitter = R.color.common_action_bar_splitter;
	public static final int common_signin_btn_dark_text_default = R.color.common_signin_btn_dark_text_default;
	public static final int common_signin_btn_dark_text_disabled = R.color.common_signin_btn_dark_text_disabled;
	public static final int common_signin_btn_dark_text_focused = R.color.common_signin_btn_dark_text_focused;
	public static final int common_signin_btn_dark_text_pressed = R.color.common_signin_btn_dark_text_pressed;
	public static final int common_signin_btn_default_background = R.color.common_signin_btn_default_background;
	public static final int common_signin_btn_light_text_default = R.color.common_signin_btn_light_text_default;
	public static final int common_signin_btn_light_text_disabled = R.color.common_signin_btn_light_text_disabled;
	public static final int common_signin_btn_light_text_focused = R.color.common_signin_btn_light_text_focused;
	public static final int common_signin_btn_light_text_pressed = R.color.common_signin_btn_light_text_pressed;
	public static final int wallet_bright_foreground_disabled_holo_light = R.color.wallet_bright_foreground_disabled_holo_light;
	public static final int wallet_bright_foreground_holo_dark = R.color.wallet_bright_foreground_holo_dark;
	public static final int wallet_bright_foreground_holo_light = R.color.wallet_bright_foreground_holo_light;
	public static final int wallet_dim_foreground_disabled_holo_dark = R.color.wallet_dim_foreground_disabled_holo_dark;
	public static final int wallet_dim_foreground_holo_dark = R.color.wallet_dim_foreground_holo_dark;
	public static final int wallet_dim_foreground_inverse_disabled_holo_dark = R.color.wallet_dim_foreground_inverse_disabled_holo_dark;
	public static final int wallet_dim_foreground_inverse_holo_dark = R.color.wallet_dim_foreground_inverse_holo_dark;
	public static final int wallet_highlighted_text_holo_dark = R.color.wallet_highlighted_text_holo_dark;
	public static final int wallet_highlighted_text_holo_light = R.color.wallet_highlighted_text_holo_light;
	public static final int wallet_hint_foreground_holo_dark = R.color.wallet_hint_foreground_holo_dark;
	public static final int wallet_hint_foreground_holo_light = R.color.wallet_hint_foreground_holo_light;
	public static final int wallet_holo_blue_light = R.color.wallet_holo_blue_light;
	public static final int wallet_link_text_light = R.color.wallet_link_text_light;
	public static final int common_signin_btn_text_dark = R.color.common_signin_btn_text_dark;
	public static final int common_signin_btn_text_light = R.color.common_signin_btn_text_light;
	public static final int wallet_primary_text_holo_light = R.color.wallet_primary_text_holo_light;
	public static final int wallet_secondary_text_holo_dark = R.color.wallet_secondary_text_holo_dark;
}
