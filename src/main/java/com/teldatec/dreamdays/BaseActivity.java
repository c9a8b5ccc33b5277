/*
 * Base activity that registers each screen in ActivityStack on creation and removes it on destroy.
 * It also prepares a loading dialog for subclasses.
 */
package com.teldatec.dreamdays;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.teldatec.dreamdays.common.ActivityStack;
import com.teldatec.dreamdays.widget.dialog.LoadingDialog;

public class BaseActivity extends FragmentActivity {
	private Context context = this;	
	protected LoadingDialog loadingDialog;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_layout);
		// 添加该活动到活动栈
		ActivityStack.addActivity(this);
		// Created for every subclass; subclasses show or hide it as needed.
		loadingDialog = new LoadingDialog(this, getString(R.string.dialog_loading));
	}
	
	protected void onDestroy(){
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
}
