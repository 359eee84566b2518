/*
 * Shows one Jhzz document in a PDF viewer and lets the user collect, uncollect, share or save it,
 * or open related items. A C_JHZZ_DETAIL signal supplies the id and title and starts the
 * GET_DETAIL request. Its result sets the collect and download icons and queues the PDF load,
 * whose callback renders the file and keeps it in the file field. Button clicks pick an action
 * code, call setRequest to fill the shared url, dataClass and parameterMap, then call
 * actionDeal.doAction(). handelResult then updates the icons and sends refresh signals to other
 * screens.
 */
package com.prilato.jhzz;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.common.ShareUtil;
import com.prilato.login.LoginController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.FileLoadInfo;
import com.tp.tiptimes.common.Message;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.common.OnLoadListener;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.common.ThreadPoolManager;
import com.tp.tiptimes.util.L;

import java.io.File;
import java.io.IOException;

@C(Layout = R.layout.c_jhzz_detail)
public class JhzzDetailController extends ActionController implements OnPageChangeListener {
	/**
	 * Fills url, dataClass and parameterMap for one action code; every caller here calls it right
	 * before actionDeal.doAction(). The map is cleared in each case so keys from an earlier
	 * action, such as GET_DETAIL's "model", do not carry into a later request. The cases that send
	 * a uid read the logged-in user, which the click handlers check for null before calling.
	 */
	@Override
	public void setRequest(int action) {
		super.setRequest(action);
		switch (action) {
		case GET_DETAIL:
			url = "http://www.portal.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=getInfoById";
			dataClass = Jhzz.class;
			parameterMap.clear();
			parameterMap.put("model", "1");
			parameterMap.put("id", id + "");
			break;
		case DO_COLLECT:
			url = "http://www.portal.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=collect";
			dataClass = NoData.class;
			parameterMap.clear();
			parameterMap.put("uid", App.getInstance().getUser().getUid());
			parameterMap.put("mid", "1");
			parameterMap.put("pid", id + "");
			break;
		case DE_COLLECT:
			url = "http://www.portal.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=delCollect";
			dataClass = NoData.class;
			parameterMap.clear();
			parameterMap.put("uid", App.getInstance().getUser().getUid());
			parameterMap.put("mid", "1");
			parameterMap.put("pid", id + "");
			break;
		case DOWNLOAD:
			url = "http://www.portal.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=Download";
			dataClass = NoData.class;
			parameterMap.clear();
			parameterMap.put("id", id + "");
			parameterMap.put("uid", App.getInstance().getUser().getUid());
			break;
		}
	}

	/**
	 * Each branch checks actionBundle.isNomal; on failure it shows the server's message from
	 * actionBundle.msg.
	 */
	@Override
	public void handelResult(int action, ActionBundle actionBundle) {
		super.handelResult(action, actionBundle);
		switch (action) {
		case GET_DETAIL:
			// Closes the wait dialog that handleSignal opened, whether or not the request
			// succeeded.
			hideWaitDialog();
			if (actionBundle.isNomal) {
				jhzz = (Jhzz) actionBundle.data;
				L.e(L.TAG, "GET_DETAIL " + jhzz.getId());
				L.e(L.TAG, "GET_DETAIL " + jhzz.getTitle());
				L.e(L.TAG, "GET_DETAIL " + jhzz.getFile_name());
				// A collect flag of 0 means not collected; any other value selects the icon.
				if (jhzz.getCollect() == 0) {
					IB_collect_img.setSelected(false);
				} else {
					IB_collect_img.setSelected(true);
				}
				// This local variable, not the file field, is the saved copy under the external
				// tiptimes/file folder; the download icon is selected only when that copy is an
				// existing regular file.
				File file = localCopy();
				if (file != null && file.exists() && !file.isDirectory()) {
					IB_download_img.setSelected(true);
				}
				else{
					IB_download_img.setSelected(false);
				}
				// Only file names containing ".pdf" are loaded; any other name gives an error
				// toast and an empty viewer.
				if (jhzz != null && jhzz.getFile_name().contains(".pdf")) {
					FileLoadInfo fileLoadInfo = new FileLoadInfo(this, jhzz
							.getFile_name(), new OnLoadListener<File>() {

						@Override
						public void loading(float total, float prorgess) {
						}

						@Override
						public void loaded(final File file, final String type) {
							// Kept so a later DOWNLOAD result can move this file into the save
							// folder.
							JhzzDetailController.this.file = file;
							// Opens at pageNumber, which is page 1 the first time and the last
							// page reported by onPageChanged after that.
							IB_content.fromFile(file)
									.defaultPage(pageNumber)
									.swipeVertical(true)
									.onPageChange(JhzzDetailController.this)
									.showMinimap(false).load();

						}

						@Override
						public void loadFail(Message message) {
						}
					});
					ThreadPoolManager.getInstance().execFileDownload(fileLoadInfo);
				} else {
					showBottomToast("未知错误");
				}

			} else {
				showBottomToast(actionBundle.msg);
			}
			break;
		case DO_COLLECT:
			if (actionBundle.isNomal) {
				showBottomToast("收藏成功");
				jhzz.setCollect(1);
				IB_collect_img.setSelected(true);
				SignalManager.sendSignal(new Signal.Bulider().setTarget(
						"C_JHZZ_LIST").setBooleanValue(true).Build());
			} else {
				showBottomToast(actionBundle.msg);
			}
			break;
		case DE_COLLECT:
			if (actionBundle.isNomal) {
				showBottomToast("已取消收藏");
				jhzz.setCollect(0);
				IB_collect_img.setSelected(false);
				// A successful uncollect sends its refresh signal to C_MY_DOWNLOAD rather than to
				// the list screen.
				SignalManager.sendSignal(new Signal.Bulider().setTarget(
						"C_MY_DOWNLOAD").setBooleanValue(true).Build());
			} else {
				showBottomToast(actionBundle.msg);
			}
			break;
		case DOWNLOAD:
			if (actionBundle.isNomal) {
				SignalManager.sendSignal(new Signal.Bulider().setTarget(
						"C_JHZZ_LIST").setBooleanValue(true).Build());
				IB_download_img.setSelected(true);
				// the PDF may not have finished loading yet
				File target = (file != null && file.getAbsolutePath() != null) ? localCopy() : null;
				if (target != null) {
					// Moves the loaded file into the save folder, made first if missing. The toast
					// reports the save path only if the file is there afterwards.
					target.getParentFile().mkdirs();
					renameFile(file.getAbsolutePath(), target.getPath());
					showBottomToast(target.exists() ? "文件已保存至" + target.getPath() : "保存失败");
				} else {
					showBottomToast("获取失败");
				}
			} else {
				showBottomToast(actionBundle.msg);
			}
			break;
		}

	}

