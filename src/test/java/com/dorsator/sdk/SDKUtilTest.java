package com.dorsator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dorsator.sdk.jsonobj.Model.GBUserObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {

    @Test
    public void storedUserIsNeverNullAndLogoutClearsTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        GBUserObj nobody = SDKUtil.getUserData(app);
        assertEquals(0, nobody.uid);
        assertNull(nobody.token);
        SDKUtil.saveUser(app, 42, "guest42", "tok");
        GBUserObj user = SDKUtil.getUserData(app);
        assertEquals(42, user.uid);
        assertEquals("guest42", user.username);
        assertEquals("tok", user.token);
        SDKUtil.deleteUser(app);
        assertEquals(0, SDKUtil.getUserData(app).uid);
        assertNull(SDKUtil.getUserData(app).token);
    }

    @Test
    public void settingsComeFromTheManifestAndTheDeviceIdIsStable() {
        Application app = RuntimeEnvironment.getApplication();
        SDKUtil.initBaseUrl(app);
        assertEquals("http://127.0.0.1:18080/sign-in.html", SDKUtil.URL_LOGIN);
        assertTrue(SDKUtil.URL_GB_CONFIG.startsWith("http://127.0.0.1:18080/"));
        // a test points the setting at its own server before the SDK starts
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("GBBaseUrl", "http://127.0.0.1:40123");
        SDKUtil.initBaseUrl(app);
        assertEquals("http://127.0.0.1:40123/api/config", SDKUtil.URL_GB_CONFIG);
        assertEquals("GooglePlay", SDKUtil.detectChannel(app));
        String id = SDKUtil.getDevId(app);
        assertNotNull(id);
        assertEquals(id, SDKUtil.getDevId(app));
        assertFalse(SDKUtil.containsDataBoolean(app, SDKUtil.PREFERENCES_HIDE_PAY_PAGE));
        SDKUtil.saveDataBoolean(app, SDKUtil.PREFERENCES_HIDE_PAY_PAGE, false);
        assertTrue(SDKUtil.containsDataBoolean(app, SDKUtil.PREFERENCES_HIDE_PAY_PAGE));
        assertFalse(SDKUtil.getDataBoolean(app, SDKUtil.PREFERENCES_HIDE_PAY_PAGE, true));
        // the request signature: lowercase hex MD5 of UTF-8
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SDKUtil.md5("abc"));
    }
}
