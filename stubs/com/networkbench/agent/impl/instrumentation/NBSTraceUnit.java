/*
 * Stand-in for the Tingyun agent's com.networkbench.agent.impl.instrumentation.NBSTraceUnit
 * (a trace segment the agent hands to instrumented classes). Carries nothing here.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
