package com.dorsator.sdk;

/**
 * Every callback is an empty no-op, so a subclass overrides only the ones it needs.
 */
public abstract class GBListener {
    public void message(boolean isClose) {
    }

    public void afterCheckUpload(boolean ret) {
    }

    public void afterStats(String stats) {
    }

    public void afterLogin(int uid, String username, String token) {
    }

    public void afterLogout() {
    }

    public void afterFBLike(String likeState, String gesture) {
    }

    public void afterFBInvite(String result) {
    }
}
