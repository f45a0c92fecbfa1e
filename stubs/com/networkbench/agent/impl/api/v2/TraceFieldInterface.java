/*
 * Stand-in for the Tingyun agent's com.networkbench.agent.impl.api.v2.TraceFieldInterface
 * (marker the agent's bytecode rewriting adds to activities). Tracing is not done here.
 */
package com.networkbench.agent.impl.api.v2;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public interface TraceFieldInterface {

    default void _nbs_setTrace(NBSTraceUnit nbsTraceUnit) {
    }
}
