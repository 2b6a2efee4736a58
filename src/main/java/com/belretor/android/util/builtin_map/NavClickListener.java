/*
 * Handles taps on the info window's navigation link. onClick wraps each tap in a closure for
 * AvoidFastClickAspectJ; when the aspect proceeds, onClick_aroundBody0 passes the activity's
 * mMapAddressParam to MapUtil.showMap. The activity reference is kept for as long as the listener
 * lives.
 */
package com.belretor.android.util.builtin_map;

import android.view.View;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.util.MapUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 信息窗口中“导航”的点击处理，跳转至外部导航地图
 */
class NavClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	/**
	 * The param is read through this reference on each tap rather than copied here, so a param
	 * replaced by recoveryData is the one used.
	 */
	final BuiltInMapActivity mActivity;

	static {
		ajc$preClinit();
	}

	/**
	 * Builds the static join point for onClick(View) when the class loads; onClick passes it to
	 * Factory.makeJP.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("BuiltInMapActivity.java", NavClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.belretor.android.util.builtin_map.NavClickListener",
						"android.view.View", "v", "", "void"), 370);
	}

	NavClickListener(BuiltInMapActivity activity) {
		mActivity = activity;
	}

	static final void onClick_aroundBody0(NavClickListener listener, View v, JoinPoint joinPoint) {
		BuiltInMapActivity activity = listener.mActivity;
		// The title string comes from resources, and the param is passed on without the null
		// checks that startBuiltInMapActivity makes.
		MapUtil.showMap(activity, activity.getString(R.string.job_detail_title_work_address_info),
				listener.mActivity.mMapAddressParam);
	}

	@Override
	public void onClick(View v) {
		// 经防快速点击切面执行点击处理
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
		// The order must match the casts in NavClickListener$AjcClosure1.run: listener, view,
		// join point.
		Object[] state = {this, v, joinPoint};
		aspect.avoidViewFastClick(new NavClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}
}
