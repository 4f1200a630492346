/*
 * Fetches the list of order statuses with their counts. It shows a loading dialog, subscribes
 * through the shared Manager and keeps the returned handle so cancelCall can unsubscribe it. On
 * success it passes only the response's list to the view, and on failure it shows the server's
 * error message.
 */
package com.bellaren.www.app.order.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.order.bean.StatusWithCountVO;
import com.bellaren.www.app.order.view.StatusWithCountView;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class StatusWithCountPresenter extends BasePresenter<StatusWithCountView, BaseActivity> {
    private Manager mManager = Manager.getInstance();
    /**
     * Handle of the most recent request only; an earlier call's handle is overwritten.
     */
    private ModelObservable modelObservable;
    private Context context;

    public StatusWithCountPresenter(StatusWithCountView view, BaseActivity context) {
        super(view, context);
        this.context = context;
    }

    public void getStatusWithCount() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The dialog opens before the request and closes as the first step of the callback.
        showLoadingDialog(context.getString(R.string.data_loading));
        modelObservable = mManager.getStatusWithCount()
                .subscribe(new ApiObserver<ApiResponsible<StatusWithCountVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<StatusWithCountVO> responsible, Throwable t) {
                        hideLoadingDialog();
                        if (responsible != null) {
                            if (responsible.isSuccess()) {
                                if (getView() != null) {
                                    // Only getList() of the response reaches the view; the rest of
                                    // the response object is dropped.
                                    getView().getStatusWithCount(responsible.getResponse().getList());
                                }
                            } else {
                                WinToast.toast(responsible.getErrorMessage());
                            }
                        }
                    }
                });
    }


    /**
     * Stops only the request whose handle is currently held; does nothing if no request has been
     * made.
     */
    public void cancelCall() {
        if (null != modelObservable) {
            modelObservable.unSubscribe();
        }
    }

}
