/*
 * Tests the file browser fragment that MainActivity's drawer opens, using real files in
 * Robolectric's external storage. setUp creates four files with set modification times and clears
 * the AdManager singleton. It then waits for the drawer entry, opens the catalogs fragment and
 * waits until its listing has loaded. Row labels come from the list adapter and the location line
 * from the fragment's view, and every click is followed by waitForLoad. Tests that change
 * preferences pause and resume the activity to reload the listing.
 */
package com.brirevo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.AdManager;
import com.brirevo.core.logging.PreferencesStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogsFragmentTest {
    private File root;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CatalogsFragment fragment;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // Times are in seconds, so the newest-first order is notes.txt, b.mp4, a.mp3, then
        // trailer.mkv inside Movies.
        file("Movies/trailer.mkv", 1000);
        file("a.mp3", 3000);
        file("b.mp4", 4000);
        file("notes.txt", 5000);
        // Android creates the manifest's providers when the process starts; Robolectric on first use.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.brirevo.alfaplayer").release();
        // Clearing the static instance makes the activity build a new AdManager instead of reusing
        // one from an earlier test.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The drawer's menu comes once the start-up ad flow has ended.
        for (int i = 0; i < 1500 && activity.findViewById(R.id.llCatalogs) == null; i++) {
            // Polls up to 1500 times with 10 ms sleeps until the start-up ad flow has finished and
            // the drawer's catalogs entry exists.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        activity.findViewById(R.id.llCatalogs).performClick();
        activity.getFragmentManager().executePendingTransactions();
        fragment = (CatalogsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitForLoad();
    }

    private void file(String path, long modified) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        // Each file is created empty, and the seconds are converted to milliseconds for
        // setLastModified.
        file.setLastModified(modified * 1000);
    }

    /**
     * Loading is done once loadTask is null and the list has an adapter; a final idle runs what
     * the load posted. After 1500 tries it returns without failing.
     */
    private void waitForLoad() throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (fragment.loadTask == null && fragment.listView.getAdapter() != null) break;
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls getView with no convertView, so each row is built afresh and its label read from
     * tvLabel.
     */
    private List<String> rows() {
        ListAdapter adapter = fragment.listView.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, fragment.listView).findViewById(R.id.tvLabel)).getText().toString());
        }
        return rows;
    }

    private String pathLine() {
        return ((TextView) fragment.getView().findViewById(R.id.path)).getText().toString();
    }

    private void click(String row) throws InterruptedException {
        // The row is found by its label; a label not shown gives index -1.
        shadowOf(fragment.listView).performItemClick(rows().indexOf(row));
        waitForLoad();
    }

    @Test
    public void browsesFoldersUpAndBack() throws Exception {
        // By default the folder comes first with a trailing slash, then files by name; notes.txt
        // is not listed.
        assertEquals(Arrays.asList("Movies/", "a.mp3", "b.mp4"), rows());
        assertEquals("Location: " + root.getPath(), pathLine());

        click("Movies/");
        // Inside a folder the first row is the root path and the second is "../" for going up.
        assertEquals(Arrays.asList(root.getPath(), "../", "trailer.mkv"), rows());
        assertEquals("Location: " + root.getPath() + "/Movies", pathLine());

        click("../");
        assertEquals(Arrays.asList("Movies/", "a.mp3", "b.mp4"), rows());

        click("Movies/");
        // Back returns to the parent folder instead of leaving the screen.
        activity.onBackPressed();
        waitForLoad();
        assertEquals("Location: " + root.getPath(), pathLine());
        assertEquals(Arrays.asList("Movies/", "a.mp3", "b.mp4"), rows());
    }

    @Test
    public void aFolderWhoseNameStartsAnotherOpensItself() throws Exception {
        // "Movies 2" begins with the name "Movies"; clicking "Movies/" must still open "Movies".
        // The pause and resume reloads the listing so the new folder is read.
        file("Movies 2/other.mp4", 2000);
        controller.pause().resume();
        waitForLoad();
        click("Movies/");
        assertEquals("Location: " + root.getPath() + "/Movies", pathLine());
    }

    @Test
    public void sortsByTimeAndShowsAllFilesAsSet() throws Exception {
        PreferencesStore preferences = AdManager.getInstance(activity).getPreferences();
        preferences.setCatalogsSortOrder(1);
        preferences.setShowAllFilesEnabled(true);
        controller.pause().resume();
        waitForLoad();
        // Sort order 1 keeps the folder first and lists files newest first: notes.txt (5000 s),
        // b.mp4 (4000 s), a.mp3 (3000 s). Show-all adds notes.txt.
        assertEquals(Arrays.asList("Movies/", "notes.txt", "b.mp4", "a.mp3"), rows());
    }

    @Test
    public void opensMediaAndRefusesOtherFiles() throws Exception {
        AdManager.getInstance(activity).getPreferences().setShowAllFilesEnabled(true);
        controller.pause().resume();
        waitForLoad();

        // A file that is not media opens a dialog with the unsupported-format message instead of a
        // player.
        click("notes.txt");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.FILE_FORMAT_NOT_SUPPORTED), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        click("b.mp4");
        activity.getFragmentManager().executePendingTransactions();
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Opening media replaces the content with a VideoPlayerFragment whose media_path argument
        // is the file's absolute path.
        assertEquals(new File(root, "b.mp4").getPath(), player.getArguments().getString("media_path"));
    }

    @Test
    public void preferencesScreenOpensFromMenuSavesAndGoesUp() throws Exception {
        RoboMenu menu = new RoboMenu(activity);
        // The menu must be built through onCreatePanelMenu before action_settings can be found and
        // selected.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_settings));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatalogsPreferencesActivity.class.getName(), intent.getComponent().getClassName());

        CatalogsPreferencesActivity preferencesScreen = Robolectric.buildActivity(CatalogsPreferencesActivity.class, intent).setup().get();
        Spinner sortOrder = (Spinner) preferencesScreen.findViewById(R.id.spSortOrder);
        sortOrder.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) preferencesScreen.findViewById(R.id.cbShowAllFiles)).performClick();
        // Both the spinner selection and the checkbox click are saved straight into the shared
        // PreferencesStore.
        PreferencesStore preferences = AdManager.getInstance(activity).getPreferences();
        assertEquals(1, preferences.getCatalogsSortOrder());
        assertTrue(preferences.isShowAllFilesEnabled());

        // An item with android.R.id.home stands for the action bar's Up button, which finishes the
        // preferences screen.
        MenuItem up = new RoboMenu(preferencesScreen).add(0, android.R.id.home, 0, "Up");
        preferencesScreen.onOptionsItemSelected(up);
        assertTrue(preferencesScreen.isFinishing());
    }
}
