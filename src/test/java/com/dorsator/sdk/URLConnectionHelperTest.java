package com.dorsator.sdk;

import android.webkit.CookieManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import gameserver.GameServerStub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class URLConnectionHelperTest {
    private GameServerStub server;

    @Before
    public void setUp() throws Exception {
        server = new GameServerStub();
        // The stub's address becomes the SDK's base URL, so the login request below reaches it.
        SDKUtil.setBaseUrl(server.start(0));
        GameBegin.gameId = "1234";
        GameBegin.sdkSecret = "sample-sdk-secret";
        GameBegin.deviceId = "device-1";
        GameBegin.packageName = "com.dorsator.sjsh.en";
        GameBegin.gameLang = "en";
    }

    @After
    public void tearDown() {
        // Stopped after every test so each test starts its own stub.
        server.stop();
    }

    @Test
    public void autoLoginCookieReachesTheWebViewsWhateverItsSpelling() throws Exception {
        URLConnectionHelper.get(SDKUtil.URL_LOGIN_AUTO, URLConnectionHelper.makeUrlParam(new HashMap<String, String>()),
                true, RuntimeEnvironment.getApplication());

        // The cookie is read back under the URL the request went to. Only the Pauth= name is
        // checked, so the assertion holds whatever else the cookie string carries.
        String cookie = CookieManager.getInstance().getCookie(SDKUtil.URL_LOGIN_AUTO);
        assertNotNull(cookie);
        assertTrue(cookie, cookie.contains("Pauth="));
    }
}
