package com.teldatec.dreamdays.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into an AMR file.
 */
public class VoiceRecorder {
	private final String path;
	private MediaRecorder recorder;

	public VoiceRecorder(String path) {
		this.path = path;
	}

	/** Creates the file's folder and starts recording; IOException when it cannot. */
	public void start() throws IOException {
		File dir = new File(path).getParentFile();
		if (!dir.exists() && !dir.mkdirs())
			throw new IOException("Cannot create " + dir);
		// MediaRecorder needs source, then output format, then encoder, then output file, all
		// before prepare(); another order throws IllegalStateException.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			// Released on failure so the microphone is freed, and left null so a later stop() does
			// nothing.
			recorder.release();
			recorder = null;
			throw e;
		} catch (RuntimeException e) {
			// start() throws IllegalStateException when the microphone is busy or not allowed.
			recorder.release();
			recorder = null;
			throw new IOException(e);
		}
	}

	/**
	 * Stops and releases the recorder. The button release calls this even when start() failed,
	 * and then there is nothing to stop.
	 */
	public void stop() {
		if (recorder == null)
			return;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// MediaRecorder throws when stopped before any audio was captured (a very short tap).
			e.printStackTrace();
		}
		// Runs even when stop() threw, so the recorder is released in every case that reaches
		// here.
		recorder.release();
		recorder = null;
	}
}
