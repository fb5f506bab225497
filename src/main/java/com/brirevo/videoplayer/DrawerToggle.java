/*
 * Drawer toggle for MainActivity that passes the activity, layout, icon and two description
 * resources to the support toggle, and overrides both drawer callbacks with empty bodies.
 */
package com.brirevo.videoplayer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {
    final MainActivity owner;
    DrawerToggle(MainActivity owner, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = owner;
    }

    /**
     * No super call here, so the base toggle's own close and open handling is skipped.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }
}
