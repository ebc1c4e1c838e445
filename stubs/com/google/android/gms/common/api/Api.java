/*
 * Stand-in for Google Play services' API key (com.google.android.gms.common.api.Api): names one API a
 * client may add, with options of type O.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
