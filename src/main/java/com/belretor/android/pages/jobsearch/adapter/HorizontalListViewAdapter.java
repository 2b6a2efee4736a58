/*
 * Supplies a horizontal list whose first item is a fixed title, followed by keywords from a
 * comma-separated string. The constructor stores the string and calls initListData, which splits
 * it into the keyword array. getCount, getItem and getView then read that array with positions
 * shifted by one, because position 0 is the title.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretor.android.R;

/**
 * 横向热词列表的适配器，第一项为固定标题
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    protected Context mContext = null;
    protected String mListData = null;
    protected LayoutInflater mInflater = null;
    private String[] mKeywordSuggest=new String[]{};//先初始化为空数组


    /**
     * keywords must be non-null, since initListData splits it at once.
     */
    public HorizontalListViewAdapter(Context context, String keywords) {
        mListData = keywords;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initListData();
    }

    public void initListData() {
        // Splitting "a,b" gives two keywords, so the count is 3. An empty string gives one empty
        // keyword, so the list shows the title plus a blank item.
        mKeywordSuggest = mListData.split(",");
    }

    /**
     * With 15 keywords the count caps at 11, so keywords after the tenth are never shown.
     */
    @Override
    public int getCount() {
        //最多返回11项：第一项固定，其余最多10个关键词
        return (mKeywordSuggest.length+1)<=11?(mKeywordSuggest.length+1):11;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return mContext.getString(R.string.jobsearch_guess_what_you_want_title);
        }
        return mKeywordSuggest[position-1];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (position == 0) {
            //listview的第一个条目 表现比较独特
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_listview_first_item, null);
            textView = (TextView) convertView.findViewById(R.id.hot_word_first_textview);
            textView.setText(R.string.jobsearch_guess_what_you_want_title);
        } else {
            //listview的其余条目
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_listview_item, null);
            textView = (TextView) convertView.findViewById(R.id.hot_word_textview);
            // Position n shows keyword n-1, matching getItem.
            textView.setText(mKeywordSuggest[position-1]);
        }

        //让所有的文字都垂直居中
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return convertView;
    }
}
