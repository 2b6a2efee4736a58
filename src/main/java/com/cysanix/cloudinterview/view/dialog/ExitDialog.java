/*
 * Builds the AlertDialog once in the constructor from the UserItem given, so later changes to that
 * member do not change its buttons. Leave and end forward to the ExitCallback; cancel only
 * dismisses. show() can be called again to redisplay the same dialog.
 */
package com.cysanix.cloudinterview.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;

/**
 * Asks how to leave the room: a lead interviewer may also pause/continue or end the interview,
 * everybody else may only leave.
 */
public class ExitDialog {
    private final AlertDialog mDialog;

    public ExitDialog(Activity activity, UserItem userItem, final ExitCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.cloud_interview_exit_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onLeaveClick();
                    }
                });
        // Needs both role 1 and master: a null item, a job seeker or a non-master interviewer gets
        // only leave and cancel.
        if (userItem != null && userItem.getRole() == 1 && userItem.isMaster()) {
            builder.setNeutralButton(R.string.cloud_interview_end_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onEndClick();
                }
            });
        }
        // Only created here; nothing appears until show().
        mDialog = builder.create();
    }

    public void show() {
        mDialog.show();
    }
}
