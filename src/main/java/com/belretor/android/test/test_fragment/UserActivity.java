/*
 * Hosts a single UserFragment in R.id.container.
 */
package com.belretor.android.test.test_fragment;

import android.os.Bundle;

import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.util.ActivityUtils;

public class UserActivity extends MddBasicActivity {

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user);
        // Checks the container first, so a fragment the manager has already restored, for example
        // after a configuration change, is reused and no second copy is added.
        UserFragment userFragment = (UserFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (userFragment == null) {
            userFragment = UserFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),userFragment,R.id.container);
        }

    }
}
