/*
 * Lays out label views left to right and wraps them onto a new row when a row would exceed the
 * available width. Label keys and texts live in an insertion-ordered map, and selected keys live
 * in a list that the click listeners update. Each label container is tagged with its key, so
 * lookups, removals and enable changes find it by key. onMeasure groups the measured children into
 * LineView rows, and onLayout then positions those rows by the labelGravity setting, so layout
 * needs a prior measure pass.
 */
package com.cysanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 自动换行的标签布局
 */
public class LineBreakLayout extends ViewGroup {
    /**
     * 标签左右间隔
     */
    private final int mLeftRightSpace;
    /**
     * 上下行间隔
     */
    private final int mRowSpace;
    /**
     * 标签布局文件
     */
    private final int mLabelLayoutId;

    /**
     * Matched in onLayout against the LabelGravity constants; defaults to LEFT.
     */
    private final int mLabelGravity;

    /**
     * Mutated directly by both click listeners, and read whenever a label view is built to restore
     * its selected state.
     */
    final List<String> mLabelSelected = new ArrayList<>();
    /**
     * Its insertion order is the order in which updateLabels builds views.
     */
    private Map<String, String> mAllLabels = new LinkedHashMap<>();
    LabelOnClickListener mLabelOnClickListener;
    private boolean mRowSpaceModified;


    /**
     * Assigned only in updateLabels, which must run before setAndAddLabels uses it.
     */
    private LayoutInflater mLayoutInflater;

    public LineBreakLayout(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Without attributes, both spacings default to 10 pixels, the label layout to
        // item_interest_label and the gravity to LEFT.
        TypedArray lineBreakLayoutArray = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        mLeftRightSpace = lineBreakLayoutArray.getDimensionPixelSize(R.styleable.LineBreakLayout_leftAndRightSpace, 10);
        mRowSpace = lineBreakLayoutArray.getDimensionPixelSize(R.styleable.LineBreakLayout_rowSpace, 10);
        mLabelLayoutId = lineBreakLayoutArray.getResourceId(R.styleable.LineBreakLayout_labelLayout, R.layout.item_interest_label);
        mLabelGravity = lineBreakLayoutArray.getInt(R.styleable.LineBreakLayout_labelGravity, LabelGravity.LEFT);
        lineBreakLayoutArray.recycle();
    }


    private static final String TAG = "LineBreakLayout";

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 填充原有标签
     */
    public void updateLabels(boolean orderByDesc) {
        // An empty map returns before removeAllViews, so existing label views stay.
        if( mAllLabels == null )
            mAllLabels = new LinkedHashMap<>();
        if (mAllLabels == null || mAllLabels.size() <= 0)
            return;

        removeAllViews();
        mLayoutInflater = LayoutInflater.from(getContext());
        // Descending order walks a copy of the entries backwards, so labels added as a, b, c
        // become views c, b, a.
        if( orderByDesc ) {
            ListIterator li = new ArrayList<>(mAllLabels.entrySet()).listIterator(mAllLabels.size());
            while( li.hasPrevious() )
                setAndAddLabels(((Map.Entry<String, String>)li.previous()).getKey());
        } else {
            for (String key:mAllLabels.keySet())
                setAndAddLabels(key);
        }

    }

    /**
     * Inflating with a null parent drops the label layout's own layout_ attributes, so addView
     * supplies default params. The key tag is what findViewWithTag looks up later.
     */
    private void setAndAddLabels(String key) {
        final FrameLayout fl = (FrameLayout) mLayoutInflater.inflate(mLabelLayoutId, null);
        final TextView tv = (TextView) fl.findViewById(R.id.tv_label_ellipse);
        String value = mAllLabels.get(key);
        tv.setText(value);
        tv.setSelected(mLabelSelected.contains(key));
        fl.setOnClickListener(new LabelClickListener(this, tv, key, fl, value));
        fl.setTag(key);

        addView(fl);
    }

    /**
     * A key already in the map is ignored. The entry goes at the end of the map whatever position
     * is, so map order and child order can differ; taps use NewLabelClickListener.
     */
    public void addLabel(String key, String value, int position, int totalCount) {
        if (mAllLabels == null)
            mAllLabels = new LinkedHashMap<>();
        if (mAllLabels.containsKey(key))
            return;

        mAllLabels.put(key, value);
        final FrameLayout fl = (FrameLayout) LayoutInflater.from(getContext()).inflate(mLabelLayoutId, null);
        final TextView tv = (TextView) fl.findViewById(R.id.tv_label_ellipse);
        final ImageView iv = (ImageView) fl.findViewById(R.id.iv_label_ellipse_flag);
        tv.setText(value);
        // The three-argument overload passes totalCount 0, so with a non-negative position the
        // flag stays hidden.
        if (position < totalCount && iv != null)
            iv.setVisibility(View.VISIBLE);
        tv.setSelected(mLabelSelected.contains(key));
        fl.setOnClickListener(new NewLabelClickListener(this, tv, key, fl, value));
        fl.setTag(key);

        addView(fl, position);
    }

