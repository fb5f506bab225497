/*
 * Drives the navigation drawer: five entries switch the main content, and the settings button
 * opens a debug screen. A click on an entry first pops a player off the back stack if one is
 * showing. It then takes that entry's fragment, hands it to MainActivity.setContentFragment and
 * closes the drawers. Gallery, catalogs and llDropbox fragments are created once and reused for
 * the life of this menu, while the streaming entry builds a new player each time. onResume shows
 * the llDropbox entry only when its setting is on and the API level is at least Honeycomb.
 */
package com.brirevo.videoplayer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.enums.AppSettingBoolean;
import com.brirevo.debug.DebugActivity;

public class LeftMenuFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	private static final String TAG = LeftMenuFragment.class.getName();
	private VideoGalleryFragment videoFragment;
	private AudioGalleryFragment audioFragment;
	private CatalogsFragment catalogsFragment;
	private DropboxFragment dropboxFragment;
	private FrameLayout marginFiller;

	/**
	 * These hold the start of the current tap window and the number of taps counted in it; onTouch
	 * reads and updates both.
	 */
	private long lastTapTime = 0;
	private long tapCount = 0;

	private void openDebugActivity() {
		Intent debugIntent = new Intent(getActivity(), DebugActivity.class);
		startActivity(debugIntent);
	}

	private Fragment getAudioFragment() {
		if (audioFragment == null)
			audioFragment = new AudioGalleryFragment();
		return audioFragment;
	}

	private Fragment getStreamingFragment() {
		// A new player with no content is made on each call, unlike the cached fragments above.
		return VideoPlayerFragment.newInstance(null, null, 3);
	}

	Fragment getCatalogsFragment() {
		if (catalogsFragment == null)
			catalogsFragment = new CatalogsFragment();
		return catalogsFragment;
	}

	private Fragment getDropboxFragment() {
		if (dropboxFragment == null)
			dropboxFragment = new DropboxFragment();
		return dropboxFragment;
	}

	/**
	 * Fills the top of the menu with a blank view as tall as the action bar; clearing the frame
	 * first means repeated calls leave one filler, not a stack of them.
	 */
	final void addMarginFiller() {
		View fillerView = new View(getActivity());

		int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight, Gravity.CENTER);
		fillerView.setLayoutParams(params);
		marginFiller.removeAllViews();
		marginFiller.addView(fillerView);
	}

	private void showFragment(Fragment fragment) {
		// Does nothing when the fragment is detached or hosted by another activity.
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity) getActivity();
			activity.setContentFragment(fragment);
		}
	}

	/**
	 * Acts only when a player fills content_frame and the back stack is not empty, so it has no effect while
	 * a gallery is shown.
	 */
	private void clearPlayerBackStack() {
		FragmentManager fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
		synchronized (fragmentManager) {
			Fragment contentFragment = fragmentManager.findFragmentById(R.id.content_frame);
			if (fragmentManager.getBackStackEntryCount() > 0 && contentFragment instanceof VideoPlayerFragment) {
				// Only the top entry is popped; the switch that follows in onClick replaces
				// whatever that pop restores.
				fragmentManager.popBackStack();
			}
		}
	}

	public Fragment getVideoFragment() {
		if (videoFragment == null)
			videoFragment = new VideoGalleryFragment();
		return videoFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedstate) {
		View root = inflater.inflate(R.layout.fragment_apl_left_menu, null);

		marginFiller = (FrameLayout) root.findViewById(R.id.frameMarginFiller);
		// marginFiller must be assigned before addMarginFiller, which writes into it.
		addMarginFiller();

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		View root = getView();
		ImageView settingsButton = (ImageView) root.findViewById(R.id.btnSettings);
		// The settings button gets touch and long-click listeners but no click listener, because
		// taps are counted in onTouch.
		settingsButton.setOnTouchListener(this);
		settingsButton.setOnLongClickListener(this);

		root.findViewById(R.id.llVideo).setOnClickListener(this);
		root.findViewById(R.id.llAudio).setOnClickListener(this);
		root.findViewById(R.id.llStreaming).setOnClickListener(this);
		root.findViewById(R.id.llCatalogs).setOnClickListener(this);
		root.findViewById(R.id.llDropbox).setOnClickListener(this);
	}

	@Override
	public void onClick(View viewClicked) {
		synchronized (viewClicked) {
			if (getActivity() instanceof MainActivity) {
				MainActivity activity = (MainActivity) getActivity();

				switch (viewClicked.getId()) {
					case R.id.llVideo:
						clearPlayerBackStack();
						Fragment videoFragment = getVideoFragment();
						if (videoFragment != null) {
							showFragment(videoFragment);
						}
					break;
					case R.id.llAudio:
						clearPlayerBackStack();
						Fragment audioFragment = getAudioFragment();
						if (audioFragment != null) {
							showFragment(audioFragment);
						}
					break;
					case R.id.llStreaming:
						clearPlayerBackStack();
						Fragment streamingFragment = getStreamingFragment();
						if (streamingFragment != null) {
							showFragment(streamingFragment);
						}
					break;
					case R.id.llCatalogs:
						clearPlayerBackStack();
						Fragment catalogsFragment = getCatalogsFragment();
						if (catalogsFragment != null) {
							showFragment(catalogsFragment);
						}
					break;
					case R.id.llDropbox:
						clearPlayerBackStack();
						Fragment dropboxFragment = getDropboxFragment();
						if (dropboxFragment != null) {
							showFragment(dropboxFragment);
						}
					break;
				}

				// Drawers close after any click that reaches here, including ids without a case.
				activity.closeDrawers();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The reload is posted to the view's queue rather than run inside the configuration
		// callback.
		getView().post(new ReloadRunnable(this));
	}

	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;

		switch (v.getId()) {
			case R.id.btnSettings:
				openDebugActivity();
				handled = true;
			break;
		}

		return handled;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.btnSettings:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// lastTapTime is set only by the first tap of a window, so all five taps must
					// fall within 2000 ms of that first tap: taps at 0, 300, 600, 900 and 1200 ms
					// count 1 to 5 and open the debug screen on the fifth. Because lastTapTime
					// starts at 0, the very first tap takes the else branch.
					if (System.currentTimeMillis() <= lastTapTime + 2000) {
						tapCount++;
						// Only a count of exactly five opens the screen; further taps in the same
						// window raise the count past five and open nothing until a new window
						// starts.
						if (tapCount == 5) {
							openDebugActivity();

							String toastMessage = getString(R.string.DEBUG_MODE_MESSAGE);
							Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
						}
					} else {
						tapCount = 1;
						lastTapTime = System.currentTimeMillis();
					}
				}
			break;
		}

		// The button still gets the event, so that a held finger reaches onLongClick.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		boolean showDropbox = AppSettingsCache.getSettings(getActivity()).getBooleanSetting(AppSettingBoolean.DROPBOX_VIEW_FEATURE);

		// Below Honeycomb the entry stays hidden whatever the setting says.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			showDropbox = false;
		}

		View dropboxView = getView().findViewById(R.id.llDropbox);

		if (showDropbox) {
			dropboxView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden entry takes no space in the menu.
			dropboxView.setVisibility(View.GONE);
		}
	}
}
