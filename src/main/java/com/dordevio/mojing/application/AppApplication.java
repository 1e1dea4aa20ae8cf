/*
 * Keeps process-wide state: the application instance, the chat database, a storage client and a
 * list of live activities in creation order. The lifecycle callbacks registered in onCreate add an
 * activity on create and remove it on destroy, so the last entry is the newest undestroyed one.
 * exit finishes them all and then kills the process.
 */
package com.dordevio.mojing.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.a.a.a.b.b_2;
import com.dordevio.mojing.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局对象和当前打开的页面.
 */
public class AppApplication extends Application implements Application.ActivityLifecycleCallbacks {

	private static AppApplication instance;

	/** 本地聊天记录数据库 */
	public static DatabaseHelper database;

	/** 聊天图片和语音的存储服务 */
	public static b_2 ossClient = new b_2();

	/** 是否自动检查更新 */
	public boolean upgradeCheckEnabled = true;

	/** 打开的页面，最后一个在最上面 */
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Returns null until onCreate has run.
	 */
	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		database = new DatabaseHelper(this);
		registerActivityLifecycleCallbacks(this);
	}

	public void addActivity(Activity activity) {
		// The contains check stops a duplicate when an activity is added both by hand and by
		// onActivityCreated.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 最近打开且未关闭的页面，没有时为null */
	public Activity getTopActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public void finishAllActivities() {
		// Iterating over a copy keeps the loop valid if a removal touches the list while
		// activities finish. clear then empties the list without waiting for each onDestroy.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/** 关闭所有页面并结束进程 */
	public void exit() {
		finishAllActivities();
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		addActivity(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		removeActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
