/*
 * A table of named int constants with no behaviour, which lets other code refer to a value by
 * field name. Three entries, the VideoView_ ones, are blank finals assigned in the static block;
 * all the others are initialised at their declaration.
 */
package com.brirevo.core;

public final class StringIds {

   /**
    * Because these are compile-time constants, each class that uses one holds its own copy of the
    * number; if a value here changes, every user has to be recompiled to see the change.
    */
   public static final int common_android_wear_notification_needs_update_text = 2131492919;
   public static final int common_android_wear_update_text = 2131492920;
   public static final int common_android_wear_update_title = 2131492921;
   public static final int common_google_play_services_enable_button = 2131492922;
   public static final int common_google_play_services_enable_text = 2131492923;
   public static final int common_google_play_services_enable_title = 2131492924;
   public static final int common_google_play_services_error_notification_requested_by_msg = 2131492925;
   public static final int common_google_play_services_install_button = 2131492926;
   public static final int common_google_play_services_install_text_phone = 2131492927;
   public static final int common_google_play_services_install_text_tablet = 2131492928;
   public static final int common_google_play_services_install_title = 2131492929;
   public static final int common_google_play_services_invalid_account_text = 2131492930;
   public static final int common_google_play_services_invalid_account_title = 2131492931;
   public static final int common_google_play_services_needs_enabling_title = 2131492932;
   public static final int common_google_play_services_network_error_text = 2131492933;
   public static final int common_google_play_services_network_error_title = 2131492934;
   public static final int common_google_play_services_notification_needs_installation_title = 2131492935;
   public static final int common_google_play_services_notification_needs_update_title = 2131492936;
   public static final int common_google_play_services_notification_ticker = 2131492937;
   public static final int common_google_play_services_sign_in_failed_text = 2131492938;
   public static final int common_google_play_services_sign_in_failed_title = 2131492939;
   public static final int common_google_play_services_unknown_issue = 2131492940;
   public static final int common_google_play_services_unsupported_text = 2131492941;
   public static final int common_google_play_services_unsupported_title = 2131492942;
   public static final int common_google_play_services_update_button = 2131492943;
   public static final int common_google_play_services_update_text = 2131492944;
   public static final int common_google_play_services_update_title = 2131492945;
   public static final int common_open_on_phone = 2131492946;
   public static final int common_signin_button_text = 2131492947;
   public static final int common_signin_button_text_long = 2131492948;
   public static final int commono_google_play_services_api_unavailable_text = 2131492949;
   public static final int create_calendar_message = 2131492950;
   public static final int create_calendar_title = 2131492951;
   public static final int decline = 2131492952;
   public static final int accept = 2131492914;
   public static final int store_picture_message = 2131492964;
   public static final int store_picture_title = 2131492965;
   public static final int wallet_buy_button_place_holder = 2131492966;
   /**
    * These three have no initialiser, so they are not compile-time constants: callers load them
    * from this class at run time, and they cannot appear as switch case labels or in other
    * constant expressions.
    */
   public static final int VideoView_error_button;
   public static final int VideoView_error_text_invalid_progressive_playback;
   public static final int VideoView_error_text_unknown;

   static {
       // The compiler requires every blank final to be assigned exactly once before this block
       // ends; the block runs a single time, when StringIds is initialised.
       VideoView_error_button = 2131492895;
       VideoView_error_text_invalid_progressive_playback = 2131492896;
       VideoView_error_text_unknown = 2131492897;
   }

}
