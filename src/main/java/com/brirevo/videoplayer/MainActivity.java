/*
 * Hosts the app's screen: a drawer holding LeftMenuFragment and a content frame whose fragment is
 * tracked in currentFragment. onCreate requests an ad and picks the initial content from saved
 * state or from the launching intent, turning a link, file or attachment into a video or audio
 * player. With ad-on-start the drawer is locked and content waits for restoreUi; otherwise a
 * ShowContentRunnable is posted. setContentFragment switches content for the menu, and
 * onBackPressed lets the current fragment consume back before the back stack is popped.
 */
package com.brirevo.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.AdManager;
import com.brirevo.core.ShowAdManager;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.enums.AppSettingBoolean;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.utils.FilePathResolver;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends ActionBarActivity implements DrawerLayout.DrawerListener {
	private static final String TAG = MainActivity.class.getName();
	private DrawerLayout drawerLayout;
	private android.support.v4.app.ActionBarDrawerToggle drawerToggle;

	private Fragment currentFragment;
	private ActionBar actionBar;

	ProgressBar loadingBar;
	private BroadcastReceiver adReceiver;
	/**
	 * Starts true, so the first onResume registers the receiver; unregisterAdReceiver clears it,
	 * after which onResume calls restoreUi instead of registering again.
	 */
	boolean adReceiverRegistered = true;

	private void setupContent(Bundle savedInstanceState) {
		Intent intent = getIntent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(15);
		actionBar.setTitle(R.string.fragment_label_alfa);
		actionBar.setSubtitle(R.string.fragment_label_player);
		actionBar.setLogo(R.drawable.ic_logo);

		// setupDrawer needs drawerLayout and drawerToggle, which onCreate assigns before calling
		// here.
		setupDrawer();

		if (savedInstanceState != null) {
			// Restores the fragment saved under the same key that onSaveInstanceState uses.
			currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		} else {
			if (intent != null && intent.getData() != null) {
				String scheme = intent.getScheme();
				String type = intent.getType();
				// The URI host, used below to tell content providers apart.
				String packageName = intent.getData().getHost();
				String contentId = null;
				if (scheme != null && (scheme.equals("http") || scheme.equals("https") || scheme.equals("rtsp") || scheme.equals("content"))) {
					contentId = intent.getData().toString();
				} else {
					contentId = intent.getData().getPath();
				}

				// Two listed provider hosts get their attachment copied into the external cache
				// dir, one host keeps the URI string, and any other host is resolved to a file
				// path.
				if (scheme != null && scheme.equals("content")) {
					if (packageName.equals("com.fsck.k9.attachmentprovider") || packageName.equals("gmail-ls")) {
						/*
						 * Code to read email attachment
						 */
						try {
							Cursor returnCursor = this.getContentResolver().query(getIntent().getData(), new String[] { OpenableColumns.DISPLAY_NAME }, null, null,
									null);
							returnCursor.moveToFirst();
							String attDispName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
							// keep only the file name so the copy stays inside the cache directory
							if (attDispName != null) {
								attDispName = new File(attDispName).getName();
							}

							InputStream attAttachment = this.getContentResolver().openInputStream(getIntent().getData());
							// The copy is written to the external cache dir under the display
							// name, and that file path becomes contentId.
							contentId = getExternalCacheDir().getAbsolutePath();
							contentId += "/" + attDispName;

							OutputStream output = new FileOutputStream(contentId);

							byte[] buffer = new byte[1024];
							int read;

							// read returns -1 at end of stream; a zero-length read just loops
							// again.
							while ((read = attAttachment.read(buffer)) >= 0) {
								output.write(buffer, 0, read);
							}

							output.close();
							attAttachment.close();
							returnCursor.close();
						} catch (Exception ex) {
							// Any failure replaces contentId with a fixed marker that matches no
							// extension, so only the MIME type or the scheme can still pick a
							// player.
							contentId = "invalid_uri";
							ex.printStackTrace();
						} // close try-catch
					} else if (packageName.equals("com.evernote.evernoteprovider")) {
						contentId = intent.getData().toString();
					} else {
						contentId = FilePathResolver.getPath(this, Uri.parse(contentId));
					}
				} // close if scheme.equals("content")

				// Video is tested first: a video MIME type, an rtsp scheme or one of the listed
				// extensions anywhere in the id. The test is contains, not endsWith, so
				// /x/clip.mkv and /x/a.mp4.bak both pick mode 1. For example, type null with id
				// /sdcard/song.mp3 fails every video test and reaches the audio branch.
				if ((type != null && type.startsWith("video")) || (scheme != null && scheme.startsWith("rtsp")) || (contentId != null && (contentId.contains(".mp4") || contentId.contains(".mpeg4")
						|| contentId.contains(".3gp") || contentId.contains(".3gpp") || contentId.contains(".mkv") || contentId.contains(".webm")))) {
					currentFragment = VideoPlayerFragment.newInstance(contentId, type, 1);
				} else if ((type != null && (type.startsWith("audio") || type.startsWith("application"))) || (contentId != null && (contentId.contains(".mka") || contentId.contains(".flac")
						|| contentId.contains(".mp3") || contentId.contains(".ogg")))) {
					// Audio or application MIME types, or an audio extension, take mode 2. If
					// neither branch matches, currentFragment stays null and showFragments later
					// falls back to the video gallery.
					currentFragment = VideoPlayerFragment.newInstance(contentId, type, 2);
				}
			} // close if getIntent().getData() != null
		} // close savedInstanceState == null
	}

	private void registerAdReceiver() {
		if (adReceiver == null)
			adReceiver = new AdEventReceiver(this);
		registerReceiver(adReceiver, new IntentFilter("BROADCAST_AD_HANDLER"));
	}

	final void unregisterAdReceiver() {
		// The cleared flag keeps onPause from calling unregisterReceiver a second time, which
		// Android rejects with an IllegalArgumentException.
		adReceiverRegistered = false;
		unregisterReceiver(adReceiver);
	}

	final void restoreUi() {
		// Undoes the start-ad state set in onCreate: it shows content, unlocks the drawer locked
		// there and hides the bar shown there.
		showFragments();
		unlockDrawer();
		hideLoading();
	}

	final void showFragments() {
		synchronized (this) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			LeftMenuFragment menuFragment = (LeftMenuFragment) fragmentManager.findFragmentById(R.id.left_drawer);
			// The menu fragment is added only once; executePendingTransactions makes the add take
			// effect now, so a second call finds it instead of adding another.
			if (menuFragment == null) {
				menuFragment = new LeftMenuFragment();
				fragmentManager.beginTransaction().replace(R.id.left_drawer, menuFragment).commit();
				fragmentManager.executePendingTransactions();
			}

			if (currentFragment == null) {
				// With no content chosen by the intent, saved state or the menu, the video gallery
				// is shown.
				currentFragment = menuFragment.getVideoFragment();
			}

			// The transaction runs at once, so content_frame holds the fragment when this method
			// returns.
			fragmentManager.beginTransaction().replace(R.id.content_frame, currentFragment).commit();
			fragmentManager.executePendingTransactions();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private void setupDrawer() {
		drawerLayout.setDrawerListener(drawerToggle);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
	}

	private void createShortcut() {
		Intent shortcutIntent = new Intent(getApplicationContext(), MainActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		Intent addIntent = new Intent();
		// These are the extras of the INSTALL_SHORTCUT broadcast; onCreate sends it only while the
		// shortcut-added preference is false.
		addIntent.putExtra("duplicate", false);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);
	}

	final String getAdId() {
		String adId = AdManager.getInstance(this).getPreferences().getPui();
		// Falls back to a fixed id string when the preference holds none.
		return adId != null ? adId : "AD_APP_ID_PLACEHOLDER";
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		hideKeyboard();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	/**
	 * Player fragments take a separate path. Its transaction differs when a player already fills
	 * content_frame and the back stack is empty. All other fragments always use the plain transaction.
	 */
	public void setContentFragment(Fragment fragment) {
		currentFragment = fragment;
		FragmentManager fragmentManager = getSupportFragmentManager();
		// This is read before the new transaction is committed, so it is the fragment showing now.
		Fragment contentFragment = fragmentManager.findFragmentById(R.id.content_frame);
		synchronized (this) {
			if (currentFragment instanceof VideoPlayerFragment) {
				// A player opened from the launch intent sits in content_frame with an empty back
				// stack, so a second player replaces it without a back entry. A player opened from
				// a gallery gets a back entry, and back returns to the gallery.
				if (contentFragment instanceof VideoPlayerFragment && fragmentManager.getBackStackEntryCount() == 0) {
					fragmentManager.beginTransaction().replace(R.id.content_frame, currentFragment).commit();
				} else {
					fragmentManager.beginTransaction().replace(R.id.content_frame, currentFragment).addToBackStack(null).commit();
				}
			} else {
				// commit is asynchronous, so findFragmentById still returns the old fragment until
				// the transaction runs.
				fragmentManager.beginTransaction().replace(R.id.content_frame, currentFragment).commit();
			}
		}
	}

	public void lockDrawer() {
		// setEnabled(false) also makes onOptionsItemSelected bypass the drawer toggle.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setEnabled(false);
	}

	public void unlockDrawer() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		drawerLayout.setEnabled(true);
	}

	public void hideLoading() {
		if (loadingBar == null)
			loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
		// The bar is looked up lazily on first use, and the visibility change is posted to the
		// bar's queue rather than run inline. Callers call this once loading is done, so the bar
		// goes away; showLoading brings it up while something loads.
		loadingBar.post(new HideProgressRunnable(this));
	}

	public void showLoading() {
		if (loadingBar == null)
			loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
		loadingBar.post(new ShowProgressRunnable(this));
	}

	public void closeDrawers() {
		// drawerLayout stays null when onCreate took the relaunch branch.
		if (drawerLayout != null) {
			drawerLayout.closeDrawers();
		}
	}

	@Override
	public void onBackPressed() {
		// An open drawer takes the back press, and nothing else happens.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			boolean override = false;

			if (currentFragment instanceof VideoPlayerFragment) {
				// A true result from the fragment ends handling here: a locked player screen
				// swallows back entirely, and the goUp and goBack results decide the same way for
				// their fragments.
				override = ((VideoPlayerFragment) currentFragment).isScreenLocked();
			} else if (currentFragment instanceof DropboxFragment) {
				override = ((DropboxFragment) currentFragment).goUp();
			} else if (currentFragment instanceof CatalogsFragment) {
				override = ((CatalogsFragment) currentFragment).goBack();
			}

			if (!override) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				if (fragmentManager.getBackStackEntryCount() > 0) {
					fragmentManager.popBackStack();
					// Running the pop at once lets findFragmentById return the restored fragment,
					// which keeps currentFragment in step.
					fragmentManager.executePendingTransactions();
					currentFragment = fragmentManager.findFragmentById(R.id.content_frame);
				} else {
					// With an empty back stack the default handling runs, which finishes the
					// activity.
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileLogger.log(this, "MainActivity.onCreate()");
		super.onCreate(savedInstanceState);

		// An intent naming a package is not used: the activity finishes and starts itself with a
		// plain launcher intent, which carries no package and so takes the other branch.
		if (getIntent() != null && getIntent().getPackage() != null) {
			finish();
			Intent shortcutIntent = new Intent(getApplicationContext(), MainActivity.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(shortcutIntent);
		} else {
			String adId = getAdId();

			// Window features must be requested before setContentView.
			supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

			setContentView(R.layout.activity_main);

			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// drawerToggle is built before setupContent, whose setupDrawer registers it.
			drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_launcher, 0, 0);

			// With ad-on-start the drawer stays locked and the receiver, which onResume registers,
			// listens until the ad flow ends and restoreUi runs.
			if (AppSettingsCache.getSettings(this).getBooleanSetting(AppSettingBoolean.SHOW_AD_ON_START)) {
				lockDrawer();
				ShowAdManager.requestAdNoTimeRestrictions(this, adId);
				showLoading();
				// setupContent only picks currentFragment here; it is committed later by restoreUi
				// through showFragments.
				setupContent(savedInstanceState);
			} else {
				ShowAdManager.requestAd(this, adId);
				setupContent(savedInstanceState);
				showLoading();
				// loadingBar was assigned by showLoading on the previous line, so it is set before
				// this post.
				loadingBar.post(new ShowContentRunnable(this));
			}

			PreferencesStore preferences = AdManager.getInstance(this).getPreferences();
			// The shortcut is requested once, and the stored flag stops later launches from
			// sending it again.
			if (!preferences.isShortcutAdded()) {
				createShortcut();
				preferences.setShortcutAdded(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				// Volume keys go to the player only when one fills content_frame; otherwise super
				// is skipped and false is returned, which leaves the key unhandled by this
				// activity.
				if (contentFragment instanceof VideoPlayerFragment) {
					handled = true;
					((VideoPlayerFragment) contentFragment).handleVolumeKey(keyCode, event);
				}
			break;
			default:
				handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = drawerLayout.isEnabled() && drawerToggle.onOptionsItemSelected(item);

		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onPause() {
		synchronized (this) {
			if (adReceiverRegistered) {
				unregisterAdReceiver();
			}
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adReceiverRegistered) {
			registerAdReceiver();
		} else {
			// actionBar was set in setupContent; after the first pause, resuming restores the UI
			// only while the action bar is showing.
			if (actionBar.isShowing()) {
				restoreUi();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// The shown content is saved; a fragment not yet added, such as one held until the start
		// ad ends, can't be put.
		Fragment shown = fragmentManager.findFragmentById(R.id.content_frame);
		// When nothing was chosen, the shown fragment becomes current, so onBackPressed and later
		// saves see it.
		if (currentFragment == null) {
			currentFragment = shown;
		}
		if (shown != null)
			fragmentManager.putFragment(outState, "mContent", shown);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking is paired: it is started here and stopped in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
