/*
 * Runs a job-search filter popup that picks options from data dictionaries in one of four modes
 * chosen by mDictType. In the dd_searchsaltype and dd_searchwelfare modes a tap closes the window
 * at once. "dd_job_search_filter" shows one sectioned grid. Any other type shows a category list
 * on the left and an option grid on the right. Every chosen option lives in mNewestMutiItems,
 * tagged with a true boolean named after its category, and each tap in the filter categories is
 * also written back into mFilterParam as '#'-joined codes and ','-joined labels, the format
 * getMutiSearchData splits when the window opens. Right-pane data comes from RightTask, which
 * applies its result only while it is still the task recorded in mUIThreadID, and results reach
 * the PopItemClick callback as a Bundle.
 */
package com.belretor.android.pages.jobsearch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClick;
import com.belretor.android.common.api.ApiDataDict;
import com.belretor.android.view.cells.NewSingleTextCell;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recyclerview.DataGridCell;
import com.belretor.android.view.recyclerview.DataGridCellSelector;
import com.belretor.android.view.recyclerview.DataSectionGridAdapter;
import com.belretor.android.view.recyclerview.OnItemClickListener;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.task.SilentTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

/**
 * Acts as the confirm button's click listener; loadRightViewData detaches it while data loads and
 * RightTask attaches it again once the result is applied.
 */
public class NewMutiFilterPopWindow extends NewFilterPopWindow implements View.OnClickListener{

    /**
     * Used as the cache sub-key under "dd_search" and as the child node read from the API result
     * for the job-term dictionary.
     */
    public static final String JOB_TERM = "jobterm";

    /**
     * Limit of real options per filter category, checked by isOverMaxCount, and of total entries
     * in the dd_searchsaltype and dd_searchwelfare modes, checked in addMutiSelected; both show a
     * tip with this number once it is reached.
     */
    private static final int MUTI_MAX_COUNT = 2;
    /**
     * Comma-separated labels of a preselection from the caller; when non-empty, getMutiSelected
     * builds the selection from it instead of from the saved filter.
     */
    private String mSelectedValue;
    /**
     * '#'-separated codes that pair with mSelectedValue label for label; filled from the
     * dictPageCategory argument.
     */
    private String mSelectedCode;
    /**
     * Picks the mode: compared against "dd_searchsaltype", "dd_searchwelfare" and
     * "dd_job_search_filter" throughout, with any other value giving the two-pane layout.
     */
    String mDictType;
    //保存点击筛选条件确定后的,最终结果
    DataItemResult mNewestMutiItems;

    /**
     * Saved filter that the add and delete steps keep in step with mNewestMutiItems; the confirm
     * button sends it back in every mode other than dd_searchsaltype and dd_searchwelfare.
     */
    private JobSearchFilterParam mFilterParam;

    /**
     * Category the right pane shows or the last tapped option belongs to; addAndSaveFilterParam
     * and deleteAndSaveFilterParam switch on it, and loadRightViewData replaces an empty value
     * with a default.
     */
    String mRightDictType;

    /**
     * Private, so instances come from showPopWindow; every argument is passed straight to the base
     * constructor and nothing else is done here.
     */
    private NewMutiFilterPopWindow(Activity activity, View topView,JobSearchAllParam searchAllParam,JobSearchHomeParam homePageParam,
                             String mDictType,String dictPageCategory,String selectedValue,
                             PopItemClick mCallBack){
        super(activity,topView,searchAllParam,homePageParam,mDictType,dictPageCategory,selectedValue,mCallBack);

    }

    /**
     * Only way to create the window from outside; it builds the instance and returns it to the
     * caller.
     */
    public static NewMutiFilterPopWindow showPopWindow(Activity activity, View topView, JobSearchAllParam searchAllParam, JobSearchHomeParam homePageParam, String dictType,
                                                       String dictPageCategory, String selectedValue, PopItemClick mCallBack){
        NewMutiFilterPopWindow filterPopWindow =
                new NewMutiFilterPopWindow(activity,topView,searchAllParam,homePageParam,dictType,dictPageCategory,selectedValue,mCallBack);
        return filterPopWindow;
    }



    /**
     * Passes null head category data and false for showing it to the base, whatever the caller
     * gave, then sets up this class's own state. initRightRecyclerView later calls
     * getMutiSelected, which reads every field set here.
     */
    @Override
    protected void initParams(View topView,JobSearchAllParam searchAllParam,JobSearchHomeParam homePageParam,DataItemResult headCategoryData,
                              boolean showHeadCategoryData,String dictType,String dictPageCategory,String selectedValue,
                              PopItemClick mCallBack){
        super.initParams(topView,searchAllParam,homePageParam,null,false,dictType,dictPageCategory,selectedValue,mCallBack);
        mDictType = dictType;
        // The dictPageCategory argument doubles as the code list of the preselection;
        // getMutiSearchData splits it on '#'.
        mSelectedCode = dictPageCategory;
        mSelectedValue = selectedValue;
        // Starts empty; getMutiSelected fills it once the right pane is set up.
        mNewestMutiItems = new DataItemResult();
        mFilterParam = new JobSearchFilterParam();
        // mFilterParam is filled through restoreFormData before getMutiSelected reads its getters.
        mFilterParam.restoreFormData();
        mRightDictType = "";

    }

    /**
     * Rebuilds mNewestMutiItems from what the window opens with. A non-empty mSelectedValue is a
     * preselection for dd_searchwelfare, or for dd_searchsaltype with any other type; otherwise
     * the six saved filter categories are read from mFilterParam, each as label text plus codes,
     * and appended in turn. A category whose text is empty adds nothing.
     */
    private void getMutiSelected(){
        if (mSelectedValue.length() > 0){
            mNewestMutiItems.clear();
            // Any mDictType other than "dd_searchwelfare" is treated as dd_searchsaltype in this
            // branch.
            if (mDictType.equals("dd_searchwelfare")){
                mNewestMutiItems.appendItems(getMutiSearchData(mSelectedValue,mSelectedCode,"dd_searchwelfare"));
            }else {
                mNewestMutiItems.appendItems(getMutiSearchData(mSelectedValue,mSelectedCode,"dd_searchsaltype"));
            }
        }else {
            mNewestMutiItems.clear();
            mNewestMutiItems.appendItems(getMutiSearchData(mFilterParam.getText_workyear(),mFilterParam.getWorkyear(),"dd_searchworkyear"));
            mNewestMutiItems.appendItems(getMutiSearchData(mFilterParam.getText_issuedate(),mFilterParam.getIssuedate(),"dd_mobile_search_issuedate"));
            mNewestMutiItems.appendItems(getMutiSearchData(mFilterParam.getText_degree(),mFilterParam.getDegree(),"dd_searchdegree"));
            mNewestMutiItems.appendItems(getMutiSearchData(mFilterParam.getText_cotype(),mFilterParam.getCotype(),"dd_mobile_search_cotype"));
            mNewestMutiItems.appendItems(getMutiSearchData(mFilterParam.getText_cosize(),mFilterParam.getCosize(),"dd_searchcompanysize"));
            mNewestMutiItems.appendItems(getMutiSearchData(mFilterParam.getText_term(),mFilterParam.getJobTerm(),"JobSearchTerm"));
        }
    }

