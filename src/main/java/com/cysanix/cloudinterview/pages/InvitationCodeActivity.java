/*
 * Shows an invitation-code form. The entered code is stored on UserInfoManager and
 * CloudInterview.createLink starts with this screen as context; the screen closes on success, and
 * on failure the error text is shown in a tip. One onClick serves both buttons: back only
 * finishes, and any other registered click tries to enter.
 */
package com.cysanix.cloudinterview.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cysanix.cloudinterview.CloudInterview;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.common.app.InterviewBaseActivity;

import jobs.android.cloudarouter.cloudinterview.CloudInterviewService;
import jobs.android.tipdialog.TipDialog;

/**
 * Opened when the interview was started without an account: the user types the invitation code
 * and enters the room with it.
 */
public class InvitationCodeActivity extends InterviewBaseActivity implements View.OnClickListener {
    private EditText mEtCode;

    @Override
    protected void onInterviewActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.cloud_interview_activity_invitation_code);
        mEtCode = findViewById(R.id.et_invitation_code);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_enter_room).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
            return;
        }
        // The code is trimmed, so input made only of spaces counts as empty and the click does
        // nothing.
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The code is stored first, so it is already set on UserInfoManager when createLink
        // starts.
        UserInfoManager.getInstance().setAuthorizeCode(code);
        CloudInterview.createLink(this, new CloudInterviewService.StartCloudInterviewListener() {
            @Override
            public void startCloudInterviewSuccess() {
                finish();
            }

            @Override
            public void startCloudInterviewFailed(int code, String errMsg) {
                TipDialog.showTips(InvitationCodeActivity.this, errMsg);
            }
        });
    }
}
