/*
 * Empty marker interface for model types; it declares no members.
 */
package com.belretor.android.common.base;

public interface BaseModel {
}
