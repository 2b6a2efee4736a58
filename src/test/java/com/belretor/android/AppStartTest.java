package com.belretor.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.cysanix.android.databaseutils.AppCoreInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationFromTheManifestStarts() {
        AppMainForMdd app = (AppMainForMdd) RuntimeEnvironment.getApplication();
        assertSame(app, AppMainForMdd.getInstance());
        assertNotNull(AppCoreInfo.getCoreDB());
    }
}
