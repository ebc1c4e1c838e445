package com.xl.permission;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.SEND_SMS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.xl.activity.UnityPlayerActivity;
import com.xl.permission.api.StarReqestPermission;
import com.xl.permission.checker.StandardChecker;
import com.xl.permission.listener.StarPermissionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** StarReqestPermission.request on the base activity, as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class StarReqestPermissionTest {

    /**
     * The tests grant READ_PHONE_STATE and vary SEND_SMS, so SEND_SMS is the one asked for.
     */
    private static final String[] BOTH = {READ_PHONE_STATE, SEND_SMS};

    private UnityPlayerActivity activity;
    private Application app;
    /**
     * Each answer as "granted" or "denied" with its permissions joined by ";", in the order they
     * arrive.
     */
    private final List<String> answers = new ArrayList<String>();
    private final StarPermissionListener game = new StarPermissionListener() {
        @Override
        public void onGranted(String permissions) {
            answers.add("granted " + permissions);
        }

        @Override
        public void onDenied(String permissions) {
            answers.add("denied " + permissions);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        app = activity.getApplication();
    }

    /**
     * Idling runs what the request posts to the main looper, such as the rationale dialog.
     */
    private void request() {
        StarReqestPermission.request(activity, BOTH, game);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system request must ask only for what is denied; its answer goes through the activity. */
    private void answerSystemRequest(boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{SEND_SMS}, asked.requestedPermissions);
        // Granted in the app before the result arrives, so the check after the result sees it.
        if (grant)
            shadowOf(app).grantPermissions(SEND_SMS);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The result goes through the activity, with the request code the system request used.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
    }

    private void clickRationale(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allGrantedAnswersAtOnceWithoutAsking() {
        shadowOf(app).grantPermissions(BOTH);
        request();
        // onGranted lists every requested permission in request order, and neither a system
        // request nor a rationale dialog comes first.
        assertEquals("[granted " + READ_PHONE_STATE + ";" + SEND_SMS + "]", answers.toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void deniedGoesThroughRationaleAndSystemThenGrant() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // A rationale due for SEND_SMS puts a dialog before the system request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(SEND_SMS, true);
        request();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        clickRationale(DialogInterface.BUTTON_POSITIVE);
        // OK in the rationale only leads to the system request; the game hears nothing until its
        // result.
        assertTrue(answers.isEmpty());
        answerSystemRequest(true);
        // The permission granted beforehand is listed too.
        assertEquals("[granted " + READ_PHONE_STATE + ";" + SEND_SMS + "]", answers.toString());
    }

    @Test
    public void refusalReachesOnDenied() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // no rationale due: straight to the system, whose refusal answers onDenied with what is still denied
        request();
        assertNull(ShadowAlertDialog.getLatestDialog());
        // Request code 100026 belongs to another request, so even an all-granted result must not
        // answer the listener.
        activity.onRequestPermissionsResult(100026, BOTH, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue("another request's result is not ours", answers.isEmpty());
        answerSystemRequest(false);
        // Only what is still denied is listed, not READ_PHONE_STATE.
        assertEquals("[denied " + SEND_SMS + "]", answers.toString());
        // a granted permission with no app op doesn't end the check: the denied one after it counts
        shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE);
        assertFalse(new StandardChecker().hasPermission(activity, ACCESS_NETWORK_STATE, SEND_SMS));

        // cancel in the rationale gives up without asking the system
        answers.clear();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(SEND_SMS, true);
        // The same request object afterwards shows that cancel sent no new system request.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        request();
        clickRationale(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[denied " + SEND_SMS + "]", answers.toString());
        assertTrue(before == shadowOf(activity).getLastRequestedPermission());
    }
}
