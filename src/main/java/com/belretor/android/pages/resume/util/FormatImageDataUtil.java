/*
 * Helpers for resume attachment images: picking the newest image records, compacting a string
 * array into four slots, and building the URL that fetches one image by id. The URL takes the
 * signed-in user's account id, key and user id from UserCoreInfo, plus the app language and
 * URLBuilder's extra parameters. It therefore reflects whatever session is current when it is
 * built.
 */
package com.belretor.android.pages.resume.util;

import com.belretor.android.common.api.URLBuilder;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public class FormatImageDataUtil {

    /***
     * 对图片进行排序，取出最多四张图片
     * @param imgList 图片对象list
     * @return 按时间降序的list
     */
    public static List<DataItemDetail> setImageData(List<DataItemDetail> imgList,String dateModify) {
        // Sorting works on this copy, so the caller's list keeps its order.
        DataItemDetail[] sortedImages = new DataItemDetail[imgList.size()];
        for (int i = 0; i <imgList.size() ; i++) {
            DataItemDetail image = imgList.get(i);
            sortedImages[i] = image;
        }
        // Bubble sort, descending on the integer field named by dateModify; the strict comparison
        // keeps items with equal values in their original order. Example: values 3, 9, 5 become 9,
        // 5, 3.
        for (int i = 0; i < sortedImages.length; i++) {
            for (int j = sortedImages.length-1; j >i; j--) {
                if (sortedImages[j].getInt(dateModify)>sortedImages[j-1].getInt(dateModify)) {
                    DataItemDetail temp = sortedImages[j];
                    sortedImages[j] = sortedImages[j-1];
                    sortedImages[j-1] = temp;
                }
            }
        }
        List<DataItemDetail> newestImages = new ArrayList<>();
        // At most four records are kept: six records give the first four after sorting, two give
        // both, and an empty list gives an empty result.
        int newestCount = sortedImages.length;
        if (sortedImages.length>=4){
            newestCount = 4;
        }
        for (int i = 0; i < newestCount; i++) {
            newestImages.add(sortedImages[i]);
        }
        return newestImages;
    }

    /***
     * 过滤掉数组中的空字符和null值
     * @param strArray 原数组
     * @return 过滤后的数组
     */
    public static String[] removeArrayEmptyTextBackNewArray(String[] strArray) {
        // Nulls and empty strings are dropped, but a string of spaces is kept.
        List<String> strList = Arrays.asList(strArray);
        List<String> strListNew = new ArrayList<>();


        for (int i = 0; i < strList.size(); i++) {
            if ((strList.get(i)!=null)&&!strList.get(i).equals("")){
                strListNew.add(strList.get(i));
            }
        }
        // The result always has four slots: non-empty strings fill from index 0 and the rest stay
        // null, so the input must hold no more than four non-empty strings. Example: {"a", "",
        // null, "b"} gives {"a", "b", null, null}.
        String[] arrayNew = new String[4];
        for (int i = 0; i < strListNew.size(); i++) {
            arrayNew[i] = strListNew.get(i);
        }
        return arrayNew;
    }

    /***
     * 拼接图片绝对索引路径
     * @param bitmapString 图片id
     * @return 绝对路径
     */

    public static String getBitmapUrl(String bitmapString){
        // Values are read from UserCoreInfo at call time and concatenated without URL encoding;
        // bitmapString is sent as the attachid parameter.
        return "https://appapi.example/app/resume/get_attach_photo.php?" +
                "accountid=" + UserCoreInfo.getAccountid()+
                "&key="+ UserCoreInfo.getKey()+
                "&userid="+UserCoreInfo.getMyUserid()+
                "&attachid="+bitmapString+
                "&language=" + AppLanguageUtil.getLanguageStatus()+ URLBuilder.appendUrl();
    }
}
