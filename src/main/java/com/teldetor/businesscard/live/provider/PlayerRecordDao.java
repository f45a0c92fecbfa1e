/*
 * Reads the stored player record; no key is taken, so there is only one record to fetch.
 */
package com.teldetor.businesscard.live.provider;

import com.teldetor.businesscard.live.bean.PlayerRecordBean;

public interface PlayerRecordDao {
    PlayerRecordBean getPlayerRecordBean();
}
