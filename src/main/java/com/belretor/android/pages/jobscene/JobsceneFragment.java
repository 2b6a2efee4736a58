/*
 * Shows one job-search scene page, styled by the title stored in its arguments. newInstance saves
 * the title, and initViewOrEvent looks up the views through initView, shows the title and compares
 * it with four scene-name string resources. Three of the matching branches pass a face image, two
 * hint texts and the switches to lock to changePageStyle. A title matching none of the four leaves
 * the layout's own images and texts in place.
 */
package com.belretor.android.pages.jobscene;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.common.base.BaseLazyFragment;

/**
 * 求职场景 FramentJobScene
 */

public class JobsceneFragment extends BaseLazyFragment {

    /*页面中导航标题*/
    private TextView mTvJsTitle;
    /**
     * Only two scene branches touch the second header image, making it visible; one of them also
     * swaps its picture.
     */
    private ImageView mIvJsIcon, mIvJsIcon2;
    /*主页面上方标题提示*/
    private TextView mTvJsHintTop;
    /*主页面下方标题提示*/
    private TextView mTvJsHintBottom;
    /*公开简历*/
    private TextView mTvPubResumeTitle;
    private TextView mTvPubResumeHint;
    /**
     * The four row state buttons are the only views that changePageStyle can switch to the
     * closed-lock background.
     */
    private ImageButton mIbPubResumeState;
    /*海投*/
    private TextView mTvSsPushTitle;
    private TextView mTvSsPushHint;
    private ImageButton mIbSsPushState;
    /*优选直达*/
    private TextView mTvOptiDirecastTitle;
    private TextView mTvOptiDirecastHint;
    private ImageButton mIbOptiDirecastState;
    /*投递进度通知*/
    private TextView mTvDlvrPrgrNtceTitle;
    private TextView mTvDlvrPrgrNtceHint;
    private ImageButton mIbDlvrPrgrNtceState;

    /**
     * Only the jobscene_famous branch makes this badge visible.
     */
    private TextView mTvJsFamousDirecastFree; //免费标识
    /**
     * The title is the only argument and drives every later choice; a fragment built any other way
     * has no arguments, and getArguments() returns null in initViewOrEvent.
     */
    public static JobsceneFragment newInstance(String title) {
        JobsceneFragment fragment = new JobsceneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jobscene;
    }

    /**
     * 初始化所有控件
     */
    private void initView(View inflate) {
        // Every field is filled here, so this must run before any of them is read, as
        // initViewOrEvent does first.
        mIvJsIcon = (ImageView) inflate.findViewById(R.id.iv_js_icon); //页面标题图片引用
        mTvJsTitle = (TextView) inflate.findViewById(R.id.tv_js_title); //页面标题

        mIvJsIcon2 = (ImageView) inflate.findViewById(R.id.iv_js_icon2); //页面简历状态
        mTvJsHintTop = (TextView) inflate.findViewById(R.id.tv_js_hint_top);
        mTvJsHintBottom = (TextView) inflate.findViewById(R.id.tv_js_hint_bottom);
        /*公开简历*/
        mTvPubResumeTitle = (TextView) inflate.findViewById(R.id.tv_js_pub_resume_title);
        mTvPubResumeHint = (TextView) inflate.findViewById(R.id.tv_js_pub_resume_hint);
        mIbPubResumeState = (ImageButton) inflate.findViewById(R.id.ib_js_pub_resume_state);
        /*海投*/
        mTvSsPushTitle = (TextView) inflate.findViewById(R.id.tv_js_ss_push_title);
        mTvSsPushHint = (TextView) inflate.findViewById(R.id.tv_js_ss_push_hint);
        mIbSsPushState = (ImageButton) inflate.findViewById(R.id.ib_js_ss_push_state);
        /*优选直达*/
        mTvOptiDirecastTitle = (TextView) inflate.findViewById(R.id.tv_js_opti_direcast_title);
        mTvOptiDirecastHint = (TextView) inflate.findViewById(R.id.tv_js_opti_direcast_hint);
        mIbOptiDirecastState = (ImageButton) inflate.findViewById(R.id.ib_js_opti_direcast_state);
        /*投递进度通知*/
        mTvDlvrPrgrNtceTitle = (TextView) inflate.findViewById(R.id.tv_js_dlvr_prgr_ntce_title);
        mTvDlvrPrgrNtceHint = (TextView) inflate.findViewById(R.id.tv_js_dlvr_prgr_ntce_hint);
        mIbDlvrPrgrNtceState = (ImageButton) inflate.findViewById(R.id.ib_js_dlvr_prgr_ntce_state);
        mTvJsFamousDirecastFree = (TextView) inflate.findViewById(R.id.tv_js_famous_direcast_free);
    }

    @Override
    protected void initViewOrEvent(View view) {
        initView(view);
        // Titles are matched with equals, so the title must be the same string as the resource in
        // the current locale; JobsceneManaActivity builds titles from these resources.
        mTvJsTitle.setText(getArguments().getString("title"));
        // jobscene_fast keeps the layout's face image and hints and only reveals the second header
        // image.
        if (getResources().getString(R.string.jobscene_fast).equals(getArguments().getString("title"))) { //急着上岸没有图片改变
            mIvJsIcon2.setVisibility(View.VISIBLE);
        } else if (getResources().getString(R.string.jobscene_now).equals(getArguments().getString("title"))) { //整装待发
            changePageStyle(R.drawable.job_resume_state_now, R.string.jobscene_now_hint_top, R.string.jobscene_now_hint_bottom, mIbOptiDirecastState);
        } else if (getResources().getString(R.string.jobscene_famous).equals(getArguments().getString("title"))) { //闷声大发财
            // Here the public-resume switch is locked, and the bulk-send and direct-delivery rows
            // get this scene's own texts.
            changePageStyle(R.drawable.job_resume_state_famous, R.string.jobscene_famous_hint_top, R.string.jobscene_famous_hint_bottom, mIbPubResumeState);
            mIvJsIcon2.setImageResource(R.drawable.home_state_hint_exclusive);
            mIvJsIcon2.setVisibility(View.VISIBLE);
            mTvSsPushTitle.setText(R.string.jobscene_famous_ss);
            mTvSsPushHint.setText(R.string.jobscene_famous_ss_hint);
            mTvOptiDirecastTitle.setText(R.string.jobscene_famous_direcast);
            mTvOptiDirecastHint.setText(R.string.jobscene_famous_direcast_hint);
            mTvJsFamousDirecastFree.setVisibility(View.VISIBLE);
        } else if (getResources().getString(R.string.jobscene_not).equals(getArguments().getString("title"))) { //再等等
            // jobscene_not locks all four switches.
            changePageStyle(R.drawable.job_resume_state_not, R.string.jobscene_not_hint_top, R.string.jobscene_not_hint_bottom, mIbPubResumeState, mIbSsPushState, mIbOptiDirecastState, mIbDlvrPrgrNtceState);
        }
    }

    /*改变各个场景图标*/
    private void changePageStyle(int jsFaceRes, int hintTopStr, int hintBotStr, ImageButton... ibs) {
        // Arguments are resource ids: the jobscene_now call passes one button, so only
        // mIbOptiDirecastState gets job_resume_lock_close.
        mIvJsIcon.setImageResource(jsFaceRes);
        mTvJsHintTop.setText(hintTopStr);
        mTvJsHintBottom.setText(hintBotStr);
        for (ImageButton ib : ibs) {
            // Null entries are skipped, so one missing button doesn't stop the others from being
            // locked.
            if (ib != null) {
                ib.setBackgroundResource(R.drawable.job_resume_lock_close);
            }
        }
    }
}
