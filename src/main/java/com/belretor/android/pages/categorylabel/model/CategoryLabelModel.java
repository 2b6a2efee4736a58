/*
 * Empty model; the category label presenter keeps all its state itself.
 */
package com.belretor.android.pages.categorylabel.model;

import com.belretor.android.pages.categorylabel.CategoryLabelContract;

public class CategoryLabelModel implements CategoryLabelContract.Model {
}