    public void addLabel(String key, String value, int position) {
        addLabel(key, value, position, 0);
    }

    /**
     * Using the map size appends only while each entry has one child view; for example, three
     * labels give position 3.
     */
    public void addLabelAtLast(String key, String value) {
        if (mAllLabels == null)
            addLabel(key, value, 0);
        else
            addLabel(key, value, mAllLabels.size());
    }

    /**
     * 找不到对应标签时返回null
     */
    public View getLabelView(String key) {
        View view = findViewWithTag(key);
        if (view != null)
            return view.findViewById(R.id.tv_label_ellipse);

        return null;
    }

    public void removeLabel(String key) {
        View view = findViewWithTag(key);
        if (view != null) {
            removeView(view);
        }

        // The entry is removed even if no view had the tag. mLabelSelected keeps the key, so
        // re-adding the label shows it selected.
        mAllLabels.remove(key);
    }

    public void removeLabel(String key, int index) {
        // Removes the child at index without checking its tag against key.
        removeViewAt(index);
        mAllLabels.remove(key);
    }

    public void removeLabel(String key, View viewParent) {
        removeView(viewParent);
        mAllLabels.remove(key);
    }

    /**
     * byKey
     */
    public void setLabelEnabled(String key, boolean enabled) {
        setLabelEnabled(findViewWithTag(key), enabled);
    }

    /**
     * byViewParent
     */
    public void setLabelEnabled(View viewParent, boolean enabled) {
        // A null view, as returned for an unknown key, is ignored.
        if (viewParent != null) {
            viewParent.setEnabled(enabled);
            viewParent.findViewById(R.id.tv_label_ellipse).setEnabled(enabled);
        }
    }

    public void updateLabelEnabled(Map<String, String> disableList) {
        // Only the keys of disableList matter: labels listed there are disabled and all others are
        // enabled.
        for (String temp : mAllLabels.keySet()) {
            setLabelEnabled(temp, !disableList.containsKey(temp));
        }
    }

    /**
     * Returns the live list, so changes made by the caller alter the layout's selection state.
     */
    public List<String> getSelectedLabels() {
        return mLabelSelected;
    }

    public Map<String, String> getAllLabels() {
        return mAllLabels;
    }

    public void setLabelOnClickListener(LabelOnClickListener labelOnClickListener) {
        mLabelOnClickListener = labelOnClickListener;
    }

    private List<LineView> mLineViewGroup;

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        final int childCount = getChildCount();
        int sizeWidth = 0;
        int sizeHeight = 0;
        int widthTotal;


        // Children are measured first so their sizes can feed the sums and the row breaking below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        switch (widthSpecMode) {
            //wrap_content，当前控件的实际大小就是 子View占用的总大小
            case MeasureSpec.AT_MOST:
                // Width is the child widths plus one space between neighbours plus padding,
                // clamped to the spec. For example, children 50, 60 and 70 with space 10 and no
                // padding give 200, which is clamped to 150 under a 150 limit.
                for (int i = 0; i < childCount; i++) {
                    if (i != 0)
                        sizeWidth += mLeftRightSpace;

                    sizeWidth += getChildAt(i).getMeasuredWidth();
                }
                sizeWidth = sizeWidth + getPaddingLeft() + getPaddingRight();
                sizeWidth = Math.min(sizeWidth, widthSpecSize);      // 此部分是为了防止出现容器的宽度大于父级容器宽度
                break;
            // 控件宽高有固定值
            case MeasureSpec.EXACTLY:
                sizeWidth = widthSpecSize;
                break;
            // 当前控件的父容器，不对当前控件做限制
            case MeasureSpec.UNSPECIFIED:
                widthTotal = 0;
                for (int i = 0; i < childCount; i++) {
                    if (i != 0)
                        widthTotal += mLeftRightSpace;
                    widthTotal += getChildAt(i).getMeasuredWidth();
                }

