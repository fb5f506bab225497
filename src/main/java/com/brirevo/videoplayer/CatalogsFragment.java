/*
 * Lists a directory on local storage as rows of folders and media files, lets the user walk into
 * folders and back through a history stack, and opens a playable file in the player fragment.
 * onResume starts a LoadDirectoryTask, whose background run calls loadDirectory to read
 * currentPath, filter and sort the entries and seed thumbnailCache, then hand the new names and
 * paths to SetAdapterRunnable through updateListView. Clicks and goBack change currentPath and
 * pathHistory, then start a new load. onPause cancels any running load. At most one load runs at a
 * time: loadTask tracks it, and the task clears it when it ends.
 */
package com.brirevo.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.AdManager;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.dialog.MessageDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class CatalogsFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = CatalogsFragment.class.getName();
    /**
     * Directory being shown. It starts at rootPath in onCreateView and is replaced before each
     * load started by a folder click or goBack.
     */
    String currentPath;
    ListView listView;
    /**
     * The running load, or null. While it is non-null, loadCurrentDirectory starts no other load.
     */
    LoadDirectoryTask loadTask;
    /**
     * Row labels and their paths, index for index. SetAdapterRunnable sets them on the UI thread,
     * and onItemClick reads them.
     */
    List<String> displayNames = null;
    List<String> paths = null;
    /**
     * Shared with the list adapter and keyed by absolute path. Every access in this file holds the
     * map's own lock.
     */
    HashMap<String, Bitmap> thumbnailCache = new HashMap<String, Bitmap>();
    private FrameLayout marginFiller;
    private Bitmap fileIcon,  folderIcon;
    private TextView pathView;
    /**
     * Replaced by the external storage directory in onCreateView. It marks where the back rows
     * stop being added.
     */
    private String rootPath = "/";
    private List<String> dirNames = null,  fileNames = null,  dirPaths = null,  filePaths = null;
    /**
     * Directories to return to, most recent on top. It is created once, so it survives view
     * recreation on the same instance.
     */
    private Stack<String> pathHistory;

    private void scheduleShowActionBar() {
        getView().post(new CatalogsActionBarRunnable(this));
    }

    private void openSettings() {
        Intent intent = new Intent(getActivity(),  CatalogsPreferencesActivity.class);
        startActivity(intent);
    }

    final void hideLoading() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) ((MainActivity)activity).hideLoading();
    }

    private void showLoading() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) ((MainActivity)activity).showLoading();
    }

    private void showUnsupportedFormatDialog() {
        MessageDialogFragment.newInstance(getActivity().getString(R.string.FILE_FORMAT_NOT_SUPPORTED)).show(((FragmentActivity) getActivity()).getSupportFragmentManager(),  null);
    }

    /**
     * Gives the spacer the action bar's default height. Removing the old views first keeps exactly
     * one spacer when this is run again after a configuration change.
     */
    final void addTopSpacer() {
        View view = new View(getActivity());
        int height = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  height,  Gravity.CENTER);
        view.setLayoutParams(params);
        marginFiller.removeAllViews();
        marginFiller.addView(view);
    }

    private void replaceFragment(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MainActivity) ((MainActivity)getActivity()).setContentFragment(fragment);
    }

    /**
     * Called from LoadDirectoryTask's background work. All six lists are rebuilt from scratch; the
     * rows and their paths are built apart and put in place on the UI thread with the adapter, so a
     * click never reads them half built. If the directory can't be listed (listFiles returns null),
     * the shown rows and their paths stay as they were.
     */
    void loadDirectory(String currentPath) {
        showLoading();
        PreferencesStore preferences = AdManager.getInstance(getActivity()).getPreferences();
        boolean showAllFiles = preferences.isShowAllFilesEnabled();
        // Posted to the label's thread because this method runs in the task's background work.
        pathView.post(new PathTextRunnable(pathView, "Location: " + currentPath));
        List<String> displayNames = new ArrayList<String>();
        dirNames = new ArrayList<String>();
        fileNames = new ArrayList<String>();
        List<String> paths = new ArrayList<String>();
        dirPaths = new ArrayList<String>();
        filePaths = new ArrayList<String>();
        File root = new File(currentPath);
        File[] files = root.listFiles();
        if (files != null) {
            // Outside the root, rows 0 and 1 are the root and the parent. For example, in
            // rootPath/Movies/Kids, row 0 is rootPath and row 1 is rootPath/Movies. onItemClick
            // relies on these two positions.
            if (!currentPath.equals(rootPath)) {
                displayNames.add(rootPath);
                paths.add(rootPath);
                displayNames.add("../");
                paths.add(root.getParent());
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    dirNames.add(file.getName() + "/");
                    dirPaths.add(file.getPath());
                }
                else {
                    // Unless the preference to show all files is on, only these video and audio
                    // extensions are listed. Folders are always listed.
                    if (showAllFiles || file.getName().endsWith(".mp4") || file.getName().endsWith(".mpeg4") || file.getName().endsWith(".3gp") || file.getName().endsWith(".3gpp") || file.getName().endsWith(".webm") || file.getName().endsWith(".mkv") || file.getName().endsWith(".mp3") || file.getName().endsWith(".ogg") || file.getName().endsWith(".mka") || file.getName().endsWith(".flac")) {
                        fileNames.add(file.getName());
                        filePaths.add(file.getPath());
                    }
                }
            }
            // Sort
            int sortOrder = preferences.getCatalogsSortOrder();
            // Order 0 sorts files alphabetically, ignoring case. Order 1 sorts newest first by
            // modification time; names need PathModifiedComparator to join them with currentPath,
            // while paths are already full. Any other value keeps listFiles order.
            switch (sortOrder) {
                case 0:
                    Collections.sort(fileNames,  String.CASE_INSENSITIVE_ORDER);
                    Collections.sort(filePaths,  String.CASE_INSENSITIVE_ORDER);
                    break;
                case 1:
                    Collections.sort(fileNames,  new PathModifiedComparator(this,  currentPath));
                    Collections.sort(filePaths,  new ModifiedTimeComparator(this));
                    break;
                default:
                    break;
            }
            Collections.sort(dirNames,  String.CASE_INSENSITIVE_ORDER);
            Collections.sort(dirPaths,  new FolderPathComparator());
            // Directories come before files in both the names and the paths.
            displayNames.addAll(dirNames);
            displayNames.addAll(fileNames);
            paths.addAll(dirPaths);
            paths.addAll(filePaths);
            // Set default thumbnails for local files
            for (int i = 0; i < paths.size(); i++) {
                // Folders get folderIcon and the six video extensions get no cache entry. All
                // other files, audio included, get fileIcon.
                File path = new File(paths.get(i));
                String key = path.getAbsolutePath();
                if (path.isDirectory()) synchronized (thumbnailCache) { thumbnailCache.put(key,  folderIcon); }
                else if (path.getName().endsWith(".mp4") || path.getName().endsWith(".mpeg4") || path.getName().endsWith(".3gp") || path.getName().endsWith(".3gpp") || path.getName().endsWith(".webm") || path.getName().endsWith(".mkv")) ;
                else synchronized (thumbnailCache) { thumbnailCache.put(key,  fileIcon); }
            }
            updateListView(displayNames, paths);
        }
        // Runs whether or not the directory could be listed.
        hideLoading();
    }

    /**
     * cancel(true) may interrupt the background thread. The task's onCancelled also hides the
     * loading view and clears loadTask.
     */
    public void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
            hideLoading();
        }
    }

    /**
     * Returns false when the history is empty, leaving the back action to the caller. Otherwise it
     * reloads the directory popped from the stack.
     */
    public boolean goBack() {
        if (pathHistory.size() > 0) {
            currentPath = pathHistory.pop();
            loadCurrentDirectory();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_catalogs, container, false);
        marginFiller = (FrameLayout)view.findViewById(R.id.frameMarginFiller);
        addTopSpacer();
        // The root is resolved here, so loadDirectory and onItemClick compare against the storage
        // directory rather than "/".
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only null values are filled, so a recreated view keeps the directory and history of the
        // same fragment instance.
        if (currentPath == null) currentPath = rootPath;
        if (pathHistory == null) pathHistory = new Stack<String>();
        return view;
    }

    public void updateListView(List<String> displayNames, List<String> paths) {
        // Replace with new adapter
        listView.post(new SetAdapterRunnable(this, displayNames, paths));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_catalogs, menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem mi = menu.findItem(R.id.action_settings);
        MenuItemCompat.setShowAsAction(mi, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    public void showUnreadableDialog(final File file) {
        new AlertDialog.Builder(getActivity()).setTitle("[" + file.getName() + "] folder can't be read!").setPositiveButton("OK", new DismissClickListener(this)).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings: openSettings(); break;
        }
        // The super result is returned even after the settings screen is opened.
        return super.onOptionsItemSelected(item);
    }

    public void loadCurrentDirectory() {
        // If a load is already running, the request only hides the loading view and the running
        // task is left to finish.
        if (loadTask == null) {
            loadTask = new LoadDirectoryTask(this);
            loadTask.execute();
        }
        else {
            hideLoading();
        }
    }

    public void openVideo(File file) {
        Uri uri = Uri.fromFile(file);
        Fragment playerFragment = VideoPlayerFragment.newInstance(uri.getPath(),  null, 1);
        replaceFragment(playerFragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        android.support.v7.app.ActionBarActivity activity = (android.support.v7.app.ActionBarActivity)getActivity();
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(R.string.fragment_label_catalogs);
        actionBar.setSubtitle(null);
        View view = getView();
        pathView = (TextView)view.findViewById(R.id.path);
        listView = (ListView)view.findViewById(R.id.list);
        Resources res = getResources();
        // These icons are decoded before onResume starts the first load. loadDirectory needs them
        // to seed the cache.
        fileIcon = BitmapFactory.decodeResource(res,  com.brirevo.alfaplayer.R.drawable.file);
        folderIcon = BitmapFactory.decodeResource(res,  com.brirevo.alfaplayer.R.drawable.folder);
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Posted so the spacer is rebuilt later on the view's thread.
        getView().post(new TopSpacerRunnable(this));
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the paths set by the last SetAdapterRunnable.
        String selectedPath = paths.get(position);
        File file = new File(selectedPath);
        if (file.isDirectory()) {
            if (file.canRead()) {
                // Outside the root, row 0 clears the history, row 1 pops one entry, and any deeper
                // row pushes currentPath. From rootPath/A/B, clicking row 1 moves to rootPath/A
                // and drops the entry pushed when B was opened.
                if (!currentPath.equals(rootPath)) {
                    if (position == 0)
                        // Back to the root, clear history
                        pathHistory.removeAllElements();
                    else if (position == 1)
                        // Up one level, pop history
                        pathHistory.pop();
                    else
                        // Store current in history
                        pathHistory.push(currentPath);
                }
                else {
                    // At the root there are no back rows, so every readable folder click pushes
                    // the root.
                    if (file.isDirectory()) pathHistory.push(currentPath);
                }
                currentPath = selectedPath;
                loadCurrentDirectory();
            }
            else showUnreadableDialog(file);
        }
        else if (file.getName().endsWith(".mp4") || file.getName().endsWith(".mpeg4") || file.getName().endsWith(".3gp") || file.getName().endsWith(".3gpp") || file.getName().endsWith(".webm") || file.getName().endsWith(".mkv") || file.getName().endsWith(".mp3") || file.getName().endsWith(".ogg") || file.getName().endsWith(".mka") || file.getName().endsWith(".flac")) {
            openVideo(file);
        }
        else {
            showUnsupportedFormatDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the action bar later and reloads the current directory.
        scheduleShowActionBar();
        loadCurrentDirectory();
    }

    @Override
    public void onPause() {
        // Cancelled before pausing, so no load keeps running while the fragment is paused.
        cancelLoading();
        super.onPause();
    }
}
