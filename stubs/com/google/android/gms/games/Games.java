/*
 * Stand-in for Google Play Games (com.google.android.gms.games.Games). Play services are not to be
 * had here, so no client is connected unless a test connects it (see
 * GoogleApiClient.connectNextForTest), and each call that needs one throws IllegalStateException as a
 * call on an unconnected client does. The current player is the one the test connected with.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Api<Void> API = new Api<Void>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected.");
        }
    }

    public static void signOut(GoogleApiClient client) {
        checkConnected(client);
    }

    public static final class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            checkConnected(client);
            return client.currentPlayer();
        }
    }

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            checkConnected(client);
            return null;
        }

        public static void increment(GoogleApiClient client, String achievementId, int numSteps) {
            checkConnected(client);
        }

        public static void unlock(GoogleApiClient client, String achievementId) {
            checkConnected(client);
        }
    }

    public static final class Leaderboards {
        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            return null;
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            checkConnected(client);
        }
    }
}
