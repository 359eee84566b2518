/*
 * Declares the server's endpoints as a Retrofit interface, with arguments sent as query
 * parameters. Each method maps to a GET on a PHP entry point routed by its query string;
 * updateHeader is the single multipart POST. RxService.createApi turns the interface into a
 * client. Most methods return an RxJava Observable, which sends its request on subscription; a few
 * return a Retrofit Call, to be executed or enqueued directly. Gson parses every reply into
 * JsonExternal, with the data type given per method or left raw.
 */
package com.prilato.api;

import com.prilato.model.AllSpeakDetail;
import com.prilato.model.AuxiliaryMaterial;
import com.prilato.model.CheckUpdata;
import com.prilato.model.Comment;
import com.prilato.model.Interaction;
import com.prilato.model.InteractionDetail;
import com.prilato.model.JsonExternal;
import com.prilato.model.MyMessage;
import com.prilato.model.MyQuestion;
import com.prilato.model.Offline;
import com.prilato.model.PersonalCenter;
import com.prilato.model.QuestionDetail;
import com.prilato.model.Relatedarticles;
import com.prilato.model.Score;
import com.prilato.model.Search;
import com.prilato.model.SearchAllSingle;
import com.prilato.model.SpeakWorks;
import com.prilato.model.TeacherList;
import com.prilato.model.TeacherMyAsk;
import com.prilato.model.TeacherQuestion;
import com.prilato.model.User;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The server's actions, each on api.php?_R=Modules&_M=JDI&_C=..&_A=.. .
 */
public interface ConnectApi {

    String API = "api.php?_R=Modules&_M=JDI";

    /* 讲话著作、线下活动、辅导材料 */

