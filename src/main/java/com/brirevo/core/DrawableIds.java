/*
 * Holds a fixed table of named int constants and no logic, so other code can refer to an entry by
 * its field name rather than the bare number. Most entries are set where they are declared, but
 * five are blank finals set in the static block, and that changes how callers see them.
 */
package com.brirevo.core;

public final class DrawableIds {

   /**
    * A field given its value at its declaration is a compile-time constant, so javac copies the
    * value into every class that uses it; a change here reaches those classes only after they are
    * recompiled too.
    */
   public static final int common_full_open_on_phone = 2130837609;
   public static final int common_ic_googleplayservices = 2130837610;
   public static final int common_signin_btn_icon_dark = 2130837611;
   public static final int common_signin_btn_icon_disabled_dark = 2130837612;
   public static final int common_signin_btn_icon_disabled_focus_dark = 2130837613;
   public static final int common_signin_btn_icon_disabled_focus_light = 2130837614;
   public static final int common_signin_btn_icon_disabled_light = 2130837615;
   public static final int common_signin_btn_icon_focus_dark = 2130837616;
   public static final int common_signin_btn_icon_focus_light = 2130837617;
   public static final int common_signin_btn_icon_light = 2130837618;
   public static final int common_signin_btn_icon_normal_dark = 2130837619;
   public static final int common_signin_btn_icon_normal_light = 2130837620;
   public static final int common_signin_btn_icon_pressed_dark = 2130837621;
   public static final int common_signin_btn_icon_pressed_light = 2130837622;
   public static final int common_signin_btn_text_dark = 2130837623;
   public static final int common_signin_btn_text_disabled_dark = 2130837624;
   public static final int common_signin_btn_text_disabled_focus_dark = 2130837625;
   public static final int common_signin_btn_text_disabled_focus_light = 2130837626;
   public static final int common_signin_btn_text_disabled_light = 2130837627;
   public static final int common_signin_btn_text_focus_dark = 2130837628;
   public static final int common_signin_btn_text_focus_light = 2130837629;
   public static final int common_signin_btn_text_light = 2130837630;
   public static final int common_signin_btn_text_normal_dark = 2130837631;
   public static final int common_signin_btn_text_normal_light = 2130837632;
   public static final int common_signin_btn_text_pressed_dark = 2130837633;
   public static final int common_signin_btn_text_pressed_light = 2130837634;
   public static final int ic_plusone_medium_off_client = 2130837651;
   public static final int ic_plusone_small_off_client = 2130837652;
   public static final int ic_plusone_standard_off_client = 2130837653;
   public static final int ic_plusone_tall_off_client = 2130837654;
   public static final int powered_by_google_dark = 2130837667;
   public static final int powered_by_google_light = 2130837668;

   /**
    * This blank final, like the others here without an initialiser, is not a compile-time
    * constant: users read it from this class at run time, and it cannot be used as a switch case
    * label.
    */
   public static final int browser_background;
   public static final int browser_refresh;
   public static final int progress_horizontal;
   public static final int play = 2130837664;
   public static final int play_active = 2130837665;
   public static final int play_inactive = 2130837666;
   public static final int selector_play_button_apl;
   public static final int vast_close = 2130837695;
   public static final int vast_close_active = 2130837696;
   public static final int vast_close_inactive = 2130837697;
   public static final int selector_vast_close_button;

   static {
       // Each blank final must be assigned exactly once in this block or the class will not
       // compile; the block runs once, when the class is initialised.
       browser_background = 2130837600;
       browser_refresh = 2130837601;
       progress_horizontal = 2130837669;
       selector_play_button_apl = 2130837687;
       selector_vast_close_button = 2130837690;
   }

}
