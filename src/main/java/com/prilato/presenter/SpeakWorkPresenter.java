/*
 * Fetches talk-work lists, related articles and detail records, starts downloads, and adds or
 * removes collections, passing each server reply to the attached MvpView. Every method takes one
 * path: a new RxService yields a ConnectApi, the endpoint's Observable is subscribed with an
 * anonymous Observer, and onNext branches on getStatus(), where 1 means success. How a reply is
 * reported differs from method to method, so a view must know which of showSuccess, showEmpty or
 * showError carries data or text for each call. No fields are kept, and getMvpView() is read when
 * each reply arrives.
 */
package com.prilato.presenter;

import android.util.Log;

import com.prilato.api.ConnectApi;
import com.prilato.api.RxService;
import com.prilato.model.AllSpeakDetail;
import com.prilato.model.JsonExternal;
import com.prilato.model.Relatedarticles;
import com.prilato.model.SpeakWorks;
import com.prilato.ui.view.MvpView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each call subscribes independently, so if a view fires two page requests back to back, their
 * replies may reach the view in either order.
 */
public class SpeakWorkPresenter extends BasePresenter<MvpView> {

    /**
     * uid, category, pageNo and pageSize go to the endpoint unchanged, and the presenter does no
     * paging arithmetic of its own.
     */
    public void getSpeakWorks(String uid, String category, int pageNo, int pageSize) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getSpeakWorks(uid, category, pageNo, pageSize)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal<List<SpeakWorks>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request and a status-0 reply both end in showError with the
                        // same "无数据" text, so the view cannot tell them apart.
                        Log.e("showError", "showError");
                        getMvpView().showError("无数据");
                    }

                    @Override
                    public void onNext(JsonExternal<List<SpeakWorks>> listJsonExternal) {
                        if (listJsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(listJsonExternal.getData());
                            Log.e("showError", "showSuccess");
                        } else if(listJsonExternal.getStatus() == 0){
                            Log.e("showError", "showError");
                            getMvpView().showError("无数据");
                        }
                    }
                });
    }

    /**
     * The article id and title are sent together with page and pageSize to page through related
     * articles.
     */
    public void getRelatedarticles(String uid, String article_id, String title, int page, int pageSize) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getRelatedarticles(uid, article_id, title, page, pageSize)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal<List<Relatedarticles>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is reported with the fixed "没有更多了" text, and the Throwable
                        // itself is dropped.
                        getMvpView().showError("没有更多了");
                    }

                    @Override
                    public void onNext(JsonExternal<List<Relatedarticles>> listJsonExternal) {
                        if (listJsonExternal.getStatus() == 1) {
                            // Status 1 hands the list to showSuccess, and otherwise the server
                            // message goes to showEmpty, which keeps a non-1 reply distinct from a
                            // failure, which goes to showError.
                            getMvpView().showSuccess(listJsonExternal.getData());
                        } else {
                            getMvpView().showEmpty(listJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * model and article_id are ints here, unlike the String ids taken by the collection calls
     * below.
     */
    public void getAllDetail(int model, int article_id, String uid) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getAllDetail(model, article_id, uid)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal<AllSpeakDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures take no action, so the view gets no callback when the detail
                    // request fails.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonExternal<AllSpeakDetail> allSpeakDetailJsonExternal) {
                        if (allSpeakDetailJsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(allSpeakDetailJsonExternal.getData());
                        } else {
                            getMvpView().showError(allSpeakDetailJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * On status 1 the server's message goes to showEmpty rather than showSuccess, so a view must
     * treat showEmpty as the download confirmation. Other statuses send the message to showError,
     * and failures reach no view method.
     */
    public void downLoad(String uid, String file_id) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).downLoad(uid, file_id)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonExternal jsonExternal) {
                        if (jsonExternal.getStatus() == 1) {
                            getMvpView().showEmpty(jsonExternal.getMsg());
                        } else {
                            getMvpView().showError(jsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * On status 1 the view gets the fixed text "收藏成功" through showEmpty instead of the server
     * message. Other statuses pass the server message to showError, and failures give no callback.
     */
    public void getCollection(String uid, String modularId, String articleId) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getCollection(uid, modularId, articleId)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonExternal jsonExternal) {
                        if (jsonExternal.getStatus() == 1) {
                            getMvpView().showEmpty("收藏成功");
                        } else {
                            getMvpView().showError(jsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Takes the same three ids as getCollection. Status 1 is reported as the fixed text "取消收藏" via
     * showEmpty, other statuses send the server message to showError, and failures give no
     * callback.
     */
    public void getDelCollection(String uid, String modularId, String articleId) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getDelCollection(uid, modularId, articleId)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonExternal jsonExternal) {
                        if (jsonExternal.getStatus() == 1) {
                            getMvpView().showEmpty("取消收藏");
                        } else {
                            getMvpView().showError(jsonExternal.getMsg());
                        }
                    }
                });
    }
}
