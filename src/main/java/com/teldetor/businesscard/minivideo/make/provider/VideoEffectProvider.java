/*
 * Contract for fetching the effect list by type and flag, either wrapped in an ObservableWrapper
 * or as a plain Observable of the converted response.
 */
package com.teldetor.businesscard.minivideo.make.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.minivideo.make.entity.VideoEffectBean;

import io.reactivex.Observable;

import java.util.List;

public interface VideoEffectProvider {

    ObservableWrapper<Result<List<VideoEffectBean>>> getVideoEffects(String type, int hpFlag);

    Observable<Result<List<VideoEffectBean>>> getResultObservable(String type,int hpFlag);
}
