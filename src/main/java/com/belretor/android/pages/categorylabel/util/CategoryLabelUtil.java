/*
 * Supplies category label data from a dictionary cache stored under "dd_categorylabels". Its
 * detail info holds a comma-separated list of second-level codes under funtypecode, and its rows
 * map a code to a comma-separated category string. getCategoryLabels fetches and stores that cache
 * over the network when it is absent. hasCateItem and showCategory decide whether a code gets a
 * label strip. getHomeCategoryItems builds the home list, either for one four-digit code or merged
 * across HomeUtil.funtypeInterestResult. Page-level values are kept as strings in the core
 * database under the same table name.
 */
package com.belretor.android.pages.categorylabel.util;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.util.LabelUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class CategoryLabelUtil {
    public static final String CATEGORY = "category";
    public static final String FUNTYPE_CODE = "funtypecode";
    private static final String TAG = CategoryLabelUtil.class.getSimpleName();
    /**
     * Stays null until a dictionary read returns data, so a null read is retried on the next call.
     */
    private static DataItemResult mCategoryLabelCache;

    public static DataItemResult getCategoryLabelCache() {
        // Double-checked locking so concurrent first calls read the dictionary once. Once set, the
        // field is not refreshed by a later setDictCache in getCategoryLabelsData.
        if(mCategoryLabelCache == null){
            synchronized (CategoryLabelUtil.class){
                if(mCategoryLabelCache == null){
                    mCategoryLabelCache = AppCoreInfo.getDictDB().getDictCache("dd_categorylabels", "");
                }
            }
        }
        return mCategoryLabelCache;
    }


    /**
     * Returns true when at least one second-level code is contained in the given result, according
     * to LabelUtil.containOrNot.
     */
    public static boolean showCategory(DataItemResult dataItemDetail){

        boolean showOrNot = false;

        List<String> list = getSecCategoryLabels();

        for(String label : list){
            if (LabelUtil.containOrNot(dataItemDetail,label)){
                showOrNot = true;
            }
        }

        return showOrNot;
    }

    public static boolean showCategory(String code){
        List list = getSecCategoryLabels();

        return list.contains(code);
    }

    // 判断是否有category label 项
    public static boolean hasCateItem(String code) {
        if(code==null){
            return false;
        }

        if(HomeUtil.SHOW_ITEM_CATEGORY){
            if(LabelUtil.isNum(code)){
                if (code.length() == 6){
                    return true;
                }else if(code.length() == 4) {
                    return showCategory(code);
                }
            }else {
                if(!"famous".equals(code) && !"interview".equals(code)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Empty when the cache is absent; otherwise the funtypecode value of the cache's detail info,
     * split on commas.
     */
    public static List getSecCategoryLabels(){
        DataItemResult dataItemResult = getCategoryLabelCache();

        if(dataItemResult == null){
            return new ArrayList<String>();
        }

        DataItemDetail dataItemDetail = dataItemResult.detailInfo;
        String str = dataItemDetail.getString(FUNTYPE_CODE);
        return strToList(str);
    }



    /**
     * Splits on commas without trimming, so spaces stay inside entries; a null string gives an
     * empty list.
     */
    public static List strToList(String str){
        List list = new ArrayList();
        if(str != null){
            String[] s = str.split(",");
            for(String code : s){
                list.add(code);
            }
        }
        return list;
    }

    public static List getHomeCategoryItems(String str){
        // Only a four-digit numeric code gets its own list; anything else gets the merged list
        // built from HomeUtil.funtypeInterestResult.
        boolean isJoint = true;
        if(LabelUtil.isNum(str) && str.length() == 4){
            isJoint = false;
        }
        if(isJoint){
            DataItemResult dataItemResultTemp = HomeUtil.funtypeInterestResult;
            return getJointCategoryItems(dataItemResultTemp);

        }else {
            return getCategoryItems(str);
        }
    }

    /** 根据code获取单个的List数据*/
    private static List<String> getCategoryItems(String code){
        DataItemResult dataItemResult = getCategoryLabelCache();

        if(dataItemResult == null){
            return new ArrayList<String>();
        }

        List<String> list = new ArrayList<>();
        for(DataItemDetail dataItemDetail : dataItemResult){
            if(dataItemDetail.getString("code").startsWith(code.substring(0,2))){
                list = strToList(dataItemDetail.getString(CATEGORY));
            }
        }
        return list;
    }

    /**
     * Merges the category lists of result rows whose codes are second-level codes, taking at most
     * one row per two-character prefix. The first list is copied as is. For each later list, the
     * first three items are inserted at positions i*3 to i*3+2 and the rest are appended. E.g.
     * A=[a1,a2,a3,a4] then B=[b1,b2,b3] gives [a1,a2,a3,b1,b2,b3,a4].
     */
    private static List getJointCategoryItems(DataItemResult dataItemResult){

        List jointList = new ArrayList();

        if(dataItemResult == null || dataItemResult.getDataCount() <= 0){
            return jointList;
        }

        List<String> secLabels = getSecCategoryLabels();

        if(secLabels.size() > 0){
            int i = 0;

            HashMap<String, Boolean> map = new HashMap<>();

            for(DataItemDetail dataItemDetail : dataItemResult){

                String parentCode = dataItemDetail.getString("code");

                String code = parentCode.substring(0,2);

                // A prefix is marked only after a row matched, so rows whose codes are not
                // second-level do not block their prefix.
                if(map.get(code) == null || !map.get(code)){

                    for(String str : secLabels){
                        if(str.equals(parentCode)){

                            List list = getCategoryItems(parentCode);

                            if(jointList.size() == 0){

                                for(String addStr : (List<String>)list){
                                    jointList.add(addStr);
                                }

                            }else if(jointList.size() > 0){
                                //每个category三个字段，每次赋值3个字段，用累加器i * 3记录赋值位置
                                int index;

                                for(int k = 0; k < list.size(); k ++){
                                    index  = i * 3 + k;
                                    // Items past the third, or whose slot lies beyond the current
                                    // end, are appended instead of inserted.
                                    if(index < jointList.size() && k < 3){
                                        jointList.add(index, list.get(k));
                                    }else {
                                        jointList.add(list.get(k));
                                    }
                                }
                            }
                            i ++;
                            map.put(code,true);
                        }
                    }
                }
            }

        }

        return jointList;
    }






    /** 缓存父，子category或者二级category */
    public static String getCachePageCategory(String key){
        return AppCoreInfo.getCoreDB().getStrValue("dd_categorylabels", key);
    }


    public static void setCachePageCategory(String key, String categoryLabels){
        AppCoreInfo.getCoreDB().setStrValue("dd_categorylabels", key, categoryLabels);
    }



    /** 请求所有可用的category label列表 */
    public static void getCategoryLabels(){
        DataItemResult dataItemResult = AppCoreInfo.getDictDB().getDictCache("dd_categorylabels", "");

        if(dataItemResult == null){
            getCategoryLabelsData();
        }
    }

    private static void getCategoryLabelsData(){
        HashMap<String, Object> map = new HashMap<>();

        MddRetrofit.getHttpRequest("https://appapi.example/app/").get_dd_categorylabels(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        // The top-level funtypecode is copied into the detail info, which is where
                        // getSecCategoryLabels reads it. The result is stored only when
                        // isValidListData passes; otherwise the cache stays absent and the next
                        // getCategoryLabels call requests again. Failures are ignored.
                        DataItemResult dataItemResult = jsonResult.getChildResult("resultbody");

                        String code = jsonResult.getString(FUNTYPE_CODE);

                        if(code != null && !"".equals(code)){
                            dataItemResult.detailInfo.setStringValue(FUNTYPE_CODE, code);
                        }

                        if(dataItemResult.isValidListData()){
                            AppCoreInfo.getDictDB().setDictCache("dd_categorylabels", "", dataItemResult);
                        }



                    }

                    @Override
                    public void onFail(String errMsg, boolean isEmptyData, DataJsonResult result) {
                    }
                });
    }
}
