/*
 * Holds two kinds of shared strings. The `C_` names each equal their own identifier and serve as
 * signal targets between screens; for example, `BaseController` sends pushed ids to
 * `C_HDJL_DETAIL` and `C_DSDY_DETAIL`. The request strings are query parameter lists without a
 * leading "?", shaped to follow `SERVER_URL`, which ends in "?". `COUNT` differs: it is a path
 * starting with "/" and ending in an empty `uid=`, written to follow `BASE_URL` with a user id
 * appended. Changing a `C_` value changes the target that senders and listeners must match.
 */
package com.prilato.common;

public class Constants {
    /**
     * 自定义SignalListener
     */
    public static final String C_REPLY = "C_REPLY";

    /**
     * Signal name paired with `C_REPLY`.
     */
    public static final String C_COMMENT = "C_COMMENT";
    /**
     * 讲话著作的列表
     */
    public static final String C_JHZZ_LIST = "C_JHZZ_LIST";
    /**
     * Further targets for the JHZZ screens, next to `C_JHZZ_LIST`.
     */
    public static final String C_JHZZ_MORE = "C_JHZZ_MORE";
    public static final String C_JHZZ_DETAIL = "C_JHZZ_DETAIL";

    /**
     * The related-article targets, which sit beside the `RELATED_LIST` request further down.
     */
    public static final String C_JHZZ_RELATED = "C_JHZZ_RELATED";
    public static final String C_JHZZ_RELATED_DETAIL = "C_JHZZ_RELATED_DETAIL";

    /**
     * Targets for the FDCL list and its "more" view.
     */
    public static final String C_FDCL_LIST = "C_FDCL_LIST";

    public static final String C_FDCL_MORE = "C_FDCL_MORE";

    /**
     * `BaseController` sends a type 1 push's id here, then opens `HdjlDetailController`.
     */
    public static final String C_HDJL_DETAIL = "C_HDJL_DETAIL";
    public static final String C_FDCL_DETAIL = "C_FDCL_DETAIL";

    /**
     * Target name for the download list, matching `DOWNLOAD_LIST` below.
     */
    public static final String C_MY_DOWNLOAD = "C_MY_DOWNLOAD";

    /**
     * Targets for the HDJL list and its "more" list.
     */
    public static final String C_HDJL_LIST = "C_HDJL_LIST";

    public static final String C_HDJL_MORE_LIST = "C_HDJL_MORE_LIST";

    /**
     * Targets for the XXHD list and detail.
     */
    public static final String C_XXHD_LIST = "C_XXHD_LIST";

    public static final String C_XXHD_DETAIL = "C_XXHD_DETAIL";

    /**
     * Target for the user's own DSDY questions.
     */
    public static final String C_DSDY_MY = "C_DSDY_MY";

    /**
     * `BaseController` sends a type 2 push's id here, then opens `DsdyDetailController`.
     */
    public static final String C_DSDY_DETAIL = "C_DSDY_DETAIL";

    /**
     * 网络相关 base url
     */
    public static final String SERVER_URL = "https://www.learnportal.example/api.php?";
    /**
     * `SERVER_URL` without the "/api.php?" tail. `COUNT` is written to be appended to this one.
     */
    public static final String BASE_URL = "https://www.learnportal.example";

    /**
     * 检查是否是debug模式
     */
    public static final String IS_DEBUG_MODE = "_R=Modules&_M=JDI&_C=Person&_A=cateSwicth";

    /**
     * 登录
     */
    public static final String LOGIN = "_R=Modules&_M=JDI&_C=Person&_A=login";

    /**
     * 注册
     */
    public static final String REGISTER = "_R=Modules&_M=JDI&_C=Person&_A=register";
    /**
     * 找回密码
     */
    public static final String FIND_PASSWORD = "_R=Modules&_M=JDI&_C=Person&_A=modifyPassword";
    /**
     * 修改密码
     */
    public static final String UPDATE_PASSWORD = "_R=Modules&_M=JDI&_C=Person&_A=updataPassword";
    /**
     * 修改真实姓名
     */
    public static final String UPDATE_REAL_NAME = "_R=Modules&_M=JDI&_C=Person&_A=updataRealName";
    /**
     * 修改昵称
     */
    public static final String UPDATE_NICK_NAME = "_R=Modules&_M=JDI&_C=Person&_A=updataNickName";

    /**
     * 讲话著作、线下活动、辅导材料列表
     */
    public static final String JHZZ_LIST = "_R=Modules&_M=JDI&_C=Active&_A=jianghualist";
    /**
     * Same `Active` controller as `JHZZ_LIST`; the three list queries differ only in their `_A`
     * value.
     */
    public static final String XXHD_LIST = "_R=Modules&_M=JDI&_C=Active&_A=xianxialist";
    public static final String FDCL_LIST = "_R=Modules&_M=JDI&_C=Active&_A=fudaolist";

    /**
     * 获取相关文章
     */
    public static final String RELATED_LIST = "_R=Modules&_M=JDI&_C=Active&_A=Relatedarticles";

    /**
     * `GET_BK` further down holds the exact same query, so both send the same request.
     */
    public static final String GET_BK_LIST = "_R=Modules&_M=JDI&_C=Tiezi&_A=getBKlist";
    /**
     * Detail lookup in the `Active` group, distinct from `GET_QUESTION_INFO` in the `Question`
     * group.
     */
    public static final String GET_INFO = "_R=Modules&_M=JDI&_C=Active&_A=getInfoById";

