package com.dorsator.sdk.utils.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GBPermissionUtilsTest {
    private final List<Integer> grants = new ArrayList<>();
    private final GBPermissionUtils.PermissionGrant grant = new GBPermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            grants.add(requestCode);
        }
    };

    @Test
    public void asksForMissingPayPermissionsAndGrantsOnlyWhenAllAreGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        GBPermissionUtils.requestPayPermissions(activity, grant);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals(0, grants.size());

        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS};
        GBPermissionUtils.requestPermissionsResult(activity, 100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, grant);
        GBPermissionUtils.requestPermissionsResult(activity, 1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}, grant);
        assertEquals(0, grants.size());
        GBPermissionUtils.requestPermissionsResult(activity, 100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}, grant);
        assertEquals(1, grants.size());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GBPermissionUtils.requestPayPermissions(activity, grant);
        assertEquals(2, grants.size());
        assertEquals(100, (int) grants.get(1));
    }
}
