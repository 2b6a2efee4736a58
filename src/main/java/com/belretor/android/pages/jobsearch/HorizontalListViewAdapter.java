/*
 * Feeds a horizontal list with a fixed title item followed by keywords split from one
 * comma-separated string, with at most 11 items shown. Position 0 always shows the title string,
 * and position p shows keyword p-1.
 */
package com.belretor.android.pages.jobsearch;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretor.android.R;

public class HorizontalListViewAdapter extends BaseAdapter{
	
	protected Context mContext = null;
	protected String mListData = null;
	protected LayoutInflater mInflater = null;  
	private String[] mKeywordSuggest = {};


	public HorizontalListViewAdapter(Context context, String listData){
		mListData = listData;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		initListData();
	}
	
	public void initListData(){
		// An empty string splits into one empty keyword, giving a count of 2.
		mKeywordSuggest = mListData.split(",");
	}

	public int getCount() {
		// Example: 15 keywords give 16, capped to 11, so only the first 10 keywords show; 3
		// keywords give 4.
		return mKeywordSuggest.length+1 <= 11 ? mKeywordSuggest.length+1 : 11;
	}

	public Object getItem(int position){
		return position == 0 ? mContext.getString(R.string.jobsearch_guess_what_you_want_title) : mKeywordSuggest[position-1];
	}

	public long getItemId(int position){
		// Every item reports id 0.
		return 0;
	}

	/**
	 * convertView is not reused; a new view is inflated on every call, and position 0 uses its own
	 * layout.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		View view;
		TextView textView;
		if(position == 0){
			view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_listview_first_item, null);
			textView = (TextView)view.findViewById(R.id.hot_word_first_textview);
			textView.setText(R.string.jobsearch_guess_what_you_want_title);
		}else{
			view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_listview_item, null);
			textView = (TextView)view.findViewById(R.id.hot_word_textview);
			textView.setText(mKeywordSuggest[position-1]);
		}
		
		textView.setGravity(Gravity.CENTER_VERTICAL);
		return view;
	}

}
