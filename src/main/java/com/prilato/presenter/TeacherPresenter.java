/*
 * Loads teacher question lists, a user's own questions, question details and the teacher list, and
 * submits new questions and replies, sending each result to the attached MvpView. Each method
 * creates an RxService, obtains a ConnectApi and subscribes an anonymous Observer to one endpoint.
 * In that Observer, onNext treats status 1 as success, and onError shows a fixed Chinese text
 * through showError. Five calls pass data to showSuccess and the server message to showEmpty on
 * other statuses, but getTeacherList and replayReason route replies differently, so the view must
 * match the call it made. Nothing is stored between calls.
 */
package com.prilato.presenter;

import com.prilato.api.ConnectApi;
import com.prilato.api.RxService;
import com.prilato.model.JsonExternal;
import com.prilato.model.MyQuestion;
import com.prilato.model.QuestionDetail;
import com.prilato.model.TeacherList;
import com.prilato.model.TeacherMyAsk;
import com.prilato.model.TeacherQuestion;
import com.prilato.ui.view.MvpView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * getMvpView() comes from BasePresenter and is looked up when each reply arrives. Calls run
 * independently, so replies from overlapping requests can reach the view in any order.
 */
public class TeacherPresenter extends BasePresenter<MvpView> {

    public void getTeacherQuestion(String uid, int pageNo, int pageSize) {
        RxService service = new RxService();
        // pageNo and pageSize go to the endpoint unchanged, and the presenter does no paging
        // arithmetic of its own.
        service.createApi(ConnectApi.class).getTeacherQuestion(uid, pageNo, pageSize)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal<List<TeacherQuestion>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here are shown as "无数据", while every other method in this class
                        // uses "请求失败".
                        getMvpView().showError("无数据");
                    }

                    @Override
                    public void onNext(JsonExternal<List<TeacherQuestion>> listJsonExternal) {
                        // Status 1 passes the TeacherQuestion list to showSuccess, and any other
                        // status sends the server message to showEmpty, keeping empty replies
                        // apart from failures, which go to showError.
                        if (listJsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(listJsonExternal.getData());
                        } else {
                            getMvpView().showEmpty(listJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Paged by pageNo and pageSize, keyed by teachId rather than uid. Failures show "请求失败".
     */
    public void getTeacherAsk(String teachId, int pageNo, int pageSize) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getTeacherAsk(teachId, pageNo, pageSize)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal<List<TeacherMyAsk>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Whatever Throwable arrives, the view sees only the fixed text; the
                        // exception is neither logged nor passed on.
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<List<TeacherMyAsk>> listJsonExternal) {
                        // On status 1 the TeacherMyAsk list goes to showSuccess, and other
                        // statuses send the server message to showEmpty.
                        if (listJsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(listJsonExternal.getData());
                        } else {
                            getMvpView().showEmpty(listJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Failures show "请求失败". A status other than 1 goes to showEmpty with the server message.
     */
    public void getMyQuestion(String uid, int pageNo, int pageSize) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getMyQuestion(uid, pageNo, pageSize)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal<List<MyQuestion>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<List<MyQuestion>> listJsonExternal) {
                        // A zero-length list with status 1 still goes to showSuccess, so the view
                        // must handle an empty result itself.
                        if (listJsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(listJsonExternal.getData());
                        } else {
                            getMvpView().showEmpty(listJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Submits a question addressed to teachId. Because the Observer uses the raw JsonExternal
     * type, the data handed to showSuccess on status 1 is untyped, and other statuses send the
     * message to showEmpty. Failures show "请求失败".
     */
    public void addQuestion(String uid, String teachId, String problem_title, String problem_content) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).addQuestion(uid, teachId, problem_title, problem_content)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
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
                        if (jsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(jsonExternal.getData());
                        } else {
                            getMvpView().showEmpty(jsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Status 1 sends the QuestionDetail to showSuccess, and any other status sends the message to
     * showEmpty. Failures show "请求失败".
     */
    public void getQuestionDetail(String uid, String id) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getQuestionDetail(uid, id)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal<QuestionDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<QuestionDetail> questionDetailJsonExternal) {
                        if (questionDetailJsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(questionDetailJsonExternal.getData());
                        } else {
                            getMvpView().showEmpty(questionDetailJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Takes no arguments. Only status 1 reaches the view with data, and the list arrives through
     * showEmpty; failures show "请求失败".
     * A view using this call must read showEmpty's argument as a list.
     */
    public void getTeacherList() {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).getTeacherList()
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<JsonExternal<List<TeacherList>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<List<TeacherList>> listJsonExternal) {
                        // Any other status leaves the view without a callback.
                        if (listJsonExternal.getStatus() == 1) {
                            getMvpView().showEmpty(listJsonExternal.getData());
                        }
                    }
                });
    }

    /**
     * Only status 1 reaches the view, with the server message sent to showSuccess. Other statuses
     * are dropped, and failures show "请求失败".
     */
    public void replayReason(String uid, String comment, String question_id, String option) {
        RxService service = new RxService();
        service.createApi(ConnectApi.class).replayReason(uid, comment, question_id, option)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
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
                        // Only the status and message are read here; the data field of the raw
                        // JsonExternal is ignored, unlike in addQuestion.
                        if (jsonExternal.getStatus() == 1) {
                            getMvpView().showSuccess(jsonExternal.getMsg());
                        }
                    }
                });
    }
}
