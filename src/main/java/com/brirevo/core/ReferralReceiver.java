/*
 * Handles the install-referrer broadcast. If the referrer extra parses as an integer, it is saved
 * as the client's channel id and the channel-id request is marked done in preferences. A missing
 * referrer or one that is not a plain integer makes parseInt throw NumberFormatException; that is
 * logged, and nothing is saved.
 */
package com.brirevo.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevo.core.database.ClientInfoStore;
import com.brirevo.core.json.entity.ClientInfo;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.logging.PreferencesStore;

/**
 * Задание каналного идентификатора для инсталицаций приложения через Google Play
 */
 public class ReferralReceiver extends BroadcastReceiver {

     private static final String TAG = ReferralReceiver.class.getName();
     
     @Override
    public void onReceive(Context context, Intent intent) {

         FileLogger.log(context, "received: " + intent.getAction());
         
         if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
 	        
	         String rawChannelId = intent.getStringExtra("referrer");
	         FileLogger.log(context, "referrer = " + rawChannelId);
	         Integer channelId = null;
	         try {
	        	 channelId = Integer.parseInt(rawChannelId);
	         } catch (NumberFormatException e) {
	        	 e.printStackTrace();
	        	 channelId = null;
	         }
	         if (channelId != null) {
		         // The stored ClientInfo is rebuilt with a null ad id, given the parsed channel id
		         // and saved back through ClientInfoStore.
		         ClientInfo clientInfo = ClientInfoStore.buildClientInfo(context, null);
		         clientInfo.setChannelId(channelId);
		         ClientInfoStore.saveClientInfo(context, clientInfo);
		         AdManager adManager = AdManager.getInstance(context);
		 		 PreferencesStore preferences = adManager.getPreferences();
		 		 preferences.setChannelIdRequestDone(true);
	         }
         }
     }
}
