/*
 * Decides which DataGridCell class serves a position, and creates cells of that class by
 * reflection. It runs in one of two modes. With a fixed cell class there is a single cell type, 0.
 * With a DataGridCellSelector, the selector supplies the type count and the type and class for
 * each position; a non-null mCellSelector always wins over mCellClass. getCellView picks the class
 * for the position, then createCellFromClass tries its declared constructors with values it can
 * match, and then the new cell's view is initialised. An optional extra constructor parameter is
 * offered before the adapter's own objects.
 */
package com.belretor.android.view.recyclerview;

import android.view.View;

import com.belretor.module.modulebase.app.AppUtil;

import java.lang.reflect.Constructor;

public class DataGridCellOrganizer {
    private DataSectionGridAdapter mAdapter;
    private Class<?> mCellClass = null;
    private DataGridCellSelector mCellSelector = null;
    /**
     * This extra value is offered first to one-argument constructors, and always fills the second
     * slot of two-argument constructors. Two-argument constructors are tried only while it is
     * non-null.
     */
    private Object mCellClassConstructorParameter = null;

    public DataGridCellOrganizer(DataSectionGridAdapter adapter, DataGridCellSelector cellSelector) {
        mAdapter = adapter;
        mCellClass = null;
        mCellSelector = cellSelector;
        mCellClassConstructorParameter = null;
    }

    public DataGridCellOrganizer(DataSectionGridAdapter adapter, Class<?> cellClass) {
        mAdapter = adapter;
        mCellClass = cellClass;
        mCellSelector = null;
        mCellClassConstructorParameter = null;
    }

    /**
     * A null class or a non-DataGridCell class is ignored and the prior state kept. Otherwise the
     * selector is cleared, so getCellClass returns this class for every position.
     */
    public final void setCellClass(Class<?> cellClass, Object param1) {
        if (cellClass != null && DataGridCell.class.isAssignableFrom(cellClass)) {
            mCellClass = cellClass;
            mCellSelector = null;
            mCellClassConstructorParameter = param1;
        }
    }

    /**
     * A null selector is ignored. mCellClass is left as it was, but it is not consulted while a
     * selector is set.
     */
    public final void setCellSelector(DataGridCellSelector cellSelector, Object param1) {
        if (cellSelector != null) {
            mCellSelector = cellSelector;
            mCellClassConstructorParameter = param1;
        }
    }

    public final void setCellClassConstructorParameter(Object param1) {
        mCellClassConstructorParameter = param1;
    }

    public final int getCellTypeCount() {
        // Fixed-class mode always reports one type (type 0). Selector mode delegates both count
        // and type to the selector.
        return mCellSelector == null ? 1 :mCellSelector.getCellTypeCount();
    }

    public final int getCellType(int position) {
        return mCellSelector == null ? 0 :mCellSelector.getCellType(mAdapter, position);
    }

    public final Class<?> getCellClass(int position) {
        return mCellSelector == null ? mCellClass :mCellSelector.getCellClass(mAdapter, position);
    }

    public final View getCellView(int position) {
        final DataGridCell cell = this.createCell(position);
        // Returns null when no constructor of the chosen class produced a cell.
        return cell == null ? null : cell.getCellView();
    }

    private final DataGridCell createCell(int position) {
        // In selector mode the class can differ from one position to the next.
        final Class<?> cellClass = this.getCellClass(position);
        final DataGridCell cell = this.createCellFromClass(cellClass);
        if (null == cell) {
            return null;
        }

        final String className = AppUtil.getClassName(cell);
        // Every creation is logged through AppUtil.error, whatever the debug setting.
        AppUtil.error(this, "Create cell: " + className);
        cell.initAdapterAndCellViewForOnce(mAdapter);
        return cell;
    }

