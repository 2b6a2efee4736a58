/*
 * Member screen with a tab per page: interviewing members, waiting members only in line-up mode,
 * and chat. It fetches the room's runtime info from the server and hands the parsed user list to
 * the member fragments. Fetches run at creation, when the local user's status changes, and on
 * three chat commands. The fragments call changeTitle to put counts into the tab titles, and a
 * page-change listener keeps the MagicIndicator tab strip in step with the ViewPager. Listeners
 * registered at creation are removed in onDestroy.
 */
package com.cysanix.cloudinterview.pages.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.common.app.InterviewBaseActivity;
import com.cysanix.cloudinterview.net.HttpRequestApi;
import com.cysanix.cloudinterview.tim.TIMUtils;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;
import com.cysanix.cloudinterview.util.RequestUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import jobs.android.statusbar.LightStatusBarCompat;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MembersActivity extends InterviewBaseActivity implements UserInfoManager.TIMCmdListener {
    /**
     * Passed as the "from" extra; it decides which tab is shown first.
     */
    public static int FROM_VIDEO_ROOM = 1;
    public static int FROM_WAITING_ROOM = 0;
    private ImageView mBackBtn;
    private MagicIndicator mMagicIndicator;
    private CommonNavigator mCommonNavigator;
    ViewPager mViewPager;
    private InterviewingMemberFragment mInterviewingFragment;
    private WaitingMemberFragment mWaitingFragment;
    private TIMFragment mTIMFragment;
    private int mCurrentIndex = 0;
    /**
     * Tab titles in pager order; its size is the page count for both the pager and the tab strip.
     * With line-up the chat tab is at 2, otherwise at 1.
     */
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Read once at creation, so the tab layout stays fixed for the activity's life even if line-up
     * state changes later.
     */
    private boolean mIsLineUp = false;
    /**
     * Set on subscribe and cleared on success or failure; while true, refreshRoomRuntimeInfo
     * ignores new triggers instead of queuing them.
     */
    private boolean mIsRequesting = false;
    private UserInfoManager.UserInfoChangeListener mChangeListener;
    private int mFrom = FROM_VIDEO_ROOM;

    /**
     * An intent without the extra falls back to FROM_VIDEO_ROOM in onInterviewActivityCreate.
     */
    public static void showActivity(final Activity activity, int from) {
        Intent intent = new Intent(activity, MembersActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onInterviewActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.cloud_interview_activity_members);
        if (getIntent() != null) {
            mFrom = getIntent().getIntExtra("from", FROM_VIDEO_ROOM);
        }

        mBackBtn = findViewById(R.id.btn_back);
        mMagicIndicator = findViewById(R.id.mi_members);
        mViewPager = findViewById(R.id.vp_members);
        mBackBtn.setOnClickListener(new MembersBackClickListener(this));
        LightStatusBarCompat.setLightStatusBar(getWindow(),true);

        mIsLineUp = UserInfoManager.getInstance().isLineUp();
        // After a recreate the fragment manager holds the pages again, under the tags the pager
        // adapter gave them (pager id and position); those are used, else new ones are made.
        mTitleList.add(getString(R.string.cloud_interview_interviewing_member_title));
        // Page 0 is always the interviewing list.
        Fragment page = findPage(0);
        mInterviewingFragment = page instanceof InterviewingMemberFragment ? (InterviewingMemberFragment) page : new InterviewingMemberFragment();
        if (mIsLineUp) {
            mTitleList.add(getString(R.string.cloud_interview_waiting_member_title));
            page = findPage(1);
            mWaitingFragment = page instanceof WaitingMemberFragment ? (WaitingMemberFragment) page : new WaitingMemberFragment();
        }
        mTitleList.add(getString(R.string.cloud_interview_chat_room_title));
        // The chat page is always the last title, so its position is 2 with line-up and 1 without.
        page = findPage(mTitleList.size() - 1);
        mTIMFragment = page instanceof TIMFragment ? (TIMFragment) page : new TIMFragment();

        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new MembersNavigatorAdapter());
        mCommonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(mCommonNavigator);
        // With at most three pages, a limit of two keeps every page alive from any selected
        // position.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // mWaitingFragment is only built in line-up mode, and only then does position 1
                // map to it; without line-up, position 1 is chat.
                if (mIsLineUp){
                    if (position == 0) {
                        return mInterviewingFragment;
                    } else if (position == 1) {
                        return mWaitingFragment;
                    }else{
                        return mTIMFragment;
                    }
                }else{
                    if (position == 0) {
                        return mInterviewingFragment;
                    }else {
                        return mTIMFragment;
                    }
                }

            }

            @Override
            public int getCount() {
                return mTitleList.size();
            }
        });

        // Forwards pager events to the tab strip so the highlight follows swipes as well as tab
        // clicks.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard on every page change, for example when leaving the chat
                // tab while typing.
                SoftKeyboardUtil.hideInputMethod(MembersActivity.this);
                mMagicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });

        // Start tab: 0 from the video room, and 1 from the waiting room only in line-up mode
        // (otherwise it stays 0). Unread chat messages override both with the chat position, 2 or
        // 1.
        if (mFrom == FROM_VIDEO_ROOM) {
            mCurrentIndex = 0;
        } else if (mFrom == FROM_WAITING_ROOM) {
            if (mIsLineUp) {
                mCurrentIndex = 1;
            }
        }
        if (TIMUtils.hasUnReadMessage) {
            if (mIsLineUp) {
                mCurrentIndex = 2;
            } else {
                mCurrentIndex = 1;
            }
        }
        mViewPager.setCurrentItem(mCurrentIndex);

        // Audio and video changes go only to the interviewing list; a status change of the local
        // user triggers a full refetch.
        mChangeListener = new UserInfoManager.UserInfoChangeListener() {
            @Override
            public void onUserAudioAvailableChanged(String userId, boolean isAudioAvailable) {
                if (mInterviewingFragment != null) {
                    mInterviewingFragment.onUserAudioAvailableChanged(userId, isAudioAvailable);
                }
            }

            @Override
            public void onUserVideoAvailableChanged(String userId, boolean isVideoAvailable) {
                if (mInterviewingFragment != null) {
                    mInterviewingFragment.onUserVideoAvailableChanged(userId, isVideoAvailable);
                }
            }

            @Override
            public void onUserStatusChanged(int myNewStatus) {
                refreshRoomRuntimeInfo();
            }
        };
        UserInfoManager.getInstance().addUserInfoChangeListener(mChangeListener);
        UserInfoManager.getInstance().addTIMCmdListenerListener(this);
        // Both listeners are registered before this first fetch.
        refreshRoomRuntimeInfo();
    }


    /**
     * Returns null when no page was kept for that position, for example on a first launch.
     */
    private Fragment findPage(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
    }

    @Override
    protected void onDestroy() {
        UserInfoManager.getInstance().removeUserInfoChangeListener(mChangeListener);
        UserInfoManager.getInstance().removeTIMCmdListener(this);
        super.onDestroy();
    }


    /**
     * Fetches room runtime info and feeds both member lists. A call made while one is in flight is
     * dropped, so a burst of commands yields one request. The network work runs on a new thread
     * and the result is delivered on the main thread, where the fragments are updated.
     */
    private void refreshRoomRuntimeInfo() {
        if (mIsRequesting) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // RequestUtils.addAuthorityPost fills the parameter map before it is sent.
        RequestUtils.addAuthorityPost(map);
        RetrofitProvider.getInstance().getRetrofit("https://aceapi.example/").create(HttpRequestApi.class)
                .getRoomRuntimeInfo(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mIsRequesting = true;
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        mIsRequesting = false;
                        // One parsed list is handed to the waiting fragment (line-up only) and
                        // then the interviewing fragment.
                        List<UserItem> items = UserInfoManager.getInstance().resolveUserItemList(jsonResult, false);
                        if (mIsLineUp && mWaitingFragment != null) {
                            mWaitingFragment.refreshWaitingUserList(items);
                        }


                        if (mInterviewingFragment != null) {
                            mInterviewingFragment.refreshInterviewingUserList(items);
                        }
                    }

                    @Override
                    public void onFail(String string, boolean isNetError, DataJsonResult jsonResult) {
                        // On failure only the flag is cleared; both lists keep their previous
                        // contents until the next trigger.
                        mIsRequesting = false;
                    }
                });
    }

    /**
     * Index 0 writes the interviewing count into the first title, and index 1 writes the waiting
     * count only in line-up mode. Index 2 sets no title; it clears the unread flag only when the
     * chat tab is the current page (2 with line-up, 1 without). Every call except the early return
     * rebuilds the tab views, which also redraws the red dot. For example, changeTitle(0, 3)
     * formats 3 into title 0.
     */
    public void changeTitle(int index, int count) {
        if (mTitleList == null || mTitleList.size() < 1) {
            return;
        }
        if (0 == index) {
            mTitleList.set(0, String.format(getString(R.string.cloud_interview_interviewing_member_num_title), count));
        } else if (1 == index && mIsLineUp) {
            mTitleList.set(1, String.format(getString(R.string.cloud_interview_waiting_member_num_title), count));
        } else if (2 == index) {
            if (mIsLineUp && mViewPager.getCurrentItem() == 2) {
                TIMUtils.hasUnReadMessage = false;
            } else if (!mIsLineUp && mViewPager.getCurrentItem() == 1) {
                TIMUtils.hasUnReadMessage = false;
            }
        }
        mCommonNavigator.notifyDataSetChanged();
    }

    @Override
    public void onTIMCmdArrive(String cmd, List<String> idList, UserItem userItem) {
        // The online, move-in and move-out commands all trigger the same refetch; other commands
        // are ignored.
        switch (cmd) {
            // 上线消息：复用主动进房请求
            case "CMD_INTERVIEW_ONLINE":
                refreshRoomRuntimeInfo();
                break;
            //　入驻面试间
            case "CMD_INTERVIEW_MOVE_IN":
                refreshRoomRuntimeInfo();
                break;
            //　退出面试间
            case "CMD_INTERVIEW_MOVE_OUT":
                refreshRoomRuntimeInfo();
                break;

            default:
                break;
        }

    }


    /**
     * Builds the tab strip's title views and indicator from mTitleList, and rebuilds them whenever
     * notifyDataSetChanged is called.
     */
    class MembersNavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return mTitleList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            CommonPagerTitleView titleView = new CommonPagerTitleView(MembersActivity.this);

            // load custom layout
            titleView.setContentView(R.layout.cloud_interview_member_title_tab_layout);
            final TextView titleText = titleView.findViewById(R.id.tab_title);
            final ImageView tabPoint = titleView.findViewById(R.id.tab_red_point);
            titleText.setText(mTitleList.get(index));

            // Picks the chat tab by the line-up layout, where the red dot shows while
            // TIMUtils.hasUnReadMessage is set; every other tab hides it.
            boolean isIMTab = mIsLineUp && index == 2 || (!mIsLineUp && index == 1);
            if (isIMTab) {
                if (TIMUtils.hasUnReadMessage) {
                    tabPoint.setVisibility(View.VISIBLE);
                } else {
                    tabPoint.setVisibility(View.GONE);
                }
            } else {
                tabPoint.setVisibility(View.GONE);
            }

            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    // The selected tab uses the gray colour and deselected tabs use the sub-text
                    // colour.
                    titleText.setTextColor(getResources().getColor(R.color.cloud_interview_gray_999999));
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    titleText.setTextColor(getResources().getColor(R.color.cloud_interview_sub_text));
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }
            });

            // Each tab click goes through the fast-click guard and then selects this index in the
            // pager.
            titleView.setOnClickListener(new MemberTabClickListener(MembersActivity.this, index));
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // With one tab or none, no underline indicator is drawn.
            if (getCount() <= 1) {
                return null;
            }

            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(context.getResources().getColor(R.color.cloud_interview_sub_text));
            // The underline is 2dp high and 40dp wide with a 1dp corner radius, converted to
            // pixels for this screen.
            indicator.setLineHeight(DisplayUtil.dip2px(2, MembersActivity.this));
            indicator.setLineWidth(DisplayUtil.dip2px(40, MembersActivity.this));
            indicator.setRoundRadius(DisplayUtil.dip2px(1, MembersActivity.this));
            return indicator;
        }

    }
}
