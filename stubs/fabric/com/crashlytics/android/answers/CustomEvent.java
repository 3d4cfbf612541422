// Stand-in for Fabric Answers' custom event: Fabric is shut down and not served; attributes are accepted and
// sent nowhere.
package com.crashlytics.android.answers;

public class CustomEvent {
    public CustomEvent(String eventName) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
