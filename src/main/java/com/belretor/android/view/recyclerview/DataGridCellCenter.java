/*
 * Builds DataGridCellOrganizer instances for five kinds of cell: error, empty, loading, more and
 * data. Each factory asks a settings class, loaded by name through JavaReflectClass, for a static
 * member such as "errorCellClass". The class it gets back replaces the built-in default only when
 * it is a DataGridCell subclass.
 */
package com.belretor.android.view.recyclerview;

import com.belretor.module.modulebase.misc.JavaReflectClass;

public class DataGridCellCenter {

    /**
     * One lookup object is shared by all five factories. The settings class is addressed only by
     * its fully qualified name.
     */
    private static final JavaReflectClass mDefaultCellSettings = new JavaReflectClass("com.cysanix.settings.ListViewDefaultCellClasses");

    private static final Class<?> getDefaultCellClass(String fieldName, Class<?> defaultClass) {
        // A null result, or a class that is not a DataGridCell, falls back to defaultClass. A
        // non-null result that is not a Class fails the cast with ClassCastException.
        Class<?> result = (Class<?>) mDefaultCellSettings.getStaticMethodResult(fieldName);
        if (result != null && DataGridCell.class.isAssignableFrom(result)) {
            return result;
        }
        return defaultClass;
    }

    public static final DataGridCellOrganizer errorOrganizer(DataSectionGridAdapter adapter) {
        // If "errorCellClass" yields null, the organizer is built with DataGridErrorCell. The
        // other four factories follow the same pattern with their own member names and defaults.
        Class<?> cellClass = DataGridCellCenter.getDefaultCellClass("errorCellClass", DataGridErrorCell.class);
        return new DataGridCellOrganizer(adapter, cellClass);
    }

    public static final DataGridCellOrganizer emptyOrganizer(DataSectionGridAdapter adapter) {
        Class<?> cellClass = DataGridCellCenter.getDefaultCellClass("emptyCellClass", DataGridEmptyCell.class);
        return new DataGridCellOrganizer(adapter, cellClass);
    }

    public static final DataGridCellOrganizer loadingOrganizer(DataSectionGridAdapter adapter) {
        Class<?> cellClass = DataGridCellCenter.getDefaultCellClass("loadingCellClass", DataGridLoadingCell.class);
        return new DataGridCellOrganizer(adapter, cellClass);
    }

    public static final DataGridCellOrganizer moreOrganizer(DataSectionGridAdapter adapter) {
        Class<?> cellClass = DataGridCellCenter.getDefaultCellClass("moreCellClass", DataGridMoreCell.class);
        return new DataGridCellOrganizer(adapter, cellClass);
    }

    public static final DataGridCellOrganizer dataOrganizer(DataSectionGridAdapter adapter) {
        Class<?> cellClass = DataGridCellCenter.getDefaultCellClass("dataCellClass", DataGridDataCell.class);
        return new DataGridCellOrganizer(adapter, cellClass);
    }
}
