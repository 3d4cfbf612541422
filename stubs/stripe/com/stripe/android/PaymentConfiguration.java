// Stand-in for Stripe's payment configuration: the publishable key is for Stripe's servers, which are not reached here.
package com.stripe.android;

public class PaymentConfiguration {
    /**
     * The key is dropped; Stripe's init stores it.
     */
    public static void init(String publishableKey) {
    }
}
