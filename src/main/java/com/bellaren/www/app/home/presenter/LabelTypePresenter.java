/*
 * Presenter for a fragment listing labels of a group. getLabelList checks connectivity and, when
 * offline, toasts an error and closes the refresh or load-more gesture that started the call.
 * insertHeatDegree saves a record through the local repository, and cancelCall unsubscribes the
 * stored request when one exists.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.view.LabelTypeView;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LabelTypePresenter extends BasePresenter<LabelTypeView, BaseFragment> {

    private Context context;
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();

    public LabelTypePresenter(LabelTypeView view, BaseFragment baseActivity) {
        super(view, baseActivity);
        // Captured from the fragment at construction time.
        this.context = baseActivity.getContext();
    }

    /**
     * isRefresh picks which gesture to close when offline: true ends the refresh, false ends
     * load-more.
     */
    public void getLabelList(final RefreshLayout refreshLayout, final boolean isRefresh, String group_id, String user_id) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
    }

    /**
     * 取消网络请求
     */
    public void cancelCall() {
        // Acts only when modelObservable holds a subscription; otherwise it does nothing.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }

    /**
     * @msg 保存热爱度
     * @param heatDegreeVO
     *        heatDegreeVO
     */
    public void insertHeatDegree(HeatDegreeVO heatDegreeVO){
        // Writes straight to the local repository with no connectivity check.
        AppRepository.getInstance().insertHeatDegree(heatDegreeVO);
    }
}
