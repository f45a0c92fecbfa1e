/*
 * Callbacks a view implements to react when a magic item is edited or deleted.
 */
package com.teldetor.businesscard.group.magic.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.magic.bean.MagicBean;

public interface MagicAdapterView extends BaseView{

    //编辑魔法
    void editMagic(MagicBean magic);

    //刪除魔法
    void deleteMagic();
}
