/*
 * Shows the job category labels in a window pinned to the top of the screen, where the user picks
 * one label and it is returned through a callback. showActivity puts the origin, selection, codes
 * and callback into the launch bundle, and onInitParams reads them back. setupViews then binds the
 * views, sizes the window and fills the list. The list is either a single entry built from the
 * passed values (origin 2) or cached categories filtered by code prefix. Each row lays out its
 * labels in a flexbox, and tapping one goes through CategoryLabelClickListener, which updates
 * mSelected and closes the screen.
 */
package com.belretor.android.pages.categorylabel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 全部分类
 **/
public class MoreCategoryActivity extends MddBasicActivity implements View.OnClickListener {
    /**
     * Describes onClick's execution for the fast-click aspect; it is set once by the static
     * initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @BindView(R.id.rv_all_category)
    RecyclerView rvAllCategory;
    @BindView(R.id.rl_root_view_more_category)
    RelativeLayout rlRootViewMoreCategory;
    @BindView(R.id.tv_cate_all)
    TextView tvCateAll;
    @BindView(R.id.tv_cate_choice)
    TextView tvCateChoice;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private AllCategoryAdapter mAdapter;
    /**
     * Set from the launch bundle. It receives the chosen label and is dropped in onDestroy.
     */
    CategoryLabelFragment.CategoryLabelCallBack mCallBack;

