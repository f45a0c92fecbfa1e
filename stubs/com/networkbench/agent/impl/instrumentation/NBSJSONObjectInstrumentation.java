/*
 * Stand-in for the Tingyun agent's com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
 * (timing wrapper the agent puts around JSONObject parsing). Pass-through: same result and
 * same JSONException as the plain calls.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
