// Stand-in for Fabric Answers: Fabric is shut down and not served; events are kept in memory and sent nowhere.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers instance = new Answers();
    private final List<CustomEvent> logged = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        logged.add(event);
    }

    /** What was logged so far (read by tests). */
    public List<CustomEvent> getLogged() {
        return logged;
    }
}
