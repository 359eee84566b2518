/*
 * Shows the signed-in user's profile (head image, real name, nickname, account) and lets the user
 * change each part. Tapping the head row opens an image picker, the chosen image is cropped square
 * into a temp file, and that file is uploaded through setRequest and actionDeal.doAction.
 * handelResult then stores the returned head value on the App user and shows the local file. The
 * name rows open their edit controllers, and onResume reloads every label from the App user so
 * saved edits appear on return. imageFiles carries the cropped file from handleCrop to setRequest
 * and handelResult.
 */
package com.prilato.info;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.model.User;
import com.prilato.person.Crop;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.widget.imageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */

@C(Layout = R.layout.c_my_info)
public class MyInfoController extends ActionController {

	private LinearLayout IB_head, IB_realname, IB_nickname;
	private CircleImageView IB_head_im;
	private TextView IB_realname_tv, IB_nickname_tv, IB_account_tv;

	/**
	 * Action code that setRequest and handelResult both switch on to recognise the head upload.
	 */
	private final static int ACTION_UPLOAD_IMAGE = 2;
	/**
	 * Holds at most one file, because handleCrop clears the list before adding the cropped image.
	 */
	private List<File> imageFiles = new ArrayList<>();

	@Override
	public void setRequest(int action) {
		super.setRequest(action);
		switch (action) {
			case ACTION_UPLOAD_IMAGE:
				url = "http://www.app-host.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=headPic";
				dataClass = String.class;
				// Cleared so that earlier parameters are not sent with the upload, which carries
				// only the file list.
				parameterMap.clear();
				parameterMap.setListFile(imageFiles);
				break;
		}
	}

	@Override
	public void handelResult(int action, ActionBundle actionBundle) {
		super.handelResult(action, actionBundle);
		switch (action) {
			case ACTION_UPLOAD_IMAGE:
				// Closes the wait dialog that handleCrop opened, whether the upload worked or not.
				hideWaitDialog();
				if (actionBundle.isNomal) {
					User u = App.getInstance().getUser();
					// The server's reply string becomes the user's head value, and setUser saves
					// the changed user back.
					u.setHead((String) actionBundle.data);
					App.getInstance().setUser(u);
                    L.e(L.TAG, "head image path " + imageFiles.get(0).getPath());
					// Shows the cropped file from disk instead of loading the new remote value. It
					// relies on handleCrop having put that file at index 0.
					IB_head_im.setImageBitmap(BitmapFactory.decodeFile(imageFiles.get(0).getPath()));
				} else {
					showBottomToast(actionBundle.msg);
				}
				break;
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initToolBar(R.mipmap.btn_back, "我的信息");
		IB_head.setOnClickListener(new ItemOnClickListener());
		IB_realname.setOnClickListener(new ItemOnClickListener());
		IB_nickname.setOnClickListener(new ItemOnClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again after the edit controllers pop, so changed names show here. An empty value
		// leaves the label's current text as it is.
		User user = App.getInstance().getUser();
        IB_head_im.loadImage(this, user.getHead());
		if (!TextUtils.isEmpty(user.getRealname()))
			IB_realname_tv.setText(user.getRealname());
		if (!TextUtils.isEmpty(user.getNickname()))
			IB_nickname_tv.setText(user.getNickname());
		if (!TextUtils.isEmpty(user.getUsername()))
			IB_account_tv.setText(user.getUsername());
	}

	private class ItemOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.info_head:
					Crop.pickImage(MyInfoController.this);
					break;
				case R.id.info_realname:
					pushController(UpdateRealNameController.class);
					break;
				case R.id.info_nickname:
					pushController(UpdateNickNameController.class);
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// A pick only goes on to cropping when it returned OK. Every crop result is passed on so
		// that handleCrop can tell an error from a cancel.
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			beginCrop(result.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, result);
		}
	}

	private void beginCrop(Uri source) {
		// Crops to the temp folder under the username, for example user "alice" gives alice.png
		// there, so each new crop by the same user overwrites the same file.
		Uri destination = Uri.fromFile(new File(CacheManager.getTempDic() + "/", App.getInstance().getUser().getUsername() + ".png"));
		Crop.of(source, destination).asSquare().start(this);
	}

	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			imageFiles.clear();
			File file = new File(Crop.getOutput(result).getPath());
			imageFiles.add(file);

            L.e(L.TAG, "result url "+ file.getAbsolutePath());

			showWaitDialog("", true);
			setRequest(ACTION_UPLOAD_IMAGE);
			// setRequest must run first so that the request carries the file just added.
			actionDeal.doAction();
		} else if (resultCode == Crop.RESULT_ERROR) {
			// Only a crop error shows a message. A cancelled crop does nothing.
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
