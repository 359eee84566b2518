/*
 * Runs a paged search for SearchAllSingle results by model, key and type, on the io scheduler with
 * main-thread callbacks, and reports the outcome to the MvpView.
 */
package com.prilato.presenter;

import com.prilato.api.ConnectApi;
import com.prilato.api.RxService;
import com.prilato.model.JsonExternal;
import com.prilato.model.SearchAllSingle;
import com.prilato.ui.view.MvpView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter<MvpView> {

    /**
     * Status 1 passes the list to showSuccess, any other status passes the server message to
     * showEmpty, and a transport error shows a fixed no-more text.
     */
    public void getSearch(int model,String key,int page,int pageSize,int type){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getSearch(model,key,page,pageSize,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<SearchAllSingle>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        getMvpView().showError("没有更多了");
                    }

                    @Override
                    public void onNext(JsonExternal<List<SearchAllSingle>> listJsonExternal) {
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(listJsonExternal.getData());
                        }else {
                            getMvpView().showEmpty(listJsonExternal.getMsg());
                        }
                    }
                });
    }

}
