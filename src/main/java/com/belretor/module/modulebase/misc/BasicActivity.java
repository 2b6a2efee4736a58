package com.belretor.module.modulebase.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.belretor.module.modulebase.app.AppTasks;

/**
 * Base of the app's screens: cancels its JSON tasks when it closes, turns back into
 * backToParentActivity, and hands a returned result's extras to onBasicActivityResult.
 */
public class BasicActivity extends AppCompatActivity {

    @Override
    protected void onDestroy() {
        AppTasks.cancelTasks(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToParentActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** What back does: closes this screen. */
    protected void backToParentActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onBasicActivityResult(requestCode, data == null || data.getExtras() == null ? new Bundle() : data.getExtras());
        }
    }

    /** A screen started for a result closed with RESULT_OK and these extras. */
    protected void onBasicActivityResult(int requestCode, Bundle paramBundle) {
    }

    /** Closes this screen with RESULT_OK and bundle as the result's extras. */
    protected void BasicActivityFinish(Bundle bundle) {
        BasicActivityFinish(RESULT_OK, bundle);
    }

    protected void BasicActivityFinish(int resultCode, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        setResult(resultCode, intent);
        finish();
    }
}
