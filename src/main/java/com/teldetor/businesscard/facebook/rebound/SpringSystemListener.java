/*
 * Declares hooks before and after integration, each given the BaseSpringSystem.
 */
package com.teldetor.businesscard.facebook.rebound;

public interface SpringSystemListener {

  void onBeforeIntegrate(BaseSpringSystem springSystem);

  void onAfterIntegrate(BaseSpringSystem springSystem);

}
