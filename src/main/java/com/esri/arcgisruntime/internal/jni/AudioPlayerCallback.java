package com.esri.arcgisruntime.internal.jni;

/**
 * Callback to create an audio player.
 */
public interface AudioPlayerCallback {
	/**
	 * Invoked to create an audio player for the identified audio clip.
	 *
	 * @param identifier the identifier of the audio element to be played.
	 */
	void createAudioPlayerCallback(String identifier);
}
