/*
 * Stand-in for Google Play services' client (com.google.android.gms.common.api.GoogleApiClient).
 * Play services are not to be had here: the client never connects; each connect reports
 * SERVICE_MISSING, with no resolution, to the failure listeners on the main thread. Only a test's own
 * call, connectNextForTest, makes the next connect connect, with all its APIs and the given games
 * player (or none), as Play services' onConnected on the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public static final int SIGN_IN_MODE_OPTIONAL = 2;

    private static final ConnectionResult SERVICE_MISSING =
            new ConnectionResult(ConnectionResult.SERVICE_MISSING, null, "Google Play services are not available.");
    private static final ConnectionResult CONNECTED = new ConnectionResult(ConnectionResult.SUCCESS, null, null);

    private static boolean connectNextForTest = false;
    private static Player nextPlayerForTest = null;

    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected = false;
    private Player currentPlayer = null;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
        this.callbacks = callbacks;
        this.failedListeners = failedListeners;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** For tests only: the next connect of any client connects, with this games player signed in (null for none). */
    public static void connectNextForTest(Player player) {
        connectNextForTest = true;
        nextPlayerForTest = player;
    }

    /** The games player of a connected client (what Games.Players.getCurrentPlayer answers). */
    public Player currentPlayer() {
        return currentPlayer;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        // Always false, even before the posted answer arrives, while Play services' client answers
        // true while it connects.
        return false;
    }

    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) {
        return callbacks.contains(listener);
    }

    /**
     * A connect while already connected still runs. Without connectNextForTest it reports failure
     * but leaves isConnected true, where Play services ignore the call.
     */
    public void connect() {
        final boolean connects = connectNextForTest;
        connectNextForTest = false;
        if (connects) {
            connected = true;
            currentPlayer = nextPlayerForTest;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connects) {
                    for (ConnectionCallbacks callback : callbacks) {
                        callback.onConnected(null);
                    }
                    return;
                }
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(SERVICE_MISSING);
                }
            }
        });
    }

    public void connect(int signInMode) {
        connect();
    }

    public void disconnect() {
        connected = false;
    }

    public ConnectionResult getConnectionResult(Api<?> api) {
        return connected ? CONNECTED : SERVICE_MISSING;
    }

    public boolean hasConnectedApi(Api<?> api) {
        return connected;
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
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

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<ConnectionCallbacks>(callbacks), new ArrayList<OnConnectionFailedListener>(failedListeners));
        }
    }
}
