package com.belretor.android.view.recyclerview;

/**
 * Stand-in for the missing cell selector, written from its callers: a subclass lists its cell
 * classes and picks one per position; the type of a position is that class's index in the list.
 */
public abstract class DataGridCellSelector {

    protected abstract Class<?>[] getCellClasses();

    public abstract Class<?> getCellClass(DataSectionGridAdapter adapter, int position);

    public int getCellTypeCount() {
        return getCellClasses().length;
    }

    public int getCellType(DataSectionGridAdapter adapter, int position) {
        Class<?> cellClass = getCellClass(adapter, position);
        Class<?>[] classes = getCellClasses();
        for (int i = 0; i < classes.length; i++) {
            if (classes[i] == cellClass) {
                return i;
            }
        }
        return 0;
    }
}
