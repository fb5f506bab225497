/*
 * Callbacks for the music stream volume moving from zero to above zero, or from above zero to
 * zero.
 */
package com.brirevo.core.vast;

public interface VolumeListener {
	
	public void onUnmuted();
	public void onMuted();
}
