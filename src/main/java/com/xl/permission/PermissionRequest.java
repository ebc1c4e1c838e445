package com.xl.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.xl.permission.checker.StandardChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks only for the denied permissions, shows the rationale first when Android says so (or when
 * asked to on the first request), and answers onGranted with all permissions or onDenied with the
 * ones still denied.
 */
class PermissionRequest implements Request, RequestExecutor {

    static final int REQUEST_CODE = 1001;

    private Activity mActivity;
    private List<String> mPermissions = new ArrayList<String>();
    private List<String> mDeniedPermissions = new ArrayList<String>();
    private Rationale mRationale;
    private Action mGranted;
    private Action mDenied;
    private boolean mFirstShowRationale = false;

    PermissionRequest(Activity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public Request permission(String... permissions) {
        // Replaces any earlier list. The list is a copy, so later changes to the caller's array do
        // not reach it.
        mPermissions = new ArrayList<String>(Arrays.asList(permissions));
        return this;
    }

    @NonNull
    @Override
    public Request permission(String[]... permissions) {
        mPermissions = new ArrayList<String>();
        for (String[] group : permissions)
            mPermissions.addAll(Arrays.asList(group));
        return this;
    }

    @NonNull
    @Override
    public Request rationale(Rationale rationale) {
        mRationale = rationale;
        return this;
    }

    @NonNull
    @Override
    public Request onGranted(Action action) {
        mGranted = action;
        return this;
    }

    @NonNull
    @Override
    public Request onDenied(Action action) {
        mDenied = action;
        return this;
    }

    @NonNull
    @Override
    public Request setFirstShowRotionale(boolean firstShowRationale) {
        mFirstShowRationale = firstShowRationale;
        return this;
    }

    @Override
    public void showRotionale(@NonNull List<String> enforcedPermissions) {
        // Without a rationale the request goes straight to the system.
        if (mRationale != null)
            mRationale.showRationale(mActivity, enforcedPermissions, this);
        else
            execute();
    }

    @Override
    public void start() {
        mDeniedPermissions = getDenied();
        // When nothing is denied, onGranted runs at once with every permission and no dialog
        // appears.
        if (mDeniedPermissions.isEmpty()) {
            callback(mGranted, mPermissions);
            return;
        }
        // mFirstShowRationale forces the rationale even when Android would not show one.
        boolean showRationale = mFirstShowRationale;
        for (String permission : mDeniedPermissions)
            showRationale |= mActivity.shouldShowRequestPermissionRationale(permission);
        if (showRationale)
            showRotionale(mDeniedPermissions);
        else
            execute();
    }

    @Override
    public List<String> getDeniedPermissions() {
        return mDeniedPermissions;
    }

    @Override
    public void execute() {
        // Asks only for what getDenied found. The answer comes back through AndPermission under
        // REQUEST_CODE.
        mActivity.requestPermissions(mDeniedPermissions.toArray(new String[mDeniedPermissions.size()]), REQUEST_CODE);
    }

    @Override
    public void cancel() {
        // The rationale was refused, so onDenied gets the denied list without asking the system.
        callback(mDenied, mDeniedPermissions);
    }

    /** The system answered: check again, since the user may have granted only some. */
    void onRequestPermissionsResult() {
        // Rechecked rather than read from grantResults, so after a partial grant only the rest are
        // denied.
        mDeniedPermissions = getDenied();
        if (mDeniedPermissions.isEmpty())
            callback(mGranted, mPermissions);
        else
            callback(mDenied, mDeniedPermissions);
    }

    private List<String> getDenied() {
        StandardChecker checker = new StandardChecker();
        List<String> denied = new ArrayList<String>();
        for (String permission : mPermissions)
            if (!checker.hasPermission(mActivity, permission))
                denied.add(permission);
        return denied;
    }

    /**
     * A missing action is skipped.
     */
    private static void callback(Action action, List<String> permissions) {
        if (action != null)
            action.onAction(permissions);
    }
}
