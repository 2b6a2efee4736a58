/*
 * Converts label selections between three forms: a DataItemResult of items holding code and value,
 * an ordered code-to-value map, and a comma-joined code string. It also edits such results by code
 * through membership tests, duplicate removal, pruning of area codes and front insertion. The maps
 * are LinkedHashMap, so selection order carries into the string and back into results. Entries
 * under CUSTOMIZE_LABEL_KEY are skipped whenever a map is turned into a result or a string. Two
 * helpers size grid cells from the screen width and restyle the label screen's top bar.
 */
package com.belretor.android.util;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

public class LabelUtil {

    private static final String TAG = "LabelUtil";

    /**
     * Margins and spaces are in dp; getWidthPX converts them to pixels.
     */
    public static final int MARGIN_10DP = 10; //两列的leftMargin
    public static final int MARGIN_16DP = 16; //三列的leftMargin
    public static final int SPACE_10DP  = 10; //两列的space
    public static final int SPACE_16DP  = 16; //三列的space
    public static final int SPACE_28DP  = 28; //两列的space
    public static final int SPACE_6DP   = 6; //两列的space
    public static final int LINE_SIZE_3 = 3; //三列

    public static final int LABEL_SELECTED_MAX = 3; //一级标签选择的上限

    public static final String CODE_NEWEST = "newest";
    public static final String CODE_FAMOUS = "famous";
    public static final String CODE_INTERVIEW = "interview";
    public static final String CODE_NEARBY = "nearby";

    /**
     * Expected code lengths per label kind.
     */
    public static final int  CODE_LENGTH_JOBAREA = 6;
    public static final int  CODE_LENGTH_FUNTYPE = 4;
    public static final int  CODE_LENGTH_SALTYPE = 2;
    public static final String ALL_FUNTYPE_CODE = "9999";
    public static final String INPUTSALARY = "inputsalary";

    /**
     * Marker key for a customized entry; getMapResult and getUrlStr skip it.
     */
    public static final String CUSTOMIZE_LABEL_KEY = "-99999999";    //customize label code
    public static final String CUSTOMIZE_SALARY_SEPARATOR = "-";

    /**
     * Picks one of three sources. A non-blank inputsalary gives one entry mapping code (or
     * inputsalary itself when code is blank) to inputsalary. Otherwise a non-blank code and value
     * give one entry. Otherwise every list item is copied, trimmed. A null or error result gives
     * an empty map.
     */
    public static Map<String,String> getLabelResultMap(DataItemResult result){
        Map<String,String> map = new LinkedHashMap<>();

        if(result!=null){
            if(!result.hasError){
                DataItemDetail d = result.detailInfo;
                String code = d.getString("code");
                String value = d.getString("value");
                String inputsalary = d.getString("inputsalary");
                if(inputsalary!=null&&!"".equals(inputsalary.trim())){
                    if("".equals(code.trim())){
                        code = inputsalary;
                    }
                    map.put(code,inputsalary);
                }else{
                    /*
                     * two point：
                     * 1->if detailInfo's code&&value is valid, use its code&&value
                     * 2->if detailInfo's invalid, and there is list in DataItemResult, use list's code&&value
                     * */
                    if(code==null||"".equals(code.trim())||value==null||"".equals(value.trim())){
                        // A repeated code overwrites the earlier value but keeps its first
                        // position, as LinkedHashMap does.
                        for(DataItemDetail dd :result.getDataList()){
                            String c = dd.getString("code").trim();
                            String v = dd.getString("value").trim();
                            map.put(c,v);
                        }
                        return map;
                    }
                    map.put(code,value);
                }
            }
        }
        return map;
    }

