/*
 * Handles parameters that arrive with a new incoming message and decides whether to act on them.
 * The message is compared with the last saved record, and a jump happens only when the msgid
 * differs. When spm is non-empty, each jump persists that spm to the local database and to shared
 * preferences. It then opens either the target described by an IftargetBean or the goods detail
 * page. The presenter also loads all saved records for the view, and it fetches a URL code from a
 * separately configured Retrofit endpoint.
 */
package com.bellaren.www.app.greendao.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.ParameterPassVO;
import com.bellaren.www.app.greendao.UrlCodeVO;
import com.bellaren.www.app.greendao.view.ParameterPassView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.NetWorkRequestApi;
import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.lanrotro.baselibrary.utils.DateUtil;
import com.lanrotro.baselibrary.utils.SdkUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ParameterPassPresenter extends BasePresenter<ParameterPassView, BaseActivity> {
    /**
     * This is the same activity passed to the base class. It is kept here for resources,
     * preferences-free navigation and startActivity calls.
     */
    private Context mContext;

    public ParameterPassPresenter(ParameterPassView mView, BaseActivity context) {
        super(mView, context);
        this.mContext = context;
    }

    //查询所有，开启子线程，获取返回的数据在主线程更新
    public void queryAllParameterPass() {
        // Runs the repository read on an IO thread and delivers on the main thread. Unlike the
        // other list reads, a failure is reported to the view through queryError.
        AppRepository.getInstance().queryAllParameterPass()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ParameterPassVO>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ParameterPassVO> vos) {
                        if (getView() != null) {
                            getView().queryAllParameterPass(vos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().queryError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 新来一条数据
     * <p>
     * 与最后保存的数据msgid相同则不再跳转，不同则删除旧数据后跳转
     */
    public void setParameterPass(List<ParameterPassVO> vos, String msgid, String spm, String goods_id, IftargetBean iftargetBean) {
        // Only the last record in the list is compared. For example, if the last saved msgid is
        // "a" and "a" arrives again, nothing happens. If "b" arrives, record "a" is deleted and
        // the jump runs. With a null or empty list the jump always runs.
        if (vos != null && vos.size() > 0) {
            ParameterPassVO vo = vos.get(vos.size() - 1);
            if (!vo.getMsgid().equals(msgid)) {
                deleteParameterPass(vo);
                setJump(msgid, spm, goods_id, iftargetBean);
            }
        } else {
            setJump(msgid, spm, goods_id, iftargetBean);
        }
    }

    /**
     * Persistence and navigation are independent. A non-empty spm is saved even when there is
     * nothing to open, and navigation happens even when spm is empty.
     */
    private void setJump(String msgid, String spm, String goods_id, IftargetBean iftargetBean) {
        //如果SPM不为空，把参数都存起来
        if (!TextUtils.isEmpty(spm)) {
            //存入本地数据库
            ParameterPassVO pv = new ParameterPassVO();
            pv.setMsgid(msgid);
            pv.setSpm(spm);
            // The same time_line value goes to the database record and to preferences, so the two
            // stay in step.
            pv.setTime_line(DateUtil.getToday());
            saveParameterPass(pv);

            //存为全局变量
            UserSpfManager.getInstance().putString("spm", spm);
            UserSpfManager.getInstance().putString("time_line", pv.getTime_line());
        }

        // An IftargetBean takes precedence over goods_id. When the bean is null and goods_id is
        // empty, no screen is opened.
        if (iftargetBean != null) {
            //跳转到页面
            new Utils().setIftarget(mContext, iftargetBean);
        } else if (!TextUtils.isEmpty(goods_id)) {
            //如果跳转数据中只带有goods_id则跳转到商品详情页
            mContext.startActivity(new Intent(mContext, GoodsDetailNewActivity.class)
                    .putExtra("goods_id", goods_id));
        }
    }

    //添加
    private void saveParameterPass(ParameterPassVO vo) {
        AppRepository.getInstance().saveParameterPass(vo);
    }

    //删除
    public void deleteParameterPass(ParameterPassVO vo) {
        //清空全局变量
        UserSpfManager.getInstance().putString("spm", "");
        UserSpfManager.getInstance().putString("time_line", "");

        AppRepository.getInstance().deleteParameterPass(vo);
    }

    public void getUrlCode(String url) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }

        // A new Retrofit instance is built on every call against the tkpm_base_url resource. The
        // subscription is not stored, so cancelCall-style cancellation is not available here.
        String baseUrl = mContext.getString(R.string.tkpm_base_url);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        NetWorkRequestApi api = retrofit.create(NetWorkRequestApi.class);

        // The value sent as systemVersion is the app's version name, not the OS version.
        String systemVersion = SdkUtils.getAppVersionName(mContext);
        String clientSource = "Android";

        api.getUrlCode(url, systemVersion, clientSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<UrlCodeVO>() {
                    @Override
                    protected void onResponse(UrlCodeVO response, Throwable e) {
                        // A null response or a null msg is ignored without notifying the view.
                        if (response != null) {
                            if (response.getMsg() != null) {
                                if (getView() != null) {
                                    getView().getUrlCode(response.getMsg());
                                }
                            }
                        }
                    }
                });
    }
}
