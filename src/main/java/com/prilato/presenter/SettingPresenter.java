/*
 * Sends account-setting requests through ConnectApi and passes each reply to the attached MvpView.
 * Each method builds a new RxService, obtains a ConnectApi, calls one endpoint and subscribes an
 * anonymous Observer. That Observer's onNext treats a status of 1 as success. The presenter keeps
 * no fields, and getMvpView() from the base class is read only when a reply arrives.
 */
package com.prilato.presenter;

import android.util.Log;

import com.prilato.api.ConnectApi;
import com.prilato.api.RxService;
import com.prilato.model.CheckUpdata;
import com.prilato.model.JsonExternal;
import com.prilato.ui.view.MvpView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter<MvpView> {

    /**
     * On status 1 the server's message goes to showSuccess, and on any other status it goes to
     * showEmpty, so a rejected password change reaches the view as an empty result rather than an
     * error.
     */
    public void getNewPassword(String uid, String oldpassword, String newpassword) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getNewPassword(uid, oldpassword, newpassword)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request takes no action here, so the view gets no callback at all.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonExternal jsonExternal) {
                        if (jsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(jsonExternal.getMsg());
                        } else {
                            getMvpView().showEmpty(jsonExternal.getMsg());
                        }
                    }
                });
    }

    public void checkUpdata(String versionName) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).checkUpdata(versionName)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal<List<CheckUpdata>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged under the tag "Throwable"; concatenating with ""
                        // turns a null message into the text "null".
                        Log.e("Throwable", "" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(JsonExternal<List<CheckUpdata>> listJsonExternal) {
                        Log.e("Throwable", "" + listJsonExternal.getData());
                        // Any status other than 1 ends here without a view callback, so the caller
                        // hears nothing when no update data comes back.
                        if (listJsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(listJsonExternal.getData());
                        }
                    }
                });
    }
}
