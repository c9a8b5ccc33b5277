/*
 * Splash screen that prepares storage, records the screen size and then hands off to the main
 * screen. It creates the root directory and, when external storage is mounted, copies the bundled
 * share image once. It stores the display's pixel width and height in ScreenSize's static fields
 * for other screens. The splash animation's listener then opens MainActivity after a short delay.
 */
package com.teldatec.dreamdays;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.teldatec.dreamdays.config.AppPaths;
import com.teldatec.dreamdays.config.ScreenSize;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StartupActivity extends BaseActivity {
	private Context activityContext = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View startupView = View.inflate(this, R.layout.startup_layout, null);
		setContentView(startupView);

		Context context = activityContext;
		InputStream input = null;
		FileOutputStream output = null;

		boolean sdCardExistStatus = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		// create basic dir
		File rootDir = new File(AppPaths.rootDir);
		// mkdir creates only the last path level, and its result is not checked.
		if (!rootDir.exists())
			rootDir.mkdir();
		// create shared image
		if (sdCardExistStatus) {
			File shareFile = new File(AppPaths.shareImagePath);
			// An existing file is kept as it is, so the copy runs again on later starts only until
			// one succeeds.
			if (!shareFile.exists()) {
				try {
					shareFile.createNewFile();
					output = new FileOutputStream(shareFile);
					AssetManager assetManager = context.getAssets();
					input = assetManager.open("share_dreamdayimg.png");
					byte[] data = new byte[1024];
					int count;
					// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
					// asset.
					while ((count = input.read(data)) != -1) {
						output.write(data, 0, count);
					}
					output.flush();
				} catch (Exception e) {
					// A partial copy is removed, so the next start copies the asset again.
					shareFile.delete();
				} finally {
					// Both streams are closed whether or not the copy succeeded.
					try {
						if (input != null) {
							input.close();
						}
						if (output != null) {
							output.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// get screen size
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenSize.width = dm.widthPixels; // 获取屏幕分辨率宽度
		ScreenSize.height = dm.heightPixels; // 获取屏幕分辨率高度

		Animation startAnimation = AnimationUtils.loadAnimation(this,
				R.anim.alpha);
		startupView.startAnimation(startAnimation);
		// The listener is attached after startAnimation, but the animation only runs when the view
		// is next drawn, so its end event still reaches the listener.
		startAnimation.setAnimationListener(new SplashAnimationListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
