/*
 * FrameLayout holding one TXCloudVideoView per user id, kept in allocation order. The anchor's
 * view, recognised by matching mAnchorUserId, goes in at index 0 and fills the layout, so later
 * views draw above it. Every other view is a quarter-width tile at the top right, stacked downward
 * by its slot among the non-anchor views. initView supplies the screen size used for tile size and
 * placement. setAnchorUserId must run before the anchor's view is allocated, or that view is laid
 * out as a tile. recycleVideoView restacks the remaining tiles, and liveEnd drops them all.
 */
package com.cysanix.cloudlive.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Video area of the live room: the anchor fills it, co-hosts get small windows on the right that
 * the anchor can tap to take them off the stage. Half-screen status: 0 full, 1 half, 2 full from
 * half.
 */
public class LiveVideoLayoutManager extends FrameLayout {
    /**
     * LinkedHashMap keeps allocation order, which recycleVideoView uses to hand out slots top to
     * bottom.
     */
    private final Map<String, TXCloudVideoView> mViews = new LinkedHashMap<>();
    private int mScreenHeight;
    private int mScreenWidth;
    private int mHalfScreenStatus;
    private String mAnchorUserId;
    private OnRoomMgrListener mOnRoomMgrListener;
    private HalfScreenChangeListener mHalfScreenChangeListener;

    public interface OnRoomMgrListener {
        void onKickUser(String id);
    }

    public interface HalfScreenChangeListener {
        void onLayoutHeightChanged(boolean isShow);

        default void onObsPlayModeChanged(boolean obsModeSwitch) {
        }
    }

    public LiveVideoLayoutManager(Context context) {
        super(context);
    }

    public LiveVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(int screenHeight, int screenWidth, boolean halfScreen) {
        mScreenHeight = screenHeight;
        mScreenWidth = screenWidth;
        // halfScreen maps to status 1 and otherwise to 0; makeFullScreenToHalfScreen is the only
        // other writer here.
        mHalfScreenStatus = halfScreen ? 1 : 0;
        setBackgroundColor(Color.BLACK);
    }

    public void setOnRoomMgrListener(OnRoomMgrListener listener) {
        mOnRoomMgrListener = listener;
    }

    public void setHalfScreenChangeListener(HalfScreenChangeListener listener) {
        mHalfScreenChangeListener = listener;
    }

    public void setAnchorUserId(String anchorUserId) {
        mAnchorUserId = anchorUserId;
    }

    /** The view that shows userId's video, made on first use. */
    public TXCloudVideoView allocVideoView(final String userId) {
        TXCloudVideoView view = mViews.get(userId);
        // Repeat calls for the same id return the existing view without adding it again.
        if (view != null) {
            return view;
        }
        view = new TXCloudVideoView(getContext());
        // A null userId never counts as the anchor.
        boolean anchor = userId != null && userId.equals(mAnchorUserId);
        if (anchor) {
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // The new tile's slot is the number of non-anchor views already held, e.g. the anchor
            // plus two guests gives 3 - 1 = 2, the third tile.
            int guests = mViews.size() - (mViews.containsKey(mAnchorUserId) ? 1 : 0);
            // Example: screen width 1080 gives a 270px tile 360px high; with height 1920 and slot
            // 2 the top margin is 1920/5 + 2 * (360 + 8) = 1120.
            int width = Math.max(1, mScreenWidth) / 4;
            LayoutParams params = new LayoutParams(width, width * 4 / 3);
            params.gravity = android.view.Gravity.END | android.view.Gravity.TOP;
            params.topMargin = Math.max(1, mScreenHeight) / 5 + guests * (params.height + 8);
            addView(view, params);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only reports the id; the tile stays until the caller removes it, for
                    // example through recycleVideoView.
                    if (mOnRoomMgrListener != null) mOnRoomMgrListener.onKickUser(userId);
                }
            });
        }
        mViews.put(userId, view);
        return view;
    }

    public void recycleVideoView(String userId) {
        TXCloudVideoView view = mViews.remove(userId);
        if (view != null) {
            removeView(view);
            int slot = 0;
            for (Map.Entry<String, TXCloudVideoView> entry : mViews.entrySet()) {
                // The anchor is skipped so it keeps its full-size params and takes no slot.
                if (entry.getKey() != null && entry.getKey().equals(mAnchorUserId)) {
                    continue;
                }
                LayoutParams params = (LayoutParams) entry.getValue().getLayoutParams();
                // Same formula as allocVideoView, so the remaining tiles close the gap, e.g. after
                // slot 0 leaves, the old slot 1 moves up to 1920/5 = 384.
                params.topMargin = Math.max(1, mScreenHeight) / 5 + slot * (params.height + 8);
                // Setting the params again requests a new layout with the new margin.
                entry.getValue().setLayoutParams(params);
                slot++;
            }
        }
    }

    public boolean isAnchorHalfScreen() {
        // True only for status 1.
        return mHalfScreenStatus == 1;
    }

    public int getHalfScreenStatus() {
        return mHalfScreenStatus;
    }

    public void makeFullScreenToHalfScreen() {
        mHalfScreenStatus = 1;
        if (mHalfScreenChangeListener != null) {
            // Status changes before the listener is told, so the listener reads 1 if it asks.
            mHalfScreenChangeListener.onLayoutHeightChanged(true);
        }
    }

    /** The live is over: every video goes. */
    public void liveEnd() {
        // The map is cleared along with the child views so a later allocVideoView builds a fresh
        // view instead of returning a detached one.
        mViews.clear();
        removeAllViews();
    }
}
