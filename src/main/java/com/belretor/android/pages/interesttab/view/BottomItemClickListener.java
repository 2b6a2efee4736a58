/*
 * Handles a tap on one chip in the selected-items strip. The tap removes that entry from the
 * bottom adapter's map and key list, refreshes both lists and the count text, and drops the code
 * from the guess-like selection. onClick does not do the removal itself. It builds a per-click
 * join point and a closure holding listener, view and join point, then hands the closure to the
 * fast-click aspect, which may run onClick_aroundBody0 through it. The static join point is built
 * once, when the class is loaded.
 */
package com.belretor.android.pages.interesttab.view;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BottomItemClickListener implements View.OnClickListener{
    //点击防抖切面使用的连接点
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    /**
     * Row index captured when the chip was bound; it is not updated if the list shrinks
     * afterwards.
     */
    final int position;
    final SelectCityOrJobActivity.BottomAdapter adapter;
    final SelectCityOrJobActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectCityOrJobActivity.java", BottomItemClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.interesttab.view.BottomItemClickListener",
                        "android.view.View", "v", "", "void"), 734);
    }

    BottomItemClickListener(SelectCityOrJobActivity activity, SelectCityOrJobActivity.BottomAdapter adapter, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Removal body, reached only through BottomItemClickClosure.run; the join point argument is
     * not used here.
     */
    static final void onClick_aroundBody0(BottomItemClickListener listener, View v, JoinPoint joinPoint) {
        SelectCityOrJobActivity activity = listener.activity;
        SelectCityOrJobActivity.BottomAdapter adapter = listener.adapter;
        int position = listener.position;
        // Skips a tap whose captured index no longer fits the list, e.g. position 2 when only two
        // keys remain.
        if(position < adapter.mArrayList.size()){
            // The key is read before the list removal so it can still be used for the map and the
            // guess-like map below.
            String selected =adapter.mArrayList.get(position);
            // mStringMap is the map passed to BottomAdapter, which is mTemporaryMap unless
            // setStringMap replaced it. Removing here therefore also drops the pick from the
            // working selection that Next commits.
            adapter.mStringMap.remove(selected);
            // position is an int, so this removes by index, keeping the key list in step with the
            // map.
            adapter.mArrayList.remove(position);
            activity.bottomAdapter.notifyDataSetChanged();
            activity.mRightAdapter.notifyDataSetChanged();
            // Re-marks the left list from the right adapter's selection and restarts the
            // guess-like request.
            activity.updateSelectedStatus();
            // Refreshes the count text and the empty hint from the map's new size.
            adapter.changeNumberInfo(adapter.mStringMap);
            if(activity.mIsDisplayGuessLike && activity.mGuessLikeSelectedMap!=null && activity.mGuessLikeSelectedMap.containsKey(selected)){
                activity.mGuessLikeSelectedMap.remove(selected);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Per-click join point carrying this listener as both this and target and the view as the
        // argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        // The aspect decides whether the click body runs at all; the click is only acted on if it
        // calls the closure.
        aspect.avoidViewFastClick(new BottomItemClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
