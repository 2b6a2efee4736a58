/*
 * Shows a grid of filter choices (city, district or business area) at a set offset from an anchor
 * view and reports the tapped choice through PopItemClick. Building the window binds its layout,
 * picks the column count and the label for the empty-code entry from dictType, creates the popup
 * and starts loading items at once. Items come from the dictionary cache when it has entries,
 * otherwise from a network request whose result is written back to that cache. The loading view,
 * error text and grid are switched so each state shows one of them; tapping the error text reloads
 * through ErrorClickListener, and tapping a cell reports through TagItemClickListener and hides
 * the window.
 */
package com.belretor.android.pages.popularbusiness;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.jobdetail.view.AnimationPopwindow;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;
import com.belretor.module.modulebase.app.AppMain;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class PopularFilterPopWindow {

    @BindView(R.id.loadingview)
    LoadingTextView mLoadingTextView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.ll_containr)
    LinearLayout mLlContainr;

    int mWidth;
    int mHeight;
    Activity mActivity;
    View mView;
    AnimationPopwindow mPopWindow;

    List<DataItemDetail> mCellList = new ArrayList<>();

    TagListAdapter mTagListAdapter;

    /**
     * Expected to be dict_popular_business_city, dict_popular_business_district or
     * dict_popular_business_business; initView and setDictType call equals on it, so it must not
     * be null.
     */
    String mDictType;

    /**
     * Code of the current choice; convert highlights the cell whose code equals it.
     */
    String mSelectCode;

    /**
     * Parent choice's code, sent as the "code" request parameter for districts and business areas
     * and used as their second cache key.
     */
    String mParentSelectCode;

    /**
     * String resource shown on the cell whose code is empty.
     */
    int mDictAll;

    /**
     * Set by show and cleared by hidden; hasShowing also asks the popup itself, so either source
     * counts as showing.
     */
    boolean mIsShow;

    /**
     * Assigned in the TagListAdapter constructor and read by TagItemClickListener when a cell is
     * tapped.
     */
    PopItemClick mCallBack;

    /**
     * Number of grid columns; it stays 0 unless dictType matches one of the three known types.
     */
    int spaceCount;

    /**
     * initParams must run first because initView reads mDictType and mActivity.
     */
    private PopularFilterPopWindow(Activity activity, View anchor, String dictType, String selectCode, String parentSelectCode, PopItemClick itemClick) {
        initParams(anchor, dictType, selectCode, parentSelectCode, activity);

        initView(activity, itemClick);
    }

    /**
     * Does not display anything: it builds the window and starts loading, and the caller must call
     * show() to put it on screen.
     */
    public static PopularFilterPopWindow showPopWindow(Activity activity, View anchor, String dictType, String selectCode,String parentSelectCode,PopItemClick itemClick) {
        return new PopularFilterPopWindow(activity, anchor, dictType, selectCode,parentSelectCode, itemClick);
    }

    private void initParams(View anchor, String dictType, String selectCode,String parentSelectCode, Activity activity) {
        mView = anchor;
        mDictType = dictType;
        mSelectCode = selectCode;
        mParentSelectCode = parentSelectCode;
        mActivity=activity;
    }

    private void initView(Activity activity,PopItemClick itemClick) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_popular_business, null);
        ButterKnife.bind(this, contentView);

        // Each known type uses 3 columns and its own label for the empty-code entry; any other
        // type leaves spaceCount at 0, which GridLayoutManager does not accept as a span count.
        if(mDictType.equals("dict_popular_business_city")){
            spaceCount=3;
            mDictAll=R.string.util_location_default_area_name;
        }else if(mDictType.equals("dict_popular_business_district")){
            spaceCount=3;
            mDictAll=R.string.popular_business_district;
        } else if(mDictType.equals("dict_popular_business_business")){
            spaceCount=3;
            mDictAll=R.string.popular_business_business;
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,spaceCount));
        mTagListAdapter=new TagListAdapter(itemClick);
        mRecyclerView.setAdapter(mTagListAdapter);

        // The activity must be an MddBasicActivity; any other Activity fails this cast.
        initPopupWindow((MddBasicActivity) activity, contentView);

        // Loading starts only after the popup and the error-text listener exist, so an early
        // failure can already be retried by tapping.
        mTvError.setOnClickListener(new ErrorClickListener(this));
        setDictType();
    }

    private void initPopupWindow(MddBasicActivity context, View contentView) {
        // The y offset is the status bar plus two 44dp rows plus 1px; for example, a 72px status
        // bar with 44dp equal to 132px gives 72 + 264 + 1 = 337.
        mHeight = DisplayUtil.getStatusBarHeight(context) + DisplayUtil.dip2px(44f, context) * 2 + 1 ;
        // Subtracting -1 adds one pixel: with a 1080px screen and 10dp equal to 30px, the x offset
        // is 1080 - 30 + 1 = 1051.
        mWidth=DisplayUtil.getScreenWidth(context)-DisplayUtil.dip2px(10f, context)- -1;
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values for width and height.
        mPopWindow = new AnimationPopwindow(contentView, -1, -2);
        mPopWindow.setFocusable(false);
        // Gives the popup a non-null background drawable that holds no bitmap.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(), (Bitmap) null));
        //设置动画
        mPopWindow.setAnimationStyle(R.style.popwindow_anim);
    }

    public void show(){
        // Returns early so that repeated calls do not show the popup twice.
        if (hasShowing()) {
            return;
        }
        // Positions the popup from the top-start corner using the offsets worked out in
        // initPopupWindow.
        mPopWindow.showAtLocation(mView,Gravity.TOP|Gravity.START,mWidth,mHeight);
        mIsShow=true;
    }

    public void hidden(){
        if(hasShowing()){
            mPopWindow.dismiss();
            mIsShow=false;
        }
    }

    private boolean hasShowing() {
        // Either the local flag or the popup's own state counts, so hidden also dismisses when
        // only the popup reports showing.
        if (mIsShow || null != mPopWindow && mPopWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds each DataItemDetail to a title cell; the entry with an empty code is the catch-all
     * choice.
     */
    protected class TagListAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public TagListAdapter(PopItemClick itemClick){
            super(R.layout.common_cell_business);
            mCallBack=itemClick;
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // An empty code shows the mDictAll label; any other code shows the item's "value".
            if(item.getString("code").equals("")){
                helper.setText(R.id.tv_title,mDictAll);
            }else{
                helper.setText(R.id.tv_title,item.getString("value"));
            }
            TextView textView=(TextView) helper.getView(R.id.tv_title);
            FrameLayout  frameLayout =(FrameLayout) helper.getView(R.id.ll_container);
            // Colour and border are set in both branches because recycled cells keep the look of
            // their previous item.
            if(!item.getString("code").equals(mSelectCode)){
                textView.setTextColor(mActivity.getResources().getColor(R.color.black_666666));
                frameLayout.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2_grey_dcdcdc);
            }else{
                textView.setTextColor(mActivity.getResources().getColor(R.color.colorAccent));
                frameLayout.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2);
            }
            // A new listener is attached on every bind so that a recycled cell reports its current
            // item.
            textView.setOnClickListener(new TagItemClickListener(PopularFilterPopWindow.this, item));
        }
    }

     /**
      * Fills the grid for the current mDictType, either straight from the cache or through
      * initDistrictOrBusinessData; it runs at construction and again when the error text is
      * tapped.
      */
     public  void setDictType(){
         Map<String, Object> param=new HashMap<>();
        if(mDictType.equals("dict_popular_business_city")){
              // City choices are cached under the fixed pair ("dd_bd", "dd_bd") rather than under
              // a parent code.
              DataItemResult dataItemResult= AppCoreInfo.getDictDB().getDictCache("dd_bd", "dd_bd");
              // A null or empty cache entry counts as a miss, and cities are requested with no
              // parameters.
              if(dataItemResult==null||dataItemResult.getDataList().size()<=0){
                  initDistrictOrBusinessData("get_dd_bd.php",param);
              }else{
                  mLoadingTextView.setVisibility(View.GONE);
                  mTvError.setVisibility(View.GONE);
                  mRecyclerView.setVisibility(View.VISIBLE);
                  mTagListAdapter.setNewData(dataItemResult.getDataList());
              }
        }else if(mDictType.equals("dict_popular_business_district")){
              // Districts are cached per parent code; on a miss that code is sent as the "code"
              // parameter.
              DataItemResult dataItemResult= AppCoreInfo.getDictDB().getDictCache("dict_popular_business_district", mParentSelectCode);
              if(dataItemResult==null||dataItemResult.getDataList().size()<=0){
                  param.put("code",mParentSelectCode);
                  initDistrictOrBusinessData("get_dd_districtcounty.php",param);
              }else{
                  // More than 15 entries fixes the container at 265dp; for example, 16 items in 3
                  // columns make 6 rows. The height is changed on the existing params object, and
                  // setLayoutParams applies it.
                  if(dataItemResult.getDataList().size()>15){
                      ViewGroup.LayoutParams layoutParams = mLlContainr.getLayoutParams();
                      mLlContainr.getLayoutParams().height= DisplayUtil.dip2px(265f, mActivity);
                      mLlContainr.setLayoutParams(layoutParams);
                  }
                  mLoadingTextView.setVisibility(View.GONE);
                  mTvError.setVisibility(View.GONE);
                  mRecyclerView.setVisibility(View.VISIBLE);
                  mTagListAdapter.setNewData(dataItemResult.getDataList());
              }
        }else if(mDictType.equals("dict_popular_business_business")){
            // Business areas follow the district path with their own cache type and request path.
            DataItemResult dataItemResult= AppCoreInfo.getDictDB().getDictCache("dict_popular_business_business", mParentSelectCode);
            if(dataItemResult==null||dataItemResult.getDataList().size()<=0){
                param.put("code",mParentSelectCode);
                initDistrictOrBusinessData("get_dd_bdlandmark.php",param);
            }else{
                if(dataItemResult.getDataList().size()>15){
                    ViewGroup.LayoutParams layoutParams = mLlContainr.getLayoutParams();
                    mLlContainr.getLayoutParams().height= DisplayUtil.dip2px(265f, mActivity);
                    mLlContainr.setLayoutParams(layoutParams);
                }
                mLoadingTextView.setVisibility(View.GONE);
                mTvError.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mTagListAdapter.setNewData(dataItemResult.getDataList());
            }
        }
     }



    /**
     * Shows only the loading view, runs the request, then shows the grid, the no-data message or
     * the failure message.
     */
    private void initDistrictOrBusinessData(String url, Map<String, Object> param) {
        mLoadingTextView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mTvError.setVisibility(View.GONE);
        // The request runs on an IO thread and results are delivered on the main thread, so the
        // callbacks can change views directly.
        MddRetrofit.getHttpRequest("https://appapi.jobboard.example/api/")
                .getPopualrBusinessFilter(url, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        mLoadingTextView.setVisibility(View.GONE);
                        mTvError.setVisibility(View.GONE);

                        DataItemResult itemResult=jsonResult.toDataItemResult();
                        // The result is cached before the empty check, so an empty result is also
                        // stored, and the next setDictType treats it as a miss and requests again.
                        AppCoreInfo.getDictDB().setDictCache(mDictType,mParentSelectCode,itemResult);
                        mCellList=itemResult.getDataList();
                        if(mCellList.size()<=0){
                            // The no-data text goes into mTvError, so tapping it retries like a
                            // failure does.
                            mTvError.setText("暂无数据");
                            mTvError.setVisibility(View.VISIBLE);
                        }else {
                            if(mCellList.size()>15){
                                ViewGroup.LayoutParams layoutParams = mLlContainr.getLayoutParams();
                                mLlContainr.getLayoutParams().height= DisplayUtil.dip2px(265f, mActivity);
                                mLlContainr.setLayoutParams(layoutParams);
                            }
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mTagListAdapter.setNewData(mCellList);
                        }
                    }

                    @Override
                    public void onFail(String msg, boolean isNet, DataJsonResult jsonResult) {
                        mLoadingTextView.setVisibility(View.GONE);
                        mTvError.setText(msg);
                        mTvError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }



    /**
     * Receives the tapped choice as a Bundle with dictType, code and value, plus radius for
     * business areas.
     */
    public interface PopItemClick{
         void onPopItemClick(Bundle bundle);
    }

}