    /**
     * 下载
     */
    public static final String DOWNLOAD = "_R=Modules&_M=JDI&_C=Active&_A=Download";

    /**
     * 我的下载列表
     */
    public static final String DOWNLOAD_LIST = "_R=Modules&_M=JDI&_C=Person&_A=downList";

    /**
     * 收藏
     */
    public static final String COLLECT = "_R=Modules&_M=JDI&_C=Active&_A=collect";

    /**
     * 取消收藏
     */
    public static final String DE_COLLECT = "_R=Modules&_M=JDI&_C=Active&_A=delCollect";

    /**
     * Opens the `Question` group; the question, teacher, answer and delete entries below all use
     * `_C=Question`.
     */
    public static final String DSDY_LIST = "_R=Modules&_M=JDI&_C=Question&_A=questionList";

    /**
     * Teacher list from the same `Question` controller.
     */
    public static final String GET_TEACHER = "_R=Modules&_M=JDI&_C=Question&_A=getTeacherList";

    /**
     * 提问题
     */
    public static final String ADD_QUESTION = "_R=Modules&_M=JDI&_C=Question&_A=addQuestion";

    /**
     * 追问
     */
    public static final String APPEND_QUESTION = "_R=Modules&_M=JDI&_C=Question&_A=appendQuestion";
    /**
     * 获取我的提问详情
     */
    public static final String GET_QUESTION_INFO = "_R=Modules&_M=JDI&_C=Question&_A=getInfoByid";
    /**
     * 等待我回答的问题
     */
    public static final String TEACHER_QUESTION_LIST = "_R=Modules&_M=JDI&_C=Question&_A=askMeList";
    /**
     * 回答问题
     */
    public static final String ADD_ANSWER = "_R=Modules&_M=JDI&_C=Question&_A=addAnswer";
    /**
     * 我的提问
     */
    public static final String STUDENT_QUESTION_LIST = "_R=Modules&_M=JDI&_C=Question&_A=personQuestionList";
    /**
     * 消息列表
     */
    public static final String MESSAGE_LIST = "_R=Modules&_M=JDI&_C=Person&_A=msgList";

    /**
     * 消息数目
     */
    public static final String MESSAGE_COUNT = "_R=Modules&_M=JDI&_C=Person&_A=msg_num";

    /**
     * 删除提问
     */
    public static final String DELETE_QUESTION = "_R=Modules&_M=JDI&_C=Question&_A=delInfoById";

    /**
     * 我的分数
     */
    public static final String COUNT = "/index.php/Qnxxb/Index/myscore?&uid=";

    /**
     * 获取活动交流列表
     */
    public static final String HDJL_LIST = "_R=Modules&_M=JDI&_C=Tiezi&_A=getTopicList";

    /**
     * Search in the `Tiezi` group, alongside the topic list, reply, like and delete entries.
     */
    public static final String SEARCH = "_R=Modules&_M=JDI&_C=Tiezi&_A=searchTieZi";

    /**
     * Same query string as `GET_BK_LIST`.
     */
    public static final String GET_BK = "_R=Modules&_M=JDI&_C=Tiezi&_A=getBKlist";

    /**
     * 活动交流回复列表
     */
    public static final String GET_REPLY = "_R=Modules&_M=JDI&_C=Tiezi&_A=getReply";

    /**
     * 点赞
     */
    public static final String ZAN = "_R=Modules&_M=JDI&_C=Tiezi&_A=Zan";

    /**
     * 回复
     */
    public static final String REPLY = "_R=Modules&_M=JDI&_C=Tiezi&_A=addReply";

    /**
     * 删除帖子
     */
    public static final String DEL_HDJL = "_R=Modules&_M=JDI&_C=Tiezi&_A=delTiezi";

    /**
     * 手机号注册
     */
    public static final String PHONE_REGISTER = "_R=Modules&_M=JDI&_C=Person&_A=PhoneRegister";

    /**
     * 头像上传
     */
    public static final String HEAD = "_R=Modules&_M=JDI&_C=Person&_A=headPic";

    /**
     * 获得内容
     */
    public static final String GET_CONTENT = "_R=Modules&_M=JDI&_C=Tiezi&_A=getContent";

    /**
     * 获得Banner
     */
    public static final String BANNER = "_R=Modules&_M=JDI&_C=Person&_A=lunboPic";

    /**
     * 答题游戏
     */
    public static final String HDYX = "_R=Modules&_M=JDI&_C=Game&_A=ZBTgame";

    /**
     * 发布交流
     */
    public static final String PUBLISH_HDJJ = "_R=Modules&_M=JDI&_C=Tiezi&_A=addTopicCard";

    /**
     * 笑晓闯关
     */
    public static final String XXCG = "_R=Modules&_M=JDI&_C=Game&_A=DTgame";

    /**
     * Not a query: a plain key equal to its own name, like the `C_` names.
     */
    public static final String FIRST_ENTER = "FIRST_ENTER";

    /**
     * 分享分数
     */
    public static final String GAME_SHARE = "_R=Modules&_M=JDI&_C=Game&_A=shareScore";

    /**
     * Uses the `AppClient` module, the same one the update check in `CheckUpdate` calls, instead
     * of `JDI`.
     */
    public static final String DOWNLOAD_APP = "_R=Modules&_M=AppClient&_C=AppClient&_A=downLoadApp";

}
