/*
 * Caches ImageBean document rows in the local database by bizId. Reads and deletes select the rows
 * whose bizId matches, and saving writes a whole list inside one DBUtil batch. Single quotes in
 * bizId are doubled so the value stays inside the SQL string literal, and a null bizId becomes the
 * text "null".
 */
package com.teldetor.businesscard.live.provider.impl;

import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.live.provider.DocDao;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public class DocDaoImpl extends BaseDaoImpl<ImageBean> implements DocDao {
    @Override
    protected Object getId(ImageBean entity) {
        return entity.getId();
    }

    @Override
    public List<ImageBean> getLastDocCache(String bizId) {
        return DBUtil.getDb().findAllByWhere(getType(), "bizId='" + String.valueOf(bizId).replace("'", "''") + "'");
    }

    @Override
    public void deleteCache(String bizId) {
        DBUtil.getDb().deleteByWhere(getType(), "bizId='" + String.valueOf(bizId).replace("'", "''") + "'");
    }

    @Override
    public void saveDocCache(final List<ImageBean> imageBeans) {
        // Each image is saved through the base save, which keys it by getId above, and all of
        // these saves run inside the one batch callback.
        DBUtil.batch(new Callback<Void>() {
            @Override
            public void execute(Void r) {
                for (ImageBean img : imageBeans) {
                    save(img);
                }
            }
        });
    }

}
