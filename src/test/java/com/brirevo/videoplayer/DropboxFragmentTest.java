/*
 * Drives the Dropbox screen of MainActivity end to end under Robolectric, against a BackendServer
 * that serves a local account folder. setUp seeds that folder with a video inside a subfolder, an
 * mp3 and a text file. It then opens the Dropbox drawer entry, answers the sign-in by pausing and
 * resuming the activity, and waits for the first listing, so every test starts from a linked root
 * listing. The helpers read list rows by their visible labels, click rows by label, and select
 * options-menu items; click then idles the main looper until the fragment's folder-load and
 * file-link tasks are done.
 */
package com.brirevo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.AdManager;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.enums.AppSettingsString;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.android.AuthActivity;

import org.junit.After;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DropboxFragmentTest {
    /**
     * Started fresh in each setUp and closed in tearDown, so each test gets its own server and
     * request log.
     */
    private BackendServer server;
    /**
     * Local folder from DropboxAPI.accountFolder(); files written or deleted here change what the
     * next folder load lists.
     */
    private File account;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DropboxFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start().useAsBackend();
        account = DropboxAPI.accountFolder();
        // readme.txt is seeded, but the root listing asserted below holds only Videos/ and
        // song.mp3, so the tests expect non-media files to be left out.
        file("Videos/clip.mp4");
        file("song.mp3");
        file("readme.txt");
        // Android creates the manifest's providers when the process starts; Robolectric on first use.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.brirevo.alfaplayer").release();
        // Resets the AdManager singleton and the granted session of AndroidAuthSession through
        // reflection, so this test starts with neither an earlier ad instance nor an earlier
        // sign-in.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AndroidAuthSession.class, "granted", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The drawer's menu comes once the start-up ad flow has ended.
        for (int i = 0; i < 1500 && activity.findViewById(R.id.llDropbox) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Up to 1500 rounds of 10 ms, about 15 s, each idling the looper so posted work can
            // run; if the entry never appears, the click on the next line fails on null.
            Thread.sleep(10);
        }
        activity.findViewById(R.id.llDropbox).performClick();
        // Commits the screen switch queued by the click before the content frame is read.
        activity.getFragmentManager().executePendingTransactions();
        fragment = (DropboxFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The first visit starts the sign-in; coming back from it links the account.
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming plays the return from AuthActivity, after which waitForLoad waits
        // for the first listing.
        controller.pause().resume();
        waitForLoad();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Creates an empty file at a path relative to the account folder, making missing parent
     * folders first, so "Videos/clip.mp4" also creates Videos.
     */
    private void file(String path) throws Exception {
        File file = new File(account, path);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
    }

    /**
     * Idles in up to 1500 rounds of 10 ms until no folder-load or file-link task is pending and
     * the list has an adapter; on timeout it returns anyway and leaves failure to the caller's
     * assertions.
     */
    private void waitForLoad() throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (fragment.folderLoadTask == null && fragment.fileLinkTask == null && fragment.listView.getAdapter() != null) break;
            Thread.sleep(10);
        }
        // One more idle lets work posted by the finished task run before the caller reads the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds each row's view through the adapter and reads its tvLabel text, so the strings are
     * what the user sees, such as "Videos/" for a folder and "../" for the parent entry.
     */
    private List<String> rows() {
        ListAdapter adapter = fragment.listView.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, fragment.listView).findViewById(R.id.tvLabel)).getText().toString());
        }
        return rows;
    }

    /**
     * Clicks the row whose label matches exactly, then waits for whatever load the click starts.
     */
    private void click(String row) throws InterruptedException {
        shadowOf(fragment.listView).performItemClick(rows().indexOf(row));
        waitForLoad();
    }

    /**
     * Fills a fresh RoboMenu through the activity's own options-menu creation, then selects the
     * item with the given id as a tap on it would.
     */
    private void menu(int id) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
    }

    /**
     * Browses into Videos and back, then unlinks and links again; unlinking must clear every
     * dropbox_prefs entry and hide the list, and relinking must start AuthActivity and restore the
     * same root listing.
     */
    @Test
    public void linksBrowsesAndUnlinks() throws Exception {
        String root = activity.getString(R.string.DROPBOX_ROOT);
        assertEquals(Arrays.asList("Videos/", "song.mp3"), rows());
        // A stored ACCESS_KEY shows that the return in setUp linked the account.
        assertNotNull(activity.getSharedPreferences("dropbox_prefs", 0).getString("ACCESS_KEY", null));

        click("Videos/");
        // Inside a subfolder the list leads with the root label and "../" before its own files.
        assertEquals(Arrays.asList(root, "../", "clip.mp4"), rows());
        assertEquals("Location: /Videos", ((TextView) fragment.getView().findViewById(R.id.tvPath)).getText().toString());
        click("../");
        assertEquals(Arrays.asList("Videos/", "song.mp3"), rows());

        menu(R.id.action_unlink);
        assertTrue(activity.getSharedPreferences("dropbox_prefs", 0).getAll().isEmpty());
        assertEquals(View.GONE, fragment.listView.getVisibility());

        menu(R.id.action_link);
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        waitForLoad();
        assertEquals(View.VISIBLE, fragment.listView.getVisibility());
        assertEquals(Arrays.asList("Videos/", "song.mp3"), rows());
    }

    /**
     * Adds "Videos 2" beside "Videos" and reloads; opening Videos must land on /Videos and not on
     * the folder whose name begins with the same text.
     */
    @Test
    public void aFolderWhoseNameStartsAnotherOpensItself() throws Exception {
        file("Videos 2/other.mp4");
        fragment.reloadButton.performClick();
        waitForLoad();
        click("Videos/");
        assertEquals("Location: /Videos", ((TextView) fragment.getView().findViewById(R.id.tvPath)).getText().toString());
    }

    @Test
    public void mediaFileOpensThePlayerWithItsLink() throws Exception {
        click("Videos/");
        click("clip.mp4");
        // Commits the player fragment the click added before the content frame is read.
        activity.getFragmentManager().executePendingTransactions();
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("file://" + new File(account, "Videos/clip.mp4").getPath(), player.getArguments().getString("media_path"));
    }

    @Test
    public void mediaFileOpensThePlayerInAnOAuth2Session() throws Exception {
        AndroidAuthSession session = new AndroidAuthSession(null);
        session.setOAuth2AccessToken("token");
        fragment.dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
        click("song.mp3");
        activity.getFragmentManager().executePendingTransactions();
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("file://" + new File(account, "song.mp3").getPath(), player.getArguments().getString("media_path"));
    }

    @Test
    public void sharingAFileGetsItsDropboxLinkThenAShortLink() throws Exception {
        // Waits until the cached settings name this server's HTTPS host as TINY_URL_HOST, so the
        // short link below is requested from this server.
        for (int i = 0; i < 1500 && !server.httpsHost().equals(AppSettingsCache.getSettings(activity).getStringSetting(AppSettingsString.TINY_URL_HOST)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String link = "file://" + new File(account, "Videos/clip.mp4").getPath();
        // Registers the clip with ShadowMediaPlayer as 20000 ms long, so the player can prepare it
        // instead of failing on an unknown source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(link)), new ShadowMediaPlayer.MediaInfo(20000, 0));
        click("Videos/");
        click("clip.mp4");
        // The share item opens the chooser once the short link has come back.
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Intent chooser = null;
        for (int i = 0; i < 1500 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // The share provider exists only once the player has set it up, so each round tries
            // its default action and then checks whether the activity started anything.
            if (player.shareActionProvider != null) player.shareActionProvider.onPerformDefaultAction();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        // The request log doubles as the failure message; it must show the GET for the short-link
        // path on the HTTPS host.
        assertTrue(server.requests().toString(), server.requests().contains("GET " + server.httpsHost() + " /dropbox-video-tiny-url"));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://" + server.httpsHost() + "/s/"));
    }

    /**
     * Deleting Videos after the root was listed makes opening it fail with the folder-load error
     * dialog and a visible reload button; after the folder is put back, reload must show its
     * listing and hide the button again.
     */
    @Test
    public void unreadableFolderShowsErrorAndReloads() throws Exception {
        File videos = new File(account, "Videos");
        // The file goes first because File.delete removes only an empty folder.
        new File(videos, "clip.mp4").delete();
        videos.delete();
        click("Videos/");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.DROPBOX_LOAD_FOLDER_ERROR), shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, fragment.reloadButton.getVisibility());

        file("Videos/clip.mp4");
        fragment.reloadButton.performClick();
        waitForLoad();
        assertEquals(Arrays.asList(activity.getString(R.string.DROPBOX_ROOT), "../", "clip.mp4"), rows());
        assertEquals(View.GONE, fragment.reloadButton.getVisibility());
    }
}