    public static DataItemResult getMapResult(Map<String,String> labelMap){
        return getMapResult(labelMap,false);
    }
    /**
     *  default use push way to add detail iteminfo into result
     *  / getMapResult(labelMap, insertOrpush = false)
     * */
    public static DataItemResult getMapResult(Map<String,String> labelMap, boolean insertOrpush){
        DataItemResult result = new DataItemResult();

        if(labelMap!=null&&labelMap.size()>0) {
            Iterator<Map.Entry<String,String>> entries = labelMap.entrySet().iterator();
            while(entries.hasNext()){
                Map.Entry<String,String> entry = entries.next();
                if(CUSTOMIZE_LABEL_KEY.equals(entry.getKey())){
                    continue;
                }
                DataItemDetail d = new DataItemDetail();
                d.setStringValue("code",""+entry.getKey());
                d.setStringValue("value",""+entry.getValue());
                if(insertOrpush){
                    if(result.getDataCount()==0){
                        result.addItem(d);
                    }else{
                        result.addItem(0,d);
                    }
                }else{
                    result.addItem(d);
                }
            }
        }
        return result;
    }

    public static String getUrlStr(DataItemResult result){
        Map<String,String> map = getLabelResultMap(result);
        return getUrlStr(map);
    }

    public static String getUrlStr(Map<String,String> map){
        return getUrlStr(map,false);
    }

