/*
 * Checks the video and audio galleries of MainActivity against the rows that
 * MainActivityTest.TestProvider serves. The grids must show the provider's display names. Tapping
 * an item must open VideoPlayerFragment with that row's _data path, in launch mode 1 for video or
 * 2 for audio.
 */
package com.brirevo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Waits for the grid's adapter and checks the item count and the label at the position. It
	 * then clicks that item and commits the transaction, so the returned fragment is the player
	 * now in the content frame.
	 */
	private static VideoPlayerFragment tap(MainActivity activity, int position, int count, String label) {
		GridView grid = (GridView) activity.findViewById(R.id.galleryGrid);
		MainActivityTest.idleUntil(() -> grid.getAdapter() != null);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(count, adapter.getCount());
		View item = adapter.getView(position, null, grid);
		assertEquals(label, ((TextView) item.findViewById(R.id.tvLabel)).getText().toString());
		grid.performItemClick(item, position, adapter.getItemId(position));
		activity.getFragmentManager().executePendingTransactions();
		return (VideoPlayerFragment) MainActivityTest.content(activity);
	}

	@Test
	public void videoGalleryListsStoreVideosWithThumbnailsAndATapPlaysOne() {
		MainActivity activity = MainActivityTest.launch();
		GridView grid = (GridView) activity.findViewById(R.id.galleryGrid);
		// Also waits until the first item has a thumbnail drawable, so the gallery is expected to
		// load thumbnails for store videos.
		MainActivityTest.idleUntil(() -> grid.getAdapter() != null
				&& ((ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivThumbnail)).getDrawable() != null);
		VideoPlayerFragment player = tap(activity, 1, 2, "b.webm");
		assertEquals("/sdcard/Movies/b.webm", player.getArguments().getString("media_path"));
		assertEquals(1, player.getArguments().getInt("launch_mode"));
	}

	@Test
	public void audioGalleryListsStoreAudioAndATapPlaysIt() {
		MainActivity activity = MainActivityTest.launch();
		activity.findViewById(R.id.llAudio).performClick();
		activity.getFragmentManager().executePendingTransactions();
		VideoPlayerFragment player = tap(activity, 0, 1, "c.ogg");
		assertEquals("/sdcard/Music/c.ogg", player.getArguments().getString("media_path"));
		assertEquals(2, player.getArguments().getInt("launch_mode"));
	}
}