                widthTotal = widthTotal + getPaddingLeft() + getPaddingRight();
                sizeWidth = widthTotal;
                break;
        }

        // A child opens a new row when the row width plus the child plus one space exceeds
        // sizeWidth, and the space is counted even for a row's first child. For example, with
        // width 150 and space 10, children 50, 60 and 70 form rows [50, 60] and [70], because 120
        // + 70 + 10 = 200.
        LineView line = new LineView();
        mLineViewGroup = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            //如果当前行加上本身宽度会大于限制宽度，则换行
            if (line.lineWidth + childView.getMeasuredWidth() + mLeftRightSpace > sizeWidth) {
                // A child too wide for an empty row gets a row of its own, which is closed at
                // once.
                if (line.lineViewList.size() == 0) {
                    line.addView(childView);
                    mLineViewGroup.add(line);
                    line = new LineView();
                } else {
                    mLineViewGroup.add(line);
                    line = new LineView();
                    line.addView(childView);
                }
            } else {
                line.addView(childView);
            }

        }

        if (line.lineViewList.size() > 0 && !mLineViewGroup.contains(line))
            mLineViewGroup.add(line);
        switch (heightSpecMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Height is the row heights plus mRowSpace between rows plus vertical padding. For
                // example, rows of 40 and 40 with space 10 give 90, clamped only under AT_MOST.
                for (int i = 0; i < mLineViewGroup.size(); i++) {
                    if (i != 0)
                        sizeHeight += mRowSpace;
                    sizeHeight += mLineViewGroup.get(i).lineHeight;
                }

                sizeHeight = sizeHeight + getPaddingBottom() + getPaddingTop();
                if (heightSpecMode == MeasureSpec.AT_MOST && sizeHeight > heightSpecSize)
                    sizeHeight = heightSpecSize;
                break;
            case MeasureSpec.EXACTLY:
                sizeHeight = heightSpecSize;
                break;
        }

        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    /**
     * lineWidth starts at the horizontal padding so it compares directly with the full measured
     * width; lineHeight is the height of the tallest child.
     */
    private final class LineView {

        private final List<View> lineViewList = new ArrayList<>();
        private       int        lineWidth   = getPaddingLeft() + getPaddingRight(), lineHeight = 0;

        private void addView(View child) {
            if (lineViewList.size() != 0) {
                lineWidth += mLeftRightSpace;
            }

            final int childHeight = child.getMeasuredHeight();
            lineHeight = Math.max(lineHeight, childHeight);
            lineWidth += child.getMeasuredWidth();
            lineViewList.add(child);
        }
    }

    @Override
    protected void onLayout(final boolean isChanged, int l, int t, int r, int b) {
        // Each child is top-aligned in its row, and each row advances by its height plus
        // mRowSpace.
        int topHeight = getPaddingTop();
        for (int i = 0; i < mLineViewGroup.size(); i++) {
            int topWidth = getPaddingLeft();
            final LineView LineView = mLineViewGroup.get(i);

            // This is the unused width of the row. For example, a measured width of 200 and a row
            // width of 120 leave 80, which shifts CENTER children by 40 and RIGHT children by 80.
            int contentSpaceWidth = getMeasuredWidth() - LineView.lineWidth;

            for (int j = 0; j < LineView.lineViewList.size(); j++) {
                final View childView = LineView.lineViewList.get(j);
                switch (mLabelGravity) {
                    case LabelGravity.LEFT:
                    // Unknown gravity values lay out as LEFT.
                    default:
                        childView.layout(topWidth, topHeight, topWidth + childView.getMeasuredWidth(), topHeight + childView.getMeasuredHeight());
                        break;
                    case LabelGravity.CENTER:
                        childView.layout(contentSpaceWidth / 2 + topWidth, topHeight, contentSpaceWidth / 2 + topWidth + childView.getMeasuredWidth(), topHeight + childView.getMeasuredHeight());
                        break;
                    case LabelGravity.RIGHT:
                        childView.layout(topWidth + contentSpaceWidth, topHeight, topWidth + contentSpaceWidth + childView.getMeasuredWidth(), topHeight + childView.getMeasuredHeight());
                        break;
                }

                topWidth += childView.getMeasuredWidth() + mLeftRightSpace;
            }

            topHeight += LineView.lineHeight + mRowSpace;
        }
    }

    /**
     * 对外的点击接口
     */
    public interface LabelOnClickListener {
        /**
         * index is the container's child position at click time.
         */
        void labelOnClick(View v, String key, String value, int index);
    }

    public static final class LabelGravity {
        public static final int RIGHT  = 0; //右对齐
        public static final int LEFT   = 1;
        public static final int CENTER = 2;
    }
}
