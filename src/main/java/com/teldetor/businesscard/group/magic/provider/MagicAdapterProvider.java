/*
 * Network contract for deleting a magic activity and fetching its detail, each answering through
 * the given callback.
 */
package com.teldetor.businesscard.group.magic.provider;

import com.teldetor.businesscard.common.callback.CallbackAdapter;

public interface MagicAdapterProvider {

    void reqDelect(String userId,String  groupId, String actId, CallbackAdapter callback);
    void reqEdit(String groupId, String actId,CallbackAdapter  callback);


}
