/*
 * Screen that sits in front of the anchor page. On creation it checks the video-room permissions
 * and either opens LiveRoomAnchorActivity at once or asks for them. Once the answer arrives in
 * onRequestPermissionsResult, it opens that page only if every permission was granted, and
 * otherwise shows the refusal dialog. It finishes itself on both paths.
 */
package com.cysanix.cloudlive.pages;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.common.app.LiveBaseActivity;
import com.cysanix.cloudlive.pages.anchor.LiveRoomAnchorActivity;
import com.cysanix.cloudlive.util.PermissionUtils;

public class PermissionCheckTransparentActivity extends LiveBaseActivity {

    /**
     * Matches the permission callback to this request; results for any other request code fall
     * through the switch untouched.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (PermissionUtils.checkVideoRoomPermission(this)) {
            // 已经拥有需要的权限。直接进入主播页面
            startActivity(new Intent(this, LiveRoomAnchorActivity.class));
            // Finishing here drops this screen from the back stack, so leaving the anchor page
            // does not land on it again.
            finish();
        } else {
            // 需要动态权限申请
            PermissionUtils.requestVideoRoomPermission(this, REQ_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                // 任一个权限被拒绝都不能正常使用。
                boolean denyPermission = grantResults.length == 0;
                // An empty grantResults, as when the request is cancelled, counts as a denial,
                // so the anchor page does not open.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        denyPermission = true;
                        break;
                    }
                }

                if (denyPermission) {
                    // 权限被拒绝。弹出权限被拒绝的提示
                    PermissionUtils.showPermissionRefuseDialog(CloudLiveManager.getInstance().getContext(), permissions, grantResults);
                } else {
                    startActivity(new Intent(this, LiveRoomAnchorActivity.class));
                }

                // Runs after both the granted and the refused branch, so this screen closes
                // whatever the answer.
                finish();
                break;
        }
    }
}
