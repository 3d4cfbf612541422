// Stand-in for Stripe's payment method: its id is what the app's server charges.
package com.stripe.android.model;

public class PaymentMethod {
    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }
}
