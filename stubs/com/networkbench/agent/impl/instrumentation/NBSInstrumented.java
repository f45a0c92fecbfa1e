/*
 * Stand-in for the Tingyun agent's com.networkbench.agent.impl.instrumentation.NBSInstrumented
 * (annotation marking classes the agent rewrote).
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
