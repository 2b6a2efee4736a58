/*
 * Builds selectors that switch between two drawables or two colors according to a view's state.
 * Each method adds single-state entries in a fixed order. A StateListDrawable or ColorStateList
 * uses the first entry whose states all match, so that order decides which look wins when several
 * states are set at once. The class keeps no state.
 */
package com.belretor.android.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.res.ResourcesCompat;

public class StateListSelector {

    /**
     * Loads both drawables from resources. Entries are tried in order, so a view that is enabled
     * and pressed matches the pressed entry first and shows the disabled drawable. Only an enabled
     * view that is neither focused nor pressed shows the enabled one, and a view in none of the
     * three states matches no entry.
     */
    public static StateListDrawable getDrawableSelector(Context context, int resId_enable, int resId_disable){
        StateListDrawable drawable = new StateListDrawable();

        Drawable enabled = ResourcesCompat.getDrawable(context.getResources(), resId_enable, null);
        Drawable disabled = ResourcesCompat.getDrawable(context.getResources(),resId_disable, null);
        drawable.addState(new int[]{android.R.attr.state_focused}, disabled);
        drawable.addState(new int[]{android.R.attr.state_pressed}, disabled);
        drawable.addState(new int[]{android.R.attr.state_enabled}, enabled);

        return drawable;
    }

    /**
     * Uses the same first-match order as the resource variant, with selected added, so a selected
     * enabled view also shows the disabled drawable.
     */
    public static StateListDrawable getDrawableSelector(Drawable enabled, Drawable disabled){
        StateListDrawable drawable = new StateListDrawable();

        drawable.addState(new int[]{android.R.attr.state_focused}, disabled);
        drawable.addState(new int[]{android.R.attr.state_pressed}, disabled);
        drawable.addState(new int[]{android.R.attr.state_selected}, disabled);
        drawable.addState(new int[]{android.R.attr.state_enabled}, enabled);

        return drawable;
    }

    public static ColorStateList getColorSelector(int resId_enable, int resId_disable){
        StateListDrawable drawable = new StateListDrawable();


        // Each row of states pairs by index with the colors array below. The first matching row
        // wins, so pressed, focused or selected all give the disable value ahead of enabled, and
        // both ints go into the list unchanged.
        int states[][] = {{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_selected},{android.R.attr.state_enabled}};

        int colors[] = {resId_disable, resId_disable, resId_disable, resId_enable};
        ColorStateList colorList = new ColorStateList(states, colors);

        return colorList;
    }


    /**
     * Checked, pressed and focused all come before enabled, so an enabled checked view shows the
     * checked drawable, and an enabled view in none of those states shows the unchecked one.
     */
    public static StateListDrawable getCheckSelector(Context context, int resId_uncheck, int resId_checked){
        StateListDrawable drawable = new StateListDrawable();

        Drawable uncheck = ResourcesCompat.getDrawable(context.getResources(), resId_uncheck, null);
        Drawable checked = ResourcesCompat.getDrawable(context.getResources(),resId_checked, null);
        drawable.addState(new int[]{android.R.attr.state_focused}, checked);
        drawable.addState(new int[]{android.R.attr.state_pressed}, checked);
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{android.R.attr.state_enabled}, uncheck);

        return drawable;
    }

}
