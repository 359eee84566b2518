/*
 * Configures the social sharing SDK and opens its share panel for a link. The constructor stores
 * the Activity in a static field, then registers the result listener and platform handlers on the
 * single static service. Those handlers cover Sina and Tencent Weibo SSO, QQ, QZone, WeChat and
 * WeChat Moments. The static share method then builds per-platform content and opens the panel
 * with that static Activity. Because share reads the static context, an instance must be created
 * first, and each new instance replaces the stored Activity and registers another listener.
 */
package com.prilato.common;

import android.app.Activity;

import com.prilato.R;
import com.tp.tiptimes.util.L;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Umeng分享插件
 */
public class ShareUtil {

    private static ShareUtil shareUtil;
    /**
     * Overwritten by every constructor call and read by the static share methods, so sharing
     * always uses the Activity of the newest instance.
     */
    private static Activity context;
    /**
     * 友盟
     */
    private final static UMSocialService mController = UMServiceFactory
            .getUMSocialService("");

    public ShareUtil(Activity c) {
        this.context = c;
        configPlatforms();
    }

    public static ShareUtil getInstance(Activity context) {
        // Builds a new instance on each call, which stores the Activity and registers the listener
        // and handlers again.
        return new ShareUtil(context);
    }

    private void configPlatforms() {
        // 注册分享回调
        mController.registerListener(mSnsPostListener);
        // 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 添加腾讯微博SSO授权
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // 添加QQ、QZone平台
        addQQQZonePlatform();
        // 添加微信、微信朋友圈平台
        addWXPlatform();
    }

    /**
     * 添加QQ、QZone平台支持
     */
    private void addQQQZonePlatform() {
        // The QQ and QZone handlers below are both built from this one id and key pair.
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, appId, appKey);
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context, appId,
                appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * 添加微信平台分享
     */
    private void addWXPlatform() {
        // 注意：在微信授权的时候，必须传递appSecret
        String appId = "YOUR_WX_APP_ID";
        // WeChat and WeChat Moments use the same id and appSecret; the Moments handler differs
        // only by setToCircle(true).
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    public static void share(String url, String title, String desc) {
        setShareContent(url, title, desc);
        // The panel offers these five platforms. setShareContent also prepares Tencent Weibo
        // content, but that platform is not in this list.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
        // Reads the static context, so a ShareUtil must have been constructed first; otherwise
        // null is passed as the Activity.
        mController.openShare(context, false);
    }

    // 配置分享的内容
    private static void setShareContent(String url, String title, String desc) {
        // 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 添加腾讯微博SSO授权
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Each share adds these Sina, Tencent Weibo and QZone handlers again, on top of the ones
        // added when an instance was constructed.
        qZoneSsoHandler.addToSocialSDK();

        mController.setShareContent(url);

        // This one launcher-icon image is attached to every platform's content below.
        UMImage localImage = new UMImage(context, R.mipmap.ic_launcher);

        // 分享到微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 分享网页
        weixinContent.setTargetUrl(url);
        weixinContent.setTitle(title);
        // WeChat's body text is the url itself; of all the content objects here, only QQ's uses
        // desc.
        weixinContent.setShareContent(url);

        // 设置图片分享

        weixinContent.setShareMedia(localImage);
        mController.setShareMedia(weixinContent);

        // 分享到微信朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        // 分享网页
        circleMedia.setTargetUrl(url);
        circleMedia.setTitle(title);
        circleMedia.setShareContent(url);

        // 设置图片分享
        circleMedia.setShareMedia(localImage);
        mController.setShareMedia(circleMedia);

        // 分享到QQ
        QQShareContent qqShareContent = new QQShareContent();
        // 分享网页
        qqShareContent.setTargetUrl(url);
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(desc);

        // 设置图片分享
        qqShareContent.setShareMedia(localImage);
        mController.setShareMedia(qqShareContent);

        // 分享到QZone
        QZoneShareContent qzone = new QZoneShareContent();
        // 分享网页
        qzone.setTargetUrl(url);
        qzone.setTitle(title);
        qzone.setShareContent(url);

        // 设置图片分享
        qzone.setShareMedia(localImage);
        mController.setShareMedia(qzone);

        // 分享到腾讯微博
        TencentWbShareContent tencent = new TencentWbShareContent();
        // 分享网页
        tencent.setTargetUrl(url);
        tencent.setTitle(title);
        tencent.setShareContent(url);

        // 设置图片分享
        tencent.setShareMedia(localImage);
        mController.setShareMedia(tencent);

        // 分享到新浪微博
        SinaShareContent sinaContent = new SinaShareContent();
        // 分享网页
        sinaContent.setTargetUrl(url);
        sinaContent.setTitle(title);
        sinaContent.setShareContent(url);

        // 设置图片分享
        sinaContent.setShareMedia(localImage);
        mController.setShareMedia(sinaContent);
    }

    /**
     * 分享结果回调
     */
    private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
            // A status code of 200 counts as success and any other code as failure. Either outcome
            // is only passed to L.e with L.TAG, not returned to the caller.
            if (stCode == 200) {
                L.e(L.TAG, "分享成功");
            } else {
                L.e(L.TAG, "分享失败");
            }
        }
    };
}
