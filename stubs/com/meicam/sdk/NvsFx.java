// Stand-in for com.meicam.sdk.NvsFx (Meishe SDK): an effect's named parameters.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsFx {

    private final Map<String, Double> mFloatValues = new HashMap<>();

    public void setFloatVal(String name, double value) {
        mFloatValues.put(name, value);
    }
}
