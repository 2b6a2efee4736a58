/*
 * Shows a two-tab screen with registration at index 0 and login at index 1, opening on the login
 * tab. Callers start it through a static showLoginActivity overload. The callback is passed as a
 * string key from ObjectSessionStore, and onInitParams uses that key to get it back and hand it to
 * both fragments. A static flag set before launch makes the next onResume finish every other
 * activity once.
 */
package com.belretor.android.business.usermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.belretor.android.ActivitysManager;
import com.belretor.android.R;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.view.tablayout.ScrollViewPager;
import com.belretor.android.view.tablayout.TabLayout;
import com.netease.nim.uikit.statusbar.StatusBarCompat;

/**
 * 用户登录
 */
public class UserLoginRegisterActivity extends MddBasicActivity implements View.OnClickListener {

	private static final String TAG = UserLoginRegisterActivity.class.getSimpleName();

	public static final int USER_REGISTER_INDEX = 0;

	public static final int USER_LOGIN_INDEX = 1;

	private TabLayout mTabLayout;

	private ScrollViewPager mViewPager;

	private LoginRegisterAdapter mLoginRegisterAdapter;

	private UserLoginCallBack mCallback = null;
	/**
	 * Static, so it is shared by all instances and is set before the activity exists; only the
	 * boolean overload writes true here.
	 */
	private static boolean mFinishOtherActAfterResume = false;

	public interface UserLoginCallBack{
		void onLoginSuccess();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Consumed once: it is cleared after use so that later resumes, such as returning from
		// another screen, do not close other activities again.
		if(mFinishOtherActAfterResume){
			ActivitysManager.finishAllActivityExcept(UserLoginRegisterActivity.class);
			mFinishOtherActAfterResume = false;
		}
	}

	/**
	 * Leaves mFinishOtherActAfterResume at whatever value it already holds.
	 */
	public static void showLoginActivity(Context context,UserLoginCallBack userLoginCallBack){
		showLoginActivity(context,userLoginCallBack,0);
	}

	/**
	 * @param context
	 * @param userLoginCallBack
	 * @param finishOtherActAfterResume 在走目标activity的onResume()方法之前，先移除掉其他的所有activity;
	 */
	public static void showLoginActivity(Context context,UserLoginCallBack userLoginCallBack,boolean finishOtherActAfterResume){
		mFinishOtherActAfterResume = finishOtherActAfterResume;
		showLoginActivity(context,userLoginCallBack,0);
	}

	public static void showLoginActivity(Context context,UserLoginCallBack userLoginCallBack,int resumeActionType){
		Bundle bundle = new Bundle();
		if(userLoginCallBack != null) {
			// Only a string key goes into the extras, so the callback object itself never has to
			// be parcelable; a null callback stores no key at all.
			bundle.putString("UserLoginCallback", ObjectSessionStore.insertObject(userLoginCallBack));
		}
		bundle.putInt("ResumeActionType",resumeActionType);
		Intent intent = new Intent();
		// This flag lets a non-Activity context, such as the application context, start the
		// activity without Android rejecting the call.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context,UserLoginRegisterActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onInitParams(Bundle savedInstanceState){
		// Reads the same "UserLoginCallback" key that showLoginActivity wrote and casts the stored
		// object back to UserLoginCallBack.
		mCallback = (UserLoginCallBack)ObjectSessionStore.popObject(savedInstanceState.getString("UserLoginCallback"));
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_login_register);
		initView();
		initEvent();
	}

	private void initView() {
		mViewPager = (ScrollViewPager) findViewById(R.id.view_pager);
		mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
		StatusBarCompat.translucentStatusBar(this,true,false);
		mLoginRegisterAdapter = new LoginRegisterAdapter(this.getSupportFragmentManager());
		mViewPager.setAdapter(mLoginRegisterAdapter);
		mViewPager.setOffscreenPageLimit(0);
		mTabLayout.setupWithViewPager(mViewPager);
		// fixed tab mode
		mTabLayout.setTabMode(1);
		// Tab order is register then login, so index 1 makes login the first page shown.
		mViewPager.setCurrentItem(USER_LOGIN_INDEX);
	}

	private void initEvent() {

	}

	private class LoginRegisterAdapter extends FragmentPagerAdapter{
		
		private Fragment mCurrentFragment;

		public LoginRegisterAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if(position == USER_REGISTER_INDEX) {
				// Any position other than USER_REGISTER_INDEX builds the login fragment, so with
				// getCount of 2, position 1 is login.
				return UserRegisterFragment.newInstance(UserLoginRegisterActivity.this,mCallback);
			} else {
				return UserLoginFragment.newInstance(UserLoginRegisterActivity.this, mCallback);
			}
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
			case USER_REGISTER_INDEX:
				title = getString(R.string.activity_title_user_register);
				break;
			case USER_LOGIN_INDEX:
				title = getString(R.string.activity_title_user_login);
				break;

			default:
				// Unknown positions fall back to the login title, the same as position 1.
				title = getString(R.string.activity_title_user_login);
				break;
			}
			return title;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Records the visible page's fragment each time the pager changes its primary item;
			// getmCurrentFragment returns null until this first runs.
			mCurrentFragment = (Fragment) object;
			super.setPrimaryItem(container, position, object);
		}

		public Fragment getmCurrentFragment() {
			return mCurrentFragment;
		}

	} 

	@Override
	public void onClick(View v) {
		ButtonBlockUtil.block300ms(v);
		v.getId();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBasicActivityResult(int requestCode, Bundle bundle) {

	}

	public void setCurrentItem(int i){
		// mViewPager is assigned in initView during setupViews, so a call made earlier is ignored;
		// for example, setCurrentItem(USER_REGISTER_INDEX) switches to the register tab once the
		// views exist.
		if(mViewPager != null){
			mViewPager.setCurrentItem(i);
		}
	}
}