    /**
     * Joins codes with commas in map order, or in reverse when insertOrpush is true: keys a, b, c
     * give "a,b,c" or "c,b,a". A null or empty map gives an empty string.
     */
    public static String getUrlStr(Map<String,String> map, boolean insertOrpush){
        StringBuffer sort = new StringBuffer();
        if(map==null||map.size()==0){
            return sort.toString();
        }
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()){
            String code = iterator.next();
            if(CUSTOMIZE_LABEL_KEY.equals(code)){
                continue;
            }
            if(sort.length()==0){
                sort.append(code);
            }else{
                if(insertOrpush) {
                    sort.insert(0, code + ",");
                }else {
                    sort.append("," + code);
                }
            }
        }
        return sort.toString();
    }

    /**
     * Cell width in pixels for size columns: the screen width minus both margins minus size-1
     * gaps, divided evenly and truncated. Example at density 3 on a 1080px screen, with 16dp
     * margin and space and three columns: (1080 - 96 - 96) / 3 = 296.
     */
    public static int getWidthPX(int margin, int size, int space){
        int width = (DisplayUtil.getScreenWidth(AppMainForMdd.getInstance())
                - DisplayUtil.dip2px(margin,
                AppMainForMdd.getInstance())*2 - DisplayUtil.dip2px(space,
                AppMainForMdd.getInstance())*(size-1))/size;

        return width;
    }

    /**
     * Sets the back-button padding to 10, 8, 10 and 14 dp (start, top, end, bottom) and hides the
     * divider line.
     */
    public static void updateLabelTopView(CommonTopView topView){
        ImageButton back = topView.findViewById(R.id.goback);
        back.setPaddingRelative(
                DisplayUtil.dip2px(10, AppMainForMdd.getInstance()),
                DisplayUtil.dip2px(8, AppMainForMdd.getInstance()),
                DisplayUtil.dip2px(10, AppMainForMdd.getInstance()),
                DisplayUtil.dip2px(14, AppMainForMdd.getInstance())
        );

        LinearLayout diver_line = topView.findViewById(R.id.topview_devider_line);
        diver_line.setVisibility(View.GONE);
    }

    //remove duplicated info
    public static DataItemResult removeDuplicateItem(DataItemResult result, DataItemResult dup){
        if(dup!=null&&dup.getDataCount()>0&&result!=null&&result.getDataCount()>0){
            for(DataItemDetail detail : dup){
                if(containOrNot(result,detail.getString("code"))){
                    result.removeItem(detail);
                }
            }
        }
        return result;
    }
    /**
     * @return true, result contain dup
     *
     * 只要包含一个就返回true；
     *
     * */
    public static boolean containOrNot(DataItemResult result, DataItemResult dup){
        // True if at least one dup code occurs in result; false when either side is null or empty.
        boolean contain = false;
        if(result!=null&&result.getDataCount()>0&&dup!=null&&dup.getDataCount()>0){
            for(DataItemDetail detail : dup){
                if(containOrNot(result,detail.getString("code"))){
                    contain = true;
                }
            }
        }
        return contain;
    }

    /**
     * @return true, result contain dup
     *
     * 必须包含全部，否则返回false
     * */
    public static boolean containAllOrNot(DataItemResult result, DataItemResult dup){
        // True only if every dup code occurs in result, stopping at the first miss; false when
        // either side is null or empty.
        boolean contain = false;
        if(result!=null&&result.getDataCount()>0&&dup!=null&&dup.getDataCount()>0){
            for(DataItemDetail detail : dup){
                if(containOrNot(result,detail.getString("code"))){
                    contain = true;
                }else {
                    contain = false;
                    break;
                }
            }
        }
        return contain;
    }
    /**
     * @return true, result contain dup
     * */
    public static boolean containOrNot(DataItemResult result, String code){
        // Compares the given code with each item's code field. A null or empty code never matches.
        boolean contain = false;
        if(result!=null&&result.getDataCount()>0){
            String dup = code;
            if(dup!=null&&!"".equals(dup)) {
                for (DataItemDetail detail : result) {
                    String d = detail.getString("code");
                    if (dup.equals(d)) {
                        contain = true;
                    }
                }
            }
        }

        return contain;
    }

    /**
     * Removes every item whose field named flag equals code, then puts detail at the front, so the
     * newest pick comes first with no older copy. A null result starts fresh, and a null code
     * removes nothing.
     */
    public static DataItemResult removeDuplicateAndAdd(DataItemResult result, DataItemDetail detail, String flag, String code){
        if(result==null){
            result = new DataItemResult();
        }
        if(result.isValidListData()){
            for(int i=0;i<result.getDataCount();i++){
                DataItemDetail d = result.getDataList().get(i);
                if(code!=null&&code.contentEquals(d.getString(flag))){
                    result.removeByIndex(i);
                    // Steps back so the item shifted into the removed slot is checked too.
                    i--;
                }
            }
        }

        if(result.getDataCount()<1){
            result.addItem(detail);
        }else{
            result.addItem(0,detail);
        }

        return result;
    }

    /**
     * Matches one or more ASCII digits only; an empty string fails.
     */
    public static boolean isNum(String num) {
        String regex = "[0-9]+";
        return Pattern.compile(regex).matcher(num).matches();
    }

    //只保留默认城市，去掉其它城市，区域不变
    public static DataItemResult onlyCity(DataItemResult result){
        List<String> lists = Arrays.asList(new String[]{"020000","010000","040000","060000","050000"});//默认保留的城市
        if(result==null){
            result = new DataItemResult();
        }
        if(result.isValidListData()){
            for(int i=0;i<result.getDataCount();i++){
                DataItemDetail d = result.getItem(i);
                String code = d.getString("code");
                if(code.endsWith("0000")){//找到城市
                    if(lists.contains(code)){
                        continue;
                    }
                    result.removeByIndex(i);
                    // Compensates for the shift after removal so no item is skipped.
                    i--;
                }
            }
        }
        return result;
    }


    //当选中区域/不限时，要去掉地区集合里面的城市
    public static void removeMutexItem(DataItemResult mResultNormalLabel,String code){
        // Takes the first two characters as the prefix. If the rest is all zeros, as in "030000",
        // every item whose code starts with "03" is removed. Otherwise, as in "030201", only the
        // item equal to the prefix padded with zeros to the same length, "030000", is removed. An
        // empty code does nothing, and failures such as a code shorter than two characters are
        // caught and printed.
        if(mResultNormalLabel!=null&&mResultNormalLabel.getDataList()!=null&&!code.isEmpty()){
            try {
                String cityCode = code.substring(0,2);//去掉后面四位
                StringBuilder sb = new StringBuilder();
                for(int i=cityCode.length();i<code.length();i++){
                    sb.append("0");
                }

                if(sb.toString().equals(code.substring(cityCode.length()))){//去掉区域的其它熟悉，city为00
                    Iterator<DataItemDetail> iterator = mResultNormalLabel.getDataList().iterator();
                    while (iterator.hasNext()){
                        DataItemDetail info = iterator.next();
                        if(info!=null&&info.getString("code").startsWith(cityCode)){
                            iterator.remove();
                        }
                    }
                }else{//去掉只剩某城市，其它城市忽略
                    Iterator<DataItemDetail> iterator = mResultNormalLabel.getDataList().iterator();
                    while (iterator.hasNext()){
                        DataItemDetail info = iterator.next();
                        if(info!=null&&info.getString("code").equals(cityCode+sb)){
                            iterator.remove();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
