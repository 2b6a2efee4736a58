package com.cysanix.aiinterview.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysanix.aiinterview.app.AiInterviewBaseActivity;

import jobs.android.aiinterview.R;

/**
 * Start page of the interview that follows a job application: it tells the user about the
 * interview and leads on to the checklist page (AiInterviewAttentionActivity).
 */
public class AiInterviewStartActivity extends AiInterviewBaseActivity implements View.OnClickListener {

    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AiInterviewStartActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_interview_start);
        findViewById(R.id.ai_interview_back_btn).setOnClickListener(this);
        findViewById(R.id.ai_interview_start_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ai_interview_start_btn) {
            // Stays on the stack below the next pages; the end page closes them all.
            AiInterviewAttentionActivity.showActivity(this);
        } else {
            finish();
        }
    }
}
