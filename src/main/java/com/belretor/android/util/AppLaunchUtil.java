/*
 * Uploads collected click events every minute using a static Handler: setLog starts or restarts
 * the cycle, and stopSchedule cancels it.
 */
package com.belretor.android.util;

import android.os.Handler;

import com.belretor.android.pages.usermanager.UserCoreInfo;

import jobs.android.statistics.SetLogTask;
import jobs.android.statistics.StatisticsClickEvent;

public class AppLaunchUtil {
	private static Handler mHandler = new Handler();
	// Reschedules itself every minute and uploads any collected click events
	private static Runnable runnable = new Runnable() {
		public void run() {
			mHandler.postDelayed(runnable,60000);
			if(StatisticsClickEvent.getEvent().isEmpty()) return;
			SetLogTask task = new SetLogTask();
			task.execute(UserCoreInfo.getAccountid(),"51mdd_adr-event",StatisticsClickEvent.getEvent());
		}

	};

	public static void setLog(){
		// Removing pending posts first leaves at most one scheduled run, so repeated setLog calls
		// do not stack cycles.
		mHandler.removeCallbacks(runnable);
		mHandler.postDelayed(runnable,60000);

	}

	public static void stopSchedule(){
		mHandler.removeCallbacks(runnable);
	}

}
