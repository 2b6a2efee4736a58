/*
 * A top-anchored popup that lists categories, each with a grid of labels, and reports the tapped
 * label back to the caller through CategoryLabelCallBack. showActivity packs the inputs into
 * Intent extras and onInitParams reads them back. setupViews then sizes the window and fills the
 * RecyclerView from initDataView. In search mode one row is built from the passed title, code and
 * label string. In home mode rows come from the cached category data, filtered by two-character
 * code prefix. Tapping a label selects or deselects it, calls the callback, and closes the screen.
 */
package com.belretor.android.pages.categorylabel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多分类
 */
public class MoreCategoryActivity extends MddBasicActivity implements View.OnClickListener {
    @BindView(R.id.rl_root_view_more_category)
    RelativeLayout rlRootViewMoreCategory;
    @BindView(R.id.rv_all_category)
    RecyclerView rvAllCategory;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_cate_all)
    TextView tvCateAll;
    @BindView(R.id.tv_cate_choice)
    TextView tvCateChoice;
    //筛选框的最大高度
    private final int MAX_HEIGHT = DeviceUtil.dip2px(400);
    private CategoryLabelFragment.CategoryLabelCallBack mCallBack;
    private int mCategoryFrom = CategoryLabelFragment.CATEGORY_LABEL_HOME;
    private String mSelected = "";
    private String mFuntypeCode = "";
    private String mCategoryTitle = "";
    private String mCategoryCode = "";
    private AllCategoryAdapter mAdapter;

    /**
     * 启动页面
     */
    public static void showActivity(Activity mContext, int categoryFrom, String funtypeCode, CategoryLabelFragment.CategoryLabelCallBack callBack, String categorySelected, String categoryTitle, String categoryCode) {
        Bundle bundle = new Bundle();
        if (callBack != null) {
            bundle.putString("CategoryCallBack", ObjectSessionStore.insertObject(callBack));
        }
        bundle.putInt("CategoryFrom", categoryFrom);
        bundle.putString("funtypecode", funtypeCode);
        bundle.putString("CategorySelected", categorySelected);
        bundle.putString("CategoryTitle", categoryTitle);
        bundle.putString("CategoryCode", categoryCode);
        Intent intent = new Intent();
        intent.setClass(mContext, MoreCategoryActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        mCategoryFrom = bundle.getInt("CategoryFrom");
        mCallBack = (CategoryLabelFragment.CategoryLabelCallBack) ObjectSessionStore.popObject(bundle.getString("CategoryCallBack"));
        mSelected = bundle.getString("CategorySelected");
        mCategoryTitle = bundle.getString("CategoryTitle");
        mCategoryCode = bundle.getString("CategoryCode");
        mFuntypeCode = bundle.getString("funtypecode");

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_category);
        ButterKnife.bind(this);
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        initWindow();
        rvAllCategory.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllCategoryAdapter();
        mAdapter.bindToRecyclerView(rvAllCategory);
        initDataView();

    }

    @Override
    public void onClick(View v) {
        // block300ms is applied to the clicked view before the close button finishes the activity.
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.iv_close: {
                finish();
                break;
            }
        }
    }

    @Override
    public void finish() {
        // Applies the fade animation to closing as well as opening.
        super.finish();
        overridePendingTransition(R.anim.more_category_activity_fade_in, R.anim.more_category_activity_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCallBack = null;
    }

    /**
     * The window spans the full screen width, is pinned to the top, and wraps its content. After
     * the first layout, the height is reduced to MAX_HEIGHT if the content is taller; shorter
     * content keeps its height.
     */
    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DeviceUtil.getScreenPixelsWidth();
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        //通过动画去执行渐近渐远的效果
        overridePendingTransition(R.anim.more_category_activity_fade_in, R.anim.more_category_activity_fade_out);
        rlRootViewMoreCategory.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    rlRootViewMoreCategory.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlRootViewMoreCategory.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (rlRootViewMoreCategory.getHeight() > MAX_HEIGHT) {
                    Window window = getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.height = MAX_HEIGHT;
                    window.setAttributes(params);
                }
            }
        });
    }

    private void initDataView() {
        List<DataItemDetail> mDataList = new ArrayList<>();
        // In search mode the single row uses the fragment's title and code, and its "category"
        // field holds the funtype string that strToList later splits into labels.
        if (mCategoryFrom == CategoryLabelFragment.CATEGORY_LABEL_SEARCH) {
            DataItemDetail item = new DataItemDetail();
            item.setStringValue("value", mCategoryTitle);
            item.setStringValue("code", mCategoryCode);
            item.setStringValue("category", mFuntypeCode);
            mDataList.add(item);
        } else {
            DataItemResult allCategory = CategoryLabelUtil.getCategoryLabelCache();
            if (allCategory != null) {
                int size = allCategory.getDataCount();
                if (size > 0) {
                    //当funtypecode为数字且长度为4时
                    if (LabelUtil.isNum(mFuntypeCode) && mFuntypeCode.length() == 4) {
                        for (int i = 0; i < allCategory.getDataCount(); i++) {
                            if (allCategory.getItem(i).getString("code").startsWith(mFuntypeCode.substring(0, 2)) && !mDataList.contains(allCategory.getItem(i))) {
                                mDataList.add(allCategory.getItem(i));
                            }
                        }
                    } else {
                        //全部工作中当前所在一级的二级包罗内容
                        DataItemResult result = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");
                        if (result != null && result.getDataCount() > 0) {
                            List<String> labels = CategoryLabelUtil.getSecCategoryLabels();
                            for (DataItemDetail item : result) {
                                String code = item.getString("code");
                                if (labels.contains(code)) {
                                    for (int i = 0; i < allCategory.getDataCount(); i++) {
                                        if (allCategory.getItem(i).getString("code").startsWith(code.substring(0, 2)) && !mDataList.contains(allCategory.getItem(i))) {
                                            mDataList.add(allCategory.getItem(i));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // With no rows, the empty view is shown and both section headers are hidden; otherwise the
        // rows replace the adapter's data.
        if (mDataList.size() <= 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvCateAll.setVisibility(View.GONE);
            tvCateChoice.setVisibility(View.GONE);
        } else {
            mAdapter.setNewData(mDataList);
            llEmpty.setVisibility(View.GONE);
        }
    }

    public class AllCategoryAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public AllCategoryAdapter() {
            super(R.layout.item_all_category);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.tv_category, item.getString("value"));
            //根据code获取图片
            String code = item.getString("code");
            // The icon is chosen by exact match on the category code, and any other code gets the
            // store icon.
            if ("4800".equals(code)) {
                helper.setImageResource(R.id.iv_category, R.drawable.category_food);
            } else if ("4700".equals(code)) {
                helper.setImageResource(R.id.iv_category, R.drawable.category_manage);
            } else {
                helper.setImageResource(R.id.iv_category, R.drawable.category_store);
            }
            initCateGoryItem((FlexboxLayout) helper.getView(R.id.fbox_category), CategoryLabelUtil.strToList(item.getString("category")));
        }

        private void initCateGoryItem(FlexboxLayout linear, final List<String> strlist) {
            // Views are recycled, so old labels are removed before the new ones are added; a null
            // container or list leaves the row untouched.
            if (linear == null || strlist == null) {
                return;
            }
            linear.removeAllViews();
            for (int i = 0; i < strlist.size(); i++) {
                View viewItem = getLayoutInflater().inflate(R.layout.item_all_category_label, null);
                final TextView textView = viewItem.findViewById(R.id.tv_category_label);
                ImageView viewById = viewItem.findViewById(R.id.iv_hot);
                // The hot marker is shown only on the first three labels.
                if (i < 3) {
                    viewById.setVisibility(View.VISIBLE);
                }
                textView.setText(strlist.get(i));
                // The label equal to the current selection is drawn in its selected state.
                if (!TextUtils.isEmpty(strlist.get(i)) && strlist.get(i).equals(mSelected)) {
                    textView.setSelected(true);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == textView) {
                            return;
                        }
                        String clickLable = textView.getText().toString();
                        if (TextUtils.isEmpty(clickLable)) {
                            return;
                        }
                        // Tapping the already selected label clears the selection, so the callback
                        // receives an empty string. A new selection also logs a statistics event.
                        // In both cases the screen closes afterwards.
                        if (clickLable.equals(mSelected)) {
                            //表示取消选中
                            mSelected = "";
                        } else {
                            mSelected = clickLable;
                            if (mCategoryFrom == CategoryLabelFragment.CATEGORY_LABEL_HOME) {
                                StatisticsClickEvent.setEvent("home_allcategory");
                            } else if (mCategoryFrom == CategoryLabelFragment.CATEGORY_LABEL_SEARCH) {
                                StatisticsClickEvent.setEvent("liebiao_allcategory");
                            }
                        }
                        if (mCallBack != null) {
                            mCallBack.onClickLabel(mSelected);
                        }
                        finish();
                    }
                });
                linear.addView(viewItem);
            }
        }
    }
}
