package com.dorsator.sdk;

import android.webkit.CookieManager;

import com.dorsator.sdk.jsonobj.JsonResolver;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import gameserver.GameServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class URLConnectionHelperTest {
    private GameServerStub server;

    @Before
    public void setUp() throws Exception {
        server = new GameServerStub();
        SDKUtil.setBaseUrl(server.start(0));
        GameBegin.gameId = "1234";
        GameBegin.sdkSecret = "sample-sdk-secret";
        GameBegin.deviceId = "device-1";
        GameBegin.packageName = "com.dorsator.sjsh.en";
        GameBegin.gameLang = "en";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedConfigRequestIsAnsweredAndAWrongSecretRefused() throws Exception {
        String json = URLConnectionHelper.get(SDKUtil.URL_GB_CONFIG, URLConnectionHelper.makeUrlParam(new HashMap<String, String>()));

        GBConfigObj config = JsonResolver.fromJson(json, GBConfigObj.class);
        assertNotNull(config.data);
        assertTrue(config.data.isHorizontal);
        assertEquals(4, config.data.view.margin.size());
        assertTrue(server.requests().get(0).signatureValid);

        GameBegin.sdkSecret = "another-secret";
        try {
            URLConnectionHelper.get(SDKUtil.URL_GB_CONFIG, URLConnectionHelper.makeUrlParam(new HashMap<String, String>()));
            fail("a request signed with the wrong secret was answered");
        } catch (IOException expected) {
            assertFalse(server.requests().get(1).signatureValid);
        }
    }

    @Test
    public void autoLoginCookieReachesTheWebViewsWhateverItsSpelling() throws Exception {
        URLConnectionHelper.get(SDKUtil.URL_LOGIN_AUTO, URLConnectionHelper.makeUrlParam(new HashMap<String, String>()),
                true, RuntimeEnvironment.getApplication());

        String cookie = CookieManager.getInstance().getCookie(SDKUtil.URL_LOGIN_AUTO);
        assertNotNull(cookie);
        assertTrue(cookie, cookie.contains("Pauth="));
    }

    @Test
    public void receiptFieldsOfAnyValueTypeAreSignedAndSent() throws Exception {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("status", 0);
        map.put("purchaseData", "");
        map.put("purchaseSign", null);
        map.put("message", "1:Not paid.");

        URLConnectionHelper.post(SDKUtil.URL_GP_RECEIPT, URLConnectionHelper.makeUrlParam(map));

        assertTrue(server.requests().get(0).signatureValid);
        Map<String, String> receipt = server.receipts().get(0);
        assertEquals("0", receipt.get("status"));
        assertEquals("", receipt.get("purchaseSign"));
        assertEquals("1:Not paid.", receipt.get("message"));
    }
}
