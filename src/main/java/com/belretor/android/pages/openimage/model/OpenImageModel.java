/*
 * An empty model; the presenter creates it in createModel but never calls into it.
 */
package com.belretor.android.pages.openimage.model;

import com.belretor.android.pages.openimage.OpenImageContract;

public class OpenImageModel implements OpenImageContract.Model{
}
