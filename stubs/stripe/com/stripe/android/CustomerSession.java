// Stand-in for Stripe's customer session: the customer is the one named in the ephemeral key the app's provider
// returns (its "associated_objects" entry of type "customer"), kept once known.
package com.stripe.android;

import android.content.Context;
import com.stripe.android.model.Customer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSession {
    public interface CustomerRetrievalListener {
        void onCustomerRetrieved(Customer customer);

        void onError(int errorCode, String errorMessage);
    }

    private static final String API_VERSION = "2018-11-08";
    private static CustomerSession instance;

    private final EphemeralKeyProvider keyProvider;
    private Customer customer;

    private CustomerSession(EphemeralKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public static void initCustomerSession(Context context, EphemeralKeyProvider keyProvider) {
        instance = new CustomerSession(keyProvider);
    }

    public static CustomerSession getInstance() {
        if (instance == null) throw new IllegalStateException("CustomerSession was not initialized");
        return instance;
    }

    public void retrieveCurrentCustomer(final CustomerRetrievalListener listener) {
        // A customer once found is kept for the session's whole life. Stripe's session fetches the
        // customer from its API and fetches it again once the cached one is older than a set time.
        if (customer != null) {
            listener.onCustomerRetrieved(customer);
            return;
        }
        keyProvider.createEphemeralKey(API_VERSION, new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String rawKey) {
                try {
                    JSONArray objects = new JSONObject(rawKey).getJSONArray("associated_objects");
                    for (int i = 0; i < objects.length(); i++) {
                        JSONObject object = objects.getJSONObject(i);
                        if ("customer".equals(object.optString("type"))) customer = new Customer(object.getString("id"));
                    }
                } catch (JSONException e) {
                    listener.onError(400, "Invalid ephemeral key: " + e.getMessage());
                    return;
                }
                if (customer == null) listener.onError(400, "The ephemeral key names no customer");
                else listener.onCustomerRetrieved(customer);
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, String message) {
                listener.onError(responseCode, message);
            }
        });
    }
}
