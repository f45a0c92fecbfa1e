/*
 * Screen callback on top of the shared base view that receives loaded special-effect entries, one
 * whole list per refresh.
 */
package com.teldetor.businesscard.minivideo.make.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;

import java.util.List;

public interface VideoEffectView extends BaseView {
    /**
     * 刷新各个类型下的视频
     *
     * @param specialEffectEntities 各个类型下的视频集合，如果有二级目录，则只包含二级目录
     */
    void refreshVideoEffects(List<SpecialEffectEntity> specialEffectEntities);

}
