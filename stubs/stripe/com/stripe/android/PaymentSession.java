// Stand-in for Stripe's payment session (billing): no card can be charged here. Choosing a payment method takes
// Stripe's test card for the current customer (CustomerSession); its payment answers unpaid (error 402) unless a
// test's own call of setPaid(true) makes it pay, and only then is the card handed on as the session's data.
package com.stripe.android;

import android.app.Activity;
import com.stripe.android.model.Customer;
import com.stripe.android.model.PaymentMethod;

public class PaymentSession {
    public interface PaymentSessionListener {
        void onCommunicatingStateChanged(boolean isCommunicating);

        void onError(int errorCode, String errorMessage);

        void onPaymentSessionDataChanged(PaymentSessionData data);
    }

    private static boolean paid;

    private PaymentSessionListener listener;

    /**
     * The host activity is ignored. Stripe's session keeps it to open its own screens.
     */
    public PaymentSession(Activity hostActivity) {
    }

    /** Test only: whether card payments succeed; unpaid until a test sets it. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public boolean init(PaymentSessionListener listener) {
        this.listener = listener;
        return true;
    }

    public void presentPaymentMethodSelection() {
        // Nothing is shown to the user here, whereas Stripe's call opens its payment method
        // selection screen.
        if (listener == null) return;
        listener.onCommunicatingStateChanged(true);
        CustomerSession.getInstance().retrieveCurrentCustomer(new CustomerSession.CustomerRetrievalListener() {
            @Override
            public void onCustomerRetrieved(Customer customer) {
                if (listener == null) return;
                listener.onCommunicatingStateChanged(false);
                if (paid) listener.onPaymentSessionDataChanged(new PaymentSessionData(new PaymentMethod("pm_card_visa")));
                else listener.onError(402, "The card payment was declined: unpaid");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener == null) return;
                listener.onCommunicatingStateChanged(false);
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }
}
