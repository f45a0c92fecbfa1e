package com.teldetor.businesscard.facebook.rebound;

/**
 * SteppingLooper is a SpringLooper which requires the user to manually
 * advance the simulation in order to be integrated forward. Each call to
 * step advances the simulation by the given amount of time.
 */
public class SteppingLooper extends SpringLooper {

  private boolean mStarted;
  private long mLastTime;


  @Override
  public void start() {
    mStarted = true;
    // Starting again resets the clock, so the next step counts from zero.
    mLastTime = 0;
  }

  /**
   * Advances the looper forward by the given amount of time.
   *
   * @return whether the underlying spring system is idle after the step;
   * false if the looper has no spring system or isn't started.
   */
  public boolean step(long time) {
    if (mSpringSystem == null || !mStarted) {
      return false;
    }
    // Time accumulates. Steps of 16 and 16 call loop with 16, then 32.
    long newTime = mLastTime + time;
    mSpringSystem.loop(newTime);
    mLastTime = newTime;
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
