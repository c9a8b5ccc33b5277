/*
 * Calls MatterDetailActivity.stopPlayback when the MediaPlayer reports completion, so the detail
 * screen's playback stops once a clip ends.
 */
package com.teldatec.dreamdays;

import android.media.MediaPlayer;

final class MatterDetailMediaListener implements MediaPlayer.OnCompletionListener {

	final MatterDetailActivity activity;

	MatterDetailMediaListener(MatterDetailActivity matterdetailactivity) {
		activity = matterdetailactivity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		activity.stopPlayback();
	}
}