    @GET(API + "&_C=Active&_A=fudaolist")
    Observable<JsonExternal<List<AuxiliaryMaterial>>> getMaterial(@Query("uid") String uid, @Query("cate") int cate, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Paged like getMaterial, but the filter goes as a String named category rather than an int
     * named cate.
     */
    @GET(API + "&_C=Active&_A=jianghualist")
    Observable<JsonExternal<List<SpeakWorks>>> getSpeakWorks(@Query("uid") String uid, @Query("category") String category, @Query("page") int pageNo, @Query("page_size") int pageSize);

    /**
     * Takes the same parameters as getSpeakWorks and yields Offline items.
     */
    @GET(API + "&_C=Active&_A=xianxialist")
    Observable<JsonExternal<List<Offline>>> getOffline(@Query("uid") String uid, @Query("category") String category, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Sends both article_id and title; Retrofit URL-encodes query values, so a title with spaces
     * or non-ASCII text is safe to pass as is.
     */
    @GET(API + "&_C=Active&_A=Relatedarticles")
    Observable<JsonExternal<List<Relatedarticles>>> getRelatedarticles(@Query("uid") String uid, @Query("article_id") String article_id, @Query("title") String title, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Both model and id are ints here, and every model value is parsed into the same
     * AllSpeakDetail shape.
     */
    @GET(API + "&_C=Active&_A=getInfoById")
    Observable<JsonExternal<AllSpeakDetail>> getAllDetail(@Query("model") int model, @Query("id") int article_id, @Query("uid") String uid);

    /**
     * The raw JsonExternal leaves data as whatever Gson builds for Object: maps, lists, strings or
     * doubles.
     */
    @GET(API + "&_C=Active&_A=Download")
    Observable<JsonExternal> downLoad(@Query("uid") String uid, @Query("id") String file_id);

    /**
     * The mid and pid pair is the same key that getDelCollection sends to undo the collect.
     */
    @GET(API + "&_C=Active&_A=collect")
    Observable<JsonExternal> getCollection(@Query("uid") String uid, @Query("mid") String modularId, @Query("pid") String articleId);

    @GET(API + "&_C=Active&_A=delCollect")
    Observable<JsonExternal> getDelCollection(@Query("uid") String uid, @Query("mid") String modularId, @Query("pid") String articleId);

    /**
     * Searches within one model by key. getSearchAll below takes no model and names its text
     * parameter keyword.
     */
    @GET(API + "&_C=Active&_A=search")
    Observable<JsonExternal<List<SearchAllSingle>>> getSearch(@Query("model") int model, @Query("key") String key, @Query("page") int page, @Query("page_size") int pageSize, @Query("type") int type);

    @GET(API + "&_C=Active&_A=searchAll")
    Observable<JsonExternal<List<Search>>> getSearchAll(@Query("keyword") String keyword, @Query("page") int page, @Query("page_size") int pageSize, @Query("type") int type);

    /* 互动交流 */

    @GET(API + "&_C=Tiezi&_A=getTopicList")
    Observable<JsonExternal<List<Interaction>>> getInteraction(@Query("uid") String uid, @Query("bkid") String bkid, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Unlike the other Tiezi list calls, this search sends no uid.
     */
    @GET(API + "&_C=Tiezi&_A=searchTieZi")
    Observable<JsonExternal<List<Interaction>>> getSearchInteraction(@Query("content") String content, @Query("page") int page, @Query("page_size") int pageSize);

    @GET(API + "&_C=Tiezi&_A=getContent")
    Observable<JsonExternal<InteractionDetail>> getInteractionDetail(@Query("uid") String uid, @Query("id") String id);

    /**
     * Pages through the replies of the item id, using the same page and page_size scheme as the
     * lists above.
     */
    @GET(API + "&_C=Tiezi&_A=getReply")
    Observable<JsonExternal<List<Comment>>> getComment(@Query("uid") String uid, @Query("id") String id, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Creating a post is a GET, so title and content travel in the URL query string.
     */
    @GET(API + "&_C=Tiezi&_A=addTopicCard")
    Observable<JsonExternal> addInteraction(@Query("uid") String uid, @Query("bkid") String bkid, @Query("title") String title, @Query("content") String content);

    /**
     * Retrofit drops a query parameter whose value is null, so a caller can leave out replyid by
     * passing null.
     */
    @GET(API + "&_C=Tiezi&_A=addReply")
    Observable<JsonExternal> addComment(@Query("uid") String uid, @Query("replyid") String replyid, @Query("topicid") String topicid, @Query("content") String content);

    /**
     * Sends the reply id hfid together with uid to the Zan action; the reply is left untyped.
     */
    @GET(API + "&_C=Tiezi&_A=Zan")
    Observable<JsonExternal> zanInterAction(@Query("uid") String uid, @Query("hfid") String hfid);

    /* 个人 */

    @GET(API + "&_C=Person&_A=login")
    Observable<JsonExternal<User>> getLoginMain(@Query("u") String username, @Query("p") String password, @Query("deviceNum") String deviceNum);

    /**
     * Same register action as getRegisterApi, but returned as a Call for execute or enqueue
     * instead of an Observable.
     */
    @GET(API + "&_C=Person&_A=register")
    Call<JsonExternal> getRegister(@Query("phone") String phone, @Query("username") String username, @Query("password") String password, @Query("code") String code);

    @GET(API + "&_C=Person&_A=register")
    Observable<JsonExternal> getRegisterApi(@Query("phone") String phone, @Query("username") String username, @Query("password") String password, @Query("code") String code);

    /**
     * Works from phoneNumber and code without a uid; getNewPassword below needs a uid and the old
     * password instead.
     */
    @GET(API + "&_C=Person&_A=modifyPassword")
    Observable<JsonExternal> getFindPassword(@Query("phoneNumber") String phoneNumber, @Query("newPassword") String newPassword, @Query("code") String code);

    /**
     * getVerification and getVerificationApi hit the same PhoneRegister action with the same
     * phoneNum parameter; they differ only in returning a Call or an Observable.
     */
    @GET(API + "&_C=Person&_A=PhoneRegister")
    Call<JsonExternal> getVerification(@Query("phoneNum") String phoneNumber);

    @GET(API + "&_C=Person&_A=PhoneRegister")
    Observable<JsonExternal> getVerificationApi(@Query("phoneNum") String phoneNum);

    /**
     * Yields PersonalCenter, whose msgNum and xuefen both arrive as strings.
     */
    @GET(API + "&_C=Person&_A=msg_num")
    Observable<JsonExternal<PersonalCenter>> getScoreMessage(@Query("uid") String uid);

    @GET(API + "&_C=Person&_A=myScore")
    Observable<JsonExternal<Score>> getScore(@Query("uid") String uid);

    @GET(API + "&_C=Person&_A=ranking")
    Observable<JsonExternal> getRanking(@Query("uid") String uid);

    /**
     * The updataRealName action is sent a password along with the new realname.
     */
    @GET(API + "&_C=Person&_A=updataRealName")
    Observable<JsonExternal> updateRealName(@Query("uid") String uid, @Query("realname") String realname, @Query("password") String password);

    @GET(API + "&_C=Person&_A=updataNickName")
    Observable<JsonExternal> updateNickname(@Query("uid") String uid, @Query("nickname") String nickname);

    @GET(API + "&_C=Person&_A=updataPassword")
    Observable<JsonExternal> getNewPassword(@Query("uid") String uid, @Query("oldPassword") String oldpassword, @Query("newPassword") String newpassword);

    /**
     * The download list reuses SpeakWorks as its item type.
     */
    @GET(API + "&_C=Person&_A=downList")
    Observable<JsonExternal<List<SpeakWorks>>> getDownLoad(@Query("uid") String uid, @Query("page") int page, @Query("page_size") int pageSize);

    @GET(API + "&_C=Person&_A=delDown")
    Observable<JsonExternal> deleteDown(@Query("uid") String uid, @Query("id") String id);

    @Multipart
    @POST(API + "&_C=Person&_A=headPic")
    Call<JsonExternal> updateHeader(@Part("uid") RequestBody uid, @Part MultipartBody.Part head);

    /**
     * Takes no parameters; data is a plain list of strings.
     */
    @GET(API + "&_C=Person&_A=lunboPic")
    Observable<JsonExternal<List<String>>> getRotation();

    @GET(API + "&_C=Person&_A=signIn")
    Observable<JsonExternal> getSignIn(@Query("uid") String uid);

    @GET(API + "&_C=Person&_A=msgList")
    Observable<JsonExternal<List<MyMessage>>> getMyMessage(@Query("uid") String uid, @Query("page") int page, @Query("page_size") int pageSize);

    /* 学习闯关、版本 */

    @GET(API + "&_C=Game&_A=DTgame")
    Observable<JsonExternal> getStudyBreak(@Query("uid") String uid);

    /**
     * Uses its own route outside the JDI prefix, with type=1 fixed and only versionName added;
     * SettingActivity reads only the first entry of the list.
     */
    @GET("api.php?_R=Modules&_M=AppClient&_C=AppClient&_A=checkUpdate&type=1")
    Observable<JsonExternal<List<CheckUpdata>>> checkUpdata(@Query("versionName") String versionName);

    /* 导师答疑 */

    @GET(API + "&_C=Question&_A=questionList")
    Observable<JsonExternal<List<TeacherQuestion>>> getTeacherQuestion(@Query("uid") String uid, @Query("page") int pageNo, @Query("page_size") int pageSize);

    /**
     * Keyed by teachId rather than uid, unlike the two question lists around it.
     */
    @GET(API + "&_C=Question&_A=askMeList")
    Observable<JsonExternal<List<TeacherMyAsk>>> getTeacherAsk(@Query("teachId") String teachId, @Query("page") int pageNo, @Query("page_size") int pageSize);

    @GET(API + "&_C=Question&_A=personQuestionList")
    Observable<JsonExternal<List<MyQuestion>>> getMyQuestion(@Query("uid") String uid, @Query("page") int pageNo, @Query("page_size") int pageSize);

    /**
     * The Java names problem_title and problem_content go out as the query keys title and content.
     */
    @GET(API + "&_C=Question&_A=addQuestion")
    Observable<JsonExternal> addQuestion(@Query("uid") String uid, @Query("teachId") String teachId, @Query("title") String problem_title, @Query("content") String problem_content);

    @GET(API + "&_C=Question&_A=getInfoByid")
    Observable<JsonExternal<QuestionDetail>> getQuestionDetail(@Query("uid") String uid, @Query("id") String id);

    @GET(API + "&_C=Question&_A=getTeacherList")
    Observable<JsonExternal<List<TeacherList>>> getTeacherList();

    /**
     * The Java names comment and question_id map to the query keys content and id; option is
     * passed through unchanged.
     */
    @GET(API + "&_C=Question&_A=addAnswer")
    Observable<JsonExternal> replayReason(@Query("uid") String uid, @Query("content") String comment, @Query("id") String question_id, @Query("option") String option);
}
