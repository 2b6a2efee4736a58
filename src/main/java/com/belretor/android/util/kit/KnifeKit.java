/*
 * Wraps ButterKnife binding so callers can pass an Activity, Dialog or View as a plain Object:
 * each bind overload picks the matching ButterKnife call by runtime type and returns
 * Unbinder.EMPTY for anything else, including null, and unbind skips that EMPTY marker.
 */
package com.belretor.android.util.kit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * usefull ButterKnife Kit
 */

public class KnifeKit {

    public static Unbinder bind(Object activityDialogOrView){
        // Starts as EMPTY, so an unsupported or null argument yields a result that unbind treats
        // as nothing to release.
        Unbinder unbinder = Unbinder.EMPTY;
        if (activityDialogOrView instanceof Activity) {
            unbinder = ButterKnife.bind((Activity) activityDialogOrView);
        }
        else if(activityDialogOrView instanceof Dialog){
            unbinder = ButterKnife.bind((Dialog) activityDialogOrView);
        }
        else if(activityDialogOrView instanceof View){
            unbinder = ButterKnife.bind((View) activityDialogOrView);
        }
        return unbinder;
    }

    /**
     * Same type dispatch as the single-argument bind, but the fields are injected into target
     * rather than into the view source itself.
     */
    public static Unbinder bind(Object target,Object activityDialogOrView){

        Unbinder unbinder = Unbinder.EMPTY;
        if (activityDialogOrView instanceof Activity) {
            unbinder = ButterKnife.bind(target,(Activity) activityDialogOrView);
        }
        else if(activityDialogOrView instanceof Dialog){
            unbinder = ButterKnife.bind(target,(Dialog) activityDialogOrView);
        }
        else if(activityDialogOrView instanceof View){
            unbinder = ButterKnife.bind(target,(View) activityDialogOrView);
        }
        return unbinder;
    }

    public static void unbind(Unbinder unbinder){
        if(unbinder != Unbinder.EMPTY){
            unbinder.unbind();
        }
    }

}
