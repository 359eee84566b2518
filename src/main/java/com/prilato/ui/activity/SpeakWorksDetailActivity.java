/*
 * Shows the PDF of one speech work and lets a signed-in user collect, uncollect or download it,
 * open related articles, or share it. onCreate reads the model and id extras, attaches the
 * presenter and requests the details. The presenter answers through showSuccess, showEmpty or
 * showError. showSuccess keeps the file path and title, downloads the PDF into external storage
 * and sets which of the two collect icons is visible. Once FinalHttp reports success, the file is
 * rendered in the PDFView. Collect, uncollect and download need a current user; without one the
 * screen opens login and finishes.
 */
package com.prilato.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.AllSpeakDetail;
import com.prilato.presenter.SpeakWorkPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Serves as the presenter's MvpView and as the PDFView page, load and draw listener; the three PDF
 * callbacks do nothing.
 */
public class SpeakWorksDetailActivity extends BaseActivity implements MvpView, OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.collection)
    ImageView collection;
    @BindView(R.id.download)
    ImageView download;
    @BindView(R.id.share)
    ImageView share;
    /**
     * Shown instead of collection when the work is collected; the click handlers and showSuccess
     * show one of the two and hide the other.
     */
    @BindView(R.id.collection_true)
    ImageView collection_true;
    /**
     * model falls back to 1 and id to 0 when the extras are absent; both go unchanged to
     * getAllDetail.
     */
    private int model;
    private int id;
    private SpeakWorkPresenter presenter;
    private AllSpeakDetail allSpeakDetail;
    /**
     * All three stay null until showSuccess runs: fileNames is the server path, pathAbso is its
     * last segment and title is the share description.
     */
    private String fileNames, pathAbso, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speak_work_detail);
        ButterKnife.bind(this);
        model = getIntent().getIntExtra("model", 1);
        id = getIntent().getIntExtra("id", 0);
        Log.e("idddddddd", id + ">>>>>>>>>>");
        initView();
        // The dialog stays up until a presenter callback hides it; showEmpty and showError here
        // hide it explicitly.
        showLoadingDialog();
        loadData();
    }

    private void initView() {
        setToolbar(R.mipmap.back, "详情");
        presenter = new SpeakWorkPresenter();
        // Attaching before loadData matters, because the presenter reports its results to the
        // attached view.
        presenter.attachView(this);
        // Placeholder, so a related-articles click before the details arrive reads a title from an
        // empty object rather than through a null reference.
        allSpeakDetail = new AllSpeakDetail();
    }

    @OnClick({R.id.collection, R.id.relate_speak, R.id.share, R.id.download, R.id.collection_true})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collection:
                if (AppContext.getInstance().getCurrentUser() != null) {
                    showLoadingDialog();
                    // The icons are swapped as soon as the request is sent, without waiting for
                    // its result; the second argument is the same literal "1" that
                    // getDelCollection receives.
                    presenter.getCollection(AppContext.getInstance().getCurrentUser().getUid(), "1", id + "");
                    collection.setVisibility(View.GONE);
                    collection_true.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showMessage(this, "请登录");
                    pushActivity(LoginActivity.class);
                    // finish() takes this screen off the back stack, so it is not shown again when
                    // login closes.
                    finish();
                }
                break;
            case R.id.download:
                if (AppContext.getInstance().getCurrentUser() != null) {
                    showLoadingDialog();
                    presenter.downLoad(AppContext.getInstance().getCurrentUser().getUid(), id + "");
                } else {
                    ToastUtils.showMessage(this, "请登录");
                    pushActivity(LoginActivity.class);
                    finish();
                }

                break;
            case R.id.relate_speak:
                Intent relateSpeak = new Intent(this, SpeakWorksRelatedActivity.class);
                // The title comes from the last showSuccess, or from the empty placeholder if the
                // details have not arrived yet.
                relateSpeak.putExtra("title", allSpeakDetail.getTitle());
                startActivity(relateSpeak);
                break;
            case R.id.share:
                UMImage image = new UMImage(SpeakWorksDetailActivity.this, R.mipmap.ic_launcher);//资源文件
                // The shared link is the same URL the PDF was downloaded from: the host followed
                // by the server file path.
                UMWeb web = new UMWeb(RxService.host() + fileNames);
                web.setTitle("一起来学习吧！");//标题
                web.setThumb(image);  //缩略图
                web.setDescription(title);//描述
                // Only the four listed platforms appear in the share panel, and umShareListener
                // just logs results and errors.
                new ShareAction(SpeakWorksDetailActivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open();
                break;
            case R.id.collection_true:
                if (AppContext.getInstance().getCurrentUser() != null) {
                    showLoadingDialog();
                    presenter.getDelCollection(AppContext.getInstance().getCurrentUser().getUid(), "1", id + "");
                    collection.setVisibility(View.VISIBLE);
                    collection_true.setVisibility(View.GONE);
                } else {
                    ToastUtils.showMessage(this, "请登录");
                    pushActivity(LoginActivity.class);
                    finish();
                }
                break;
        }
    }

    private void loadData() {
        if (AppContext.getInstance().getCurrentUser() != null) {
            // Logged-out users are requested with uid "0".
            presenter.getAllDetail(model, id, AppContext.getInstance().getCurrentUser().getUid());
        } else {
            presenter.getAllDetail(model, id, "0");
        }
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // msg must be an AllSpeakDetail; any other type throws ClassCastException here.
        allSpeakDetail = (AllSpeakDetail) msg;
        fileNames = allSpeakDetail.getFile_name();
        title = allSpeakDetail.getTitle();
        Log.e("filenames", fileNames);
        // keep the last path segment as the local file name
        String[] strs = fileNames.split("/");
        // After the loop pathAbso holds the last element, e.g. "upload/pdf/a.pdf" gives "a.pdf";
        // split drops trailing empty strings, so "upload/b/" gives "b".
        for (int i = 0; i < strs.length; i++) {
            pathAbso = strs[i];
        }
        String dirsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/learnapp/pdf";
        String filePath = dirsPath + "/" + pathAbso;
        // Each successful detail load starts a download to the same path; the display happens in
        // the download callback, not here.
        downLoadFile(RxService.host() + fileNames, dirsPath, filePath);
        String collect = allSpeakDetail.getCollect();
        Log.e("collection", collect + "<<<<<<<<>>>>>>>");
        // collect must be non-null; a value other than "1" or "0" leaves both icons as the layout
        // or an earlier click set them.
        if (collect.equals("1")) {
            collection.setVisibility(View.GONE);
            collection_true.setVisibility(View.VISIBLE);
        }

        if (collect.equals("0")) {
            collection.setVisibility(View.VISIBLE);
            collection_true.setVisibility(View.GONE);

        }
    }

    /**
     * savename is the full URL to fetch, dirPath the folder and filesPath the target file; the
     * folder is created first so the download has a place to write.
     */
    private void downLoadFile(String savename, String dirPath, final String filesPath) {
        Log.e("saveName", savename + "dirPath" + dirPath + "filePath" + filesPath);
        FinalHttp finalHttp = new FinalHttp();
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // FinalHttp calls back asynchronously; onStart and onLoading only defer to the base class.
        finalHttp.download(savename, filesPath, new AjaxCallBack<File>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                // Renders from filesPath, the path passed in, rather than from the File handed to
                // the callback.
                displayFromFile(new File(filesPath));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure only a toast appears and nothing is rendered.
                ToastUtils.showMessage(SpeakWorksDetailActivity.this, "下载失败");
            }
        });
    }

    private void displayFromFile(File file) {
        // Opens at page 1 with vertical swiping and no minimap; page-change, load and draw events
        // go to this activity's empty callbacks.
        pdfView.fromFile(file)
                .defaultPage(1)
                .onPageChange(this)
                .onLoad(this)
                .onDraw(this)
                .showMinimap(false)
                .swipeVertical(true)
                .enableSwipe(true)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Forwards results to UMShareAPI so the share SDK can finish a share after the chosen
     * platform's app returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty and error results both show the presenter's message and close the loading dialog.
     */
    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        ToastUtils.showMessage(this, msg);
        hideLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showMessage(this, msg);
        hideLoadingDialog();
    }
}
