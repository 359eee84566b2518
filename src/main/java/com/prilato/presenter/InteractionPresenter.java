/*
 * Fetches and posts discussion data through ConnectApi and forwards each outcome to an attached
 * MvpView. Each method builds its own RxService, runs the call on the io scheduler and delivers
 * callbacks on the Android main thread, so view calls happen on the UI thread. Replies come
 * wrapped in JsonExternal, where status 1 marks success. The methods differ in which view callback
 * receives the data or the message, and in whether other statuses reach the view at all. Transport
 * failures go to onError, which shows a fixed message, and onCompleted does nothing; the class
 * keeps no fields of its own.
 */
package com.prilato.presenter;

import com.prilato.api.ConnectApi;
import com.prilato.api.RxService;
import com.prilato.model.Comment;
import com.prilato.model.Interaction;
import com.prilato.model.InteractionDetail;
import com.prilato.model.JsonExternal;
import com.prilato.ui.view.MvpView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InteractionPresenter extends BasePresenter<MvpView> {

    /**
     * Loads one page of interactions for a user and bkid, passing page and pageSize to the API
     * unchanged.
     */
    public void getInteraction(String uid,String bkid,int page,int pageSize){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getInteraction(uid, bkid, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<Interaction>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<List<Interaction>> listJsonExternal) {
                        // Status 1 hands the list to showSuccess. Any other status sends the
                        // server's message to showEmpty, so the view presents an empty state
                        // instead of an error.
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(listJsonExternal.getData());
                        }else {
                            getMvpView().showEmpty(listJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Searches interactions by free text without a uid. It uses the same paging and status routing
     * as getInteraction, but a failure shows the no-more-items message instead.
     */
    public void getSearchInteraction(String content,int page,int pageSize){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getSearchInteraction(content,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<Interaction>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("没有更多了");
                    }

                    @Override
                    public void onNext(JsonExternal<List<Interaction>> listJsonExternal) {
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(listJsonExternal.getData());
                        }else {
                            getMvpView().showEmpty(listJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads a single interaction's detail object rather than a page of results.
     */
    public void getInteractionDetail(String uid,String id){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getInteractionDetail(uid,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<InteractionDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This is the only failure handler here that logs the stack trace before
                        // showing the message.
                        e.printStackTrace();
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<InteractionDetail> interactionDetailJsonExternal) {
                        // A status other than 1 triggers no view call, so the view receives no
                        // callback for that reply.
                        if (interactionDetailJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(interactionDetailJsonExternal.getData());
                        }
                    }
                });
    }

    /**
     * Loads one page of comments for the interaction identified by id.
     */
    public void getComment(String uid,String id,int page ,int pageSize){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getComment(uid,id,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<Comment>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<List<Comment>> listJsonExternal) {
                        // Statuses other than 1 are dropped without reaching the view.
                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showEmpty(listJsonExternal.getData());
                        }
                    }
                });
    }


    /**
     * Posts a new interaction. On success the view receives the server's message text rather than
     * a data object.
     */
    public void addInteraction(String uid,String  bkid,String title,String content){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).addInteraction(uid, bkid, title, content)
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
                        // Both branches carry getMsg(), so the view can tell success from
                        // rejection only by which callback fires.
                        if (jsonExternal.getStatus()==1){
                            getMvpView().showSuccess(jsonExternal.getMsg());
                        }else {
                            getMvpView().showEmpty(jsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts a comment; all four arguments pass unchanged to the API's addComment.
     */
    public void addComment(String uid,String replyid,String topicid,String content){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).addComment(uid, replyid, topicid, content)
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

                    // A posted comment is reported through showSuccess; another status is dropped.
                    @Override
                    public void onNext(JsonExternal jsonExternal) {
                        if (jsonExternal.getStatus()==1){
                            getMvpView().showSuccess(jsonExternal.getMsg());
                        }
                    }
                });
    }


    /**
     * Sends a zan request for the given uid and hfid.
     */
    public void zanInteraction(String uid,String hfid){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).zanInterAction(uid, hfid)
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
                        // The status is never checked, so every reply, whatever its status, is
                        // shown as a success with its message.
                        getMvpView().showSuccess(jsonExternal.getMsg());
                    }
                });
    }
}
