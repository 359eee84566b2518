/*
 * Handles login, registration, password reset, verification codes, profile edits, score and
 * ranking queries, avatar upload and the download list. Each public method sends one request
 * through a ConnectApi proxy built by a new RxService and turns the reply into one call on the
 * MvpView from getMvpView. Replies arrive as JsonExternal envelopes in which status 1 means
 * success. The data or the server message then goes to showSuccess, showEmpty or showError, and
 * transport errors become fixed text. Most methods use RxJava observables subscribed on the io
 * scheduler and observed on the Android main thread, a few use Retrofit Call.enqueue, and update
 * posts through FinalHttp. Nothing is stored between calls, so requests can overlap and finish in
 * any order.
 */
package com.prilato.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.prilato.api.ConnectApi;
import com.prilato.api.RxService;
import com.prilato.model.JsonExternal;
import com.prilato.model.PersonalCenter;
import com.prilato.model.Score;
import com.prilato.model.SpeakWorks;
import com.prilato.model.User;
import com.prilato.ui.view.MvpView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each method returns before its request finishes, and results reach the caller only through the
 * MvpView callbacks.
 */
public class LoginPresenter extends BasePresenter<MvpView> {

    /**
     * Sends the credentials and device number to the login endpoint. On status 1 the decoded User
     * goes to showSuccess; on any other status the server's message goes to showEmpty. A rejected
     * login and a transport failure therefore reach the view through different callbacks.
     */
    public void getLoginMain(String username,String password,String deviceNum){
        RxService rxService = new RxService();
        // The request runs on the io scheduler and the observer methods run on the Android main
        // thread, which is why they can call the view directly.
        rxService.createApi(ConnectApi.class).getLoginMain(username,password,deviceNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<User>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The empty-string prefix keeps the log message non-null when the
                        // throwable has no message, since Log rejects a null message. The user
                        // sees a fixed login-failure text rather than the raw error.
                        Log.e("onError",""+e.getLocalizedMessage());
                        getMvpView().showError("登录失败...");
                    }

                    @Override
                    public void onNext(JsonExternal<User> userJsonExternal) {

                            // The log line dereferences getData(), so this branch relies on a
                            // success reply carrying a non-null User.
                            if (userJsonExternal.getStatus() == 1){
                                Log.e("userJsonExternal",userJsonExternal.getData().getUsername()+">>>>>>>>>>>>");
                                getMvpView().showSuccess(userJsonExternal.getData());
                                Log.e("showSuccess",userJsonExternal.getMsg());
                            }else {
                                // Any other status counts as a server-side rejection, and its
                                // message text is shown through showEmpty rather than showError.
                                getMvpView().showEmpty(userJsonExternal.getMsg());
                                Log.e("showSuccess",userJsonExternal.getMsg());
                            }



                    }
                });
    }

    /**
     * Sends the same registration fields as getRegisterApi, but through a plain Retrofit Call with
     * a raw JsonExternal, so success hands the untyped data to showSuccess.
     */
    public void getRegister(String phone,String username,String password,String code){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getRegister(phone,username,password,code).enqueue(new Callback<JsonExternal>() {
            @Override
            public void onResponse(Call<JsonExternal> call, Response<JsonExternal> response) {
                // Retrofit leaves body() null for a non-2xx reply or an empty body, so this check
                // must come before any getStatus() call.
                if (response.body() == null){
                    getMvpView().showError("请求失败");
                }else if (response.body().getStatus()==1){
                    getMvpView().showSuccess(response.body().getData());
                    Log.e("showSuccess",response.body().getData()+"<<<<<<<");
                }else {
                    getMvpView().showError(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<JsonExternal> call, Throwable t) {
                // Reached on an I/O failure or when the body cannot be converted; both cases map
                // to the same fixed failure text.
                getMvpView().showError("请求失败");
            }
        });
    }

    /**
     * Observable form of registration. On status 1 the server message, not the data, is sent to
     * showSuccess.
     */
    public void getRegisterApi(String phone,String username,String password,String code){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getRegisterApi(phone,username,password,code)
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
                        if (jsonExternal.getStatus()==1){
                            getMvpView().showSuccess(jsonExternal.getMsg());
                            Log.e("showSuccess",jsonExternal.getData()+"<<<<<<<");
                        }else if (jsonExternal.getStatus()==0){
                            getMvpView().showError(jsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Resets the password for a phone number using a verification code. Status 1 passes the reply
     * data to showSuccess, and any other status passes its message to showError.
     */
    public void getFindPassword(String phoneNumber,String newPassword,String code){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getFindPassword(phoneNumber,newPassword,code)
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
                        if (jsonExternal.getStatus()==1){
                            getMvpView().showSuccess(jsonExternal.getData());
                            Log.e("showSuccess",jsonExternal.getData()+"<<<<<<<");
                        }else {
                            getMvpView().showError(jsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests a verification code through a Retrofit Call. On status 1 the reply data goes to
     * showEmpty. A null body or any other status goes to showError, with fixed text or the server
     * message.
     */
    public void getVerification(String phoneNumber){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getVerification(phoneNumber).enqueue(new Callback<JsonExternal>() {
            @Override
            public void onResponse(Call<JsonExternal> call, Response<JsonExternal> response) {
                if (response.body() == null){
                    getMvpView().showError("请求失败");
                }else if (response.body().getStatus()==1){
                    getMvpView().showEmpty(response.body().getData());
                    Log.e("showSuccess",response.body().getData()+"<<<<<<<<<<<<<<<<<<");
                    Log.e("showSuccess",response.body().getMsg()+"<<<<<<<>>>>>>");
                }else {
                    getMvpView().showError(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<JsonExternal> call, Throwable t) {
                getMvpView().showError("请求失败");
            }
        });
    }

    /**
     * Observable form of getVerification with the same routing: data to showEmpty on status 1,
     * message to showError otherwise.
     */
    public void getVerificationApi(String phoneNum){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getVerificationApi(phoneNum)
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
                        // The empty-string prefix turns a null data value into the text "null",
                        // since Log rejects a null message.
                        Log.e("jsonExternal",""+jsonExternal.getData());
                        if (jsonExternal.getStatus()==1){
                            getMvpView().showEmpty(jsonExternal.getData());
                        }else {
                            getMvpView().showError(jsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads the personal-centre record for uid. The typed envelope lets the converter decode data
     * as PersonalCenter before it reaches showSuccess; other statuses send the message to
     * showEmpty.
     */
    public void getScoreMessage(String uid){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getScoreMessage(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<PersonalCenter>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onNext(JsonExternal<PersonalCenter> personalCenterJsonExternal) {
                        if (personalCenterJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(personalCenterJsonExternal.getData());
                        }else {
                            getMvpView().showEmpty(personalCenterJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Fetches the Score for uid and routes it like getScoreMessage: data to showSuccess on status
     * 1, message to showEmpty otherwise.
     */
    public void getScore(String uid){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getScore(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<Score>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonExternal<Score> scoreJsonExternal) {
                        if (scoreJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(scoreJsonExternal.getData());
                        }else {
                            getMvpView().showEmpty(scoreJsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Ranking uses a raw envelope, so showSuccess receives whatever object the converter produced
     * for data.
     */
    public void getRanking(String uid){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getRanking(uid)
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
                        if (jsonExternal.getStatus()==1){
                            getMvpView().showSuccess(jsonExternal.getData());

                        }else {
                            getMvpView().showEmpty(jsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Changes the real name, with the password sent alongside. Status 1 shows a fixed success
     * text, status 0 passes the server message to showEmpty, and other statuses reach no callback.
     */
    public void updateRealName(String uid,String realname,String password){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).updateRealName(uid,realname,password)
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
                        if (jsonExternal.getStatus()==1){
                            getMvpView().showSuccess( "更改成功");

                        }else if (jsonExternal.getStatus()==0){
                            getMvpView().showEmpty(jsonExternal.getMsg());
                        }
                    }
                });
    }

    /**
     * Fetches one page of downloaded SpeakWorks for uid. page and pageSize pass through unchanged,
     * so the paging state lives in the caller.
     */
    public void getDownLoad(String uid,int page,int pageSize){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).getDownLoad(uid,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal<List<SpeakWorks>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport error is shown as a fixed no-data text instead of a
                        // request-failed text.
                        getMvpView().showError("无数据");
                    }

                    @Override
                    public void onNext(JsonExternal<List<SpeakWorks>> listJsonExternal) {

                        if (listJsonExternal.getStatus()==1){
                            getMvpView().showSuccess(listJsonExternal.getData());
                        }else {
                            getMvpView().showEmpty(listJsonExternal.getMsg());
                        }
                    }
                });
    }

/**
 * Uploads a new avatar as a multipart request with two parts: the uid, and the image under the
 * form field "head". On status 1 the returned data goes to showEmpty.
 */
public void updateHeader(String uid, String path){
    File file = new File(path);

    // OkHttp reads the file only when the request body is written. A missing or unreadable path
    // therefore fails inside the call and reaches onFailure rather than throwing here.
    RequestBody requestFile =
            RequestBody.create(MediaType.parse("multipart/form-data"), file);

// MultipartBody.Part is used to send also the actual file name
    MultipartBody.Part body =
            MultipartBody.Part.createFormData("head", file.getName(), requestFile);

    // The uid travels as its own multipart part, so the server receives it as a form field next to
    // the file.
    RequestBody uidBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), uid);
    RxService rxService = new RxService();
    rxService.createApi(ConnectApi.class).updateHeader(uidBody,body).enqueue(new Callback<JsonExternal>() {
        @Override
        public void onResponse(Call<JsonExternal> call, Response<JsonExternal> response) {
            // The early return is required because every later line dereferences the body.
            if (response.body() == null){
                getMvpView().showError("请求失败");
                return;
            }
            Log.e("Throwable",response.body().getStatus()+"<<<>>>>>");
            Log.e("Throwable",response.body().getMsg()+"<<<>>>>>");
            // Only status 1 updates the view; other statuses are only logged.
            if (response.body().getStatus()==1){
                getMvpView().showEmpty(response.body().getData());
            }
            Log.e("Throwable",""+response.body().getData());
        }


        @Override
        public void onFailure(Call<JsonExternal> call, Throwable t) {
            Log.e("Throwable",t.getLocalizedMessage()+"<<<<<<<<<>>>>>>>");
            getMvpView().showError("请求失败");
        }
    });
}
    /**
     * A second avatar upload path. It posts uid and the file as a form through FinalHttp to a
     * fixed path on RxService.host(), then decodes the string reply itself.
     */
    public void update(String uid,String path ){
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("uid",uid);
        // AjaxParams.put with a File declares FileNotFoundException, so the check falls here
        // rather than inside the request as on the OkHttp path.
        try {
            params.put("file", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
                fh.post(RxService.host() + "/api.php?_R=Modules&_M=JDI&_C=Person&_A=headPic",params,new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // Calling super keeps the base callback behaviour before the view is
                        // notified.
                        super.onFailure(t, errorNo, strMsg);
                        getMvpView().showError("请求失败");
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // The callback receives the body as a String, so Gson decodes it into a
                        // raw JsonExternal here. Status is not read on this path, and the data
                        // goes straight to showEmpty.
                        Gson gson = new Gson();
                        JsonExternal json=    gson.fromJson(s,JsonExternal.class);
                        getMvpView().showEmpty(json.getData());
                        Log.e("ssssssssssss",json.getData()+"<<<<<<<<<>>>>>>>>");
                    }
                });
    }

    /**
     * Renames the user. Status 1 shows a fixed success text and status 0 a fixed invalid-length
     * text.
     */
    public void updateNickname(String uid,String nickname){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).updateNickname(uid,nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonExternal>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport errors are logged and reported with the same invalid-length text
                    // used for a status 0 reply.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("Throwable",e.getLocalizedMessage()+"??????????????");
                        getMvpView().showError("昵称长度不合法");
                    }

                    @Override
                    public void onNext(JsonExternal jsonExternal) {
                        if (jsonExternal.getStatus()==1){
                            getMvpView().showSuccess("更改成功...");

                        }else if (jsonExternal.getStatus()==0){
                            getMvpView().showError("昵称长度不合法");
                        }
                    }
                });
    }

    /**
     * Deletes download id for uid. Only a status 1 reply reaches the view, as a fixed
     * deletion-success text passed to showSuccess.
     */
    public void deleteDown(String uid,String id){
        RxService rxService = new RxService();
        rxService.createApi(ConnectApi.class).deleteDown(uid,id)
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
                           getMvpView().showSuccess("删除成功...");

                       }
                    }
                });
    }
}
