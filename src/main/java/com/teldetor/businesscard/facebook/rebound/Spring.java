/*
 * Each frame, the system calls advance with real elapsed time. advance integrates position and
 * velocity in fixed 1 ms steps, with acceleration = tension × (end − position) − friction ×
 * velocity. Once both velocity and distance to the end value are within REST_THRESHOLD, it snaps
 * the spring to the end value and reports rest. setEndValue registers the spring as active with
 * its system, and systemShouldAdvance tells the system when to drop it.
 */
package com.teldetor.businesscard.facebook.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped harmonic spring. Its value moves from where it is towards the end value; tension pulls
 * it, friction slows it. Springs belong to a BaseSpringSystem, which advances them.
 */
public class Spring {

  /**
   * Caps one frame's time, so a 200 ms stall integrates only 64 steps instead of 200.
   */
  private static final double MAX_DELTA_TIME_SEC = 0.064;
  private static final double SOLVER_TIMESTEP_SEC = 0.001;
  /**
   * Both the speed and the distance to the end value must be at or under this for the spring to
   * count as at rest.
   */
  private static final double REST_THRESHOLD = 0.005;

  private final BaseSpringSystem mSpringSystem;
  private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<SpringListener>();

  private double mTension = 40;
  private double mFriction = 7;
  private double mStartValue;
  private double mEndValue;
  private double mPosition;
  private double mVelocity;
  /**
   * True from the moment rest is reported until the next advance that moves the spring.
   */
  private boolean mWasAtRest = true;
  /**
   * Time left over, less than one step, is carried to the next frame. A 16.5 ms frame runs 16
   * steps and keeps 0.5 ms.
   */
  private double mTimeAccumulator;

  Spring(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public Spring setTension(double tension) {
    mTension = tension;
    return this;
  }

  public Spring setFriction(double friction) {
    mFriction = friction;
    return this;
  }

  public double getCurrentValue() {
    return mPosition;
  }

  public double getEndValue() {
    return mEndValue;
  }

  public double getVelocity() {
    return mVelocity;
  }

  /**
   * Moves the spring at once and stops it there.
   */
  public Spring setCurrentValue(double currentValue) {
    mStartValue = currentValue;
    mPosition = currentValue;
    mEndValue = currentValue;
    mVelocity = 0;
    for (SpringListener listener : mListeners) {
      listener.onSpringUpdate(this);
    }
    return this;
  }

  /**
   * Gives the spring a new target; the system starts advancing it.
   */
  public Spring setEndValue(double endValue) {
    // Does nothing only for the same target while already resting. The same target while still
    // moving re-activates the spring and notifies again.
    if (mEndValue == endValue && isAtRest()) {
      return this;
    }
    mStartValue = mPosition;
    mEndValue = endValue;
    mSpringSystem.activateSpring(this);
    for (SpringListener listener : mListeners) {
      listener.onSpringEndStateChange(this);
    }
    return this;
  }

  public boolean isAtRest() {
    return Math.abs(mVelocity) <= REST_THRESHOLD
        && Math.abs(mEndValue - mPosition) <= REST_THRESHOLD;
  }

  public Spring addListener(SpringListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("newListener is required");
    }
    mListeners.add(listener);
    return this;
  }

  public Spring removeListener(SpringListener listener) {
    mListeners.remove(listener);
    return this;
  }

  /**
   * Integrates the spring forward by realDeltaTime seconds in fixed small steps and tells the
   * listeners about the change.
   */
  void advance(double realDeltaTime) {
    boolean isAtRest = isAtRest();
    // A spring that is at rest and has already reported it is not integrated again.
    if (isAtRest && mWasAtRest) {
      return;
    }
    mTimeAccumulator += Math.min(realDeltaTime, MAX_DELTA_TIME_SEC);
    while (mTimeAccumulator >= SOLVER_TIMESTEP_SEC) {
      mTimeAccumulator -= SOLVER_TIMESTEP_SEC;
      double acceleration = mTension * (mEndValue - mPosition) - mFriction * mVelocity;
      // Velocity is updated before position uses it. With tension 40, end 1, position 0 and
      // velocity 0, one step gives acceleration 40, velocity 0.04 and position 0.00004.
      mVelocity += acceleration * SOLVER_TIMESTEP_SEC;
      mPosition += mVelocity * SOLVER_TIMESTEP_SEC;
    }
    boolean notifyActivate = false;
    if (mWasAtRest) {
      mWasAtRest = false;
      notifyActivate = true;
    }
    boolean notifyAtRest = false;
    if (isAtRest()) {
      // Snapping removes the leftover error within the threshold, so listeners see exactly the end
      // value.
      mPosition = mEndValue;
      mVelocity = 0;
      mStartValue = mEndValue;
      mWasAtRest = true;
      notifyAtRest = true;
    }
    for (SpringListener listener : mListeners) {
      // For each listener the order is activate, update, then rest, all within the same frame.
      if (notifyActivate) {
        listener.onSpringActivate(this);
      }
      listener.onSpringUpdate(this);
      if (notifyAtRest) {
        listener.onSpringAtRest(this);
      }
    }
  }

  boolean systemShouldAdvance() {
    // Keeps the spring in the active set while it moves, or until the frame that reports rest has
    // run.
    return !isAtRest() || !mWasAtRest;
  }
}
