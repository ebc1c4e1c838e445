/*
 * Stand-in for the Facebook SDK's activity-result router (com.facebook.CallbackManager). No Facebook
 * screen is ever opened here, so no activity result belongs to it: onActivityResult answers false.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
