/*
 * Empty marker interface; BaseLazyMVPFragment casts itself to it when attaching a presenter.
 */
package com.belretor.android.common.base;

public interface BaseView {
}
