/*
 * Springs made by createSpring call activateSpring when they get a new end value. That starts the
 * looper, which then calls loop once a frame. loop advances each active spring by the time since
 * the previous frame, drops those that no longer need advancing, and stops the looper once the
 * active set is empty. Listeners are called before and after each frame's integration.
 */
package com.teldetor.businesscard.facebook.rebound;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the springs it created and advances the active ones each time its looper calls loop.
 * The looper is started when a spring becomes active and stopped when all are at rest.
 */
public class BaseSpringSystem {

  private final List<Spring> mSprings = new ArrayList<Spring>();
  /**
   * A copy-on-write set lets loop remove springs while iterating over them, and lets a listener
   * activate a spring during a frame without breaking the iteration.
   */
  private final CopyOnWriteArraySet<Spring> mActiveSprings = new CopyOnWriteArraySet<Spring>();
  private final CopyOnWriteArraySet<SpringSystemListener> mListeners = new CopyOnWriteArraySet<SpringSystemListener>();
  private final SpringLooper mSpringLooper;
  /**
   * -1 means there was no previous frame since the system last went idle.
   */
  private long mLastTimeMillis = -1;
  private boolean mIdle = true;

  public BaseSpringSystem(SpringLooper springLooper) {
    if (springLooper == null) {
      throw new IllegalArgumentException("springLooper is required");
    }
    mSpringLooper = springLooper;
    mSpringLooper.setSpringSystem(this);
  }

  public boolean getIsIdle() {
    return mIdle;
  }

  public Spring createSpring() {
    Spring spring = new Spring(this);
    mSprings.add(spring);
    return spring;
  }

  public void addListener(SpringSystemListener listener) {
    mListeners.add(listener);
  }

  public void removeListener(SpringSystemListener listener) {
    mListeners.remove(listener);
  }

  /**
   * Called by the looper with its clock in milliseconds.
   */
  public void loop(long ellapsedMillis) {
    for (SpringSystemListener listener : mListeners) {
      listener.onBeforeIntegrate(this);
    }
    // The first frame after idle counts as 1 ms, whatever the looper's clock reads. For example,
    // loop(5000) sets the last time to 4999, so delta is 1.
    if (mLastTimeMillis == -1) {
      mLastTimeMillis = ellapsedMillis - 1;
    }
    long deltaMillis = ellapsedMillis - mLastTimeMillis;
    mLastTimeMillis = ellapsedMillis;
    for (Spring spring : mActiveSprings) {
      if (spring.systemShouldAdvance()) {
        // Milliseconds become seconds for the spring: a 16 ms frame advances 0.016.
        spring.advance(deltaMillis / 1000.0);
      } else {
        mActiveSprings.remove(spring);
      }
    }
    // Resetting the clock means the next activation starts again with a 1 ms first frame, not the
    // whole idle gap.
    if (mActiveSprings.isEmpty()) {
      mIdle = true;
      mLastTimeMillis = -1;
    }
    for (SpringSystemListener listener : mListeners) {
      listener.onAfterIntegrate(this);
    }
    // The looper is stopped only after the after-integrate listeners, so they still see the final
    // frame.
    if (mIdle) {
      mSpringLooper.stop();
    }
  }

  void activateSpring(Spring spring) {
    mActiveSprings.add(spring);
    if (getIsIdle()) {
      mIdle = false;
      // The looper starts only on the change from idle; activating a second spring while running
      // does not restart it.
      mSpringLooper.start();
    }
  }
}
