/*
 * Sets up a test screen from activity_view_test with a title bar, an apply layout and a filter tab
 * view. The apply layout is reset to its button state, and each click asks it to play its
 * animation. The title bar gets a fixed title and a hidden right image button, and the filter tab
 * view is made visible.
 */
package com.cysanix.android.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cysanix.android.view.apply.ApplyLayout;
import com.cysanix.android.view.common.CommonFilterTabView;
import com.cysanix.android.view.common.CommonTopView;

public class ViewTestActivity extends AppCompatActivity {
    CommonTopView commonTopView;
    ApplyLayout applyLayout;
    private CommonFilterTabView mTabFilterView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_test);
        commonTopView=findViewById(R.id.topview);
        applyLayout=findViewById(R.id.tv_apply);
        applyLayout.setClickable(true);
        // Showing the button first leaves the success view gone, so the first click has a visible
        // button to animate.
        applyLayout.showApplyButton();
        applyLayout.setBackgroundResource(R.drawable.common_bottom_selector);
        // Click handling is guarded against fast repeated clicks by the woven AvoidFastClickAspectJ aspect
        applyLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // showAnimator does nothing once the inner button is hidden, so clicks after the
                // success view appears have no effect.
                applyLayout.showAnimator();
            }
        });


        commonTopView.setAppTitle("getString(R.string.job_apply_record_title)");
        commonTopView.setRightImageResource(R.drawable.common_loader_small);
        commonTopView.setRightImageButtonVisible(false);
        mTabFilterView =  findViewById(R.id.jobSearchTabFilterView);
        mTabFilterView.setVisibility(View.VISIBLE);


    }
}
