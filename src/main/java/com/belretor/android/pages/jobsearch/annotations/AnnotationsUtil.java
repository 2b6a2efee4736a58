/*
 * Reads the LayoutID annotation from a class by reflection, returning its value, or 0 when absent.
 */
package com.belretor.android.pages.jobsearch.annotations;

public class AnnotationsUtil {

    public static int getLayoutIdFromAnnotation(Class className) {
        LayoutID layoutID = (LayoutID) className.getAnnotation(LayoutID.class);
        return layoutID != null ? layoutID.value() : 0;
    }
}
