/*
 * Keeps share-result listeners in a list keyed by tag until a share finishes, reached through a
 * lazily created singleton. A caller registers listeners with add before starting a share. The
 * platform callback then passes the same tag and a ShareResult value to handleListener, which
 * notifies each listener with the stored platform. Every lookup through findByTag removes the
 * matched entry, so get and handleListener each consume a registration and can succeed once per
 * add.
 */
package com.teldetor.support.umeng;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享结果的management，按tag保存回调监听，取出时即移除
 */
public class ShareListenerManager {

    private List<Bundle> bundles = new ArrayList<>(2);

    public static ShareListenerManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 保持回调监听
     */
    public void add(String tag, int platform, List<OnShareListener> listeners) {
        // When the tag already exists, the old bundle is reused and keeps its original platform;
        // only the listeners are replaced, and it is re-added after findByTag removed it.
        Bundle bundle = findByTag(tag);
        if (null == bundle) {
            bundle = new Bundle(tag, platform);
        }
        bundle.listeners = listeners;
        bundles.add(bundle);
    }

    /**
     * 获取回调监听
     */
    public List<OnShareListener> get(String tag) {
        Bundle bundle = findByTag(tag);
        if (null != bundle) {
            return bundle.listeners;
        }
        return null;
    }

    /**
     * 处理回调
     */
    public void handleListener(String tag, int result/*ShareResult*/) {
        Bundle bundle = findByTag(tag);
        if (null == bundle || null == bundle.listeners) {
            return;
        }
        for (OnShareListener listener : bundle.listeners) {
            listener.onResponse(bundle.platform, result);
        }
    }

    /**
     * 根据tag获取对应的bundle，并移除
     */
    private Bundle findByTag(String tag) {
        // Removes only the first match; a null tag never matches and yields null.
        for (int i = 0; i < bundles.size(); i++) {
            Bundle bundle = bundles.get(i);
            if (null != tag && tag.equals(bundle.tag)) {
                bundles.remove(i);
                return bundle;
            }
        }
        return null;
    }

    private static class Bundle {

        String tag;
        List<OnShareListener> listeners;
        int platform;

        Bundle(String tag, int platform) {
            this.tag = tag;
            this.platform = platform;
        }
    }

    /**
     * Inner Class
     */
    private static class Singleton {
        private static final ShareListenerManager INSTANCE = new ShareListenerManager();
    }
}
