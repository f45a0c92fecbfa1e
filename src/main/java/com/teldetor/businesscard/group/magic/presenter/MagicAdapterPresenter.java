/*
 * Abstract contract for the two actions on a magic activity: deleting it and loading it for
 * editing.
 */
package com.teldetor.businesscard.group.magic.presenter;

public  abstract class MagicAdapterPresenter {

    public  abstract void  reqDelectMagic(String  userId,String  groupId,String  actid);
    public abstract void editMagic(String  groupId,String  actid);
}
