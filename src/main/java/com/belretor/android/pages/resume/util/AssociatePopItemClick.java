/*
 * Single-method callback that passes the text of the chosen popup item to the listener.
 */
package com.belretor.android.pages.resume.util;

/***
 * 联想框点击事件
 */
public interface AssociatePopItemClick {
    void onPopItemClick(String content);
}
