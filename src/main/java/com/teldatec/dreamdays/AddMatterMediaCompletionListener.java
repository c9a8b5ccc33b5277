/*
 * Stops the add-matter screen's playback when the MediaPlayer finishes, by calling
 * AddMatterActivity.stopPlayback from the completion callback.
 */
package com.teldatec.dreamdays;

import android.media.MediaPlayer;

final class AddMatterMediaCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AddMatterActivity activity;

    AddMatterMediaCompletionListener(AddMatterActivity addmatteractivity) {
    	this.activity = addmatteractivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
    	this.activity.stopPlayback();
    }
}
