/*
 * Shows a full-width window pinned to the top of the screen with a three-column grid of cities,
 * and returns the tapped city's code and value to the caller. showActivity stores the list in
 * ObjectSessionStore and puts only its key and the current code into the intent. onInitParams pops
 * the list back, and setupViews marks the matching city as selected and fills the adapter. Taps on
 * the close button and on grid items go through the fast-click aspect as closure objects, which
 * then call handleClick or handleItemClick. The window starts at wrap-content height and is capped
 * at MAX_HEIGHT after the first layout.
 */
package com.belretor.android.pages.chatarea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.chatarea.bean.AreaAndJobBean;
import com.belretor.android.view.recycler.ResumeLabelDecoration;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ChatAreaSelectCityActivity extends MddBasicActivity implements View.OnClickListener{

    /**
     * Static join-point descriptors are built once in the static block and reused for every click,
     * so the aspect can tell which method it is wrapping.
     */
    private static JoinPoint.StaticPart CLICK_JOIN_POINT = null;
    private static JoinPoint.StaticPart ITEM_CLICK_JOIN_POINT = null;

    /**
     * Request code passed to startActivityForResult; a caller matches it in onActivityResult to
     * recognise this screen's result.
     */
    public static int requestCode = 333;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;

    /**
     * 400dp converted to pixels with the application context; this is the tallest the window may
     * grow.
     */
    private final int MAX_HEIGHT = DisplayUtil.dip2px(400f, AppMainForMdd.getInstance());

    /**
     * 所有城市信息
     */
    public List<AreaAndJobBean.ResultbodyBean.ItemsBean> mCitys;

    /**
     * Code of the city that was selected before opening, compared with each item's code in
     * setupViews.
     */
    private String mSelectCode;

    // Join points used to route clicks through the fast-click aspect
    static {
        Factory factory = new Factory("ChatAreaSelectCityActivity.java", ChatAreaSelectCityActivity.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.chatarea.ChatAreaSelectCityActivity",
                        "android.view.View", "v", "", "void"), 152);
        ITEM_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.belretor.android.pages.chatarea.ChatAreaSelectCityActivity$1",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 93);
    }

    /**
     * Only the key returned by ObjectSessionStore.insertObject travels as the "city" extra, not
     * the list itself. onInitParams pops the list with that key. If selectCode matches no item's
     * code, no cell starts selected.
     */
    public static void showActivity(Activity activity, List<AreaAndJobBean.ResultbodyBean.ItemsBean> data, String selectCode) {
        Intent intent = new Intent();
        intent.putExtra("code", selectCode);
        intent.putExtra("city", ObjectSessionStore.insertObject(data));
        intent.setClass(activity, ChatAreaSelectCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        mSelectCode = getIntent().getStringExtra("code");
        // If nothing comes back under the key, the list falls back to an empty LinkedList. The
        // loops and the adapter then see zero cities instead of null.
        mCitys=(ArrayList)ObjectSessionStore.popObject(getIntent().getStringExtra("city"));
        if(mCitys==null){
            mCitys=new LinkedList<>();
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_area_select_city);
        // Binding must happen before mIvClose, the recycler and rlRootView are used below, because
        // they are null until then.
        ButterKnife.bind(this);
        mIvClose.setOnClickListener(this);
        // initWindow attaches a listener to rlRootView, so it needs the binding above.
        initWindow();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        CityAdapter adapter = new CityAdapter();
        ResumeLabelDecoration mRecyclerViewDivider = new ResumeLabelDecoration(ContextCompat.getDrawable(mActivity, R.drawable.shape_company_detail_divider));
        mRecyclerView.addItemDecoration(mRecyclerViewDivider);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);
        // The listener only builds a join point and an argument array and passes a closure to the
        // aspect; the selection logic is in handleItemClick, reached through
        // OnItemClickClosure.run. The array order is activity, CityAdapter, clicked adapter, view,
        // boxed position, join point, and it must match the indices read in OnItemClickClosure.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                JoinPoint point = Factory.makeJP(ITEM_CLICK_JOIN_POINT, this, this,
                        new Object[]{quickAdapter, view, Conversions.intObject(position)});
                Object[] args = {ChatAreaSelectCityActivity.this, adapter, quickAdapter, view, Conversions.intObject(position), point};
                AvoidFastClickAspectJ.aspectOf().avoidBaseQuickRecyclerViewItemFastClick(
                        new OnItemClickClosure(args).linkClosureAndJoinPoint(69648));
            }
        });
        // Clears selection flags that may be left on the passed-in item objects, so only the
        // current code shows as selected.
        for (int i = 0; i < mCitys.size(); i++) {
            mCitys.get(i).setSelect(false);
        }
        // Every item whose code equals mSelectCode is marked; if several items share a code,
        // several cells are highlighted.
        for (int i = 0; i < mCitys.size(); i++) {
            if (mCitys.get(i).getCode().equals(mSelectCode)) {
                mCitys.get(i).setSelect(true);
            }
            adapter.setNewData(mCitys);
        }
    }

    /**
     * Reached only through OnItemClickClosure.run. It clears all flags, marks the tapped position,
     * refreshes the grid, then returns the item's code and value as RESULT_OK extras and closes.
     * For example, tapping position 2 returns mCitys.get(2).getCode() under "code" and its
     * getValue() under "value", since position indexes mCitys directly.
     */
    static final void handleItemClick(ChatAreaSelectCityActivity activity, CityAdapter cityAdapter,
            BaseQuickAdapter adapter, View view, int position, JoinPoint point) {
        for (int i = 0; i < activity.mCitys.size(); i++) {
            activity.mCitys.get(i).setSelect(false);
        }
        activity.mCitys.get(position).setSelect(true);
        cityAdapter.notifyDataSetChanged();
        Intent intent=new Intent();
        intent.putExtra("code",activity.mCitys.get(position).getCode());
        intent.putExtra("value",activity.mCitys.get(position).getValue());
        activity.setResult(RESULT_OK,intent);
        activity.finish();
    }

    /**
     * The height cap can only be worked out after layout, so a one-shot global-layout listener
     * measures rlRootView. For example, if MAX_HEIGHT is 1200px and the content measures 1500px,
     * the window height becomes 1200; content of 900px keeps the wrap-content height.
     */
    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = DisplayUtil.getScreenWidth(this);
        wl.gravity = Gravity.TOP;
        window.setAttributes(wl);
        LightStatusBarCompat.setLightStatusBar(this.getWindow(), true);
        overridePendingTransition(R.anim.more_category_activity_fade_in, R.anim.more_category_activity_fade_out);
        rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the check runs only once; setting the window
                // height causes another layout, which would otherwise call back again.
                rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (rlRootView.getHeight() > MAX_HEIGHT) {
                    Window window = getWindow();
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.height =MAX_HEIGHT;
                    window.setAttributes(wl);
                }
            }
        });
    }

    /**
     * An inner class, so convert can use the activity's getResources. Each cell shows getValue(),
     * with the accent colour and stroke when selected and grey otherwise. Both branches set colour
     * and background because recycled holders keep the previous item's styling.
     */
    public class CityAdapter extends MddBaseQuickAdapter<AreaAndJobBean.ResultbodyBean.ItemsBean, BaseViewHolder> {
        public CityAdapter() {
            super(R.layout.item_chat_area_select_city);
        }
        @Override
        protected void convert(BaseViewHolder helper, AreaAndJobBean.ResultbodyBean.ItemsBean item) {
            TextView tvArea=helper.getView(R.id.tv);
            tvArea.setText(item.getValue());
            if(item.isSelect()){
                tvArea.setTextColor(getResources().getColor(R.color.colorAccent));
                tvArea.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2);
            }else{
                tvArea.setTextColor(getResources().getColor(R.color.black_666666));
                tvArea.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2_grey_dcdcdc);
            }
        }
    }

    /**
     * Reached via OnClickClosure.run. ButtonBlockUtil.block300ms is applied to the view before the
     * id check. Only iv_close is given this listener in setupViews, and it finishes without
     * setting a result, so the caller receives RESULT_CANCELED.
     */
    static final void handleClick(ChatAreaSelectCityActivity activity, View v, JoinPoint point) {
        ButtonBlockUtil.block300ms(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Follows the same pattern as the item listener; the array order activity, view, join
        // point must match the indices OnClickClosure reads.
        JoinPoint point = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
        Object[] args = {this, v, point};
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * The transition override comes after super.finish, so the same fade animations used on
     * opening also play on every close, including those from handleItemClick and handleClick.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.more_category_activity_fade_in, R.anim.more_category_activity_fade_out);
    }

}
