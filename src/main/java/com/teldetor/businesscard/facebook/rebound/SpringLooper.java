package com.teldetor.businesscard.facebook.rebound;

/**
 * Drives a spring system forward in time; subclasses decide how the clock advances.
 */
public abstract class SpringLooper {

  protected BaseSpringSystem mSpringSystem;

  /**
   * Set the BaseSpringSystem that the SpringLooper will call back to.
   */
  public void setSpringSystem(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  /**
   * The BaseSpringSystem has indicated that it's not idle and needs to be advanced.
   */
  public abstract void start();

  /**
   * The looper will no longer advance the system.
   */
  public abstract void stop();
}
