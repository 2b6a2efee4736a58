/*
 * Keeps every interview screen registered with InterviewActivities from creation until
 * destruction, and hands subclass setup to onInterviewActivityCreate.
 */
package com.cysanix.cloudinterview.common.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the interview screens: each is registered with InterviewActivities while it lives.
 */
public abstract class InterviewBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push happens before subclass setup, so the activity is already registered while
        // onInterviewActivityCreate runs.
        InterviewActivities.pushActivity(this);
        onInterviewActivityCreate(savedInstanceState);
    }

    protected abstract void onInterviewActivityCreate(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        InterviewActivities.removeActivity(this);
        super.onDestroy();
    }
}