	/**
	 * The signal's action holds the toolbar title and its intValue the document id; an intValue of
	 * 0 leaves id unchanged and sends no request.
	 */
	@Override
	@S(name = "C_JHZZ_DETAIL")
	public boolean handleSignal(Signal signal) {
		title = signal.action;
		if (signal.intValue != 0) {
			L.e(L.TAG, "JHZZ ID " + signal.intValue);
			id = signal.intValue;
			showWaitDialog("", false);
			setRequest(GET_DETAIL);
			actionDeal.doAction();
		}
		return super.handleSignal(signal);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initToolBar(R.mipmap.btn_back, title);
		initView();
	}

	private RelativeLayout IB_related;

	private RelativeLayout IB_share;

	private RelativeLayout IB_download;

	private RelativeLayout IB_collect;

	/**
	 * The related, share and collect handlers do nothing until jhzz has been loaded.
	 */
	private void initView() {
		IB_related.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (jhzz == null) {
					return;
				}
				SignalManager.sendSignal(new Signal.Bulider().setTarget("C_JHZZ_RELATED").setAction(jhzz.getTitle()).Build());
				pushController(RelatedController.class);
			}
		});
		IB_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (jhzz == null) {
					return;
				}
				// getInstance is called with this controller before the static share call, which
				// sends the file name and title.
				ShareUtil.getInstance(JhzzDetailController.this);
				ShareUtil.share(jhzz.getFile_name(), jhzz.getTitle()," ");
			}
		});
		IB_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The download request needs a uid, so users who are not logged in go to login.
				if (App.getInstance().getUser() != null) {
					setRequest(DOWNLOAD);
					actionDeal.doAction();
				} else {
					showBottomToast("请先登陆。");
					pushController(LoginController.class);
				}
			}
		});
		IB_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (jhzz == null) {
					return;
				}
				if (App.getInstance().getUser() != null) {
					// The stored flag picks the request, so each press toggles; the flag changes
					// only when handelResult gets a successful reply.
					if (jhzz.getCollect() == 0) {
						setRequest(DO_COLLECT);
					} else {
						setRequest(DE_COLLECT);
					}
					actionDeal.doAction();
				} else {
					showBottomToast("请先登陆。");
					pushController(LoginController.class);
				}
			}
		});

	}

	private PDFView IB_content;

	/**
	 * Selected when a saved copy exists or the last DOWNLOAD request succeeded.
	 */
	private ImageView IB_download_img;

	private ImageView IB_collect_img;

	/**
	 * Null until a GET_DETAIL reply succeeds.
	 */
	private Jhzz jhzz;

	private String title;

	/**
	 * The file delivered by the PDF loader; it stays null until loading finishes.
	 */
	private File file;

	private int id;

	private static final int GET_DETAIL = 0;

	private static final int DO_COLLECT = 1;

	private static final int DE_COLLECT = 2;

	private static final int DOWNLOAD = 3;

	/**
	 * The page the viewer opens at; onPageChanged keeps it current.
	 */
	private int pageNumber = 1;

	/**
	 * Builds <external storage>/tiptimes/file/<id>-<title>.pdf; for example, id 7 and title "Plan"
	 * give 7-Plan.pdf. The path is returned only if its canonical form lies inside the save
	 * folder. A title of "/../../x" resolves to tiptimes/x.pdf, outside the folder, so the result
	 * is null; an IOException also gives null. jhzz must be set before this runs.
	 */
	private File localCopy() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/tiptimes/file/");
		File target = new File(dir, jhzz.getId() + "-" + jhzz.getTitle() + ".pdf");
		try {
			if (target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				return target;
			}
		} catch (IOException e) {
			L.e(L.TAG, "localCopy " + e.getMessage());
		}
		return null;
	}

	/**
	 * Moves file to toFile with File.renameTo and skips a missing source or a directory. The
	 * outcome is only printed, never returned, so the caller checks the target itself.
	 */
	public void renameFile(String file, String toFile) {

		File toBeRenamed = new File(file);
		if (!toBeRenamed.exists() || toBeRenamed.isDirectory()) {

			System.out.println("File does not exist: " + file);
			return;
		}

		// File (or directory) with new name
		File newFile = new File(toFile);
		// Rename file (or directory)
		if (toBeRenamed.renameTo(newFile)) {

			// File was successfully renamed

			System.out.println("File has been renamed.");

		} else {
			System.out.println("Error renmaing file");
		}
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		pageNumber = page;

	}
}
