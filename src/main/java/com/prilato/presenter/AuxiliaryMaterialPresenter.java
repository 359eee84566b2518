/*
 * Requests pages of auxiliary material for a user and category from ConnectApi and reports the
 * outcome to an attached MvpView. Each of the two methods builds a fresh RxService, runs the
 * request on the io scheduler and observes on the Android main thread, so view callbacks run on
 * the UI thread. Both make the same getMaterial call with the same arguments and differ only in
 * how replies and failures are routed to the view. onCompleted is empty in both, so the view hears
 * only through onNext or onError.
 */
package com.prilato.presenter;

import com.prilato.api.ConnectApi;
import com.prilato.api.RxService;
import com.prilato.model.AuxiliaryMaterial;
import com.prilato.model.JsonExternal;
import com.prilato.ui.view.MvpView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuxiliaryMaterialPresenter extends BasePresenter<MvpView> {

    /**
     * Page and pageSize pass unchanged to the API. A failed request shows a fixed no-more-items
     * message, so a paging caller cannot tell the end of the list from a network fault.
     */
    public void getMeterial(String uid, int cate,int page,int pageSize){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getMaterial(uid, cate, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<AuxiliaryMaterial>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("没有更多了");
                    }

                    @Override
                    public void onNext(JsonExternal<List<AuxiliaryMaterial>> listJsonExternal) {
                        // Status 1 marks success and sends the material list to showSuccess; any
                        // other status shows the server's message as an error.
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(listJsonExternal.getData());
                        }else {
                            getMvpView().showError(listJsonExternal.getMsg());
                        }
                    }
                });
    }
    public void getMeterialCollect(String uid, int cate,int page,int pageSize){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getMaterial(uid, cate, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<AuxiliaryMaterial>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("无数据");
                    }

                    @Override
                    public void onNext(JsonExternal<List<AuxiliaryMaterial>> listJsonExternal) {
                        // Only statuses 1 and 0 reach the view; any other status produces no
                        // callback at all.
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showError(listJsonExternal.getData());
                        }else if (listJsonExternal.getStatus()==0){
                            getMvpView().showError("无数据");
                        }
                    }
                });
    }

}
