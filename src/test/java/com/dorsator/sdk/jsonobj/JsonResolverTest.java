package com.dorsator.sdk.jsonobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorsator.sdk.jsonobj.floatobj.FloatConfigObj;
import com.dorsator.sdk.jsonobj.floatobj.FloatMenuItemObj;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigObj;
import com.dorsator.sdk.jsonobj.updateobj.UpdateObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JsonResolverTest {

    @Test
    public void readsKeysNestedModelsListsAndConvertsScalars() throws Exception {
        // URLConnectionHelper puts "\n" before every line of an answer
        GBConfigObj config = JsonResolver.fromJson("\n{\"status\":true,\"data\":{\"debug\":true,\"hidePayPage\":false,"
                + "\"view\":{\"margin\":[\"1\",\"2\",\"3\",\"4\"]},\"GA\":{\"trackingId\":12,\"sessionTimeout\":\"30\"},"
                + "\"AdWords\":{\"label\":\"L\",\"isRepeatable\":true}}}", GBConfigObj.class);
        assertTrue(config.data.debug);
        assertFalse(config.data.hidePayPage);
        assertEquals(Arrays.asList("1", "2", "3", "4"), config.data.view.margin);
        assertEquals("12", config.data.GA.trackingId);
        assertEquals(30, config.data.GA.sessionTimeout);
        assertTrue(config.data.AdWords.isRepeatable);
        assertNull(config.data.facebook);

        FloatConfigObj floatConfig = JsonResolver.fromJson("{\"data\":{\"show\":true,"
                + "\"menu\":[{\"key\":\"user\",\"href\":\"h1\"},{\"key\":\"customer\",\"icon\":\"i\",\"time\":\"5\"}],"
                + "\"tip\":[{\"key\":\"t\",\"href\":\"h2\",\"time\":\"7\"}]}}", FloatConfigObj.class);
        assertTrue(floatConfig.data.show);
        FloatMenuItemObj first = floatConfig.data.menu.get(0);
        assertEquals("user", first.key);
        assertEquals("h1", first.href);
        assertEquals("", first.icon);
        assertEquals("", first.time);
        assertEquals("5", floatConfig.data.menu.get(1).time);
        assertEquals("7", floatConfig.data.floatTipObjs.get(0).time);
        assertTrue(floatConfig.data.view.margin.isEmpty());
    }

    @Test
    public void missingKeysKeepDefaults() {
        UpdateObj update = JsonResolver.fromJson("{\"status\":true,\"data\":{\"force\":\"1\",\"text\":{\"ok\":\"Go\",\"hint\":null}}}", UpdateObj.class);
        assertEquals("1", update.data.force);
        assertEquals("Go", update.data.textObj.ok);
        assertEquals("", update.data.textObj.hint);
        assertEquals("", update.data.textObj.later);
        FloatConfigObj noLists = JsonResolver.fromJson("{\"data\":{}}", FloatConfigObj.class);
        assertTrue(noLists.data.menu.isEmpty());
        assertTrue(noLists.data.floatTipObjs.isEmpty());
    }

    @Test
    public void blankOrUnreadableInputGivesNull() {
        assertNull(JsonResolver.fromJson(null, UpdateObj.class));
        assertNull(JsonResolver.fromJson(" \n", UpdateObj.class));
        assertNull(JsonResolver.fromJson("<html>502 Bad Gateway</html>", UpdateObj.class));
        assertNull(JsonResolver.fromJson("[1,2]", UpdateObj.class));
        assertNull(JsonResolver.fromJson("{\"data\":\"not an object\"}", UpdateObj.class));
    }
}
