/*
 * Loads offline content lists and a study result for a user. Each method builds ConnectApi through
 * a new RxService, runs the request on the io scheduler and observes it on the Android main
 * thread. The JsonExternal result goes to the MvpView, with status 1 meaning success.
 */
package com.prilato.presenter;

import android.util.Log;

import com.prilato.api.ConnectApi;
import com.prilato.api.RxService;
import com.prilato.model.JsonExternal;
import com.prilato.model.Offline;
import com.prilato.ui.view.MvpView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OfflinePresenter extends BasePresenter<MvpView> {

    /**
     * Pages through Offline items for uid and category. Data goes to showSuccess on status 1 and
     * the message to showEmpty otherwise; any error shows a fixed no-more text.
     */
    public void getOffline(String uid,String category,int page,int pageSize){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getOffline(uid,category,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<Offline>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("没有更多了");
                    }

                    @Override
                    public void onNext(JsonExternal<List<Offline>> listJsonExternal) {
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(listJsonExternal.getData());
                        }else {
                            getMvpView().showEmpty( listJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the same getOffline request as the method above but routes the reply differently. The
     * list goes to showEmpty on status 1, and status 0 shows a fixed no-data text.
     */
    public void getOfflineCollect(String uid,String category,int page,int pageSize){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getOffline(uid,category,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<Offline>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("无数据");
                    }

                    @Override
                    public void onNext(JsonExternal<List<Offline>> listJsonExternal) {
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showEmpty(listJsonExternal.getData());
                        }else if (listJsonExternal.getStatus()==0){
                            getMvpView().showError("无数据");
                        }
                    }
                });
    }

    /**
     * Fetches a raw study result for uid. Data goes to showSuccess on status 1 and the message to
     * showEmpty otherwise.
     */
    public void getStudyBreak(String uid){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getStudyBreak(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonExternal jsonExternal) {
                        if (jsonExternal.getStatus()==1){
                            getMvpView().showSuccess(jsonExternal.getData());
                            Log.e("jsonExternal",jsonExternal.getData()+">>>>>>>>>>>");
                        }else {
                            getMvpView().showEmpty(jsonExternal.getMsg());
                        }
                    }
                });
    }

}
