/*
 * Loads the followed-content timeline page by page through ListDataPresenter, routing each request
 * through a CacheManager keyed by the TimelineBean class name. CacheDeserializer turns cached JSON
 * back into typed timeline items. getEmptyViewByGroup separately picks the empty-state layout from
 * the user's group list.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.common.cache.utils.CacheManager;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.home_v2.contract.AttentionContract;
import com.teldetor.businesscard.home_v2.provider.service.AttentionService;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.contract.presenter.ListDataPresenter;
import com.teldetor.http.Requester;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.basic.ListUtil;

import java.util.List;

public class AttentionPresenter extends ListDataPresenter<TimelineBean, AttentionContract.View>
    implements AttentionContract.Presenter {

  private static final String CACHE_KEY = TimelineBean.class.getName();
  private AttentionService mAttentionService;
  private CacheManager<List<TimelineBean>> mCacheManager;

  public AttentionPresenter(LifecycleOwner owner) {
    super(owner);
    this.mAttentionService = Requester.get().create(AttentionService.class);
    this.mCacheManager = new CacheManager<List<TimelineBean>>().key(CACHE_KEY)
        .deserializer(new CacheDeserializer());
  }

  @Override
  public void requestData(boolean refresh, boolean cache) {
    // getPage().request(refresh) supplies the page for this call; the refresh and cache flags tell
    // CacheManager how cached and network data are combined before ListDataObserver updates the
    // list.
    mCacheManager.with(mAttentionService.list(getPage().request(refresh), getPage().pageSize()))
        .cache(refresh, cache).toObservable()
        .as(autoDispose()).subscribe(new ListDataObserver(refresh));
  }

  @Override
  public int getEmptyViewByGroup(List<GroupBean> data) {
    if (ListUtil.isEmpty(data)) {
      return R.layout.home_attention_empty_nothing;
    }
    // Counts only the leading run of creator groups, stopping at the first that is not one.
    // Example: [creator, creator, member, creator] gives 2 and the multiple layout; [member,
    // creator] gives 0 and the not-create layout.
    int count = 0;
    for (GroupBean group : data) {
      if (GroupManager.isCreator(group.role)) {
        count++;
      } else {
        break;
      }
    }
    if (count == 0) {
      return R.layout.home_attention_empty_not_create;
    } else if (count == 1) {
      return R.layout.home_attention_empty_single;
    } else {
      return R.layout.home_attention_empty_multiple;
    }
  }

  /**
   * fastjson leaves each TimelineBean's generic data field as a JSONObject, so this converts it
   * into the concrete bean chosen by the item's type.
   */
  private static class CacheDeserializer implements CacheManager.CacheDeserializer<List<TimelineBean>> {

    @Override
    public List<TimelineBean> deserialize(String cache) throws Exception {
      List<TimelineBean> ret = JSON
          .parseObject(cache, new TypeReference<List<TimelineBean>>() {
          });
      // A null or empty parse result is returned as null, not as an empty list.
      if (ListUtil.isEmpty(ret)) {
        return null;
      }
      for (TimelineBean item : ret) {
        // Items whose data is already typed or null are left as they are.
        if (!(item.data instanceof JSONObject)) {
          continue;
        }
        // 1: 直播，3: 话题，2: 文章
        Class type = null;
        if (item.type == TimelineBean.LIVE) {
          type = LiveBean.class;
        } else if (item.type == TimelineBean.TOPIC) {
          type = TopicBean.class;
        } else if (item.type == TimelineBean.ARTICLE) {
          type = ArticleListBean.class;
        } else {
          // Items of any other type keep their data as a JSONObject.
          continue;
        }
        item.data = ((JSONObject) item.data).toJavaObject(type);
      }
      return ret;
    }
  }
}
