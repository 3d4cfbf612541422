// Stand-in for Fabric Answers: Fabric is shut down and not served; events are accepted and sent nowhere.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }
}
