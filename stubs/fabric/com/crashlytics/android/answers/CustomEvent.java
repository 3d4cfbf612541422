// Stand-in for Fabric Answers' custom event: Fabric is shut down and not served; the event keeps its name in memory
// only, its attributes go nowhere.
package com.crashlytics.android.answers;

public class CustomEvent {
    public final String name;

    public CustomEvent(String eventName) {
        name = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
