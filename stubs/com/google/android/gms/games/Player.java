/*
 * Stand-in for Google Play Games' player (com.google.android.gms.games.Player). The SDK reads the player
 * id both as getPlayerId() and under the written name aD().
 */
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String aD();

    String getDisplayName();
}
