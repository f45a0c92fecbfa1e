/*
 * Stand-in for the Tingyun agent's com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation
 * (tracing wrapper the agent puts around AsyncTask.execute). Pass-through.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class NBSAsyncTaskInstrumentation {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
