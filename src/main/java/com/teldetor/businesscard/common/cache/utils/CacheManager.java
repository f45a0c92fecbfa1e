/*
 * Wraps a network Observable of Result values with a database cache keyed by an MD5 hash of a key
 * plus an optional object. Callers chain with, key and cache, and optionally serializer and
 * deserializer, then call toObservable last, since it reads those settings at that moment. When
 * saving is on, each successful result is turned into text, with fastjson by default, and stored
 * through a static CacheDao shared by all instances. When loading is on, a cached copy is emitted
 * alongside the network results. Without a key, the network Observable is returned unchanged.
 */
package com.teldetor.businesscard.common.cache.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.base.util.MD5;
import com.teldetor.businesscard.common.cache.entity.CacheDataEntity;
import com.teldetor.businesscard.common.cache.provider.dao.CacheDao;
import com.teldetor.businesscard.common.cache.provider.dao.impl.CacheDaoImpl;
import com.teldetor.http.result.Result;
import com.teldetor.utils.basic.StringUtil;
import com.teldetor.zm.http.result.ResultData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 * 缓存管理器
 */

public class CacheManager<T> {

    private String mKey;

    private boolean mCacheSave;

    private boolean mCacheLoad;

    private Observable<Result<T>> mObservable;

    private CacheSerializer<T> mSerializer;

    private CacheDeserializer<T> mDeserializer;

    /**
     * Shared by every CacheManager and created by whichever constructor runs while it is still
     * null.
     */
    private static CacheDao cacheDao;

    public CacheManager() {
        if (cacheDao == null) {
            cacheDao = new CacheDaoImpl();
        }
    }

    /**
     * 请求网络数据
     *
     * @param observable 网络请求的结果
     * @return link
     */
    public CacheManager<T> with(Observable<Result<T>> observable) {
        this.mObservable = observable;
        return this;
    }

    public CacheManager<T> key(String key) {
        return key(key, null);
    }

    /**
     * A null object leaves the key as given. Otherwise the object's string form is appended before
     * hashing, so key "list" with page 2 hashes "list2".
     */
    public CacheManager<T> key(String key, Object object) {
        mKey = generateKey(key, object);
        return this;
    }

    /**
     * 缓存配置
     *
     * @param save 是否保存到数据库
     * @param load 是否从数据库读出数据
     * @return link
     */
    public CacheManager<T> cache(boolean save, boolean load) {
        this.mCacheSave = save;
        this.mCacheLoad = load;
        return this;
    }

    public CacheManager<T> serializer(CacheSerializer<T> serializer) {
        this.mSerializer = serializer;
        return this;
    }

    public CacheManager<T> deserializer(CacheDeserializer<T> deserializer) {
        this.mDeserializer = deserializer;
        return this;
    }

    public Observable<Result<T>> toObservable() {
        // With a blank key no caching is set up, and the save and load flags are ignored.
        if (StringUtil.isBlank(mKey)) {
            return mObservable;
        }

        // 保存
        if (mCacheSave) {
            // doAfterNext runs the save after each item has been passed downstream, so storing
            // does not hold up delivery.
            mObservable = mObservable.doAfterNext(consumer(mKey));
        }
        // 读取
        if (mCacheLoad) {
            // merge subscribes to both sources and interleaves them. A subscriber may therefore
            // receive two results, the cached copy and the network one, in whatever order they
            // arrive.
            return Observable.merge(create(mKey), mObservable);
        }
        return mObservable;
    }

    private Observable<Result<T>> create(final String key) {
        return Observable.create(new ObservableOnSubscribe<Result<T>>() {
            @Override
            public void subscribe(ObservableEmitter<Result<T>> e) throws Exception {
                try {
                    long b = System.currentTimeMillis();
                    // A missing row or blank stored text emits nothing, and the source just
                    // completes.
                    CacheDataEntity entity = cacheDao.findById(key);
                    if (entity != null && StringUtil.isNotBlank(entity.getData())) {
                        // Uses the custom deserializer when one is set, and fastjson parsing
                        // otherwise.
                        T data = mDeserializer == null ?
                                JSON.<T>parseObject(entity.getData(), new TypeReference<T>() {}) :
                                mDeserializer.deserialize(entity.getData());
                        if (data != null) {
                            // Wraps the cached value in a ResultData built from 0, null and the
                            // data, so subscribers get the same Result type the network gives.
                            Result<T> result = new ResultData<>(0, null, data);
                            e.onNext(result);
                        }
                    }
                    System.out.println("Deserializer: " + (System.currentTimeMillis() - b));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                e.onComplete();
            }
        });
    }

    private Consumer<Result<T>> consumer(final String key) {
        return new Consumer<Result<T>>() {
            @Override
            public void accept(Result<T> result) throws Exception {
                try {
                    // Failed results are not stored, so an earlier cached entry for the key
                    // survives.
                    if (!result.isSuccess()) {
                        return;
                    }
                    long b = System.currentTimeMillis();
                    String data = mSerializer == null ?
                            JSON.toJSONString(result.getData()) :
                            mSerializer.serialize(result.getData());
                    // Blank serialized text is skipped. Otherwise the entry is stored through
                    // saveOrUpdate under the hashed key.
                    if (StringUtil.isNotBlank(data)) {
                        CacheDataEntity entity = new CacheDataEntity();
                        entity.setId(key);
                        entity.setData(data);
                        cacheDao.saveOrUpdate(entity);
                    }
                    System.out.println("Serializer: " + (System.currentTimeMillis() - b));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private static String generateKey(String key, Object object) {
        return MD5.md5Lower(object != null ? (key + object) : key);
    }

    /**
     * Optional custom conversion of a result's data to stored text. Anything it throws is caught
     * by the save consumer.
     */
    public interface CacheSerializer<T> {

        String serialize(T t) throws Exception;

    }

    /**
     * Optional custom conversion from stored text back to data. A null return means nothing is
     * emitted from the cache.
     */
    public interface CacheDeserializer<T> {

        T deserialize(String data) throws Exception;

    }

}