    /**
     * Turns one saved category into entries flagged with dictKey. Text with an empty code gives
     * one entry with that empty code, the placeholder form. Text "A,B" with code "1#2" gives two
     * entries, (A,1) and (B,2). Empty text, or label and code counts that differ, such as "A,B"
     * with "1", give an empty result.
     */
    private DataItemResult getMutiSearchData(String text, String code, String dictKey) {
        DataItemResult items = new DataItemResult();
        if (!text.isEmpty() && code.isEmpty()) {
            DataItemDetail detail = new DataItemDetail();
            detail.setStringValue("value",text);
            detail.setStringValue("code",code);
            detail.setBooleanValue(dictKey,true);
            items.addItem(detail);
        }
        if (!text.isEmpty() && !code.isEmpty()) {
            String[] value = text.split(",");
            String[] codes = code.split("#");
            // Labels and codes are paired by index, so both lists must have the same length or
            // nothing is produced.
            if (codes.length > 0 && value.length > 0 && value.length ==codes.length){
                for (int i = 0; i < codes.length; i++){
                    DataItemDetail detail = new DataItemDetail();
                    detail.setStringValue("value",value[i]);
                    detail.setStringValue("code",codes[i]);
                    detail.setBooleanValue(dictKey,true);
                    items.addItem(detail);
                }
            }
        }
        return items;
    }

    /**
     * Adds the reset behaviour and sets which buttons show; this.mCallBack is assigned again here
     * from the argument.
     */
    @Override
    protected void initView(Activity activity, PopItemClick mCallBack) {
        super.initView(activity, mCallBack);
        this.mCallBack = mCallBack;

        mResetTx.setOnClickListener(new View.OnClickListener() {
            @AvoidFastClick
            @Override
            public void onClick(View v){
                // Reset empties the selection. In the filter modes each of the six categories then
                // gets its empty-code placeholder back through countLeftItemSelected, and the
                // saved filter fields are blanked. In the dd_searchsaltype and dd_searchwelfare
                // modes the list is only emptied.
                mNewestMutiItems.clear();
                if (!mDictType.equals("dd_searchsaltype") && !mDictType.equals("dd_searchwelfare")){
                    countLeftItemSelected("dd_searchworkyear");
                    countLeftItemSelected("dd_mobile_search_issuedate");
                    countLeftItemSelected("dd_searchdegree");
                    countLeftItemSelected("dd_mobile_search_cotype");
                    countLeftItemSelected("dd_searchcompanysize");
                    countLeftItemSelected("JobSearchTerm");
                    cleanFilter();
                }
                // Redraws the grid so every cell recomputes its chosen look from the emptied list.
                mRightRecyclerView.notifyDataSetChanged();
            }
        });

        mResetTx.setVisibility(View.VISIBLE);
        mSureTx.setVisibility(View.VISIBLE);
        // In these two modes a tap on an option calls back and hides the window, so reset and
        // confirm are hidden and the popup gets a fixed height of 250dp.
        if (mDictType.equals("dd_searchsaltype") || mDictType.equals("dd_searchwelfare")){
            mResetTx.setVisibility(View.GONE);
            mSureTx.setVisibility(View.GONE);
            mPopWindow.setHeight(DisplayUtil.dip2px(250,AppMainForMdd.getInstance()));
        }
    }

    /**
     * Blanks the code and text of every filter category in mFilterParam, plus the
     * excluded-keywords text, which nothing else in this class sets.
     */
    final void cleanFilter() {
        mFilterParam.setText_keywordseliminate("");

        // 工作年限
        mFilterParam.setWorkyear("");
        mFilterParam.setText_workyear("");

        // 发布时间
        mFilterParam.setIssuedate("");
        mFilterParam.setText_issuedate("");

        // 学历要求
        mFilterParam.setDegree("");
        mFilterParam.setText_degree("");

        // 企业性质
        mFilterParam.setCotype("");
        mFilterParam.setText_cotype("");

        // 企业规模
        mFilterParam.setCosize("");
        mFilterParam.setText_cosize("");

        // 工作性质
        mFilterParam.setJobTerm("");
        mFilterParam.setText_jobterm("");
    }

    /**
     * Builds the Bundle for the dd_searchsaltype and dd_searchwelfare callbacks: the mode, the
     * joined selection passed in, the full selection list, and a flag marking it as a dictionary
     * callback.
     */
    @Override
    protected Bundle setCallBackResultData(DataItemDetail selectedDetail) {
        Bundle bundle =  new Bundle();
        bundle.putString("dictType",mDictType);
        bundle.putParcelable("resultDataItem",selectedDetail);
        bundle.putParcelable("newestMutiItems",mNewestMutiItems);
        bundle.putBoolean("dataDictCallback",true);

        return bundle;
    }

    //多选项
    private DataItemDetail getSeletedParamForDetail(){
        DataItemDetail itemDetail = new DataItemDetail();
        itemDetail.setStringValue("value",getSearchParam(mNewestMutiItems,"value"));
        itemDetail.setStringValue("code",getSearchParam(mNewestMutiItems,"code"));
        return itemDetail;
    }

