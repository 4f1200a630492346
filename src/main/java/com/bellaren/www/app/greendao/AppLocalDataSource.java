/*
 * Implements AppContract over a greenDAO DaoSession fetched once in the constructor.
 * insertAdvertisementList replaces all advertisements, turning relative second offsets into
 * absolute timestamps. queueAdvertisementList picks at most one ad for a user, page and time, and
 * checks the AdvertisementRecordVO table so an ad with frequency "once" is returned only once and
 * any other ad at most once per DateUtil date value. insertAdvertisementRecordList writes such a
 * record. Observable methods touch the database only when subscribed; the void methods run
 * immediately.
 */
package com.bellaren.www.app.greendao;

import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.lanrotro.baselibrary.utils.DateUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Date;
import java.util.List;

public class AppLocalDataSource implements AppContract {
    private DaoSession mDaoSession;

    public AppLocalDataSource() {
        mDaoSession = GreenDaoManager.getInstance().getDaoSession();
    }

    @Override
    public Observable<List<AdvertisementVO>> insertAdvertisementList(final List<AdvertisementOriginalVO.ListBean> datas) {
        return Observable.create(emitter -> {
            AdvertisementVODao advertisementVODao = mDaoSession.getAdvertisementVODao();
            // Deleting first means the table ends up holding only the ads from this list; an empty
            // list leaves it empty.
            advertisementVODao.deleteAll();

            for (AdvertisementOriginalVO.ListBean bean : datas) {
                // Example: if TimeUtil returns 1000 and start_time_left_sec is "60", start is
                // 1060. A non-numeric string makes parseLong throw, and Observable.create turns
                // that into onError after deleteAll and any earlier inserts have already run.
                long startTimeStamp = TimeUtil.getTimeStampLong() + Long.parseLong(bean.getStart_time_left_sec());
                AdvertisementVO advertisementVO = new AdvertisementVO();
                advertisementVO.setLid(bean.getId());
                // The uid is parsed from the string stored under this key, defaulting to "0"; a
                // non-numeric stored value throws NumberFormatException.
                advertisementVO.setUid(Integer.parseInt(UserSpfManager.getInstance().getString("release2_video_user_id", "0")));
                advertisementVO.setTitle(bean.getTitle());
                advertisementVO.setImg(bean.getImg());
                advertisementVO.setType(bean.getIf_target().getType());
                advertisementVO.setData(bean.getIf_target().getData());
                advertisementVO.setShow_page(bean.getShow_page());
                advertisementVO.setFrequency(bean.getFrequency());
                advertisementVO.setStart_time(startTimeStamp);
                advertisementVO.setEnd_time(TimeUtil.getTimeStampLong() + Long.parseLong(bean.getEnd_time_left_sec()));
                // The level is an offset added to the start time: with a start of 1060 and a level
                // of "3" the stored level is 1063, and queueAdvertisementList sorts ascending by
                // this sum.
                advertisementVO.setLevel(startTimeStamp + Integer.parseInt(bean.getLevel()));

                advertisementVODao.insert(advertisementVO);
            }
            // Emits every row now in the table, with the ids SQLite assigned.
            emitter.onNext(advertisementVODao.queryBuilder().list());
            emitter.onComplete();
        });
    }

