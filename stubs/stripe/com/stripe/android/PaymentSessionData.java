// Stand-in for Stripe's payment session data: the payment method chosen.
package com.stripe.android;

import com.stripe.android.model.PaymentMethod;

public class PaymentSessionData {
    private final PaymentMethod paymentMethod;

    PaymentSessionData(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
}
