/*
 * Connects a release form view to the shared Manager. It loads the form's initial data, saves
 * drafts, reads certification status and deletes drafts. It also shows confirm, tip and timed
 * dialogs whose button callbacks are handed back to the view along with a caller-supplied type.
 * Each network method checks connectivity first and returns after a toast if it is offline. Every
 * request it starts replaces modelObservable, so cancelCall can stop only the latest one. Results
 * reach the view only while getView() is non-null.
 */
package com.bellaren.www.app.commodityRelease.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.commodityRelease.bean.AuthenticationVO;
import com.bellaren.www.app.commodityRelease.bean.CommodityReleaseVO;
import com.bellaren.www.app.commodityRelease.bean.DraftVO;
import com.bellaren.www.app.commodityRelease.view.CommodityReleaseView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;

import java.util.Map;

public class CommodityReleasePresenter extends BasePresenter<CommodityReleaseView, BaseActivity> {

    /**
     * The activity given to the constructor, used for string lookups and as the dialogs' context.
     */
    private Context context;

    /**
     * Created by whichever dialog method runs first and then reused by all three.
     */
    private DialogUtils dialogUtils;

    private Manager mManager = Manager.getInstance();
    /**
     * Subscription of the most recent request; each new call overwrites it, and an offline early
     * return leaves the previous one in place.
     */
    private ModelObservable modelObservable;


    public CommodityReleasePresenter(CommodityReleaseView view, BaseActivity activity) {
        super(view, activity);
        this.context = activity;
    }

    /**
     * get initialization related information
     */
    public void getPublishInformation(String token, String did) {
        // Returning before showLoadingDialog means an offline call leaves no dialog open that
        // would need hiding.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));
        modelObservable = mManager.getPublishInformation(token, did).subscribe(new ApiObserver<ApiResponsible<CommodityReleaseVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CommodityReleaseVO> commodityReleaseVOApiResponsible, Throwable e) {
                // Hidden before any other check, so the dialog closes on success, on server
                // failure and on a null response alike.
                hideLoadingDialog();
                // A null response only closes the dialog; the view is not notified and no toast is
                // shown.
                if (commodityReleaseVOApiResponsible != null) {
                    if (commodityReleaseVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getPublishInformation(commodityReleaseVOApiResponsible.getResponse());
                        }
                    } else {
                        WinToast.toast(commodityReleaseVOApiResponsible.getErrorMessage());
                    }

                }
            }
        });
    }


    /**
     * Sends the caller-built form map with no loading dialog. index is returned unchanged with the
     * new draft id, so the view can tell which action asked for the save.
     */
    public void savedraft(Map<String, String> data, final int index) {
        if (Utils.isNetWorkAvailable() == false) {
            if (getView() != null) {
                // The offline path also calls getComError, so the view handles being offline the
                // same way as a failed save.
                getView().getComError();
            }
            WinToast.toast(R.string.network_error_info);
            return;
        }

        modelObservable = mManager.savedraft(data).subscribe(new ApiObserver<ApiResponsible<DraftVO>>() {
            @Override
            protected void onResponse(ApiResponsible<DraftVO> draftVOApiResponsible, Throwable e) {
                if (draftVOApiResponsible != null) {
                    if (draftVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // On success the view receives the caller's index and the draftid read
                            // from the DraftVO in the response.
                            getView().releaseSuccess(index, draftVOApiResponsible.getResponse().getDraftid());
                        }
                    } else {
                        if (getView() != null) {
                            // Server-side failure reports getComError and also toasts the server's
                            // message.
                            getView().getComError();
                        }
                        WinToast.toast(draftVOApiResponsible.getErrorMessage());
                    }
                } else {
                    // A null response reports getComError without a toast.
                    if (getView() != null) {
                        getView().getComError();
                    }
                }
            }
        });
    }

    /**
     * acquire certification information
     */
    public void getAuthenticationinfo(Map<String, Object> token) {
        // Fetches certification data and passes only its status string to the view. Failures
        // follow the same getComError pattern as savedraft.
        if (Utils.isNetWorkAvailable() == false) {
            if (getView() != null) {
                getView().getComError();
            }
            WinToast.toast(R.string.network_error_info);
            return;
        }
        modelObservable = mManager.getAuthenticationinfo(token).subscribe(new ApiObserver<ApiResponsible<AuthenticationVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AuthenticationVO> authenticationVOApiResponsible, Throwable e) {
                if (authenticationVOApiResponsible != null) {
                    if (authenticationVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            AuthenticationVO.AuthenticationBean authentication = authenticationVOApiResponsible.getResponse().getAuthentication();
                            // A null status is replaced with "9", so the view always receives a
                            // non-null string.
                            if (authentication.getStatus() != null) {
                                getView().getAuthenticationinfo(authentication.getStatus());
                            } else {
                                getView().getAuthenticationinfo("9");
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView().getComError();
                        }
                        WinToast.toast(authenticationVOApiResponsible.getErrorMessage());
                    }

                } else {
                    if (getView() != null) {
                        getView().getComError();
                    }
                }
            }
        });
    }

    /**
     * Two-button dialog. type is echoed to getLeft or getRight, so a single view handler can serve
     * several dialogs.
     */
    public void showDialog(String title, String cancel, String sure, final int type) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showDialogBase(context, title, cancel, sure, new DialogUtils.DetermineOnClickListener() {
            @Override
            public void setOnLeftListenter() {
                if (getView() != null) {
                    getView().getLeft(type);
                }
            }

            @Override
            public void setOnRightListenter() {
                if (getView() != null) {
                    getView().getRight(type);
                }
            }

            // The confirm dialog's success callback does nothing here.
            @Override
            public void setSuccess() {

            }
        });
    }

    public void showTipsDialog(String title, String cancel) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        // Empty callback: closing this tip dialog triggers nothing in the view.
        dialogUtils.showTipsDialog(context, title, cancel, () -> {

        });
    }


    /**
     * Timed dialog in which only setSuccess reaches the view, carrying the given type; the left
     * and right callbacks do nothing.
     */
    public void showDialogTime(String title, String cancel, final int type) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showDialogTimeCloseure(context, title, cancel, new DialogUtils.DetermineOnClickListener() {
            @Override
            public void setOnLeftListenter() {

            }

            @Override
            public void setOnRightListenter() {

            }

            @Override
            public void setSuccess() {
                if (getView() != null) {
                    getView().setSuccess(type);
                }
            }
        });
    }

    /**
     * delete draft
     */
    public void deleteDraft(Map<String, Object> token) {
        if (Utils.isNetWorkAvailable() == false) {
            if (getView() != null) {
                getView().getComError();
            }
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The response type carries no payload, so only success or failure is checked.
        modelObservable = mManager.deleteDraft(token).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            // The view's deleteDraft runs on success, on failure and on a null
                            // response, so the screen moves on in every case; only a server
                            // failure adds a toast.
                            getView().deleteDraft();
                        }
                    } else {
                        if (getView() != null) {
                            getView().deleteDraft();
                        }
                        WinToast.toast(apiResponse.getErrorMessage());
                    }

                } else {
                    if (getView() != null) {
                        getView().deleteDraft();
                    }
                }
            }
        });
    }


    /**
     * Unsubscribes only the request stored last; it does nothing if no request has started.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }


}