    /**
     * 400 dp in pixels, computed from the application instance so it is ready at field
     * initialization. It caps the window height.
     */
    private final int MAX_HEIGHT = DisplayUtil.dip2px(400f, AppMainForMdd.getInstance());
    int mCategoryFrom = 1;// 1首页，2列表页
    /**
     * Label drawn as selected. Each label's text is compared with it when rows are bound, and the
     * label click listener updates it.
     */
    String mSelected = "";
    private String mFuntypeCode = "";// 分类编码列表
    private String mCategoryTitle = "";// 分类值
    /**
     * Code of the single entry shown when the origin is 2.
     */
    private String mCategoryCode = "";

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MoreCategoryActivity.java", MoreCategoryActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.categorylabel.view.MoreCategoryActivity", "android.view.View", "v", "", "void"), 120);
    }

    /**
     * @param categoryFrom 2 表示从推荐列表页进去的
     * @param selected     当前页面选中的label
     * @param funtypecode  从推荐列表页进来后选中的岗位标签所对应的四级code码
     * @param categoryCode 从推荐列表页进来后选中的岗位标签所对应的四级code码
     * @param categoryTitle 从推荐列表页进来后选中的岗位标签名
     */
    public static void showActivity(Activity activity, int categoryFrom, String funtypecode, CategoryLabelFragment.CategoryLabelCallBack callBack
                                    , String selected,String categoryTitle,String categoryCode) {
        Bundle bundle = new Bundle();
        if (callBack != null) {
            // The callback is stored in ObjectSessionStore and only the key it returns travels in
            // the bundle. A null callback leaves that key out.
            bundle.putString("CategoryCallBack", ObjectSessionStore.insertObject(callBack));
        }
        bundle.putInt("CategoryFrom", categoryFrom);
        bundle.putString("funtypecode", funtypecode);
        bundle.putString("CategorySelected", selected);
        bundle.putString("CategoryTitle", categoryTitle);
        bundle.putString("CategoryCode", categoryCode);
        Intent intent = new Intent();
        intent.setClass(activity, MoreCategoryActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Reads the keys written by showActivity. A missing CategoryFrom reads as 0, which logs
        // neither statistics event and falls into the cache-filtering branch of initDataView.
        mCategoryFrom = savedInstanceState.getInt("CategoryFrom");
        mCallBack = (CategoryLabelFragment.CategoryLabelCallBack) ObjectSessionStore.popObject(savedInstanceState.getString("CategoryCallBack"));
        mSelected = savedInstanceState.getString("CategorySelected");
        mCategoryTitle = savedInstanceState.getString("CategoryTitle");
        mCategoryCode = savedInstanceState.getString("CategoryCode");
        mFuntypeCode = savedInstanceState.getString("funtypecode");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Order matters here. The views must be bound before initWindow and the adapter use the
        // bound fields, and the adapter must exist before initDataView hands it data.
        setContentView(R.layout.activity_more_category);
        ButterKnife.bind(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        initWindow();

        rvAllCategory.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllCategoryAdapter();
        mAdapter.bindToRecyclerView(rvAllCategory);
        initDataView();
    }

    static final void onClick_aroundBody0(MoreCategoryActivity activity, View v, JoinPoint joinPoint) {
        ButtonBlockUtil.block300ms(v);
        // Only the close button is wired to this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                activity.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // 点击经防快速点击切面处理后执行
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new MoreCategoryActivity$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void finish() {
        super.finish();

        // Applies the same fade pair on closing as initWindow applies on opening; it must follow
        // super.finish to affect the exit.
        overridePendingTransition(R.anim.more_category_activity_fade_in, R.anim.more_category_activity_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the callback reference when the screen goes away; the label click listener
        // checks for null before calling it.
        mCallBack = null;
    }

    /**
     * 窗口设置
     */
    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置窗口高度为包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口宽度
        params.width = DisplayUtil.getScreenWidth(this);
        params.gravity = Gravity.TOP;//设置对其方式
        window.setAttributes(params);

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        overridePendingTransition(R.anim.more_category_activity_fade_in, R.anim.more_category_activity_fade_out);

        rlRootViewMoreCategory.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 避免回调多次
                        rlRootViewMoreCategory.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // Runs once, after the first layout. For example, with MAX_HEIGHT at 1200
                        // px, a root of 1500 px shrinks the window to 1200, while a root of 900 px
                        // keeps the wrap-content height. Later content changes are not rechecked.
                        int currentHeight = rlRootViewMoreCategory.getHeight();
                        if (currentHeight > MAX_HEIGHT) {
                            // 窗口高度,最大高度设置
                            Window w = getWindow();
                            WindowManager.LayoutParams p = w.getAttributes();
                            p.height = MAX_HEIGHT;
                            w.setAttributes(p);
                        }
                    }
                });
    }

    private void initDataView() {
        // Rows shown in the list; convert reads the value, code and category of each entry.
        List<DataItemDetail> data = new ArrayList<>();

        if (mCategoryFrom == 2) {// 来自列表页岗位推荐标签
            // The list then holds exactly one row built from the launch values. Its category field
            // is the label string that convert splits into labels.
            DataItemDetail dataItemDetail = new DataItemDetail();

            dataItemDetail.setStringValue("value", mCategoryTitle);
            dataItemDetail.setStringValue("code", mCategoryCode);
            dataItemDetail.setStringValue("category", mFuntypeCode);
            data.add(dataItemDetail);
        } else {
            DataItemResult dataItemResult = CategoryLabelUtil.getCategoryLabelCache();
            // A null or empty cache leaves data empty, which shows the empty view below.
            if (dataItemResult != null && dataItemResult.getDataCount() > 0) {

                // 若mFuntypeCode为四位数字code，则筛选出前两位相同的岗位标签分类
                // 否则按用户已选岗位标签筛选
                if (LabelUtil.isNum(mFuntypeCode) && mFuntypeCode.length() == 4) {
                    // Example: mFuntypeCode 4812 gives prefix 48, so every cached category whose
                    // code starts with 48, such as 4800, is kept in cache order.
                    for (int i = 0; i < dataItemResult.getDataCount(); i++) {
                        String code = dataItemResult.getItem(i).getString("code");
                        if (code.startsWith(mFuntypeCode.substring(0, 2))) {
                            if (!data.contains(dataItemResult.getItem(i))) {
                                data.add(dataItemResult.getItem(i));
                            }
                        }
                    }
                } else {
                    DataItemResult chooseItem = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");
                    if (chooseItem != null && chooseItem.getDataCount() > 0) {
                        // Only the user's saved labels whose code appears in this second-level
                        // list are used, and each one contributes its first two characters as a
                        // prefix.
                        List<String> mSecCategoryList = CategoryLabelUtil.getSecCategoryLabels();
                        for (DataItemDetail item : chooseItem) {
                            String code = item.getString("code");
                            if (mSecCategoryList.contains(code)) {
                                for (int i = 0; i < dataItemResult.getDataCount(); i++) {
                                    String com = dataItemResult.getItem(i).getString("code");
                                    if (com.startsWith(code.substring(0, 2))) {
                                        // Several selected codes can share a prefix, so the
                                        // contains check keeps a matching category from being
                                        // added twice. Row order follows the selected labels
                                        // first, then the cache.
                                        if (!data.contains(dataItemResult.getItem(i))) {
                                            data.add(dataItemResult.getItem(i));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // When nothing matched, the empty view is shown and both headers are hidden. The non-empty
        // branch does not touch the headers, so they keep their layout visibility.
        if (data.size() <= 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvCateAll.setVisibility(View.GONE);
            tvCateChoice.setVisibility(View.GONE);
        } else {
            mAdapter.setNewData(data);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class, so rows and label listeners can reach the activity's selection and callback
     * through getOuterActivity.
     */
    public class AllCategoryAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public AllCategoryAdapter() {
            super(R.layout.item_all_category);
        }

        MoreCategoryActivity getOuterActivity() {
            return MoreCategoryActivity.this;
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {

            helper.setText(R.id.tv_category, item.getString("value"));
            String code = item.getString("code");
            // Codes 4800 and 4700 get their own icons. Any other code, including null, gets the
            // store icon.
            if ("4800".equals(code)) {
                helper.setImageResource(R.id.iv_category, R.drawable.category_food);
            } else if ("4700".equals(code)) {
                helper.setImageResource(R.id.iv_category, R.drawable.category_manage);
            } else {
                helper.setImageResource(R.id.iv_category, R.drawable.category_store);
            }

            // 更新岗位标签
            FlexboxLayout layout = helper.getView(R.id.fbox_category);
            List<String> categoryList = CategoryLabelUtil.strToList(item.getString("category"));
            initCateGoryItem(layout, categoryList);
        }

        /**
         * 更新岗位标签
         *
         * @param fboxCatetoryLabel
         * @param categoryList
         */
        private void initCateGoryItem(FlexboxLayout fboxCatetoryLabel
                , List<String> categoryList) {
            if (fboxCatetoryLabel != null && categoryList != null) {
                // Row views are recycled, so old labels are removed before this item's labels are
                // added; without this they would pile up.
                fboxCatetoryLabel.removeAllViews();
                for (int i = 0; i < categoryList.size(); i++) {
                    // Each label gets a freshly inflated view, so it starts from the layout's
                    // defaults, including the hot icon's visibility.
                    View layout = getLayoutInflater().inflate(R.layout.item_all_category_label, null);
                    TextView textView = layout.findViewById(R.id.tv_category_label);
                    ImageView iv_hot = layout.findViewById(R.id.iv_hot);
                    // Only the first three labels show the hot icon.
                    if(i < 3){
                        iv_hot.setVisibility(View.VISIBLE);
                    }
                    textView.setText(categoryList.get(i));
                    if (!TextUtils.isEmpty(categoryList.get(i))) {
                        // A label whose text matches mSelected is drawn selected; empty labels are
                        // never marked.
                        if (categoryList.get(i).equals(mSelected)) {
                            textView.setSelected(true);
                        }
                    }
                    // Each label gets its own listener holding this adapter and its text view. The
                    // text is read when the label is clicked, not now.
                    textView.setOnClickListener(new CategoryLabelClickListener(this, textView));
                    fboxCatetoryLabel.addView(layout);
                }
            }
        }

    }
}
