/*
 * Holds the activity, favorites task, job id and join point, so that NeedLoginAspectJ can run the
 * add-to-favorites call through this closure when it proceeds.
 */
package com.belretor.android.pages.jobdetail;

import com.belretor.android.pages.jobdetail.util.JobOperationTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddToFavoritesClosure extends AroundClosure {

    public AddToFavoritesClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot order must match the state array built in onClickAroundBody, or these casts
        // throw ClassCastException.
        JobDetailActivity.addToFavoritesAroundBody((JobDetailActivity) state[0], (JobOperationTask) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }

}