    /**
     * Joins the field named by item from every dd_searchsaltype or dd_searchwelfare entry with
     * commas, then drops the trailing comma. For values "A" and "B" the loop builds "A,B," and the
     * result is "A,B". Entries of other categories are skipped. A null list, or no matching entry,
     * gives "".
     */
    private String getSearchParam(DataItemResult searchDetail, String item) {
        if (searchDetail == null){
            return "";
        }
        String key = "";
        // The loop bound is maxCount, read as a field of the result.
        for (int i = 0; i < searchDetail.maxCount; i++) {
            DataItemDetail detail = searchDetail.getItem(i);
            if (detail.getBoolean("dd_searchsaltype")) {
                key = key + detail.getString(item) + ",";
            }else if (detail.getBoolean("dd_searchwelfare")){
                key = key + detail.getString(item) + ",";
            }
        }
        if (key.length() > 0){
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    @Override
    protected void initTopView(View topView) {
        super.initTopView(topView);
        this.mTabView.setVisibility(View.GONE);
    }

    /**
     * In dd_searchsaltype, dd_searchwelfare and dd_job_search_filter modes there is no left list:
     * it and its loading text are hidden and mLayout is shown. Otherwise each row is a
     * MutiLeftCell, and a tap highlights that row and reloads the right pane for the category its
     * flag names.
     */
    @Override
    protected void initLeftListView(View topView) {
        super.initLeftListView(topView);
        if (mDictType.equals("dd_searchsaltype") ||
                mDictType.equals("dd_searchwelfare") ||
                mDictType.equals("dd_job_search_filter")){
            this.mLeftListView.setVisibility(View.GONE);
            mLoadingText.setVisibility(View.GONE);
            this.mLayout.setVisibility(View.VISIBLE);
        }else {
            this.mLeftListView.setDataCellClass(MutiLeftCell.class, this);
            // Fast repeated taps are allowed, so switching categories quickly is not blocked by
            // the list itself.
            this.mLeftListView.setAllowItemFastDoubleClick(true);

            /**
             * if user select the left listview item,the right recycler view will show its data.
             */
            this.mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @AvoidFastClick
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Clears every row's flag first so just the tapped row ends up marked, then
                    // refreshes the list so MutiLeftCell redraws the highlight.
                    for (DataItemDetail detail: mLeftListView.getListData()) {
                        detail.setBooleanValue("selected",false);
                    }
                    DataItemDetail selectedDetail = mLeftListView.getListData().getItem(position);
                    selectedDetail.setBooleanValue("selected",true);
                    mLeftListView.statusChangedNotify();
                    // The grid stays hidden behind a loading view until RightTask finishes. A row
                    // with none of the six flags starts no load, so the loading view stays up.
                    mRightRecyclerView.setVisibility(View.GONE);
                    mRightLoadingText.showLoadingView();
                    if (selectedDetail.getBoolean("isworkyear")) {
                        mRightDictType = "dd_searchworkyear";
                        loadRightViewData();
                    }else if (selectedDetail.getBoolean("isissuedate")) {
                        mRightDictType = "dd_mobile_search_issuedate";
                        loadRightViewData();
                    }else if (selectedDetail.getBoolean("isdegree")) {
                        mRightDictType = "dd_searchdegree";
                        loadRightViewData();
                    }else if (selectedDetail.getBoolean("iscotype")) {
                        mRightDictType = "dd_mobile_search_cotype";
                        loadRightViewData();
                    }else if (selectedDetail.getBoolean("iscosize")) {
                        mRightDictType = "dd_searchcompanysize";
                        loadRightViewData();
                    }else if (selectedDetail.getBoolean("isjobterm")) {
                        mRightDictType = "JobSearchTerm";
                        loadRightViewData();
                    }
                }
            });
        }
    }

    /**
     * Picks the right pane's first category. The three single-pane modes load it at once; the
     * two-pane mode only sets work years as the default here. The method then rebuilds the
     * selection, sets a three-column grid, the cell types and the tap handler, and sets margins
     * for the single-pane modes.
     */
    @Override
    protected void initRightRecyclerView(PopItemClick mCallBack, View topView) {
        super.initRightRecyclerView(mCallBack, topView);
        if (mDictType.equals("dd_searchsaltype")){
            mRightDictType = "dd_searchsaltype";
            loadRightViewData();
        }else if (mDictType.equals("dd_searchwelfare")) {
            mRightDictType = "dd_searchwelfare";
            loadRightViewData();
        }else if (mDictType.equals("dd_job_search_filter")) {
            mRightDictType = "JobSearchTerm";
            loadRightViewData();
        }else {
            mRightDictType = "dd_searchworkyear";
        }
        // Needs mSelectedValue, mSelectedCode and mFilterParam from initParams, and must come
        // before the first grid bind, since cells read mNewestMutiItems.
        getMutiSelected();
        this.mRightRecyclerView.setGridSpanSize(3);

        // The combined grid mixes section headers and options, so the cell type is chosen per item
        // from its isSection flag; the other modes use the option cell alone.
        if (mDictType.equals("dd_job_search_filter")) {
            this.mRightRecyclerView.setDataCellSelector(new DataGridCellSelector() {
                @Override
                protected Class<?>[] getCellClasses() {
                    return new Class<?>[]{
                            MutiSubItemPickerCell.class,
                            SubitemSectionTextCell.class
                    };
                }

                @Override
                public Class<?> getCellClass(DataSectionGridAdapter adapter, int position) {
                    DataItemDetail detail = adapter.getItem(position);
                    if (detail.getBoolean("isSection")) {
                        return SubitemSectionTextCell.class;
                    }else {
                        return MutiSubItemPickerCell.class;
                    }
                }
            }, this);
        }else {
            this.mRightRecyclerView.setDataRecyclerCell(MutiSubItemPickerCell.class, this);
        }
        this.mRightRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(RecyclerView recyclerView, View view, int position) {
                // The tapped item gets its category flag before it is stored; the cells and the
                // joining steps use that flag to tell categories apart.
                DataItemDetail detailItem = mRightRecyclerView.getDataList().getItem(position);
                // dd_searchsaltype is single-pick: earlier entries of that type are removed from
                // the end backwards, so a removal does not shift entries still to be checked. The
                // tapped one is then stored and sent back at once.
                if (mDictType.equals("dd_searchsaltype")){
                    if (NewMutiFilterPopWindow.this.mCallBack != null) {
                        for (int i = mNewestMutiItems.getDataCount() - 1; i >= 0; i--) {
                            DataItemDetail detail = mNewestMutiItems.getItem(i);
                            if (detail.getBoolean("dd_searchsaltype")){
                                mNewestMutiItems.removeItem(detail);
                            }
                        }
                        detailItem.setBooleanValue("dd_searchsaltype",true);
                        addMutiSelected(detailItem,"dd_searchsaltype");

                        NewMutiFilterPopWindow.this.mCallBack.onPopItemClick(setCallBackResultData(getSeletedParamForDetail()));
                    }
                    // The window is hidden even when there is no callback; setFocusable(false)
                    // followed by update() applies the focus change to the popup while it is still
                    // shown.
                    hidden();
                    mPopWindow.setFocusable(false);
                    mPopWindow.update();
                }else if (mDictType.equals("dd_searchwelfare")) {
                    if (NewMutiFilterPopWindow.this.mCallBack != null) {
                        for (int i = mNewestMutiItems.getDataCount() - 1; i >= 0; i--) {
                            DataItemDetail detail = mNewestMutiItems.getItem(i);
                            if (detail.getBoolean("dd_searchwelfare")){
                                mNewestMutiItems.removeItem(detail);
                            }
                        }
                        detailItem.setBooleanValue("dd_searchwelfare",true);
                        addMutiSelected(detailItem,"dd_searchwelfare");

                        NewMutiFilterPopWindow.this.mCallBack.onPopItemClick(NewMutiFilterPopWindow.this.setCallBackResultData(getSeletedParamForDetail()));
                    }
                    hidden();
                    mPopWindow.setFocusable(false);
                    mPopWindow.update();
                }else {
                    // In the combined grid the category comes from the flag RightTask put on each
                    // item; anything without the degree, company size or work years flag, job-term
                    // items included, is treated as job term.
                    if (mDictType.equals("dd_job_search_filter")){
                        if (detailItem.getBoolean("dd_searchdegree")){
                            mRightDictType = "dd_searchdegree";
                        }else if (detailItem.getBoolean("dd_searchcompanysize")){
                            mRightDictType = "dd_searchcompanysize";
                        }else if (detailItem.getBoolean("dd_searchworkyear")){
                            mRightDictType = "dd_searchworkyear";
                        }else {
                            mRightDictType = "JobSearchTerm";
                        }
                    }
                    // isSelected is written by MutiSubItemPickerCell.bindData, so it reflects how
                    // the cell was last drawn. A chosen entry with an empty code is not removed by
                    // tapping it again; an unchosen one is added.
                    if (detailItem.getBoolean("isSelected")) {
                        if (!"".equals(detailItem.getString("code"))){
                            deleteAndSaveFilterParam(detailItem);
                        }
                    }else {
                        addAndSaveFilterParam(detailItem);
                    }
                    // Redraws every cell, because one add can also drop a placeholder or other
                    // entries that other cells show as chosen.
                    mRightRecyclerView.notifyDataSetChanged();
                }
            }
        });

        // The single-pane modes have no left list, so the grid gets full width with a 16dp top
        // margin and a 10dp right margin.
        if (mDictType.equals("dd_searchsaltype") ||
                mDictType.equals("dd_searchwelfare") ||
                mDictType.equals("dd_job_search_filter")){
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,DisplayUtil.dip2px(16, AppMainForMdd.getInstance()),
                    DisplayUtil.dip2px(10, AppMainForMdd.getInstance()),0);
            mRightRecyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Removes the tapped option from the category in mRightDictType; for dd_searchsaltype and
     * dd_searchwelfare only the list changes. For the filter categories the joined codes and
     * labels are read before countLeftItemSelected restores a placeholder. Removing the last
     * option therefore leaves empty strings in mFilterParam, while the list gets its empty-code
     * entry back.
     */
    private void deleteAndSaveFilterParam(DataItemDetail detailItem) {
        switch (mRightDictType) {
            case "dd_searchsaltype"://查询保存薪资要求
                removeMutiSelected(detailItem,"dd_searchsaltype");
                break;
            case "dd_searchwelfare":
                removeMutiSelected(detailItem,"dd_searchwelfare");
                break;
            case "dd_searchworkyear"://查询保存工作年限
                removeMutiSelected(detailItem,"dd_searchworkyear");
                DataItemDetail workYear = removeParams("dd_searchworkyear");
                countLeftItemSelected("dd_searchworkyear");
                mFilterParam.setWorkyear(workYear.getString("code"));
                mFilterParam.setText_workyear(workYear.getString("value"));
                break;
            case "dd_mobile_search_issuedate"://发布时间
                removeMutiSelected(detailItem,"dd_mobile_search_issuedate");
                DataItemDetail issueDate = removeParams("dd_mobile_search_issuedate");
                countLeftItemSelected("dd_mobile_search_issuedate");
                mFilterParam.setIssuedate(issueDate.getString("code"));
                mFilterParam.setText_issuedate(issueDate.getString("value"));
                break;
            case "dd_searchdegree"://学历要求
                removeMutiSelected(detailItem,"dd_searchdegree");
                DataItemDetail degree = removeParams("dd_searchdegree");
                countLeftItemSelected("dd_searchdegree");
                mFilterParam.setDegree(degree.getString("code"));
                mFilterParam.setText_degree(degree.getString("value"));
                break;
            case "dd_mobile_search_cotype"://企业性质
                removeMutiSelected(detailItem,"dd_mobile_search_cotype");
                DataItemDetail cotype = removeParams("dd_mobile_search_cotype");
                countLeftItemSelected("dd_mobile_search_cotype");
                mFilterParam.setCotype(cotype.getString("code"));
                mFilterParam.setText_cotype(cotype.getString("value"));
                break;
            case "dd_searchcompanysize"://企业规模
                removeMutiSelected(detailItem,"dd_searchcompanysize");
                DataItemDetail cosize = removeParams("dd_searchcompanysize");
                countLeftItemSelected("dd_searchcompanysize");
                mFilterParam.setCosize(cosize.getString("code"));
                mFilterParam.setText_cosize(cosize.getString("value"));
                break;
            case "JobSearchTerm"://工作性质
                removeMutiSelected(detailItem,"JobSearchTerm");
                DataItemDetail jobterm = removeParams("JobSearchTerm");
                countLeftItemSelected("JobSearchTerm");
                mFilterParam.setJobTerm(jobterm.getString("code"));
                mFilterParam.setText_jobterm(jobterm.getString("value"));
                break;
        }
    }

    /**
     * Keeps a filter category from being empty. When no entry carries key, it adds a placeholder
     * with an empty code, labelled with the issue-date default string for issue date and another
     * default string for every other key. A category that already has entries is left untouched.
     */
    final void countLeftItemSelected(String key) {
        int count = 0;
        for (int i = 0; i < mNewestMutiItems.getDataCount(); i++) {
            DataItemDetail detail = mNewestMutiItems.getItem(i);
            if (detail.getBoolean(key)) {
                count++;
            }
        }
        if (count == 0) {
            DataItemDetail itemDetail = new DataItemDetail();
            itemDetail.setStringValue("code", "");
            itemDetail.setBooleanValue(key, true);
            if (key.equals("dd_mobile_search_issuedate")) {
                itemDetail.setStringValue("value", AppMain.getApp().getString(R.string.jobsearch_param_default_issue_date));
            } else {
                itemDetail.setStringValue("value", AppMain.getApp().getString(R.string.jobsearch_param_all_wilfully));
            }
            mNewestMutiItems.addItem(itemDetail);
        }
    }

    /**
     * Joins the codes of every entry flagged with key using '#' and their labels using ','.
     * Entries (1, A) and (2, B) give code "1#2" and value "A,B", the form getMutiSearchData splits
     * on the next opening. No match gives two empty strings.
     */
    private DataItemDetail removeParams(String key){
        String filterCode = "";
        String filterValue = "";
        for (int i = 0; i < mNewestMutiItems.getDataCount(); i++) {
            DataItemDetail detail = mNewestMutiItems.getItem(i);
            if (detail.getBoolean(key)) {
                if (filterCode.isEmpty()) {
                    filterCode = detail.getString("code");
                    filterValue = detail.getString("value");
                }else {
                    filterCode += "#" + detail.getString("code");
                    filterValue += "," + detail.getString("value");
                }
            }
        }
        DataItemDetail itemDetail = new DataItemDetail();
        itemDetail.setStringValue("code", filterCode);
        itemDetail.setStringValue("value", filterValue);
        return itemDetail;
    }

    /**
     * Adds the tapped option to the category in mRightDictType and stores the joined result in
     * mFilterParam. Work years, degree, company type and company size take several options up to
     * MUTI_MAX_COUNT. Issue date and job term remove their existing entries before adding the new
     * one.
     */
    private void addAndSaveFilterParam(DataItemDetail detailItem) {
        switch (mRightDictType) {
            case "dd_searchsaltype"://查询保存薪资要求
                detailItem.setBooleanValue("dd_searchsaltype",true);
                addMutiSelected(detailItem,"dd_searchsaltype");
                break;
            case "dd_searchwelfare":
                detailItem.setBooleanValue("dd_searchwelfare",true);
                addMutiSelected(detailItem,"dd_searchwelfare");
                break;
            case "dd_searchworkyear"://查询保存工作年限
                // Only options with a code count toward the limit; an empty-code option is never
                // refused, and addMutiSelected then removes every other entry of the category.
                // With two options chosen, a third shows the tip and changes nothing, while the
                // empty-code option leaves just itself.
                detailItem.setBooleanValue("dd_searchworkyear", true);
                if (!detailItem.getString("code").isEmpty()){
                    if (isOverMaxCount("dd_searchworkyear")){
                        return;
                    }
                }
                addMutiSelected(detailItem,"dd_searchworkyear");
                DataItemDetail workYear = addParams("dd_searchworkyear");
                // The fields are cleared and then set to the freshly joined values.
                mFilterParam.setWorkyear(""); // clear
                mFilterParam.setText_workyear("");
                mFilterParam.setWorkyear(workYear.getString("code"));
                mFilterParam.setText_workyear(workYear.getString("value"));
                break;
            case "dd_mobile_search_issuedate"://发布时间
                // Issue date removes the entries already in its category before storing the new
                // one.
                for (int i = 0; i < mNewestMutiItems.getDataCount(); i++) {
                    DataItemDetail detail = mNewestMutiItems.getItem(i);
                    if (detail.getBoolean("dd_mobile_search_issuedate")) {
                        mNewestMutiItems.removeItem(detail);
                    }
                }
                detailItem.setBooleanValue("dd_mobile_search_issuedate",true);
                addMutiSelected(detailItem,"dd_mobile_search_issuedate");
                DataItemDetail issueDate = addParams("dd_mobile_search_issuedate");
                mFilterParam.setIssuedate(issueDate.getString("code"));
                mFilterParam.setText_issuedate(issueDate.getString("value"));
                break;
            case "dd_searchdegree"://学历要求
                detailItem.setBooleanValue("dd_searchdegree", true);
                if (!detailItem.getString("code").isEmpty()){
                    if (isOverMaxCount("dd_searchdegree")){
                        return;
                    }
                }
                addMutiSelected(detailItem,"dd_searchdegree");
                DataItemDetail degree = addParams("dd_searchdegree");
                mFilterParam.setDegree(degree.getString("code"));
                mFilterParam.setText_degree(degree.getString("value"));
                break;
            case "dd_mobile_search_cotype"://企业性质
                detailItem.setBooleanValue("dd_mobile_search_cotype", true);
                if (!detailItem.getString("code").isEmpty()){
                    if (isOverMaxCount("dd_mobile_search_cotype")){
                        return;
                    }
                }
                addMutiSelected(detailItem,"dd_mobile_search_cotype");
                DataItemDetail cotype = addParams("dd_mobile_search_cotype");
                mFilterParam.setCotype(cotype.getString("code"));
                mFilterParam.setText_cotype(cotype.getString("value"));
                break;
            case "dd_searchcompanysize"://企业规模
                detailItem.setBooleanValue("dd_searchcompanysize", true);
                if (!detailItem.getString("code").isEmpty()){
                    if (isOverMaxCount("dd_searchcompanysize")){
                        return;
                    }
                }
                addMutiSelected(detailItem,"dd_searchcompanysize");
                DataItemDetail cosize = addParams("dd_searchcompanysize");
                mFilterParam.setCosize(cosize.getString("code"));
                mFilterParam.setText_cosize(cosize.getString("value"));
                break;
            case "JobSearchTerm"://工作性质
                // Job term removes its existing entries in the same way as issue date before
                // storing.
                for (int i = 0; i < mNewestMutiItems.getDataCount(); i++) {
                    DataItemDetail detail = mNewestMutiItems.getItem(i);
                    if (detail.getBoolean("JobSearchTerm")) {
                        mNewestMutiItems.removeItem(detail);
                    }
                }
                detailItem.setBooleanValue("JobSearchTerm",true);
                addMutiSelected(detailItem,"JobSearchTerm");
                DataItemDetail jobterm = addParams("JobSearchTerm");
                mFilterParam.setJobTerm(jobterm.getString("code"));
                mFilterParam.setText_jobterm(jobterm.getString("value"));
                break;
        }
    }

    /**
     * Counts entries flagged with key. At MUTI_MAX_COUNT (two) or more it shows the limit tip with
     * that number filled in and returns true. A placeholder of the category also counts, but
     * adding a real option removes it first.
     */
    private boolean isOverMaxCount(String key) {
        int count = 0;
        for (int i = 0; i < mNewestMutiItems.getDataCount(); i++) {
            DataItemDetail detail = mNewestMutiItems.getItem(i);
            if (detail.getBoolean(key)) {
                count++;
            }
        }
        if (count >= MUTI_MAX_COUNT) {
            TipDialog.showTips(String.format(AppMain.getApp().getString(R.string.dictpicker_multi_more_count),MUTI_MAX_COUNT));
            return true;
        }
        return false;
    }

    /**
     * Same joining as removeParams ('#' for codes, ',' for labels), run after an add so
     * mFilterParam holds the updated category.
     */
    private DataItemDetail addParams(String key){
        String filterCode = "";
        String filterValue = "";
        for (int i = 0; i < mNewestMutiItems.getDataCount(); i++) {
            DataItemDetail detail = mNewestMutiItems.getItem(i);
            if (detail.getBoolean(key)) {
                if (filterCode.isEmpty()) {
                    filterCode = detail.getString("code");
                    filterValue = detail.getString("value");
                }else {
                    filterCode += "#" + detail.getString("code");
                    filterValue += "," + detail.getString("value");
                }
            }
        }
        DataItemDetail itemDetail = new DataItemDetail();
        itemDetail.setStringValue("code", filterCode);
        itemDetail.setStringValue("value", filterValue);
        return itemDetail;
    }

    //左侧列表加载数据
    @Override
    protected void startLeftListTask(String recruit_mode, DataItemResult leftListData) {
        // Only the two-pane mode has a left list to load. The task is built with mDictType, not
        // recruit_mode. Its hash goes into mUIThreadID, the marker RightTask checks, so a
        // right-pane task still running when this starts drops its result.
        if (!mDictType.equals("dd_searchsaltype") &&
                !mDictType.equals("dd_searchwelfare") &&
                !mDictType.equals("dd_job_search_filter")){
            LeftTask leftTask = new LeftTask(mDictType, leftListData);
            leftTask.execute("");
            mUIThreadID = leftTask.hashCode();
        }
    }

    /**
     * Starts a RightTask for the current category. Reset is made unclickable and confirm loses its
     * listener until the task's result is applied, so the selection cannot be sent or cleared
     * while the grid is loading.
     */
    @Override
    protected void loadRightViewData() {
        mResetTx.setClickable(false);
        mSureTx.setOnClickListener(null);
        RightTask rightTask = new RightTask();
        // The hash is stored before the task runs, so a result from an older task no longer
        // matches mUIThreadID and is ignored.
        mUIThreadID = rightTask.hashCode();
        // An empty category falls back to job term in the combined mode and to work years
        // otherwise.
        if (mRightDictType.isEmpty()){
            if (mDictType.equals("dd_job_search_filter")){
                mRightDictType = "JobSearchTerm";
            }else {
                mRightDictType = "dd_searchworkyear";
            }
        }
        rightTask.execute("");
    }

    /**
     * Fetches the left list for mDictType, from the dictionary cache first and from the API when
     * the cache returns null.
     */
    private class LeftTask extends InitListViewTask {

        private LeftTask(String recruitMode, DataItemResult leftListData) {
            super(recruitMode, leftListData);
        }

        /**
         *  get the left listview's data.
         * @param params
         */
        @Override
        protected DataItemResult doInBackground(String... params) {
            DataItemResult cacheData;
            if (mDictType.equals("dd_job_search_filter")){
                cacheData = buildSearchFilterListData();
            }else {
                cacheData = AppCoreInfo.getDictDB().getDictCache(mDictType, "");
                if (cacheData == null) {
                    cacheData = ApiDataDict.get_datadict(mDictType, "");
                }
            }
            return cacheData;
        }

        /**
         * After the base handling, a valid list is cached under mDictType and its first row marked
         * selected, which MutiLeftCell draws as highlighted.
         */
        @Override
        protected void onTaskFinished(DataItemResult result) {
            super.onTaskFinished(result);
            if (result.isValidListData()) {
                AppCoreInfo.getDictDB().setDictCache(mDictType, "", result);
                result.getItem(0).setBooleanValue("selected", true);
            }
        }


    }

    /**
     * Loads the right pane in doInBackground and fills the grid in onTaskFinished; the three
     * fields carry the extra combined-mode dictionaries from the first step to the second.
     */
    private class RightTask  extends SilentTask {

        private DataItemResult itemsDegree;
        private DataItemResult itemsWorkYear;
        private DataItemResult itemsCompanySize;

        @Override
        protected DataItemResult doInBackground(String... strings) {

            DataItemResult cacheData = null;
            // The combined mode needs four dictionaries. If any one is missing from the cache, all
            // four are fetched from the API, so cached and fetched lists are never mixed.
            if (mDictType.equals("dd_job_search_filter")){
                cacheData = AppCoreInfo.getDictDB().getDictCache("dd_search",JOB_TERM);
                itemsCompanySize = AppCoreInfo.getDictDB().getDictCache("dd_searchcompanysize","");
                itemsWorkYear = AppCoreInfo.getDictDB().getDictCache("dd_searchworkyear","");
                itemsDegree = AppCoreInfo.getDictDB().getDictCache("dd_searchdegree","");
                if (cacheData == null || itemsCompanySize == null || itemsWorkYear == null || itemsDegree == null){
                    cacheData = ApiDataDict.get_dd_search(JOB_TERM).getChildResult(JOB_TERM);
                    itemsCompanySize = ApiDataDict.get_dd_searchcompanysize().getChildResult("resultbody");
                    itemsWorkYear = ApiDataDict.get_dd_searchworkyear().getChildResult("resultbody");
                    itemsDegree = ApiDataDict.get_dd_searchdegree().getChildResult("resultbody");
                }
            }else {
                // Other modes load mDictType from the cache. On a miss, dd_searchwelfare uses its
                // own API call and every other type uses the dd_searchsaltype call.
                cacheData = AppCoreInfo.getDictDB().getDictCache(mDictType, "");
                if (cacheData == null) {
                    if (mDictType.equals("dd_searchwelfare")){
                        cacheData = ApiDataDict.get_dd_searchwelfare().getChildResult("resultbody");
                    }else {
                        cacheData = ApiDataDict.get_dd_searchsaltype().getChildResult("resultbody");
                    }
                }
            }
            return cacheData;
        }

        @Override
        protected void onTaskFinished(DataItemResult dataItemResult) {
            // Applies the result only while this is still the last task started; an older task
            // finishes without touching the views, and the buttons stay disabled until the current
            // one is applied.
            if (hashCode() == NewFilterPopWindow.mUIThreadID) {
                if (mDictType.equals("dd_job_search_filter")){
                    // All four lists must be free of errors. One failure shows the error view with
                    // a retry that runs loadRightViewData and reloads all four.
                    if (!dataItemResult.hasError && !itemsCompanySize.hasError && !itemsWorkYear.hasError
                            && !itemsDegree.hasError){
                        if (dataItemResult.isValidListData()) {
                            AppCoreInfo.getDictDB().setDictCache("dd_search", JOB_TERM, dataItemResult);
                        }
                        if (itemsCompanySize.isValidListData()) {
                            AppCoreInfo.getDictDB().setDictCache("dd_searchcompanysize", "", itemsCompanySize);
                        }
                        if (itemsWorkYear.isValidListData()) {
                            AppCoreInfo.getDictDB().setDictCache("dd_searchworkyear", "", itemsWorkYear);
                        }
                        if (itemsDegree.isValidListData()) {
                            AppCoreInfo.getDictDB().setDictCache("dd_searchdegree", "", itemsDegree);
                        }

                        // Each option is flagged with its category so taps, cells and the joining
                        // steps can tell identical labels apart across sections.
                        for (int i = 0; i < dataItemResult.getDataCount(); i++){
                            dataItemResult.getItem(i).setBooleanValue("JobSearchTerm",true);
                        }
                        for (int i = 0; i < itemsCompanySize.getDataCount(); i++){
                            itemsCompanySize.getItem(i).setBooleanValue("dd_searchcompanysize",true);
                        }
                        for (int i = 0; i < itemsWorkYear.getDataCount(); i++){
                            itemsWorkYear.getItem(i).setBooleanValue("dd_searchworkyear",true);
                        }
                        for (int i = 0; i < itemsDegree.getDataCount(); i++){
                            itemsDegree.getItem(i).setBooleanValue("dd_searchdegree",true);
                        }
                        // Section headers: the job-term header goes in front of its items, and the
                        // other three headers are appended with their items. The final order is
                        // job term, company size, work years, degree.
                        DataItemDetail jobterm = new DataItemDetail();
                        jobterm.setBooleanValue("isSection",true);
                        jobterm.setStringValue("value",AppMain.getApp().getString(R.string.jobsearch_filter_title_work_type));
                        dataItemResult.addItem(0,jobterm);

                        DataItemDetail cosize = new DataItemDetail();
                        cosize.setBooleanValue("isSection",true);
                        cosize.setStringValue("value",AppMain.getApp().getString(R.string.jobsearch_filter_title_cosize));
                        dataItemResult.addItem(cosize);
                        dataItemResult.addItemList(itemsCompanySize.getDataList());

                        DataItemDetail year = new DataItemDetail();
                        year.setBooleanValue("isSection",true);
                        year.setStringValue("value",AppMain.getApp().getString(R.string.jobsearch_filter_title_work_years));
                        dataItemResult.addItem(year);
                        dataItemResult.addItemList(itemsWorkYear.getDataList());


                        DataItemDetail degree = new DataItemDetail();
                        degree.setBooleanValue("isSection",true);
                        degree.setStringValue("value",AppMain.getApp().getString(R.string.jobsearch_filter_title_degree));
                        dataItemResult.addItem(degree);
                        dataItemResult.addItemList(itemsDegree.getDataList());


                        mRightLoadingText.setVisibility(View.GONE);
                        mRightRecyclerView.setVisibility(View.VISIBLE);
                        mRightRecyclerView.replaceData(dataItemResult);
                        mRightRecyclerView.notifyDataSetChanged();
                    }else {
                        mRightRecyclerView.setVisibility(View.GONE);
                        mRightLoadingText.showErrorLoadingView(dataItemResult.message);
                        mRightLoadingText.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {

                            @Override
                            public void onCommonLoadClick(int type) {
                                loadRightViewData();
                            }
                        });
                    }
                    mResetTx.setClickable(true);
                    mSureTx.setOnClickListener(NewMutiFilterPopWindow.this);
                }else {
                    // A failed load shows the error view with a retry that calls loadRightViewData
                    // again.
                    if (dataItemResult.hasError) {
                        mRightRecyclerView.setVisibility(View.GONE);
                        mRightLoadingText.showErrorLoadingView(dataItemResult.message);
                        mRightLoadingText.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {

                            @Override
                            public void onCommonLoadClick(int type) {
                                loadRightViewData();
                            }
                        });
                    }else {
                        if (mDictType.equals("dd_job_search_filter")
                                && !mRightDictType.isEmpty()){
                            AppCoreInfo.getDictDB().setDictCache(mRightDictType, "", dataItemResult);
                        }else {
                            AppCoreInfo.getDictDB().setDictCache(mDictType,"",dataItemResult);
                        }

                        // Every item is flagged with mRightDictType, which the add and delete
                        // steps and MutiSubItemPickerCell read.
                        for (int i = 0; i< dataItemResult.getDataCount(); i++){
                            dataItemResult.getItem(i).setBooleanValue(mRightDictType,true);
                        }
                        mRightLoadingText.setVisibility(View.GONE);
                        mRightRecyclerView.setVisibility(View.VISIBLE);
                        mRightRecyclerView.replaceData(dataItemResult);
                        mRightRecyclerView.notifyDataSetChanged();
                    }
                    // Reset and confirm come back whether the load succeeded or failed.
                    mResetTx.setClickable(true);
                    mSureTx.setOnClickListener(NewMutiFilterPopWindow.this);
                }
            }
        }
    }

    /**
     * Builds the six left-hand category rows in a fixed order. Each has a label and one boolean
     * flag that the left-list tap handler maps to a right-pane category.
     */
    private DataItemResult buildSearchFilterListData() {
        DataItemResult dataItemResult = new DataItemResult();

        DataItemDetail itemDetail = new DataItemDetail();
        itemDetail.setStringValue("value", AppMain.getApp().getString(R.string.jobsearch_filter_title_work_years));
        itemDetail.setBooleanValue("isworkyear",true);
        dataItemResult.addItem(itemDetail);

        DataItemDetail salaryDetail = new DataItemDetail();
        salaryDetail.setStringValue("value",AppMain.getApp().getString(R.string.jobsearch_filter_title_issue_date));
        salaryDetail.setBooleanValue("isissuedate",true);
        dataItemResult.addItem(salaryDetail);

        DataItemDetail flagDetail = new DataItemDetail();
        flagDetail.setStringValue("value",AppMain.getApp().getString(R.string.jobsearch_filter_title_degree));
        flagDetail.setBooleanValue("isdegree",true);
        dataItemResult.addItem(flagDetail);

        DataItemDetail cotypeDetail = new DataItemDetail();
        cotypeDetail.setStringValue("value",AppMain.getApp().getString(R.string.jobsearch_filter_title_cotype));
        cotypeDetail.setBooleanValue("iscotype",true);
        dataItemResult.addItem(cotypeDetail);

        DataItemDetail cosizeDetail = new DataItemDetail();
        cosizeDetail.setStringValue("value",AppMain.getApp().getString(R.string.jobsearch_filter_title_cosize));
        cosizeDetail.setBooleanValue("iscosize",true);
        dataItemResult.addItem(cosizeDetail);

        DataItemDetail jobtermDetail = new DataItemDetail();
        jobtermDetail.setStringValue("value",AppMain.getApp().getString(R.string.jobsearch_filter_title_work_type));
        jobtermDetail.setBooleanValue("isjobterm",true);
        dataItemResult.addItem(jobtermDetail);

        return dataItemResult;
    }

    /**
     * Confirm button handler. dd_searchsaltype and dd_searchwelfare send the comma-joined
     * selection and the full list. The other modes send mFilterParam, already updated tap by tap,
     * as a filter item under the isSearchFilter flag. The window is hidden either way.
     */
    @AvoidFastClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_tx) {
            if (mCallBack != null) {
                if (mDictType.equals("dd_searchsaltype")){
                    mCallBack.onPopItemClick(setCallBackResultData(getSeletedParamForDetail()));
                }else if (mDictType.equals("dd_searchwelfare")) {
                    mCallBack.onPopItemClick(setCallBackResultData(getSeletedParamForDetail()));
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSearchFilter",true);
                    bundle.putParcelable("filterParamData",mFilterParam.toFilterItemDetail());
                    mCallBack.onPopItemClick(bundle);
                }
            }
            hidden();
            mPopWindow.setFocusable(false);
            mPopWindow.update();
        }
    }

    /**
     * Header row of the combined grid; it only shows the item's label.
     */
    protected class SubitemSectionTextCell extends DataGridCell {
        private TextView sectionTv;

        @Override
        public void bindView() {
            sectionTv = (TextView)findViewById(R.id.section_tv);
        }

        @Override
        public void bindData() {
            sectionTv.setText(mDetail.getString("value"));
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.new_muti_sub_item_section_text;
        }
    }

    /**
     * Option cell whose chosen look is worked out from mNewestMutiItems on every bind.
     */
    private class MutiSubItemPickerCell extends DataGridCell {
        protected TextView mFilterNum = null;
        protected TextView mValue = null;
        private LinearLayout mTotalLayout = null;

        @Override
        public void bindView() {
            mValue = (TextView)findViewById(R.id.left_textview);
            mFilterNum = (TextView)findViewById(R.id.filter_num);
            mTotalLayout = (LinearLayout)findViewById(R.id.total_ly);
        }

        /**
         * Scans the selection from the end for an entry with the same code and label. A match that
         * has a code marks the cell chosen. A match with an empty code is a placeholder, so the
         * cell is chosen only if both carry the same category flag; this keeps one category's
         * empty-code option from lighting up another's with the same label.
         */
        @Override
        public void bindData() {
            mValue.setText(mDetail.getString("value"));
            boolean isSelected = false;
            if (mNewestMutiItems.getDataCount() > 0){
                for (int i = mNewestMutiItems.maxCount - 1; i >= 0; i--){
                    DataItemDetail detailItem = mNewestMutiItems.getItem(i);
                    if (detailItem.getString("code").equals(mDetail.getString("code"))
                            && detailItem.getString("value").equals(mDetail.getString("value"))){
                        if(detailItem.getString("code").isEmpty()){
                            if (detailItem.getBoolean("dd_searchdegree")){
                                if (mDetail.getBoolean("dd_searchdegree")){
                                    mValue.setSelected(true);
                                    mFilterNum.setSelected(true);
                                    mTotalLayout.setSelected(true);
                                    isSelected = true;
                                    break;
                                }
                            }else if (detailItem.getBoolean("dd_searchcompanysize")){
                                if (mDetail.getBoolean("dd_searchcompanysize")){
                                    mValue.setSelected(true);
                                    mFilterNum.setSelected(true);
                                    mTotalLayout.setSelected(true);
                                    isSelected = true;
                                    break;
                                }
                            }else if (detailItem.getBoolean("dd_searchworkyear")){
                                if (mDetail.getBoolean("dd_searchworkyear")){
                                    mValue.setSelected(true);
                                    mFilterNum.setSelected(true);
                                    mTotalLayout.setSelected(true);
                                    isSelected = true;
                                    break;
                                }
                            }else if (detailItem.getBoolean("JobSearchTerm")){
                                if (mDetail.getBoolean("JobSearchTerm")){
                                    mValue.setSelected(true);
                                    mFilterNum.setSelected(true);
                                    mTotalLayout.setSelected(true);
                                    isSelected = true;
                                    break;
                                }
                            }else if (detailItem.getBoolean("dd_searchwelfare")){
                                if (mDetail.getBoolean("dd_searchwelfare")){
                                    mValue.setSelected(true);
                                    mFilterNum.setSelected(true);
                                    mTotalLayout.setSelected(true);
                                    isSelected = true;
                                    break;
                                }
                            }else if (detailItem.getBoolean("dd_searchsaltype")){
                                if (mDetail.getBoolean("dd_searchsaltype")){
                                    mValue.setSelected(true);
                                    mFilterNum.setSelected(true);
                                    mTotalLayout.setSelected(true);
                                    isSelected = true;
                                    break;
                                }
                            }
                        }else {
                            mValue.setSelected(true);
                            mFilterNum.setSelected(true);
                            mTotalLayout.setSelected(true);
                            isSelected = true;
                            break;
                        }

                    }else {
                        mValue.setSelected(false);
                        mFilterNum.setSelected(false);
                        mTotalLayout.setSelected(false);
                    }
                }
            }else {
                mFilterNum.setSelected(false);
                mTotalLayout.setSelected(false);
                mValue.setSelected(false);
            }

            // The tap handler reads this flag to choose between removing and adding.
            mDetail.setBooleanValue("isSelected", isSelected);
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.new_ui_data_dict_has_count_item;
        }
    }

    /**
     * Removes every entry flagged with dictType whose code equals the item's code, walking
     * backwards so a removal does not skip entries. A null item returns false; otherwise the
     * result is true.
     */
    private boolean removeMutiSelected(DataItemDetail itemDetail,String dictType) {

        if (itemDetail == null)
            return false;

        String dictCode = itemDetail.getString("code");
        if (dictCode.length() < 0)
            return false;

        for (int i = mNewestMutiItems.maxCount - 1; i >= 0; i--) {
            DataItemDetail dataDetail = mNewestMutiItems.getItem(i);
            if (dataDetail.getBoolean(dictType) && dataDetail.getString("code").equals(dictCode)) {
                this.mNewestMutiItems.removeItem(dataDetail);
            }
        }
        return true;
    }

    /**
     * Stores an option in the selection. An empty code removes every entry of dictType, then adds
     * this one. A real code in dd_searchsaltype or dd_searchwelfare mode first removes empty-code
     * entries of any category and is added only while fewer than MUTI_MAX_COUNT entries remain,
     * else a tip shows. In the filter categories the first empty-code entry of dictType is removed
     * and the option added; those limits are checked in addAndSaveFilterParam.
     */
    private boolean addMutiSelected(DataItemDetail mutiSelected,String dictType) {

        if (mutiSelected == null)
            return false;
        String dictCode = mutiSelected.getString("code");
        if (dictCode.length() < 0)
            return false;

        if (dictCode.length() == 0) {
            removeNotAllItem(dictType);
            this.mNewestMutiItems.addItem(mutiSelected);
        } else {
            if (mDictType.equals("dd_searchsaltype")){
                for (int i = mNewestMutiItems.maxCount - 1; i >= 0; i--) {
                    DataItemDetail dataDetail = mNewestMutiItems.getItem(i);
                    if (dataDetail.getString("code").length() == 0) {
                        this.mNewestMutiItems.removeItem(dataDetail);
                    }
                }
                // In these modes the limit covers the whole list, since it holds only this one
                // category.
                if (this.mNewestMutiItems.getDataCount() < MUTI_MAX_COUNT) {
                    this.mNewestMutiItems.addItem(mutiSelected);
                } else {
                    TipDialog.showTips(String.format(AppMain.getApp().getString(R.string.dictpicker_multi_more_count),MUTI_MAX_COUNT));
                }
            }else if (mDictType.equals("dd_searchwelfare")){
                for (int i = mNewestMutiItems.maxCount - 1; i >= 0; i--) {
                    DataItemDetail dataDetail = mNewestMutiItems.getItem(i);
                    if (dataDetail.getString("code").length() == 0) {
                        this.mNewestMutiItems.removeItem(dataDetail);
                    }
                }

                if (this.mNewestMutiItems.getDataCount() < MUTI_MAX_COUNT) {
                    this.mNewestMutiItems.addItem(mutiSelected);
                } else {
                    TipDialog.showTips(String.format(AppMain.getApp().getString(R.string.dictpicker_multi_more_count),MUTI_MAX_COUNT));
                }
            }else {
                for (int i = 0; i < mNewestMutiItems.getDataCount(); i++){
                    DataItemDetail dataDetail = mNewestMutiItems.getItem(i);
                    if (dataDetail.getBoolean(dictType)) {
                        if (dataDetail.getString("code").length() == 0) {
                            mNewestMutiItems.removeItem(dataDetail);
                            break;
                        }
                    }
                }
                this.mNewestMutiItems.addItem(mutiSelected);
            }

        }
        return true;
    }

    /**
     * Removes every entry flagged with dictType. It deletes the first match, then restarts the
     * scan by recursion, and stops once no entry matches; the recursion depth equals the number of
     * matches.
     */
    private void removeNotAllItem(String dictType) {
        for (int i = 0; i < this.mNewestMutiItems.getDataCount(); ++i) {
            DataItemDetail id = this.mNewestMutiItems.getItem(i);
            if (id.getBoolean(dictType)) {
                this.mNewestMutiItems.removeItem(id);
                removeNotAllItem(dictType);
                break;
            }
        }
    }

    /**
     * Left category row that shows the selected flag as a highlighted label and a visible
     * indicator line; INVISIBLE rather than GONE keeps the line's space, so rows keep the same
     * size.
     */
    private class MutiLeftCell extends NewSingleTextCell {

        @Override
        public void bindData() {
            super.bindData();

            if (mDetail.getBoolean("selected")){
                mValue.setSelected(true);
                mSelectedLine.setVisibility(View.VISIBLE);
            }else {
                mValue.setSelected(false);
                mSelectedLine.setVisibility(View.INVISIBLE);
            }
        }
    }
}
