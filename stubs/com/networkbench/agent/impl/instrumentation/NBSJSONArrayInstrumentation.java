/*
 * Stand-in for the Tingyun agent's com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
 * (timing wrapper the agent puts around JSONArray parsing). Pass-through.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