    private final DataGridCell createCellFromClass(Class<?> cellClass) {
        // cellClass must be non-null here, because isAssignableFrom throws NullPointerException on
        // null.
        if (!DataGridCell.class.isAssignableFrom(cellClass)) {
            AppUtil.error(this, "Invalid cell class: " + cellClass.toString());
            return null;
        }

        // Declared constructors include private ones. They are tried in the order reflection
        // returns them, which Java leaves unspecified, and the first one that yields a cell wins.
        final Constructor<?>[] constructors = cellClass.getDeclaredConstructors();
        if (null == constructors || constructors.length < 1) {
            try {
                return (DataGridCell)cellClass.newInstance();
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        } else {
            for (int i = 0; i < constructors.length; ++i) {
                final Constructor<?> cur = constructors[i];
                Class<?>[] params = cur.getParameterTypes();
                try {
                    // Making the constructor accessible lets private or package-private ones be
                    // called. If that fails, the error is printed and the attempt goes on anyway.
                    if (!cur.isAccessible()) {
                        cur.setAccessible(true);
                    }
                } catch (Throwable e) {
                    AppUtil.print(e);
                }

                if (params.length < 1) {
                    try {
                        return (DataGridCell)cur.newInstance();
                    } catch (Throwable e) {
                        AppUtil.print(e);
                    }
                } else if (1 == params.length) {
                    final Class<?> cls = params[0];
                    DataGridCell cell = null;
                    // Candidates are tried in a fixed order: the extra parameter, the adapter's
                    // Context, the selector, the RecyclerView, then the adapter. For example, a
                    // constructor taking a Context with no extra parameter set gets the adapter's
                    // context on the second try.
                    cell = this.newCellWithOneParam(cur, cls, mCellClassConstructorParameter);
                    if (null != cell) { return cell; }

                    cell = this.newCellWithOneParam(cur, cls, mAdapter.getContext());
                    if (null != cell) { return cell; }

                    cell = this.newCellWithOneParam(cur, cls, mCellSelector);
                    if (null != cell) { return cell; }

                    cell = this.newCellWithOneParam(cur, cls, mAdapter.getRecyclerView());
                    if (null != cell) { return cell; }

                    cell = this.newCellWithOneParam(cur, cls, mAdapter);
                    if (null != cell) { return cell; }

                    if (AppUtil.allowDebug()) {
                        AppUtil.error(this, "Invalid cell constructor: " + cur.getName());
                    }
                } else if (2 == params.length && null != mCellClassConstructorParameter) {
                    final Class<?> cls = params[0];
                    final Class<?> scls = params[1];
                    DataGridCell cell = null;
                    cell = this.newCellWithTwoParam(cur, cls, scls, mCellClassConstructorParameter);
                    if (null != cell) { return cell; }

                    cell = this.newCellWithTwoParam(cur, cls, scls, mAdapter.getContext());
                    if (null != cell) { return cell; }

                    cell = this.newCellWithTwoParam(cur, cls, scls, mCellSelector);
                    if (null != cell) { return cell; }

                    cell = this.newCellWithTwoParam(cur, cls, scls, mAdapter.getRecyclerView());
                    if (null != cell) { return cell; }

                    cell = this.newCellWithTwoParam(cur, cls, scls, mAdapter);
                    if (null != cell) { return cell; }

                    if (AppUtil.allowDebug()) {
                        AppUtil.error(this, "Too much parameters for cell constructor: " + cur.getName());
                    }
                } else {
                    // Constructors with three or more parameters, or with two when no extra
                    // parameter is set, are skipped with a debug-only log.
                    if (AppUtil.allowDebug()) {
                        AppUtil.error(this, "Too much parameters for cell constructor: " + cur.getName());
                    }
                }
            }
        }

        // Reached when every constructor was skipped or failed, or when the class declares none
        // and newInstance failed.
        if (AppUtil.allowDebug()) {
            AppUtil.error(this, "Invalid cell class: " + cellClass.getName());
        }

        return null;
    }

    private final DataGridCell newCellWithTwoParam(Constructor<?> constructor, Class<?> cls1, Class<?> cls2, Object value) {
        // Returns a cell only when both value and the extra parameter are non-null and fit the two
        // declared types in order. Any Throwable from the constructor is printed and turned into
        // null, so the caller moves on to the next candidate.
        if (null == mCellClassConstructorParameter) {
            return null;
        }
        if (value == null || cls2 == null || constructor == null || cls1 == null) {
            return null;
        }
        if (cls1.isAssignableFrom(value.getClass()) && cls2.isAssignableFrom(mCellClassConstructorParameter.getClass())) {
            try {
                return (DataGridCell)constructor.newInstance(value, mCellClassConstructorParameter);
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }

        return null;
    }

    private final DataGridCell newCellWithOneParam(Constructor<?> constructor, Class<?> cls, Object value) {
        // A null candidate is skipped, so a missing selector or context simply moves on to the
        // next. The runtime class is checked, so a subclass of the declared parameter type is
        // accepted.
        if (value == null || constructor == null || cls == null) {
            return null;
        }
        if (cls.isAssignableFrom(value.getClass())) {
            try {
                return (DataGridCell)constructor.newInstance(value);
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }

        return null;
    }

}
