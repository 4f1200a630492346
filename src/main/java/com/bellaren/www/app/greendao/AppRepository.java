/*
 * Exposes AppContract through one shared instance that forwards every call unchanged to the
 * AppLocalDataSource it creates. It adds no caching, threading or checks, so results, emission
 * timing and failures are exactly those of the local source.
 */
package com.bellaren.www.app.greendao;

import io.reactivex.Observable;

import java.util.List;

/**
 * 数据仓库
 */
public class AppRepository implements AppContract {
    /**
     * volatile makes the fully built instance visible to other threads once it is assigned, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile AppRepository sInstance = null;

    private AppLocalDataSource mLocalDataSource;

    private AppRepository() {
        // The local source, and with it the DaoSession it captured, stays fixed for the life of
        // this instance.
        mLocalDataSource = new AppLocalDataSource();
    }

    public static AppRepository getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (AppRepository.class) {
                if (sInstance == null) {
                    sInstance = new AppRepository();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Observable<List<AdvertisementVO>> insertAdvertisementList(List<AdvertisementOriginalVO.ListBean> datas) {
        return mLocalDataSource.insertAdvertisementList(datas);
    }

    @Override
    public Observable<AdvertisementVO> queueAdvertisementList(int uid, long currentTime, String showPage) {
        return mLocalDataSource.queueAdvertisementList(uid, currentTime, showPage);
    }

    @Override
    public Observable<List<AdvertisementRecordVO>> insertAdvertisementRecordList(AdvertisementVO advertisementBean) {
        return mLocalDataSource.insertAdvertisementRecordList(advertisementBean);
    }

    @Override
    public Observable<List<HeatDegreeVO>> queryAllHeatDegree() {
        return mLocalDataSource.queryAllHeatDegree();
    }

    @Override
    public void deleteAllHeatDegree() {
        mLocalDataSource.deleteAllHeatDegree();
    }

    @Override
    public void insertHeatDegree(HeatDegreeVO heatDegreeVO) {
        mLocalDataSource.insertHeatDegree(heatDegreeVO);
    }

    @Override
    public Observable<List<ParameterPassVO>> queryAllParameterPass() {
        return mLocalDataSource.queryAllParameterPass();
    }

    @Override
    public void saveParameterPass(ParameterPassVO parameterPassVO) {
        mLocalDataSource.saveParameterPass(parameterPassVO);
    }

    @Override
    public void deleteParameterPass(ParameterPassVO parameterPassVO) {
        mLocalDataSource.deleteParameterPass(parameterPassVO);
    }
}
