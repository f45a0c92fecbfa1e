/*
 * Stand-in for the Tingyun agent's com.networkbench.agent.impl.background.NBSApplicationStateMonitor
 * (foreground/background tracking the agent injects into onStart/onStop). Records nothing.
 */
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String activityName) {
    }

    public void activityStopped(String activityName) {
    }
}
