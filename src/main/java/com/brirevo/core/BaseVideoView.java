package com.brirevo.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

/**
 * A SurfaceView that plays one video through MediaPlayer. Calls made before the player is prepared
 * (seekTo, start) are remembered and carried out once it is. The player is opened as soon as a path
 * is set and shows its picture once the surface exists.
 */
public class BaseVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	static final int STATE_ERROR = -1;
	static final int STATE_IDLE = 0;
	static final int STATE_PREPARING = 1;
	static final int STATE_PREPARED = 2;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;
	static final int STATE_PLAYBACK_COMPLETED = 5;

	int currentState = STATE_IDLE;
	/** The state asked for by start() and pause() before the player could carry it out. */
	private int targetState = STATE_IDLE;
	private Uri uri;
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	MediaController mediaController;
	int surfaceWidth;
	int surfaceHeight;
	int videoWidth;
	int videoHeight;
	int seekWhenPrepared;
	int bufferPercent;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnErrorListener errorListener;

	public BaseVideoView(Context context) {
		super(context);
		initVideoView();
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView();
	}

	public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
	}

	private void initVideoView() {
		getHolder().addCallback(new VideoSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Keeps the video's aspect ratio inside the space the parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Plays the file or URL at path from its start; a player open for an earlier path is freed.
	 */
	public void setVideoPath(String path) {
		uri = Uri.parse(path);
		seekWhenPrepared = 0;
		release(false);
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Opens the player for the path set, unless it is open already; then it only shows the picture
	 * on the current surface.
	 */
	void openVideo() {
		if (uri == null) {
			return;
		}
		if (mediaPlayer != null) {
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			return;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new PreparedListener());
			mediaPlayer.setOnVideoSizeChangedListener(new SizeChangedListener());
			mediaPlayer.setOnCompletionListener(new CompletionListener());
			mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
			bufferPercent = 0;
			mediaPlayer.setDataSource(getContext(), uri);
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			currentState = STATE_PREPARING;
		} catch (Exception ex) {
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			new PlayerErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Frees the player; with clearTargetState a start() asked for earlier is forgotten too.
	 */
	void release(boolean clearTargetState) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if (clearTargetState) {
				targetState = STATE_IDLE;
			}
		}
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		if (mediaController != null) {
			mediaController.setMediaPlayer(this);
			mediaController.setAnchorView(this);
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	boolean isInPlaybackState() {
		return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = STATE_PLAYING;
		}
		targetState = STATE_PLAYING;
	}

	@Override
	public void pause() {
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = STATE_PAUSED;
		}
		targetState = STATE_PAUSED;
	}

	/**
	 * -1 until the player is prepared.
	 */
	@Override
	public int getDuration() {
		return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercent : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}

	/**
	 * Hands the prepared player to the listener, then carries out the seek and start asked for
	 * before.
	 */
	private class PreparedListener implements MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			currentState = STATE_PREPARED;
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (preparedListener != null) {
				preparedListener.onPrepared(mp);
			}
			if (mediaController != null) {
				mediaController.setEnabled(true);
			}
			if (seekWhenPrepared != 0) {
				seekTo(seekWhenPrepared);
			}
			if (videoWidth != 0 && videoHeight != 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
			}
			if (targetState == STATE_PLAYING) {
				start();
			}
		}
	}

	private class SizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
				requestLayout();
			}
		}
	}

	private class CompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			currentState = STATE_PLAYBACK_COMPLETED;
			targetState = STATE_PLAYBACK_COMPLETED;
			if (mediaController != null) {
				mediaController.hide();
			}
			if (completionListener != null) {
				completionListener.onCompletion(mp);
			}
		}
	}
}
