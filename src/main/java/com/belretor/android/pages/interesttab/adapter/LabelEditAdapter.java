/*
 * Shows one row per titled label group in a RecyclerView, each with a title, a "more" link and two
 * flexbox areas, one for selected labels and one for unselected labels with recommendations first.
 * setAdapterDatas adds or replaces a group by title in parallel lists indexed by row position.
 * FlexBoxViewHolder.setData then builds both flexboxes through LabelUtil from those lists. A cell
 * click reported back through LabelUtil.OnFboxCellClick stores the holder's selection and redraws
 * all rows. getResult compares the current selections, as strings, with the ones captured when
 * each title was first added.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.lib_v1.data.DataItemResult;
import com.belretor.android.R;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.pages.interesttab.LabelEditActivity;
import com.belretor.android.pages.interesttab.SelectCityActivity;
import com.belretor.android.pages.resume.ResumeExpectSalaryActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.task.GuessYourLikeTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Rebuilt from row 0's selection each time row 0's "more" link is clicked, then handed to
     * SelectCityActivity; funtypeSelectedMap does the same for row 1.
     */
    public Map<String, String> jobareaSelectedMap = new HashMap<>();
    public Map<String, String> funtypeSelectedMap = new HashMap<>();

    private List<String> mResultTitles = new ArrayList<>();
    private List<DataItemResult> mSelectedResults = new ArrayList<>(); // 初始为结果数据
    private List<DataItemResult> mUnselectResults = new ArrayList<>(); // 初始为结果数据
    /**
     * Filled only when a title is first added, so it keeps that first selection as the baseline
     * getResult compares against.
     */
    private List<String> mSelectedMapStrs0 = new ArrayList<>(); // 上次选择时的结果转字符串
    /**
     * Count of recommended items at the head of each row's entry in mUnselectResults.
     */
    private List<Integer> mRecommendSums = new ArrayList<>();

    /**
     * Holds, per row position, the flexbox that LabelUtil.getDataFbox returned for that row.
     */
    private List<FlexboxLayout> mFbLEAdapterSelecteds = new ArrayList<>();
    private List<FlexboxLayout> mFbLEAdapterUnselects = new ArrayList<>();

    public LabelEditAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlexBoxViewHolder(mLayoutInflater.inflate(R.layout.label_edit_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlexBoxViewHolder cvh = (FlexBoxViewHolder) holder;
        cvh.setData(position);
    }

    @Override public int getItemCount() {
        // Rows follow the titles, so a title whose selected data is absent still shows, with empty
        // flexboxes.
        return mResultTitles.size();
    }

    class FlexBoxViewHolder extends RecyclerView.ViewHolder implements LabelUtil.OnFboxCellClick{
        @BindView(R.id.tv_leadapter_title) TextView tvLEAdapterTitle;
        @BindView(R.id.tv_leadapter_more) TextView tvLEAdapterMore;
        @BindView(R.id.fbox_leadapter_selected) FlexboxLayout fbLEAdapterSelected;
        @BindView(R.id.fbox_leadapter_unselect) FlexboxLayout fbLEAdapterUnselect;

        private DataItemResult selectedResult;
        private LabelUtil labelUtil;

        public FlexBoxViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A row fills its flexboxes only when selected data, unselect data and a recommend count
         * all exist at its position. The LabelUtil is created once per holder and reused when the
         * holder is recycled.
         */
        public void setData(int position) {
            bindTitleAndEvent(position, tvLEAdapterTitle, tvLEAdapterMore);
            if (mSelectedResults.size() > position) {
                selectedResult = mSelectedResults.get(position);
                if (labelUtil == null) {
                    labelUtil = new LabelUtil();
                }
                if (mUnselectResults.size() > position && mRecommendSums.size() > position) {
                    // The third argument is 0 for the selected area and 1 for the unselect area;
                    // only the latter gets the row's recommended count.
                    setListData(mFbLEAdapterSelecteds, position, labelUtil.getDataFbox(mContext, position, 0,
                            fbLEAdapterSelected, selectedResult, mUnselectResults.get(position),
                            this));
                    setListData(mFbLEAdapterUnselects, position, labelUtil.getDataFbox(mContext, position, 1,
                            fbLEAdapterUnselect, selectedResult, mUnselectResults.get(position),
                            this, mRecommendSums.get(position)));
                }


            }
        }

        @Override
        public void fboxCellClick(int index) {
            // Stores the holder's current selection back at the reported index before redrawing.
            setListData(mSelectedResults, index, selectedResult);
            // Only index 1 starts a GuessYourLikeTask with this selection, its result going to
            // LabelEditActivity.GuessCallbackImpl.
            if (index == 1) {
                GuessYourLikeTask task = new GuessYourLikeTask(selectedResult,
                        new LabelEditActivity.GuessCallbackImpl(mContext));
                task.execute(new String[0]);
            }
            LabelEditAdapter.this.notifyDataSetChanged();
        }
    }

    // jobarea(data), funtype(data), salary(ui), matchrate(ui)
    public void setAdapterDatas(String title,
                                DataItemResult seletedDatas,
                                DataItemResult unselectDatas) {
        // With no recommendations, the row gets a recommend count of 0 and its unselect items
        // unchanged.
        setAdapterDatas(title, seletedDatas, unselectDatas, null);
    }

    public void setAdapterDatas(String title,
                                DataItemResult seletedDatas,
                                DataItemResult unselectDatas,
                                DataItemResult recomendDatas) {
        if (mResultTitles != null) {
            // For a new title, index stays -1. Each setListData call below then appends, so the
            // new row's entries land at the end of every list. For a known title, they replace the
            // entries at its index.
            int index = mResultTitles.indexOf(title);
            if (index == -1) {
                setListData(mResultTitles, index, title);

                // Baseline string for this row, taken from the selection given at first add.
                setListData(mSelectedMapStrs0, index, LabelUtil.getLabelResultMap(seletedDatas).toString());
            }

            // 根据title来替换值
            setListData(mSelectedResults, index, seletedDatas);
            // When unselectDatas is null, the row keeps its earlier unselect list and count. A new
            // title then has none, and setData leaves its flexboxes unbuilt.
            if (unselectDatas != null) {
                // If there are 3 recommended and 5 unselect items, the stored list has 8 items and
                // the count is 3. A null or empty recomendDatas stores the unselect items with count 0.
                if (recomendDatas != null && recomendDatas.getDataCount() > 0) {
                    setListData(mRecommendSums, index, recomendDatas.getDataCount());
                    // recomendDatas is changed in place: the unselect items are appended after the
                    // recommended ones.
                    recomendDatas.appendItems(unselectDatas);
                    setListData(mUnselectResults, index, recomendDatas);
                } else { // 这里重新设置了值
                    setListData(mRecommendSums, index, 0);
                    setListData(mUnselectResults, index, unselectDatas);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * An in-range index replaces; any other index appends. Example: with size 2, index 5 appends
     * at position 2, not 5. A null list or object changes nothing.
     */
    private void setListData(List list, int index, Object obj) {
        if (list == null || obj == null) return;

        if (index < list.size() && index >= 0) {
            list.set(index, obj);
        } else {
            list.add(obj);
        }
    }

    /**
     * Rows 0 to 2 get a "more" link: rows 0 and 1 open SelectCityActivity with request codes 10001
     * and 10004, and row 2 opens the salary screen with 10003. Row 3 hides the link. mContext must
     * be an MddBasicActivity for these casts.
     */
    private void bindTitleAndEvent(int index, TextView tvTitle, TextView tvMore) {

        tvTitle.setText(mResultTitles.get(index));
        // Shown again first, as a recycled holder may come from row 3, which hides it.
        tvMore.setVisibility(View.VISIBLE);
        if (index == 0) {
            tvMore.setText(R.string.label_city_more);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ButtonBlockUtil.block300ms(v);
                    // Read at click time, so the picker opens with the latest selection rather
                    // than the one at bind time.
                    jobareaSelectedMap = LabelUtil.getLabelResultMap(mSelectedResults.get(0));
                    SelectCityActivity.showActivity((MddBasicActivity)mContext,
                            jobareaSelectedMap, 10001,
                            3, false, true,
                            10001, false, null);
                }
            });
        } else if (index == 1) {
            tvMore.setText(R.string.label_job_more);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ButtonBlockUtil.block300ms(v);
                    funtypeSelectedMap = LabelUtil.getLabelResultMap(mSelectedResults.get(1));
                    SelectCityActivity.showActivity((MddBasicActivity)mContext,
                            funtypeSelectedMap, 10004,
                            3, false, true,
                            10004, true, null);
                }
            });
        } else if (index == 2) {
            tvMore.setText(R.string.label_salary_more);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ButtonBlockUtil.block300ms(v);
                    ResumeExpectSalaryActivity.startActivityForResult((MddBasicActivity)mContext,
                            "dd_saltype", "", "",
                            10003);
                }
            });
        } else if (index == 3) {
            tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the selected result for the given title, or null if no selection has changed
     * since the data was first set.
     */
    public DataItemResult getResult(String name) {
        // Builds the current strings in row order so the list comparison below lines up with
        // mSelectedMapStrs0.
        List<String> selectedMapStrs = new ArrayList<>();
        for (int i = 0; i < mSelectedResults.size(); i++) {
            selectedMapStrs.add(LabelUtil.getLabelResultMap(mSelectedResults.get(i)).toString());
        }
        // The lists are compared as a whole. Example: if only row 1 changed, getResult for row 0's
        // title still returns row 0's selection instead of null.
        if (!mSelectedMapStrs0.equals(selectedMapStrs)) {
            int index = mResultTitles.indexOf(name);
            // An unknown name returns null even when selections changed.
            if (index != -1) {
                return mSelectedResults.get(index);
            }
        }
        return null;
    }
}
