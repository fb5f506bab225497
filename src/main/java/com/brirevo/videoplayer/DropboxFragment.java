/*
 * Lets the user link a Dropbox account, browse its folders one at a time, and open a playable
 * media file in a VideoPlayerFragment. When the fragment resumes, onResume() checks the session. A
 * linked session, or a finished authentication whose tokens are then saved to shared preferences,
 * goes through setLinked(true), which shows the list and starts a folder load. loadFolder() fills
 * displayNames, displayPaths and entries so that their indices match, and onItemClick() relies on
 * that to turn a tapped row into a path and entry. Earlier folder paths are kept on folderStack
 * for goUp() and the "../" row, and UI updates are posted to views.
 */
package com.brirevo.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.AdManager;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.dialog.IssueReporterDialogFragment;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class DropboxFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String TAG = DropboxFragment.class.getName();

	/**
	 * Paths of earlier folders: opening a folder pushes currentPath, the "../" row and goUp() pop
	 * one, and the root row empties the stack.
	 */
	private Stack<String> folderStack;
	/**
	 * Folders and files are collected separately during a load, then appended with folders first
	 * into displayNames and displayPaths.
	 */
	private List<String> folderNames = null, fileNames = null, folderPaths = null, filePaths = null;
	String currentPath = "/";
	private boolean linked = false;
	/**
	 * When this is true and the session is neither linked nor returning from authentication,
	 * onResume() starts authentication.
	 */
	private boolean authPending = true;
	DropboxAPI<AndroidAuthSession> dropboxApi;
	/**
	 * After a load, this lines up index by index with displayPaths and holds null in the slots for
	 * the root and parent rows.
	 */
	private List<DropboxAPI.Entry> entries;
	private MenuItem linkMenuItem, unlinkMenuItem;
	private Bitmap fileIcon, folderIcon;
	HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();
	ListView listView;
	Button reloadButton;
	List<String> displayNames = null;
	List<String> displayPaths = null;
	private FrameLayout marginFiller;
	private TextView pathView;
	/**
	 * While this is non-null, loadCurrentFolder() starts no second load; it is cleared when the
	 * load is cancelled.
	 */
	FolderLoadTask folderLoadTask;
	FileLinkTask fileLinkTask;

	private void startLinking() {
		// Cleared before linking so the automatic start of linking in onResume() happens at most once,
		// until onActivityCreated() sets the flag again.
		authPending = false;
		AndroidAuthSession session = createApiSession();
		dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
		// The result of this authentication is picked up in onResume() through
		// authenticationSuccessful() when the fragment comes back.
		dropboxApi.getSession().startAuthentication(getActivity());
	}

	/**
	 * Drops the session's tokens and the stored copies, so the next createApiSession() restores
	 * nothing and the list is hidden.
	 */
	private void unlink() {
		dropboxApi.getSession().unlink();
		clearStoredKeys();		
		setLinked(false);
	}
	
	private void showList() {
		hideReloadButton();
		listView.setVisibility(View.VISIBLE);
	}
	
	private void hideList() {
		listView.setVisibility(View.GONE);
	}
	
	private void resetActionBar() {
		android.app.Activity activity = getActivity();
		
		if (activity != null && activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			mainActivity.getSupportActionBar().show();
		}
	}

	/**
	 * Builds a session from the app key pair and restores any tokens that saveKeys() stored
	 * earlier.
	 */
	private AndroidAuthSession createApiSession() {
		AppKeyPair appKeys = new AppKeyPair(
				"YOUR_DROPBOX_APP_KEY",
				"YOUR_DROPBOX_APP_SECRET");
		AndroidAuthSession session = new AndroidAuthSession(appKeys);
		loadSavedKeys(session);

		return session;
	}
	
	private void clearStoredKeys() {
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"dropbox_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Removes every entry in the "dropbox_prefs" file, which holds the token and the marker or
		// key.
		edit.clear();
		edit.commit();
	}

	private void hideReloadButton() {
		// The change is posted to the button so it runs on the UI thread, whichever thread calls
		// this.
		reloadButton.post(new HideReloadButtonRunnable(this));
	}
	
	private void showReloadButton() {
		reloadButton.post(new ShowReloadButtonRunnable(this));
	}

	private void showProgress() {
		android.app.Activity activity = getActivity();
		
		if (activity != null && activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			mainActivity.showLoading();
		}
	}
	
	/**
	 * Does nothing unless the fragment is attached to a MainActivity.
	 */
	final void hideProgress() {
		android.app.Activity activity = getActivity();
		
		if (activity != null && activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			mainActivity.hideLoading();
		}
	}

	/**
	 * Also called by the reload button; while a FolderLoadTask is still set, only the progress
	 * indicator is hidden.
	 */
	final void loadCurrentFolder() {
		if (folderLoadTask == null) {
			folderLoadTask = new FolderLoadTask(this);
			folderLoadTask.execute();
		} else {
			hideProgress();
		}
	}

	private void cancelFolderLoad() {
		if (folderLoadTask != null) {
			// The task is interrupted and the field cleared, so the next loadCurrentFolder() can
			// start a fresh load.
			folderLoadTask.cancel(true);
			folderLoadTask = null;
			hideProgress();
		}
	}

	private void showUnsupportedFormatMessage() {
		String errorMessage = getActivity().getString(
				R.string.FILE_FORMAT_NOT_SUPPORTED);
		IssueReporterDialogFragment dialog = IssueReporterDialogFragment.newInstance(errorMessage);
		dialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
	}
	
	private void showFragment(Fragment videoPlayerFragment) {
		if (getActivity() != null) {
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).setContentFragment(videoPlayerFragment);
			}
		}
	}

	/**
	 * The ACCESS_KEY value "oauth2:" marks ACCESS_SECRET as an OAuth2 token; any other key is
	 * paired with the secret as OAuth1 tokens. Missing or empty values leave the session without
	 * tokens.
	 */
	private void loadSavedKeys(AndroidAuthSession session) {
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"dropbox_prefs", Context.MODE_PRIVATE);
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);

		if (key != null && secret != null && key.length() != 0 && secret.length() != 0) {
			if (key.equals("oauth2:")) {
				session.setOAuth2AccessToken(secret);
			} else {
				session.setAccessTokenPair(new AccessTokenPair(key, secret));
			}
		}
	}

	/**
	 * Makes a blocking metadata call and rebuilds every list. Synchronized with onItemClick() and
	 * goUp() so rows are not read while they change. Example: in "/a", holding folder "b" and file
	 * "c.mp4", displayNames become [root label, "../", "b/", "c.mp4"] and displayPaths become
	 * ["/", parent of "/a", "/a/b", "/a/c.mp4"].
	 */
	synchronized void loadFolder(String path) {
		showProgress();
		PreferencesStore preferences = AdManager.getInstance(getActivity()).getPreferences();
		boolean showAll = preferences.isShowAllFilesEnabled();
		pathView.post(new PathTextRunnable(pathView, "Location: " + path));

		// Each list is created on the first load and emptied on later ones.
		if (displayNames == null) {
			displayNames = new ArrayList<String>();
		} else {
			displayNames.clear();
		}

		if (displayPaths == null) {
			displayPaths = new ArrayList<String>();
		} else {
			displayPaths.clear();
		}

		if (folderNames == null) {
			folderNames = new ArrayList<String>();
		} else {
			folderNames.clear();
		}
		
		if (fileNames == null) {
			fileNames = new ArrayList<String>();
		} else {
			fileNames.clear();
		}
		
		if (folderPaths == null) {
			folderPaths = new ArrayList<String>();
		} else {
			folderPaths.clear();
		}

		if (filePaths == null) {
			filePaths = new ArrayList<String>();
		} else {
			filePaths.clear();
		}

		DropboxAPI.Entry parsed = null;

		try {
			// Asks for the folder's entry with its contents, up to 10000 items. On
			// DropboxException an error dialog and the reload button are shown and parsed stays
			// null.
			parsed = dropboxApi.metadata(path, 10000, null, true, null);
			hideReloadButton();
		} catch (DropboxException e) {
			showFolderError();
			showReloadButton();
			e.printStackTrace();
		}

		entries = parsed != null ? parsed.contents : null;
		
		if (entries != null) {
			DropboxAPI.Entry temp[] = null;
			
			// Folders other than root get two leading rows, root and parent, and temp gets two
			// extra slots left null. onItemClick() recognises those rows by the null entry at
			// positions 0 and 1.
			if (!path.equals("/")) {
				displayNames.add(getResources().getString(R.string.DROPBOX_ROOT));
				displayPaths.add("/");
					
				displayNames.add("../");
				displayPaths.add(parsed.parentPath());
				temp = new DropboxAPI.Entry[entries.size() + 2];
				temp[0] = null;
				temp[1] = null;
			} else {
				temp = new DropboxAPI.Entry[entries.size()];
			}

			for (DropboxAPI.Entry entry : entries) {
				String fileName = entry.fileName();
				String filePath = entry.path;

				if (entry.isDir) {
					folderNames.add(fileName + "/");
					folderPaths.add(filePath);
				} else {
					// Without showAll, only these suffixes pass, and the check is case-sensitive,
					// so "CLIP.MP4" appears only when showAll is enabled.
					if (showAll
							|| fileName.endsWith(".mp4") 
							|| fileName.endsWith(".mpeg4") 
							|| fileName.endsWith(".3gp") 
							|| fileName.endsWith(".3gpp") 
							|| fileName.endsWith(".webm") 
							|| fileName.endsWith(".mkv") 
							|| fileName.endsWith(".mp3") 
							|| fileName.endsWith(".ogg") 
							|| fileName.endsWith(".mka") 
							|| fileName.endsWith(".flac")) {
						fileNames.add(fileName);
						filePaths.add(filePath);
					}
				}
			}

			int sortOrder = preferences.getCatalogsSortOrder();

			// Sort order 0 sorts file names and file paths case-insensitively; any other value
			// keeps the order the server returned.
			switch (sortOrder) {
			case 0: {
				Collections.sort(fileNames, String.CASE_INSENSITIVE_ORDER);
				Collections.sort(filePaths, String.CASE_INSENSITIVE_ORDER);
			}
				break;
			default:
				break;
			}

			Collections.sort(folderNames, String.CASE_INSENSITIVE_ORDER);
			Collections.sort(folderPaths, new FolderPathComparator());
			
			displayNames.addAll(folderNames);
			displayNames.addAll(fileNames);
			
			displayPaths.addAll(folderPaths);
			displayPaths.addAll(filePaths);

			// Places each entry in temp at the index where its path appears in displayPaths.
			// Entries that were filtered out match nothing and are dropped, and unused trailing
			// slots stay null.
			for (int i = 0; i < entries.size(); i++) {
				DropboxAPI.Entry entry = entries.get(i);
				
				if (entry != null) {
					for (int j = 0; j < displayPaths.size(); j++) {
						if (displayPaths.get(j).equals(entry.path)) {
							temp[j] = entry;
						}
					}
				}
			}

			// The result is a fixed-size list backed by temp.
			entries = Arrays.asList(temp);
		}

		// Null and folder entries, including the root and parent rows, get the folder icon. Video
		// suffixes get no entry, and every other file, such as ".mp3", gets the file icon.
		for (int i = 0; i < displayPaths.size(); i++) {
			String p = displayPaths.get(i);
			DropboxAPI.Entry entry = entries.get(i);

			if (entry == null || entry.isDir) {
				synchronized (icons) { icons.put(p.toString(), folderIcon); }
			} else if (entry.fileName().endsWith(".mp4") || entry.fileName().endsWith(".mpeg4") || entry.fileName().endsWith(".3gp") || entry.fileName().endsWith(".3gpp") || entry.fileName().endsWith(".webm") || entry.fileName().endsWith(".mkv")) {
				// no icon for video files
			} else {
				synchronized (icons) { icons.put(p.toString(), fileIcon); }
			}
		}

		refreshList();
		hideProgress();
	}

	/**
	 * Works like loadCurrentFolder() but with FileLinkTask: while one is set, a new request only
	 * hides the progress indicator.
	 */
	private void requestFileLink(String path, String fileName) {
		if (fileLinkTask == null) {
			fileLinkTask = new FileLinkTask(this);
			fileLinkTask.execute(path, fileName);
		} else {
			hideProgress();
		}
	}

	/**
	 * Menu items are toggled only once the menu exists. Linking shows the list and reloads
	 * currentPath; unlinking only hides the list.
	 */
	private void setLinked(boolean linked) {
		this.linked = linked;
		
		if (linkMenuItem != null && unlinkMenuItem != null) {
			if (this.linked) {
				linkMenuItem.setVisible(false);
				unlinkMenuItem.setVisible(true);
			} else {
				linkMenuItem.setVisible(true);
				unlinkMenuItem.setVisible(false);
			}
		}
		
		if (this.linked) {
			showList();
			resetActionBar();
			loadCurrentFolder();
		} else {
			hideList();
		}
	}
	
	private void showFileError() {
		String errorMessage = getActivity().getString(R.string.DROPBOX_LOAD_FILE_ERROR);
		Log.e(TAG, "showDropboxFileErrorMessage: " + errorMessage);
		IssueReporterDialogFragment dialog = IssueReporterDialogFragment.newInstance(errorMessage);
		dialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
	}
	
	private void showFolderError() {
		String errorMessage = getActivity().getString(R.string.DROPBOX_LOAD_FOLDER_ERROR);
		Log.e(TAG, "showDropboxFolderErrorMessage: " + errorMessage);
		IssueReporterDialogFragment dialog = IssueReporterDialogFragment.newInstance(errorMessage);
		dialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
	}
	
	private void cancelFileLink() {
		if (fileLinkTask != null) {
			fileLinkTask.cancel(true);
			fileLinkTask = null;
			hideProgress();
		}
	}
	
	/**
	 * Fills marginFiller with one empty view as tall as the default action bar height, replacing
	 * any earlier filler.
	 */
	final void setMarginFiller() {
		View view = new View(getActivity());
		int adHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, adHeight,
				Gravity.CENTER);

		view.setLayoutParams(layoutParams);
		marginFiller.removeAllViews();
		marginFiller.addView(view);
	}

	/**
	 * Stores tokens in the format loadSavedKeys() reads: an OAuth2 token goes under the "oauth2:"
	 * marker, otherwise the OAuth1 key and secret are stored. With neither, nothing is written.
	 */
	private void saveKeys(AndroidAuthSession session) {
		String oAuth2AccessToken = session.getOAuth2AccessToken();
		
		if (oAuth2AccessToken != null) {
			SharedPreferences prefs = getActivity().getSharedPreferences(
					"dropbox_prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("ACCESS_KEY", "oauth2:");
			edit.putString("ACCESS_SECRET", oAuth2AccessToken);
			edit.commit();
		} else {
			AccessTokenPair oAuth1Tokens = session.getAccessTokenPair();
			
			if (oAuth1Tokens != null) {
				SharedPreferences prefs = getActivity().getSharedPreferences(
						"dropbox_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("ACCESS_KEY", oAuth1Tokens.key);
				edit.putString("ACCESS_SECRET", oAuth1Tokens.secret);
				edit.commit();
			}
		}
	}

	void createMediaLink(String path, String fileName) {
		try {
			showProgress();
			// Asks Dropbox for a streaming URL for the file; with a null URL no player is opened.
			DropboxAPI.DropboxLink dbLink = dropboxApi.media(path, false);
			FileLogger.log(getActivity(), "dbLink.url = " + dbLink.url);
			hideProgress();
			
			if (dbLink.url != null) {
				VideoPlayerFragment videoPlayer = VideoPlayerFragment.newInstance(dbLink.url, null, 1);
				AccessTokenPair dbKeys = dropboxApi.getSession().getAccessTokenPair();
				// An OAuth2 session has no key pair, so the player gets no key or secret.
				if (dbKeys != null) {
					videoPlayer.setDropboxKey(dbKeys.key);
					videoPlayer.setDropboxSecret(dbKeys.secret);
				}
				videoPlayer.setDropboxPath(path);
				showFragment(videoPlayer);
			}
		} catch (DropboxException e) {
			// A DropboxException shows the file error dialog instead of opening the player.
			showFileError();
			e.printStackTrace();
		}
	}
	
	/**
	 * folderStack and dropboxApi are kept if already set, so a recreated view on the same instance
	 * keeps its navigation and session.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_dropbox, null);
		reloadButton = (Button) rootView.findViewById(R.id.btnReload);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		
		marginFiller = (FrameLayout) rootView.findViewById(
				R.id.frameMarginFiller);
		setMarginFiller();
		
		if (folderStack == null) {
			folderStack = new Stack<String>();
		}
		
        fileIcon = BitmapFactory.decodeResource(getResources(), R.drawable.file);
        folderIcon = BitmapFactory.decodeResource(getResources(), R.drawable.folder);
		
		// onResume() uses dropboxApi without a null check, so it is created here if missing.
		if (dropboxApi == null) {
			AndroidAuthSession session = createApiSession();
			dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
		}
		
		pathView = (TextView) rootView.findViewById(R.id.tvPath);
		listView = (ListView) rootView.findViewById(R.id.lstContent);
		return rootView;
	}
	
	public void refreshList() {
		listView.post(new BindAdapterRunnable(this));
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_dropbox, menu);
		super.onCreateOptionsMenu(menu, inflater);
		
		if (dropboxApi == null) {
			AndroidAuthSession session = createApiSession();
			dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
		}
		
		AndroidAuthSession session = dropboxApi.getSession();
		linkMenuItem = menu.findItem(R.id.action_link);
		MenuItemCompat.setShowAsAction(linkMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		unlinkMenuItem = menu.findItem(R.id.action_unlink);
		MenuItemCompat.setShowAsAction(unlinkMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		if (linkMenuItem != null && unlinkMenuItem != null) {
			if (session.isLinked()) {
				linkMenuItem.setVisible(false);
				unlinkMenuItem.setVisible(true);
			} else {
				linkMenuItem.setVisible(true);
				unlinkMenuItem.setVisible(false);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_link: {
			startLinking();
		}
			break;
		case R.id.action_unlink: {
			unlink();
		}
			break;
		default: {
		}
		}
		// Every selection is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns false when no earlier folder was recorded; otherwise it loads the popped path.
	 */
	public synchronized boolean goUp() {
		boolean moveUpSuccess;
		
		if (folderStack.size() > 0) {
			currentPath = folderStack.pop();
			loadCurrentFolder();
			moveUpSuccess = true;
		} else {
			moveUpSuccess = false;
		}
		return moveUpSuccess;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle(R.string.fragment_label_dropbox);
		actionBar.setSubtitle(null);
		
		// Set on each activity creation, so the first resume without a link starts authentication.
		authPending = true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The padding update is posted to the root view so it runs after the new configuration is
		// applied.
		getView().post(new DropboxPaddingRunnable(this));
	}

	@Override
	public synchronized void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		if (displayPaths == null || position >= displayPaths.size()) {
			return;
		}

		String path = displayPaths.get(position);
		DropboxAPI.Entry entry = entries.get(position);

		if (entry == null || entry.isDir) {
			// The click listener is detached so further taps do nothing while the folder loads.
			listView.setOnItemClickListener(null);
			
			if (entry == null) {
				if (position == 0) {
					folderStack.removeAllElements();
				} else if (position == 1) {
					if (folderStack.size() > 0) {
						folderStack.pop();
					}
				} else {
					Log.e(TAG, "WEIRD... entry == null for position " + position);
				}
			} else if (entry.isDir) {
				folderStack.push(currentPath);
			}
			
			currentPath = path;
			loadCurrentFolder();
		} else if (	entry.fileName().endsWith(".mp4") 
				|| 	entry.fileName().endsWith(".mpeg4") 
				|| 	entry.fileName().endsWith(".3gp") || 
					entry.fileName().endsWith(".3gpp") || 
					entry.fileName().endsWith(".webm") || 
					entry.fileName().endsWith(".mkv") || 
					entry.fileName().endsWith(".mp3") || 
					entry.fileName().endsWith(".ogg") || 
					entry.fileName().endsWith(".mka") || 
					entry.fileName().endsWith(".flac")) {
			requestFileLink(path, entry.fileName());
		} else {
			showUnsupportedFormatMessage();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		AndroidAuthSession session = dropboxApi.getSession();
		
		if (session.isLinked()) {
			setLinked(true);
		} else {
			// finishAuthentication() throws IllegalStateException when authentication did not
			// complete, and that leaves the fragment unlinked.
			if (session.authenticationSuccessful()) {
				try {
					session.finishAuthentication();
					saveKeys(session);
					setLinked(true);
				} catch (IllegalStateException e) {
					FileLogger.log(getActivity(), "Error authenticating");
					setLinked(false);
				}
			} else if (authPending) {
				startLinking();
			} else {
				setLinked(false);
			}
		}
	}
	
	@Override
	public void onPause() {
		// Both tasks are cancelled so no load or link request goes on after the fragment is
		// paused.
		cancelFolderLoad();
		cancelFileLink();
		super.onPause();
	}
}
