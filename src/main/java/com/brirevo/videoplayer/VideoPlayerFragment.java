/*
 * Plays one media source in a VideoView under a custom overlay of controls: play/pause, 5 percent
 * seek steps, a seek bar, a zoom toggle, a volume popup, and a URL entry panel used in launch mode
 * 3. onActivityCreated restores the playback fields from saved state or from the fragment
 * arguments, then binds the views. After that, onResume and onPause drive playback. They share
 * position, paused, needsSeek and videoHidden to decide when to seek back and whether to start.
 * play() loads the source on demand and posts a progress runnable on the shared Handler, which
 * also runs the controls' auto-hide. While clicksLocked is set for an ad, input is ignored until
 * restorePlayback returns to the video.
 */
package com.brirevo.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;
import com.brirevo.clipboard.ClipboardHelper;
import com.brirevo.core.AdManager;
import com.brirevo.core.ShowAdManager;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.enums.AppSettingBoolean;
import com.brirevo.core.logging.DisplayUtils;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.network.ApiClient;
import com.brirevo.dialog.MessageDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Video player fragment
 */
public class VideoPlayerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Tag passed to Log.d by the share and source-loading paths.
     */
    static final String TAG = VideoPlayerFragment.class.getName();
    /** 3 hours offset from GMT */
    private static final String TIME_ZONE = "GMT-3";
    /** Auto-hide delay */
    private static final int KEEP_ON_SCREEN_DELAY = 5000;
    /** Default app id used for share requests */
    private static final String DEFAULT_APP_ID = "YOUR_APP_ID";
    /** Runnable updating the playback progress */
    Runnable progressRunnable;
    /** The source URL or relative path of the media */
    String mediaUrl;
    /** The source URL or relative path of the media */
    String mediaPath;
    /** Progress position, in milliseconds */
    int position;
    /** Duration, in milliseconds */
    int duration;
    /** Reference to the seek bar */
    private SeekBar playbackSeekBar;
    /** Progress TextView */
    TextView progressText;
    /** Duration TextView */
    TextView durationText;
    /** Container for the VAST ad views */
    FrameLayout vastContainer;
    /** Reference to the URL input */
    private EditText urlEditText;
    /** The URL top panel */
    View topLayout;
    /** The URL input accept button */
    private View acceptButton;
    /** The URL input cancel button */
    private View cancelButton;
    /** The Play/Pause Button */
    private View playPauseButton;
    /** The Fast-forward Button */
    private View fastForwardButton;
    /** The Rewind Button */
    private View rewindButton;
    /** The Volume Button */
    private View volumeButton;
    /** The Fullscreen Button */
    View fullScreenButton;
    /** The bottom Panel */
    private View bottomLayout;
    /** The logo container */
    private FrameLayout logoContainer;
    /** MediaPlayer instance */
    MediaPlayer mediaPlayer;
    /** The video view */
    ResizableVideoView videoView;
    /** Popup window for volume control */
    private PopupWindow volumePopup;
    /** SeekBar for volume */
    private VerticalSeekBar volumeSeekBar;
    /** Reference to the TextView which show the current volume */
    private TextView volumeText;
    /** Dropbox API Key */
    private String dropboxKey;
    /** Dropbox Secret */
    private String dropboxSecret;
    /** Dropbox path of the media */
    private String dropboxPath;
    /** Provider for Sharing */
    ShareActionProvider shareActionProvider;
    /**
     * Stays null until onCreateOptionsMenu runs, which only happens when the share feature enables
     * the options menu; setShareItemVisible checks for that.
     */
    private MenuItem shareMenuItem;
    /** AudioManager Reference */
    private AudioManager audioManager;
    /** Calendars for time update */
    private Calendar positionCalendar = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE), Locale.getDefault());
    /**
     * Both calendars are reused on every updateTimeDisplay call, which only resets their instant;
     * their own zone does not affect the formatted text.
     */
    private Calendar durationCalendar = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE), Locale.getDefault());
    /** The player controls handler */
    FadeAnimationHelper controls;
    /** Handler for all UI updates */
    Handler handler;
    /** Auto-hide controls runnable */
    Runnable autoHideRunnable = new HideControlsRunnable(this);
    /** TouchableArea, where touches can display the controls */
    View touchableArea;
    /** FrameLayout filler for the margin of the action bar */
    private FrameLayout marginFiller;
    /** The mime type of the input stream */
    private String mimeType = null;
    /** Flag to indicate whether the drawer is locked */
    private boolean screenLocked = false;
    /** Timezone offset for time calculations */
    private int timeZoneOffset;
    /** The current launch mode */
    int launchMode;
    /** Flag to indicate the progress tracker is running */
    boolean progressTracking = false;
    /** Flag to indicate an ad request is in progress */
    boolean adRequested = false;
    /** Flag to indicate the input should no be processed */
    boolean clicksLocked = false;
    /** Flag to indicate the media source is paused */
    boolean paused = false;
    /** Flag to indicate the media is zoomed */
    private boolean zoomed = false;
    /** Flag to indicate the player source has been initialized */
    boolean sourceLoaded = false;
    /** Flag to enable/disable control clicks */
    boolean controlsEnabled = true;
    /** Flag to indicate the current error status */
    boolean errorShown = false;
    /** Seek to the last known position on play */
    boolean needsSeek = false;
    /** Video hidden state */
    boolean videoHidden = false;
    /** Cleared on resume, set on pause */
    boolean inBackground = true;
    /** Receiver reference for the ad broadcasts */
    private BroadcastReceiver receiver;

    /**
     * Stores the path, MIME type and launch mode under the same keys that onSaveInstanceState
     * writes, so restoreState reads both sources the same way.
     */
    public static VideoPlayerFragment newInstance(String path, String mimeType, int launchMode) {
        VideoPlayerFragment f = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString("media_path", path);
        args.putInt("launch_mode", launchMode);
        args.putString("mime_type", mimeType);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_player_lite, null);
        marginFiller = (FrameLayout) v.findViewById(R.id.frameMarginFiller);
        // Must follow the lookup of marginFiller above, because addMarginFiller adds its child to
        // that container.
        addMarginFiller();

        logoContainer = (FrameLayout) v.findViewById(R.id.containerLogo);
        vastContainer = (FrameLayout) v.findViewById(R.id.containerVast);

        // Inflate the logo layout
        View innerView = inflater.inflate(R.layout.view_alfa_logo, null);
        // Any earlier child is removed first, so the container always holds exactly one logo view;
        // onConfigurationChanged repeats this to inflate the logo for the new configuration.
        logoContainer.removeAllViews();
        logoContainer.addView(innerView);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mediaplayer, menu);
        shareMenuItem = menu.findItem(R.id.action_share);
        // The share item starts hidden and becomes visible only through setShareItemVisible.
        setShareItemVisible(false);

        // Get the provider and hold onto it for sharing.
        MenuItemCompat.setShowAsAction(shareMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The provider is built from the context of the action provider declared for this item in
        // the menu resource, so that item must declare one or getActionProvider returns null here.
        // The new provider is then installed on the item in place of the inflated one, carrying
        // the sub-UI listener.
        shareActionProvider = new ShareActionProvider(MenuItemCompat.getActionProvider(shareMenuItem).getContext());
        // Listen to subUiVisibility
        shareActionProvider.setSubUiVisibilityListener(new SubUiVisibilityListener(this));
        ((SupportMenuItem) shareMenuItem).setSupportActionProvider(shareActionProvider);

        super.onCreateOptionsMenu(menu, inflater);
    }

    void setDropboxKey(String key) {
        dropboxKey = key;
    }

    /**
     * Besides reporting the lock, this shows the controls whenever the screen is not locked, so
     * callers that only query it still make the overlay appear.
     */
    public boolean isScreenLocked() {
        if (!screenLocked) {
            showControls();
        }
        return screenLocked;
    }

    /**
     * Consumes only volume up and volume down, each moving STREAM_MUSIC by one step with the
     * system volume UI; any other key returns false so the caller can handle it.
     */
    public boolean handleVolumeKey(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
            // The popup is anchored to volumeButton in the bottom panel, so it is shown and
            // refreshed only while the video and that panel are visible.
            if (videoView.getVisibility() == View.VISIBLE && bottomLayout.getVisibility() == View.VISIBLE) {
                if (volumePopup != null && !volumePopup.isShowing()) {
                    showVolumePopup();
                }
                updateVolumeDisplay();
            }
            consumed = true;
        }
        return consumed;
    }

    void setDropboxSecret(String secret) {
        dropboxSecret = secret;
    }

    void setDropboxPath(String path) {
        dropboxPath = path;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the setting is off, the fragment declares no options menu, so onCreateOptionsMenu
        // never runs and shareMenuItem stays null.
        if (AppSettingsCache.getSettings(getActivity())
                .getBooleanSetting(AppSettingBoolean.SHARE_LINK_FEATURE)) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
        // The host must be an ActionBarActivity, otherwise this cast throws ClassCastException.
        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.fragment_label_alfa);
        actionBar.setSubtitle(R.string.fragment_label_player);
        // Captured once; a later change of the default zone is not seen by updateTimeDisplay. The
        // offset is the one at the epoch, where the formatted instants lie, daylight time included.
        timeZoneOffset = TimeZone.getDefault().getOffset(0);
        // Created during onActivityCreated on the main thread, so every runnable posted to it,
        // such as progress ticks, auto-hide and loading indicators, runs on the UI thread.
        handler = new Handler();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Restore the saved state
        restoreState(savedInstanceState);
        initVolumePopup();
        bindViews(getView());
        // Needs the seek bar and time views bound just above. On a fresh start position and
        // duration are both 0; 0 * 100f / 0 is NaN, which Math.round turns into 0, so the bar
        // starts at 0.
        setPlaybackProgress(getProgressPercent());
        // Unlock the drawer
        unlockScreen();
    }

    @Override
    public void onStop() {
        // Posted through the handler, so the loading indicator is hidden after the current message
        // finishes rather than inside onStop itself.
        postHideLoading();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState, which reads the same keys back.
        outState.putInt("pos", position);
        outState.putInt("duration", duration);
        outState.putBoolean("is_paused", paused);
        outState.putBoolean("is_fullscreen", zoomed);
        outState.putInt("launch_mode", launchMode);
        outState.putString("mime_type", mimeType);
        // A non-null mediaPath is saved ahead of mediaUrl under "media_path", and restoreState
        // loads that key into mediaUrl.
        if (mediaPath != null) {
            outState.putString("media_path", mediaPath);
        } else if (mediaUrl != null) {
            outState.putString("media_path", mediaUrl);
        }
    }

    @Override
    public void onClick(View view) {
        // While an ad holds clicksLocked, every button click is ignored; restorePlayback clears
        // the flag.
        if (!clicksLocked) {
            switch (view.getId()) {
                case R.id.btnAccept:
                    acceptUrl();
                    break;
                case R.id.btnCancel:
                    clearUrlInput();
                    break;
                case R.id.btnFullScreen:
                    toggleZoomMode();
                    break;
                case R.id.btnRW:
                    seekBackward();
                    break;
                case R.id.btnPP:
                    if (videoView.isPlaying()) {
                        paused = true;
                        pause();
                        // Launch mode 3 is the URL entry mode, where the overlay controls stay
                        // hidden after a pause.
                        if (launchMode != 3) {
                            showControls();
                        }
                    } else {
                        // At the end of the media, for example after seekToPercent(100) set
                        // position to duration, pressing play restarts from 0. needsSeek is
                        // cleared so play() does not seek again.
                        if (position >= duration) {
                            position = 0;
                            videoView.seekTo(position);
                            needsSeek = false;
                        }
                        paused = false;
                        play();
                    }
                    break;
                case R.id.btnFF:
                    seekForward();
                    break;
                case R.id.btnVolume:
                    showControls();
                    toggleVolumePopup();
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Posted to the root view so it runs after the layout for the new configuration has been
        // applied.
        getView().post(new PlayerPaddingRunnable(this));
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View innerView = inflater.inflate(R.layout.view_alfa_logo, null);
        logoContainer.removeAllViews();
        logoContainer.addView(innerView);

        // Read before hideVolumePopup dismisses the popup, since afterwards isShowing would report
        // false.
        boolean showingVolume = volumePopup != null && volumePopup.isShowing();

        hideVolumePopup();
        // The popup is reopened after 300 ms so that it anchors to volumeButton at its new
        // position once layout is done.
        if (showingVolume) {
            // Delay the redisplay
            volumeButton.postDelayed(new ShowVolumePopupRunnable(this), 300);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // SeekBar.setProgress calls made by code, such as setPlaybackProgress, arrive with
        // fromUser false, so they do not loop back into a seek.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.sbPlayback:
                    seekToPercent(progress);
                    break;
                case R.id.sbVolume:
                    // Maps the popup's 0–100 scale onto volume steps and truncates. For example,
                    // with a maximum of 15 and progress 40, the result is 15 / 100.0 * 40 = 6.0,
                    // which gives step 6.
                    int volume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100.0 * progress);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    volumeText.setText("" + volume);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only a finger-down on the touchable area is consumed, to show the controls; every other
        // action and view returns false so it passes on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean consumed;
            switch (view.getId()) {
                case R.id.touchableAreaLayout:
                    showControls();
                    consumed = true;
                    break;
                default:
                    consumed = false;
                    break;
            }
            return consumed;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, so code running during the rest of resume sees the fragment as in the
        // foreground.
        inBackground = false;
        registerAdReceiver();
        ShowAdManager.startVastViews(vastContainer);
        // An ad locked clicks and no VAST views remain in the container, so the ad is over and
        // playback is restored instead of taking the normal resume path.
        if (clicksLocked && vastContainer.getChildCount() == 0) {
            restorePlayback();
        } else if (launchMode == 3) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                controls.fadeOut();
            }
            touchableArea.setVisibility(View.GONE);
            showUrlPanel();
            pasteUrlFromClipboard();
            showLogo();
        } else {
            applyZoomState();
            // Once onPause() has run, videoHidden is set, so the view is sought back to the saved
            // position.
            if (videoHidden || needsSeek) {
                videoView.seekTo(position);
            }
            // Playback restarts only if the user had not paused, no ad is locking input, and no
            // seek is still pending.
            if (!paused && !clicksLocked && !needsSeek) {
                if (!videoView.isPlaying()) {
                    play();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Leaves a black background behind the video while the fragment is hidden.
        videoView.setBackgroundColor(Color.BLACK);
        inBackground = true;
        // Makes onResume() and restorePlayback seek back to position when the fragment is shown again.
        videoHidden = true;
        // The paused flag is not set here, so onResume treats this as an automatic pause and
        // starts playback again.
        pause();
        hideVolumePopup();
        hideKeyboard();
        // VAST views are stopped before the ad receiver is unregistered, mirroring onResume, which
        // registers the receiver first and then starts them.
        ShowAdManager.stopVastViews(vastContainer);
        unregisterAdReceiver();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Released and set to null, so a later call does nothing for the same instance.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The runnable is created once and reused, so stopProgressUpdates removes the same instance
     * that was posted. progressTracking is set before the first post.
     */
    private void startProgressUpdates() {
        if (progressRunnable == null) {
            progressRunnable = new ProgressTickRunnable(this);
        }
        progressTracking = true;
        handler.post(progressRunnable);
    }

    /**
     * The flag is cleared and any queued tick is removed, so no further progress tick runs after a
     * pause.
     */
    private void stopProgressUpdates() {
        progressTracking = false;
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Adds a child view with the height of the material action bar. showControls and hideControls
     * then only toggle the filler's visibility to make room for the bar or give it back.
     */
    final void addMarginFiller() {
        View v = new View(getActivity());
        int height = getResources().getDimensionPixelSize(
                R.dimen.abc_action_bar_default_height_material);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                height, Gravity.CENTER);
        v.setLayoutParams(layoutParams);
        marginFiller.removeAllViews();
        marginFiller.addView(v);
    }

    final void shareLink() {
        String shareUrl;
        // The Dropbox chooser is used only when key, secret and path are all set. Otherwise a
        // short link is requested for mediaPath when it is a playable URL.
        if (dropboxKey != null && dropboxSecret != null && dropboxPath != null) {
            startDropboxChooser();
        } else if (isPlayableUrl(mediaPath)) {
            shareUrl = mediaPath;
            // The media path serves as both the title and the file URL of the short-link request;
            // no poster or description is sent.
            requestShortUrl(DEFAULT_APP_ID, null, shareUrl, null, shareUrl);
        }
    }

    /**
     * The app key and secret literals are sent together with the stored key, secret and path;
     * DropboxChooserCallback receives the result.
     */
    private void startDropboxChooser() {
        Log.d(TAG, "startDropboxChooserRequest");
        ApiClient client = AdManager.getInstance(getActivity()).getApiClient();
        client.requestDropboxChooser("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET",
                dropboxKey, dropboxSecret, dropboxPath, new DropboxChooserCallback(this));
    }

    /**
     * The popup is created once and reused. It is built non-focusable, with a transparent
     * background so only the popup layout's own drawing is visible. The fragment listens to its
     * seek bar through onProgressChanged.
     */
    private void initVolumePopup() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.popup_volume, null);
        volumeText = (TextView) layout.findViewById(R.id.tvVolume);
        volumeSeekBar = (VerticalSeekBar) layout.findViewById(R.id.sbVolume);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumePopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        volumePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        volumePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void updateVolumeDisplay() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer percentage of the maximum step. For example, current 7 of max 15 gives 700 / 15
        // = 46. The text shows the raw step, 7.
        int percent = current * 100 / max;
        volumeText.setText("" + current);
        volumeSeekBar.setProgressAndThumb(percent);
    }

    private void updateTimeDisplay() {
        // Only the instant is taken from these calendars, and SimpleDateFormat renders it in the
        // default zone. Subtracting that zone's offset at the epoch makes the text read as elapsed
        // time. For example, 90000 ms formats as 00:01:30; in a +2 h zone it is 90000 - 7200000,
        // shown two hours later.
        positionCalendar.setTimeInMillis(position - timeZoneOffset);
        durationCalendar.setTimeInMillis(duration - timeZoneOffset);
        // With "HH" the hours wrap at 24, so a time of 25 hours reads 01:00:00.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        final String progressTime = timeFormat.format(positionCalendar.getTime());
        final String durationTime = timeFormat.format(durationCalendar.getTime());
        // The text updates are posted to the views, so the labels change on the UI thread whatever
        // thread calls this method.
        progressText.post(new ProgressTextRunnable(this, progressTime));
        durationText.post(new DurationTextRunnable(this, durationTime));
    }

    final void clearUrlInput() {
        urlEditText.setText("");
    }

    /**
     * Any pending hide is removed first, so each call restarts the 5000 ms countdown. Only launch
     * mode 1 posts a new hide; in other modes the controls stay until hideControls runs.
     */
    final void scheduleAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
        if (launchMode == 1) {
            handler.postDelayed(autoHideRunnable, KEEP_ON_SCREEN_DELAY);
        }
    }

    final void requestPlaybackAd() {
        // One request at a time; restorePlayback clears adRequested again.
        if (!adRequested) {
            String appId = getAppId();
            adRequested = true;
            boolean validUrl = URLUtil.isValidUrl(mediaPath);
            // A valid URL is sent whole; otherwise only the file name is sent, so
            // "/sdcard/Movies/clip.mp4" becomes "clip.mp4". The same value is passed as both the
            // app and the ad argument.
            String app = validUrl ? mediaPath : new File(mediaPath).getName();
            String ad = app;
            int progressPercent = getProgressPercent();
            ShowAdManager.requestAdDuringPlayback(getActivity(), appId, app, ad, progressPercent, validUrl);
        }
    }

    private void registerAdReceiver() {
        if (receiver == null) {
            receiver = new VideoAdReceiver(this);
        }
        // Registered on every call and unregistered in onPause(). unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two calls must
        // stay paired. The receiver object is reused so the same instance is unregistered.
        getActivity().registerReceiver(receiver, new IntentFilter("BROADCAST_AD_HANDLER"));
    }

    /**
     * Does nothing until the options menu has created the share item.
     */
    void setShareItemVisible(boolean visible) {
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(visible);
        }
    }

    final void requestShortUrl(String appId, String posterUrl, String title,
                               String description, String fileUrl) {
        // TinyUrlCallback receives the generated short link.
        Log.d(TAG, "startTinyUrlRequest");
        ApiClient client = AdManager.getInstance(getActivity()).getApiClient();
        // A null fileUrl hides the share item instead of sending a request.
        if (fileUrl != null) {
            client.requestGenerate(appId, posterUrl, title, description, fileUrl, new TinyUrlCallback(this));
        } else {
            setShareItemVisible(false);
            FileLogger.log(getActivity(), "[Share] Cannot share link because mediaUrl == null");
        }
    }

    @SuppressLint("NewApi")
    final void showControls() {
        // Nothing happens while the video view is not visible. The overlay, system bars and action
        // bar are shown only for a MainActivity host while controlsEnabled is set.
        if (videoView.getVisibility() == View.VISIBLE) {
            Activity activity = getActivity();
            if (activity != null) {
                if (activity instanceof MainActivity && controlsEnabled) {
                    if (bottomLayout.getVisibility() == View.GONE) {
                        controls.fadeIn();
                    }
                    // Before Jelly Bean the window flags switch fullscreen off; from Jelly Bean
                    // on, a system UI visibility flag is used instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                    ((MainActivity) activity).getSupportActionBar().show();
                    // Fill the content
                    marginFiller.setVisibility(View.VISIBLE);
                }
            }
            // Auto-hide is scheduled only during playback, so a paused player keeps its controls
            // on screen.
            if (!paused) {
                scheduleAutoHide();
            }
        }
    }

    @SuppressLint("NewApi")
    final void hideControls() {
        // Unlike showControls, this does not check the video view's visibility. It also closes the
        // drawers, hides the action bar and filler, and dismisses the volume popup.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            controls.fadeOut();
        }
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainActivity) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                // Close sidebar if open
                ((MainActivity) activity).closeDrawers();
                ((MainActivity) activity).getSupportActionBar().hide();
                // Remove the margin filler
                marginFiller.setVisibility(View.GONE);
            }
        }
        hideVolumePopup();
    }

    final void postHideLoading() {
        handler.post(new HideLoadingRunnable(this));
    }

    final void postShowLoading() {
        handler.post(new ShowLoadingRunnable(this));
    }

    /**
     * errorShown stays set after the first dialog, so while it is set none of the three error
     * dialogs in this class opens again.
     */
    final void showPlaybackError() {
        if (!errorShown) {
            errorShown = true;
            MessageDialogFragment.newInstance(getActivity().getString(R.string.GENERIC_PLAYBACK_ERROR_MESSAGE),
                    new PlaybackErrorDismissListener(this)).show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
        }
    }

    private void showInvalidUrlError() {
        if (!errorShown) {
            errorShown = true;
            MessageDialogFragment.newInstance(getActivity().getString(R.string.STREAM_URL_NOT_VALID),
                    new InvalidUrlDismissListener(this)).show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
        }
    }

    private void showEmptyUrlError() {
        if (!errorShown) {
            errorShown = true;
            MessageDialogFragment.newInstance(getActivity().getString(R.string.STREAM_URL_IS_EMPTY),
                    new EmptyUrlDismissListener(this)).show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
        }
    }

    /**
     * Uses the id stored in the ad manager's preferences and falls back to DEFAULT_APP_ID when
     * none is stored.
     */
    final String getAppId() {
        String id = AdManager.getInstance(getActivity()).getPreferences().getPui();
        return id == null ? DEFAULT_APP_ID : id;
    }

    /**
     * Runs when an ad is finished. It clears the ad and input locks, restores the touch area and
     * the video and logo visibility, shows the controls in launch mode 2, and unlocks the drawer
     * before resuming.
     */
    final void restorePlayback() {
        postHideLoading();
        adRequested = false;
        controlsEnabled = true;
        clicksLocked = false;
        touchableArea.setVisibility(View.VISIBLE);
        updateVideoVisibility();
        if (launchMode == 2) {
            showControls();
        }
        unlockScreen();
        // Same resume rule as onResume(). Seek back if the video was hidden or a seek is pending, then
        // play unless paused or a seek is pending.
        if (videoHidden || needsSeek) {
            videoView.seekTo(position);
        }
        if (!paused && !needsSeek) {
            if (!(videoView.isPlaying())) {
                play();
            }
        }
    }

    final void updateVideoVisibility() {
        // Every mode shows the video view. Launch mode 1 hides the logo, and any other mode keeps
        // the logo visible beside the video.
        if (launchMode != 1) {
            showVideoView();
            showLogo();
        } else {
            showVideoView();
            hideLogo();
        }
    }

    /** Hide video */
    private void hideVideoView() {
        // Setting videoHidden makes the next play(), onResume() or restorePlayback seek back to
        // position.
        videoView.setVisibility(View.INVISIBLE);
        videoHidden = true;
    }

    /** Show video */
    private void showVideoView() {
        videoView.setVisibility(View.VISIBLE);
    }

    /** Hide logo */
    private void hideLogo() {
        logoContainer.setVisibility(View.INVISIBLE);
    }

    /** Show logo */
    private void showLogo() {
        logoContainer.setVisibility(View.VISIBLE);
    }

    final void hideVideoAndLogo() {
        hideVideoView();
        hideLogo();
    }

    /**
     * Locks the host's drawer when the host is a MainActivity. isScreenLocked then reports true
     * and stops showing the controls.
     */
    final void lockScreen() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).lockDrawer();
            }
        }
        screenLocked = true;
    }

    private void unlockScreen() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).unlockDrawer();
            }
        }
        screenLocked = false;
    }

    private void unregisterAdReceiver() {
        // Must follow a matching registerAdReceiver call; onPause pairs the two.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Loads the Media source of the VideoView
     */
    private void loadSource() {
        boolean isRemoteVideo = false;
        postShowLoading();
        if (mediaUrl != null) {
            boolean isCloudPath = isContentUri(mediaUrl);
            boolean isLocal;
            if (!isCloudPath) {
                isLocal = isLocalFile(mediaUrl);
                if (!isLocal) {
                    mediaUrl = ensureHttpPrefix(mediaUrl);
                    isRemoteVideo = isPlayableUrl(mediaUrl);
                    // An unplayable URL opens the invalid-URL dialog, and the branch below then
                    // also pops the fragment, because none of the three flags is set.
                    if (!isRemoteVideo) {
                        showInvalidUrlError();
                    }
                }
            } else {
                isLocal = false;
            }
            if (isCloudPath || isLocal || isRemoteVideo) {
                // Listeners are attached before the path is set, so prepare and error events for
                // this source reach them.
                videoView.setOnPreparedListener(new PreparedListener(this));
                videoView.setOnErrorListener(new ErrorListener(this));
                Uri uri = mediaUrl != null ? Uri.parse(mediaUrl) : null;
                Log.d(TAG, "uri.getPath() = " + uri.getPath() + ", uri.toString() = " + uri.toString());
                videoView.setVideoPath(uri.toString());
                // Applies the stored position to the new source; play() has already turned a
                // position of 0 into 1.
                videoView.seekTo(position);
                videoView.setMediaController(null);
                videoView.setOnCompletionListener(new CompletionListener(this));
            } else {
                closeFragment();
            }
        } else {
            // With no URL at all, nothing is loaded and the fragment is popped.
            closeFragment();
        }
    }

    final void maybeShowAd() {
        // An ad is requested only when the setting is on and the ad manager says one is due. The
        // request is posted to the handler rather than run inline.
        boolean adDue = AppSettingsCache.getSettings(getActivity()).getBooleanSetting(
                AppSettingBoolean.SHOW_AD_ON_VIDEO_PLAY) && ShowAdManager.isAdDue(getActivity());
        if (adDue) {
            handler.post(new AdRequestRunnable(this));
        }
    }

    /**
     * Pops the back stack only when it has entries and content_frame currently holds a
     * VideoPlayerFragment. It does nothing once the fragment is detached.
     */
    final void closeFragment() {
        if (getActivity() != null) {
            android.support.v4.app.FragmentManager fm = ((FragmentActivity) getActivity()).getSupportFragmentManager();
            synchronized (fm) {
                Fragment frag = fm.findFragmentById(R.id.content_frame);
                if (fm.getBackStackEntryCount() > 0 && frag instanceof VideoPlayerFragment) {
                    fm.popBackStack();
                }
            }
        }
    }

    private synchronized void play() {
        // An empty or null URL never reaches the player; the else branch reports it instead.
        if (mediaUrl != null && !mediaUrl.isEmpty()) {
            updateVideoVisibility();
            // A zero position is moved to 1 ms before loading or seeking.
            if (position == 0) {
                position++;
            }
            // The first play loads the source; later plays only seek when the video was hidden or
            // a seek is pending, and show the loading indicator while seeking.
            if (!sourceLoaded) {
                loadSource();
            } else {
                if (videoHidden || needsSeek) {
                    postShowLoading();
                    videoView.seekTo(position);
                }
            }
            // Start and progress updates happen together, and only if the view is not already
            // playing, so the progress runnable is not posted twice.
            if (!videoView.isPlaying()) {
                videoView.start();
                startProgressUpdates();
            }
            scheduleAutoHide();
            playPauseButton.setBackgroundResource(R.drawable.selector_pause_button_apl);
        } else {
            // In URL entry mode the panel reopens with the empty-URL message; other modes show the
            // generic playback error.
            if (launchMode == 3) {
                showUrlPanel();
                showEmptyUrlError();
            } else {
                showPlaybackError();
            }
        }
    }

    final synchronized void pause() {
        // The position is read from the view right after pausing, so a later resume or saved state
        // continues from there. If the view was not playing, position is left unchanged.
        if (videoView.isPlaying()) {
            videoView.pause();
            stopProgressUpdates();
            position = videoView.getCurrentPosition();
        }
        // The play icon is shown only when the paused flag is set. Pauses without it, such as the
        // one in onPause(), keep the pause icon and let onResume() or restorePlayback start playback again.
        if (paused) {
            playPauseButton.setBackgroundResource(R.drawable.selector_play_button_apl);
        }
    }

    final int getProgressPercent() {
        // Rounded percentage of the duration. For example, 45000 of 90000 ms gives 50. With both
        // values at 0 the division is NaN, which rounds to 0.
        return (int) Math.round((position * 100f) / duration);
    }

    private synchronized void seekForward() {
        // Moves five percentage points; seekToPercent clamps the result, so 97 + 5 = 102 ends at
        // 100.
        seekToPercent(getProgressPercent() + 5);
    }

    private synchronized void seekBackward() {
        seekToPercent(getProgressPercent() - 5);
    }

    private void applyZoomState() {
        // The stored flag is applied first, then read back from the view, so zoomed and the button
        // icon match what the view actually accepted.
        if (zoomed) {
            videoView.setZoomMode(ScaleMode.ZOOM);
        } else {
            videoView.setZoomMode(ScaleMode.ORIGINAL);
        }
        if (videoView.isZoomed()) {
            fullScreenButton.setBackgroundResource(R.drawable.selector_collapse_button_apl);
            zoomed = true;
        } else {
            fullScreenButton.setBackgroundResource(R.drawable.selector_expand_button_apl);
            zoomed = false;
        }
    }

    private void toggleZoomMode() {
        // The view decides the new zoom state; the icon and flag are then taken from isZoomed.
        videoView.toggleZoom();
        if (videoView.isZoomed()) {
            fullScreenButton.setBackgroundResource(R.drawable.selector_collapse_button_apl);
            zoomed = true;
        } else {
            fullScreenButton.setBackgroundResource(R.drawable.selector_expand_button_apl);
            zoomed = false;
        }
    }

    final void showVolumePopup() {
        if (volumePopup != null) {
            // The -192 dp vertical offset lifts the drop-down above the anchor. The horizontal
            // offset is half the button width minus half of 16 dp; for example, a 48 px button at
            // density 1 gives 24 - 8 = 16 px.
            int yOff = DisplayUtils.dipToPx(getActivity(), -192);
            int xOff = (volumeButton.getWidth() / 2) - DisplayUtils.dipToPx(getActivity(), 16) / 2;
            volumePopup.showAsDropDown(volumeButton, xOff, yOff);
            updateVolumeDisplay();
            // Showing the popup restarts the auto-hide countdown, so the controls stay up while
            // the volume is adjusted.
            scheduleAutoHide();
        }
    }

    final void hideVolumePopup() {
        if (volumePopup != null) {
            volumePopup.dismiss();
        }
    }

    private void toggleVolumePopup() {
        if (volumePopup != null) {
            if (!volumePopup.isShowing()) {
                showVolumePopup();
            } else {
                hideVolumePopup();
            }
        }
    }

    private void pasteUrlFromClipboard() {
        String clip = ClipboardHelper.getText(getActivity());
        // A null or empty clipboard clears the input instead of keeping old text.
        if (clip != null && !clip.isEmpty()) {
            urlEditText.setText(clip);
        } else {
            urlEditText.setText("");
        }
    }

    final void showUrlPanel() {
        topLayout.setVisibility(View.VISIBLE);
    }

    final void hideUrlPanel() {
        // The input is reset to the current mediaUrl before the panel is hidden.
        setUrlText(mediaUrl);
        topLayout.setVisibility(View.GONE);
    }

    final void acceptUrl() {
        // Resets position, pending seek, loaded source and paused flag, so play() loads the typed
        // URL from the start.
        mediaUrl = urlEditText.getText().toString();
        hideKeyboard();
        hideUrlPanel();
        position = 0;
        needsSeek = false;
        sourceLoaded = false;
        paused = false;
        play();
    }

    final void showKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Before API 11 the soft input is toggled by force; from API 11 on it is requested
                // for the URL input itself.
                if (Build.VERSION.SDK_INT < 11) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } else {
                    imm.showSoftInput(urlEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    final void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The keyboard can only be hidden through the window token of the focused view, so
                // nothing happens when no view has focus.
                if (Build.VERSION.SDK_INT < 11) {
                    View focus = getActivity().getWindow().getCurrentFocus();
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                } else {
                    View focus = getActivity().getCurrentFocus();
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
    }

    void setPlaybackProgress(int percent) {
        // The bar takes the given percent, but the time labels are built from the position and
        // duration fields, so callers set position first.
        playbackSeekBar.setProgress(percent);
        updateTimeDisplay();
    }

    private synchronized void seekToPercent(int percent) {
        // Clamped to 0–100. With a duration of 90000 ms, 50 percent seeks to 45000.
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        double toSeek = (duration / 100.0) * percent;
        position = (int) toSeek;
        videoView.seekTo(position);
        setPlaybackProgress(percent);
        // After the seek, 100 percent stores exactly the duration, so the play button treats it as
        // the end. 0 percent clears any pending seek.
        if (percent == 100) {
            position = duration;
        } else if (percent == 0) {
            position = 0;
            needsSeek = false;
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Saved state takes precedence over the arguments. Missing keys fall back to 0 for
        // numbers, true for paused and zoomed, and null for strings.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("pos", 0);
            duration = savedInstanceState.getInt("duration", 0);
            paused = savedInstanceState.getBoolean("is_paused", true);
            zoomed = savedInstanceState.getBoolean("is_fullscreen", true);
            mediaUrl = savedInstanceState.getString("media_path");
            launchMode = savedInstanceState.getInt("launch_mode");
            mimeType = savedInstanceState.getString("mime_type");
        } else {
            position = 0;
            needsSeek = false;
            duration = 0;
            paused = false;
            zoomed = false;
            // Without arguments, mediaUrl stays null, and loading that source later pops the
            // fragment.
            if (args != null) {
                mediaUrl = args.getString("media_path");
                mimeType = args.getString("mime_type");
                launchMode = args.getInt("launch_mode");
            }
        }
    }

    void setUrlText(String url) {
        urlEditText.setText(url);
    }

    private boolean isPlayableUrl(String u) {
        boolean isValid = URLUtil.isValidUrl(u);
        if (!isValid) {
            isValid = u.startsWith("rtsp://");
        }
        return isValid;
    }

    private boolean isLocalFile(String f) {
        String file = f;
        if (file.startsWith("file://")) {
            file = file.replace("file://", "");
        }
        File path = new File(file);
        return path.exists();
    }

    private boolean isContentUri(String cloudUri) {
        return cloudUri.startsWith("content://");
    }

    private String ensureHttpPrefix(String url) {
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")
                && !url.toLowerCase().startsWith("rtsp://")) {
            url = "http://" + url;
        }
        urlEditText.setText(url);
        return url;
    }

    /**
     * Every view field used by the playback and control methods is assigned here. The controls
     * helper is built last, on the bottom panel, after all click and touch listeners are attached.
     */
    private void bindViews(View v) {
        videoView = (ResizableVideoView) v.findViewById(R.id.videoView);
        videoView.setBackgroundColor(Color.BLACK);
        playbackSeekBar = (SeekBar) v.findViewById(R.id.sbPlayback);
        playbackSeekBar.setOnSeekBarChangeListener(this);
        progressText = (TextView) v.findViewById(R.id.tvProgress);
        durationText = (TextView) v.findViewById(R.id.tvDuration);
        urlEditText = (EditText) v.findViewById(R.id.edtUrl);
        setUrlText(mediaUrl);
        urlEditText.setOnEditorActionListener(new EditorActionListener(this));
        urlEditText.setOnFocusChangeListener(new FocusChangeListener(this));
        playPauseButton = v.findViewById(R.id.btnPP);
        playPauseButton.setOnClickListener(this);
        fullScreenButton = v.findViewById(R.id.btnFullScreen);
        fullScreenButton.setOnClickListener(this);
        fastForwardButton = v.findViewById(R.id.btnFF);
        fastForwardButton.setOnClickListener(this);
        rewindButton = v.findViewById(R.id.btnRW);
        rewindButton.setOnClickListener(this);
        volumeButton = v.findViewById(R.id.btnVolume);
        volumeButton.setOnClickListener(this);
        acceptButton = v.findViewById(R.id.btnAccept);
        acceptButton.setOnClickListener(this);
        cancelButton = v.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        touchableArea = v.findViewById(R.id.touchableAreaLayout);
        touchableArea.setOnTouchListener(this);
        topLayout = v.findViewById(R.id.topLayout);
        bottomLayout = v.findViewById(R.id.bottomLayout);
        controls = new AnimationEndListener(this, bottomLayout);
    }
}
