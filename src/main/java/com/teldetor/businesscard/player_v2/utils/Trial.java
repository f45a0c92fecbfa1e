/*
 * Works out whether a media item may be played, allowing for a trial period, and stores the
 * remaining trial time for each live. getWatchStateWithTrial asks PlayerAuthUtil.canWatch first
 * and then checks the trial settings and the caller's remaining time. It returns a TrialWatchState
 * whose two bits say whether playback is allowed and whether a trial applies. updateTrailLeftDB
 * saves the remaining time through the DAO, keyed by group (bizId) and live id.
 */
package com.teldetor.businesscard.player_v2.utils;

import com.teldetor.businesscard.live.bean.TrialBean;
import com.teldetor.businesscard.live.provider.impl.LiveTrialDaoImpl;
import com.teldetor.businesscard.player_v2.bean.MediaBean;

public class Trial {

    //不是试看
    public static final int NO_TRIAL_CAN_WATCH = 0;
    public static final int NO_TRIAL_CANT_WATCH = 1;

    //是试看，现在时间是试看时间
    public static final int IN_TRIAL_CAN_WATCH = 2;
    public static final int IN_TRIAL_CANT_WATCH = 3;


    /**
     * Bit 0 of mState means the item can be watched, and bit 1 means a trial applies; for example
     * 3 sets both, 2 is a trial whose time is used up, and 1 is full access.
     */
    public enum TrialWatchState {
        IN_TRIAL_CAN_WATCH(3), IN_TRIAL_CANT_WATCH(2), OUT_TRIAL_CAN_WATCH(1), OUT_TRIAL_CANT_WATCH(0);
        private int mState;

        TrialWatchState(int state) {
            mState = state;
        }

        public boolean canWatch() {
            return (mState & 0b01) == 0b01;
        }

        public boolean hasTrial() {
            return (mState & 0b10) == 0b10;
        }

    }


    public static void updateTrailLeftDB(LiveTrialDaoImpl liveTrialDaoImpl, MediaBean mediaBean, long trailLeft) {

        // Updates the existing row for this group and live; otherwise a new row is saved, and both
        // paths stamp updateTime with the current time.
        TrialBean trialBean = liveTrialDaoImpl.findByLiveId(mediaBean.liveBean.bizId, mediaBean.liveBean.id);
        if (trialBean != null) {
            trialBean.trialLeft = trailLeft;
            trialBean.updateTime = System.currentTimeMillis();
            liveTrialDaoImpl.update(trialBean);
        } else {
            trialBean = new TrialBean();
            trialBean.liveId = mediaBean.liveBean.id;
            trialBean.groupId = mediaBean.liveBean.bizId;
            trialBean.trialLeft = trailLeft;
            trialBean.updateTime = System.currentTimeMillis();
            liveTrialDaoImpl.save(trialBean);
        }
    }


    public static TrialWatchState getWatchStateWithTrial(MediaBean livePara, long trialLeft) {

        // Full permission wins even when a trial is configured; a null livePara also returns here,
        // because canWatch treats null as allowed.
        if (PlayerAuthUtil.canWatch(livePara)) {
            return TrialWatchState.OUT_TRIAL_CAN_WATCH;
        } else if (livePara.liveBean.trialTime <= 0 && livePara.liveBean.trialTime != -1) {
            //权限判断不通过,且不是试看
            return TrialWatchState.OUT_TRIAL_CANT_WATCH;
        } else if (livePara.liveBean.liveAuth == 8) {
            //所有人不许看，再加上个试看，都没有权限查看
            return TrialWatchState.OUT_TRIAL_CANT_WATCH;
        } else if (trialLeft > 0) {
            // Only trialTime > 0 or == -1 gets this far; e.g. trialTime -1, liveAuth 4 unpaid and
            // trialLeft 30000 gives IN_TRIAL_CAN_WATCH, while trialLeft 0 gives
            // IN_TRIAL_CANT_WATCH.
            return TrialWatchState.IN_TRIAL_CAN_WATCH;
        } else {
            return TrialWatchState.IN_TRIAL_CANT_WATCH;
        }

    }

}
