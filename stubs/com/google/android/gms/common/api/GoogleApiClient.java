/*
 * Stand-in for Google Play services' client (com.google.android.gms.common.api.GoogleApiClient), with
 * the member names as the SDK writes them (b(Api) is "has connected API", i(int) is "connect in a sign-in
 * mode", a(Scope) on the builder adds a scope). Play services are not to be had here: the client never
 * connects; each connect reports SERVICE_MISSING, with no resolution, to the failure listeners on the
 * main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private static final ConnectionResult SERVICE_MISSING =
            new ConnectionResult(ConnectionResult.SERVICE_MISSING, "Google Play services are not available.");

    private final List<OnConnectionFailedListener> failedListeners;

    private GoogleApiClient(List<OnConnectionFailedListener> failedListeners) {
        this.failedListeners = failedListeners;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(SERVICE_MISSING);
                }
            }
        });
    }

    public void i(int signInMode) {
        connect();
    }

    public void disconnect() {
    }

    public ConnectionResult getConnectionResult(Api<?> api) {
        return SERVICE_MISSING;
    }

    public boolean b(Api<?> api) {
        return false;
    }

    public static final class Builder {
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder a(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<OnConnectionFailedListener>(failedListeners));
        }
    }
}
