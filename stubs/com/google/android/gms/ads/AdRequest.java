package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest.
 */
public final class AdRequest {

    /** Stand-in for AdRequest.Builder. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