    @Override
    public Observable<AdvertisementVO> queueAdvertisementList(int uid, long currentTime, String show_page) {
        return Observable.create(new ObservableOnSubscribe<AdvertisementVO>() {
            @Override
            public void subscribe(ObservableEmitter<AdvertisementVO> emitter) {
                // Candidates are ads for this uid and page whose window contains currentTime, both
                // ends inclusive, smallest level first; currentTime must use the same clock and
                // units as the timestamps set in insertAdvertisementList.
                List<AdvertisementVO> advertisementVOList = mDaoSession.getAdvertisementVODao().
                        queryBuilder().where(AdvertisementVODao.Properties.Uid.eq(uid),
                        AdvertisementVODao.Properties.Start_time.le(currentTime),
                        AdvertisementVODao.Properties.End_time.ge(currentTime),
                        AdvertisementVODao.Properties.Show_page.eq(show_page))
                        .orderAsc(AdvertisementVODao.Properties.Level).list();

                AdvertisementRecordVODao advertisementRecordVODao = mDaoSession.getAdvertisementRecordVODao();
                AdvertisementVO goodAdvertisementVO = null;
                for (AdvertisementVO advertisementVO : advertisementVOList) {
                    // Finds the newest display record for this uid and lid by the highest pid;
                    // limit(1) gives zero or one row.
                    List<AdvertisementRecordVO> advertisementRecordVOList = advertisementRecordVODao.queryBuilder()
                            .where(AdvertisementRecordVODao.Properties.Uid.eq(uid),
                                    AdvertisementRecordVODao.Properties.Lid.eq(advertisementVO.getLid()))
                            .orderDesc(AdvertisementRecordVODao.Properties.Pid).limit(1).list();

                    if (advertisementRecordVOList != null && advertisementRecordVOList.size() > 0) {
                        if (advertisementVO.getFrequency().equals("once")) {
                            continue;
                        } else {
                            Date currentDate = new Date(System.currentTimeMillis());
                            int lastDate = advertisementRecordVOList.get(0).getShow_time();
                            // Other frequencies qualify again only when the last stored date value
                            // is below today's: a last value of 5 against today's 6 qualifies, and
                            // 6 against 6 does not.
                            if (lastDate < DateUtil.getDateFormatIntenger(currentDate)) {
                                goodAdvertisementVO = advertisementVO;
                                break;
                            }
                        }
                    } else {
                        // With no record for this user, the first such candidate in level order is
                        // chosen.
                        goodAdvertisementVO = advertisementVO;
                        break;
                    }
                }

                // When no ad qualifies, the Observable completes without emitting anything.
                if (goodAdvertisementVO != null) {
                    emitter.onNext(goodAdvertisementVO);
                }
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<List<AdvertisementRecordVO>> insertAdvertisementRecordList(AdvertisementVO bean) {
        return Observable.create(emitter -> {
            AdvertisementRecordVODao advertisementRecordVODao = mDaoSession.getAdvertisementRecordVODao();

            AdvertisementRecordVO advertisementRecordVO = new AdvertisementRecordVO();
            // The record copies lid and uid from the ad so the lookup in queueAdvertisementList
            // matches it; show_time is today's value from DateUtil.
            advertisementRecordVO.setLid(bean.getLid());
            advertisementRecordVO.setUid(bean.getUid());
            advertisementRecordVO.setShow_time(DateUtil.getDateFormatIntenger(new Date(System.currentTimeMillis())));

            advertisementRecordVODao.insertInTx(advertisementRecordVO);
            // Emits every record in the table for all users, not only the one just inserted.
            emitter.onNext(advertisementRecordVODao.queryBuilder().list());
            emitter.onComplete();
        });
    }

    @Override
    public Observable<List<HeatDegreeVO>> queryAllHeatDegree() {
        return Observable.create(emitter -> {
            HeatDegreeVODao heatDegreeVODao = mDaoSession.getHeatDegreeVODao();
            emitter.onNext(heatDegreeVODao.loadAll());
            emitter.onComplete();
        });
    }

    @Override
    public void deleteAllHeatDegree() {
        HeatDegreeVODao heatDegreeVODao = mDaoSession.getHeatDegreeVODao();
        // Runs immediately on the calling thread, unlike the Observable methods.
        heatDegreeVODao.deleteAll();
    }

    @Override
    public void insertHeatDegree(HeatDegreeVO heatDegreeVO) {
        HeatDegreeVODao heatDegreeVODao = mDaoSession.getHeatDegreeVODao();
        heatDegreeVODao.insert(heatDegreeVO);
    }

    @Override
    public Observable<List<ParameterPassVO>> queryAllParameterPass() {
        return Observable.create(emitter -> {
            ParameterPassVODao parameterPassVODao = mDaoSession.getParameterPassVODao();
            emitter.onNext(parameterPassVODao.loadAll());
            emitter.onComplete();
        });
    }

    @Override
    public void saveParameterPass(ParameterPassVO parameterPassVO) {
        ParameterPassVODao parameterPassVODao = mDaoSession.getParameterPassVODao();
        // All stored entries are removed before the given one is saved, so earlier entries are not
        // kept.
        parameterPassVODao.deleteAll();
        parameterPassVODao.save(parameterPassVO);
    }

    @Override
    public void deleteParameterPass(ParameterPassVO parameterPassVO) {
        ParameterPassVODao parameterPassVODao = mDaoSession.getParameterPassVODao();
        parameterPassVODao.delete(parameterPassVO);
    }
}
