/*
 * Declares the local storage operations for advertisements, their display records, heat degree
 * entries and parameter pass entries. Reads and advertisement writes return Observables, while the
 * heat degree and parameter pass writes are void methods that act at once.
 */
package com.bellaren.www.app.greendao;

import io.reactivex.Observable;

import java.util.List;

/**
 * 应用契约类
 */
public interface AppContract {

    Observable<List<AdvertisementVO>> insertAdvertisementList(List<AdvertisementOriginalVO.ListBean> datas);

    Observable<AdvertisementVO> queueAdvertisementList(int uid, long currentTime, String showPage);

    Observable<List<AdvertisementRecordVO>> insertAdvertisementRecordList(AdvertisementVO advertisementBean);

    Observable<List<HeatDegreeVO>> queryAllHeatDegree();

    void deleteAllHeatDegree();

    void insertHeatDegree(HeatDegreeVO heatDegreeVO);

    Observable<List<ParameterPassVO>> queryAllParameterPass();

    void saveParameterPass(ParameterPassVO parameterPassVO);

    void deleteParameterPass(ParameterPassVO parameterPassVO);

}
