/*
 * Groups four independent requests: a rotation list, sign-in, a combined search and the user's
 * message list. Each method builds ConnectApi through a new RxService, runs on the io scheduler,
 * is observed on the Android main thread and reports to the MvpView. Status 1 in the JsonExternal
 * envelope marks success, and transport errors become fixed text.
 */
package com.prilato.presenter;

import android.util.Log;

import com.prilato.api.ConnectApi;
import com.prilato.api.RxService;
import com.prilato.model.JsonExternal;
import com.prilato.model.MyMessage;
import com.prilato.model.Search;
import com.prilato.ui.view.MvpView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MvpView> {

    /**
     * Fetches a list of strings and hands it to showEmpty on status 1. The log reads size(), so
     * this branch relies on non-null data.
     */
    public void getRotation(){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getRotation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<String>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<List<String>> listJsonExternal) {
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showEmpty(listJsonExternal.getData());
                            Log.e("listJsonExternal",listJsonExternal.getData().size()+">>>>>>>>>");
                        }else {
                            getMvpView().showError(listJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Every reply, whatever its status, passes the status value to showError, while transport
     * errors pass a fixed text. The view can therefore receive either kind of argument.
     */
    public void getSignIn(String uid){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getSignIn(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal jsonExternal) {
                        getMvpView().showError(jsonExternal.getStatus());
                    }
                });
    }

    /**
     * Searches by keyword and type with paging. The Search list goes to showSuccess on status 1,
     * and the server message goes to showEmpty otherwise.
     */
    public void getSearchAll(String keyword,int page,int pageSize,int type){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getSearchAll(keyword,page,pageSize,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<Search>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("无数据");
                    }

                    @Override
                    public void onNext(JsonExternal<List<Search>> listJsonExternal) {
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(listJsonExternal.getData());
                        }else {
                            getMvpView().showEmpty(listJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads one page of MyMessage entries. Only status 1 reaches the view; other statuses produce
     * no callback.
     */
    public void getMyMessage(String uid,int page,int pageSize){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getMyMessage(uid,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<MyMessage>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<List<MyMessage>> listJsonExternal) {
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(listJsonExternal.getData());
                        }
                    }
                });
    }

}
