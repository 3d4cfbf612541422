// Stand-in for Stripe's customer.
package com.stripe.android.model;

/**
 * Holds only an id, unlike Stripe's Customer, which carries more fields.
 */
public class Customer {
    private final String id;

    public Customer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
