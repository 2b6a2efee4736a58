/*
 * Builds selectors that show one look while a view is focused, pressed, selected or checked, and
 * another in the plain enabled state. StateListDrawable and ColorStateList use the first entry
 * whose states all match. So the active states come first and state_enabled comes last as the
 * fallback. Moved up, the enabled entry would match every enabled view and hide the rest. The
 * drawable variants either load resource ids through ResourcesCompat or take ready drawables.
 */
package com.belretor.android.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.res.ResourcesCompat;

public class StateListSelector {
	/**
	 * Focus or press shows the selected drawable. Unlike the Drawable overload, there is no
	 * state_selected entry here, so a selected but unpressed view shows the normal one.
	 */
	public static StateListDrawable getDrawableSelector(Context context,
			int normal, int selected) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable nomDrawable = ResourcesCompat.getDrawable(context.getResources(), normal, null);
		Drawable selDrawable = ResourcesCompat.getDrawable(context.getResources(), selected, null);
		drawable.addState(new int[] { android.R.attr.state_focused },
				selDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed },
				selDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled },
				nomDrawable);
		return drawable;
	}

	public static StateListDrawable getDrawableSelector(
			Drawable drawable1,
			Drawable drawable2) {
		StateListDrawable drawable = new StateListDrawable();
		// The second drawable instance is shared by the focused, pressed and selected entries;
		// only the enabled entry uses the first.
		Drawable nomDrawable = drawable1;
		Drawable selDrawable = drawable2;
		drawable.addState(new int[] { android.R.attr.state_focused },
				selDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed },
						selDrawable);
		drawable.addState(new int[] { android.R.attr.state_selected },
				selDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled },
				nomDrawable);
		return drawable;
	}

	public static ColorStateList getColorSelector(int normal, int selected) {
		StateListDrawable drawable = new StateListDrawable();
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_pressed},
				new int[]{android.R.attr.state_focused},
				new int[]{android.R.attr.state_selected},
				new int[]{android.R.attr.state_enabled},
		};

		// Colors pair with states by index: pressed, focused and selected get the selected color,
		// and enabled alone gets normal.
		int[] colors = new int[]{
				selected,
				selected,
				selected,
				normal
		};
		return new ColorStateList(states, colors);
	}

	/***
	 * 这个一般是给icon用的，如果是list的item的双色背景，就用其它方法
	 * 
	 * @param context
	 * @param normal
	 * @param checked
	 */
	public static StateListDrawable getCheckSelector(Context context,
			int normal, int checked) {
		// Adds state_checked beside focus and press, so a checkable view keeps the checked
		// drawable while it is checked, not only while touched.
		StateListDrawable drawable = new StateListDrawable();
		Drawable nomDrawable = ResourcesCompat.getDrawable(context.getResources(), normal, null);
		Drawable checDrawable = ResourcesCompat.getDrawable(context.getResources(), checked, null);
		drawable.addState(new int[] { android.R.attr.state_focused },
				checDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed },
				checDrawable);
		drawable.addState(new int[] { android.R.attr.state_checked },
				checDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled },
				nomDrawable);
		return drawable;
	}
}
