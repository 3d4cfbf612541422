// Stand-in for Stripe's ephemeral key provider: the app fetches a customer's key from its server.
package com.stripe.android;

public interface EphemeralKeyProvider {
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
