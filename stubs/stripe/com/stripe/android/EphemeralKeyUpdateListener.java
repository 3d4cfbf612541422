// Stand-in for Stripe's ephemeral key listener: takes the key's raw JSON or the failure.
package com.stripe.android;

public interface EphemeralKeyUpdateListener {
    void onKeyUpdate(String rawKey);

    void onKeyUpdateFailure(int responseCode, String message);
}
