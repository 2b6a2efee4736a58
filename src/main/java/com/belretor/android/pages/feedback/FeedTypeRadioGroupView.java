/*
 * A RadioGroup that places its children in wrapping rows instead of one line, so callers add
 * RadioButtons with addView() as usual. onMeasure measures each child at its natural size and
 * walks them left to right, adding each width plus a 10dp gap and starting a new row once the
 * running width passes the screen width less 16dp. It reports the screen width and a height of row
 * count times row step plus 32dp. onLayout repeats the same walk against its own laid-out width
 * and places each child from that running position. Both methods compute each row's offset from
 * the height of the child being placed.
 */
package com.belretor.android.pages.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.belretor.module.modulebase.app.AppMain;
import com.cysanix.android.commonutils.DisplayUtil;

/**
 *  自定义流式布局：
 *  继承RadioGroup，在内部实现流式布局
 *  外部想传递RadioButton数据的话，直接使用addView()方法添加即可。
 */

public class FeedTypeRadioGroupView extends RadioGroup {

	public FeedTypeRadioGroupView(Context context) {
		super(context);
	}

	public FeedTypeRadioGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Left inset added to every child's x position and subtracted from the width available to each
	 * row.
	 */
	private final int PADDING_LEFT = DisplayUtil.dip2px(16, AppMain.getApp());
	/**
	 * Static, so it is converted to pixels once, when the class loads, and AppMain.getApp() must
	 * already be available then.
	 */
	private static final int VIEW_MARGIN = DisplayUtil.dip2px(10, AppMain.getApp());

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽度使用设备宽度
		int width = DisplayUtil.getScreenWidth(AppMain.getApp());
		// 高度根据子View的行数来确定
		int height = 0;

		int count = getChildCount();
		// used_width限制流式布局行显示，用于决定是否换行显示
		int used_width = 0;
		// 第几行
		int line = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// 以UNSPECIFIED方式测量子View，获取其内容所需的宽高
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

			int child_width = child.getMeasuredWidth();
			int child_height = child.getMeasuredHeight();

			used_width += child_width + VIEW_MARGIN;

			// 每行都需要增加View的高度+VIEW_MARGIN
			height = line * (VIEW_MARGIN + child_height) + child_height;

			// Example: 1080px screen at density 3, so the limit is 1080 - 48 = 1032; children
			// 300px wide give running widths 330, 660 and 990, and the fourth reaches 1320 and
			// wraps, restarting at 330 on row 1.
			if (used_width > width - PADDING_LEFT) {
				// 换行了，要转行显示先将used_width 重置
				used_width = child_width + VIEW_MARGIN;
				// 行数+1
				line++;
				// 计算当前行的高度
				height = line * (VIEW_MARGIN + child_height) + child_height;
			}
		}

		// 上下各留出16dp的边距
		height += DisplayUtil.dip2px(16+16, AppMain.getApp());
		setMeasuredDimension(DisplayUtil.getScreenWidth(AppMain.getApp()), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		// used_width限制流式布局行显示，用于决定是否换行显示
		int used_width = 0;
		// 每一行的高度，用于布局换行使用
		int row_height = 0;
		// 第几行
		int line = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			// 获取子view的宽高
			int child_width = child.getMeasuredWidth();
			int child_height = child.getMeasuredHeight();
			// 累加当前行已使用的宽度
			used_width += child_width + VIEW_MARGIN;

			// 每行都需要增加View的高度+VIEW_MARGIN
			row_height = line * (VIEW_MARGIN + child_height) + child_height;

			// 换行逻辑
			if (r - l - PADDING_LEFT < used_width) {
				// 换行了，要转行显示先将used_width 重置
				used_width = child_width + VIEW_MARGIN;
				// 行数+1
				line++;
				// 计算当前行的高度，换行后需要重新测量自己的高度
				row_height = line * (VIEW_MARGIN + child_height) + child_height;
			}

			// Running width minus the gap gives the child's right edge; e.g. the first child of a
			// row has used_width 330, so left = 330 - 30 - 300 + 48 = 48 and right = 348.
			int left = used_width - VIEW_MARGIN - child_width + PADDING_LEFT;
			int top = row_height - child_height + DisplayUtil.dip2px(16, AppMain.getApp());
			int right = used_width - VIEW_MARGIN + PADDING_LEFT;
			int bottom = row_height + DisplayUtil.dip2px(16, AppMain.getApp());
			// 调用Child view自己的layout方法，使用其自身的测量数据来为其布局
			child.layout(left, top, right, bottom);
		}
	}
}
