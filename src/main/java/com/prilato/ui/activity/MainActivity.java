/*
 * Runs the app's home screen: a paged list of speech works below a header that holds an image
 * banner, a sign-in tile, a "more" link and a six-entry shortcut grid. onCreate binds views,
 * builds the header and the adapters, then asks two presenters for the first page and the banner
 * images. Results come back through the MvpView callbacks: showSuccess(Object) appends list items,
 * showEmpty(Object) fills the banner, and both stop the refresh and load-more indicators. When a
 * user is logged in, a push alias is set through a Handler message, and a timeout result posts
 * that message again 60 seconds later. The back key is intercepted so that two presses within two
 * seconds end the process.
 */
package com.prilato.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.SpeakWorks;
import com.prilato.presenter.MainPresenter;
import com.prilato.presenter.SpeakWorkPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.SpeakWorkAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.ui.widget.NoScrollGridView;
import com.prilato.utils.ExampleUtil;
import com.prilato.utils.GlideImageLoader;
import com.prilato.utils.LoadingDialog;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;
import com.prilato.utils.Util;
import com.youth.banner.Banner;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener,
		SwipeRecyclerView.OnLoadMoreListener {

	@BindView(R.id.home_personal_center)
	LinearLayout home_personal_center;
	@BindView(R.id.keywords_search)
	TextView keywordsSearch;
	@BindView(R.id.home_search)
	LinearLayout home_search;
	private SpeakWorkPresenter presenter;
	/**
	 * Next page number to request. It starts at 1, loadData increments it right after each request
	 * whatever the outcome, and onRefresh resets it.
	 */
	private int page = 1;
	private int pageSize = 10;
	private MainPresenter mainPresenter;
	@BindView(R.id.home_recyclerView)
	SwipeRecyclerView homeRecyclerView;
	private HeaderAndFooterWrapper headerAndFooterWrapper;
	private RelativeLayout homeMore;
	private List<Map<String, Object>> data_list;
	private SimpleAdapter sim_adapter;
	private List<SpeakWorks> speakWorksList;
	private SpeakWorkAdapter adapter;
	private RelativeLayout homeSign;
	private NoScrollGridView homeGridView;
	private List<String> rotationImage;
	private List<ImageView> rotationImageView;
	private Banner viewPager;
	private long exitTime = 0;
	/**
	 * Parallel to icons and indexed by grid position. getData reads both arrays with the same
	 * index, so they must stay the same length, and their order must match the cases of the grid
	 * click switch.
	 */
	private String[] allOptionsMenuTexts = {"讲话著作", "辅助材料", "线下活动", "学习闯关", "导师答疑", "互动交流"};
	private int[] icons = {R.mipmap.speakworks, R.mipmap.counseling_material, R.mipmap.offline_activity,
			R.mipmap.learn_game, R.mipmap.teacher_ask, R.mipmap.interaction};
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		initView();
		initHeaderData();
		// The loading dialog shown here is hidden by showSuccess(Object) or showEmpty(Object),
		// whichever callback runs.
		showLoadingDialog();
		loadData();
		loadRotation();
	}

	private void initView() {
		presenter = new SpeakWorkPresenter();
		mainPresenter = new MainPresenter();
		mainPresenter.attachView(this);
		presenter.attachView(this);
		registerMessageReceiver();

		homeRecyclerView.setOnRefreshListener(this);
		homeRecyclerView.setOnLoadMoreListener(this);
		// Push setup runs only for a logged-in user, because the alias includes the user id.
		if (AppContext.getInstance().getCurrentUser() != null) {
			Util.getDeviceId();
			if (JPushInterface.isPushStopped(this)) {
				Log.e("MainActivity", "MainActivityMainActivity");
				JPushInterface.resumePush(this);
			}
			String register = JPushInterface.getRegistrationID(this);
			// The alias is the registration ID and the uid joined by an underscore, e.g. "abc" and
			// "42" give "abc_42". Sending it through mHandler means the first attempt and the
			// timeout retry in mAliasCallback take the same path.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, register + "_" + AppContext
					.getInstance().getCurrentUser().getUid()));
			Log.e("mobileId", register + "_" + AppContext.getInstance().getCurrentUser().getUid() + ">>");
		}
	}

	private void initHeaderData() {
		speakWorksList = new ArrayList<>();
		rotationImage = new ArrayList<>();
		rotationImageView = new ArrayList<>();
		// The header is inflated without a parent and added to HeaderAndFooterWrapper, so it sits
		// at position 0 ahead of the adapter's items. Change notifications must therefore go to
		// the wrapper, not to adapter.
		View view = LayoutInflater.from(this).inflate(R.layout.main_home_header, null);
		viewPager = (Banner)view.findViewById(R.id.slide_viewPager);
		homeSign = (RelativeLayout)view.findViewById(R.id.home_sign);
		homeGridView = (NoScrollGridView)view.findViewById(R.id.home_gridView);
		homeMore = (RelativeLayout)view.findViewById(R.id.home_more);
		adapter = new SpeakWorkAdapter(this, R.layout.speak_work_item, speakWorksList);
		headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
		headerAndFooterWrapper.addHeaderView(view);
		homeRecyclerView.setAdapter(headerAndFooterWrapper);
		homeSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AppContext.getInstance().getCurrentUser() == null) {
					ToastUtils.showMessage(MainActivity.this, "请登录");
					pushActivity(LoginActivity.class);
				} else {
					// The sign-in result comes back through showError(Object) as a status code.
					mainPresenter.getSignIn(AppContext.getInstance().getCurrentUser().getUid());
				}
			}
		});

		homeMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pushActivity(SpeakWorksActivity.class);

			}
		});

		// getData must fill data_list before SimpleAdapter is built over it; the "image" and
		// "text" keys it writes match the from array.
		data_list = new ArrayList<Map<String, Object>>();
		getData();
		String[] from = {"image", "text"};
		sim_adapter = new SimpleAdapter(this, data_list, R.layout.home_gridview_item, from, new int[]{R.id
				.gridview_image, R.id.gridview_text});
		homeGridView.setAdapter(sim_adapter);
		//点击事件
		homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				switch (position) {
					case 0:
						Intent speakWorksIntent = new Intent(MainActivity.this, SpeakWorksActivity.class);
						MainActivity.this.startActivity(speakWorksIntent);
						break;
					case 1:
						Intent auxiliaryMaterialIntent = new Intent(MainActivity.this,
								AuxiliaryMaterialActivity.class);
						MainActivity.this.startActivity(auxiliaryMaterialIntent);
						break;
					case 2:
						Intent offlineIntent = new Intent(MainActivity.this, OfflineActivity.class);
						MainActivity.this.startActivity(offlineIntent);
						break;
					case 3:
						Intent studyBreakIntent = new Intent(MainActivity.this, StudyBreakActivity.class);
						MainActivity.this.startActivity(studyBreakIntent);
						break;
					case 4:
						Intent teacherIntent = new Intent(MainActivity.this, TeacherActivity.class);
						MainActivity.this.startActivity(teacherIntent);
						break;
					case 5:
						Intent interactionIntent = new Intent(MainActivity.this, InteractionActivity.class);
						MainActivity.this.startActivity(interactionIntent);
						break;
					default:
				}
			}
		});


	}

	@OnClick({R.id.home_personal_center, R.id.keywords_search, R.id.home_search})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.home_personal_center:
				// A logged-out tap opens login and also finishes this activity, unlike the sign-in
				// tile, which keeps it open.
				if (AppContext.getInstance().getCurrentUser() == null) {
					ToastUtils.showMessage(this, "请先登录");
					pushActivity(LoginActivity.class);
					finish();
					return;
				}
				Intent intent = new Intent(this, PersonalCenterActivity.class);
				startActivity(intent);
				break;
			case R.id.keywords_search:
				Intent searchIntent = new Intent(this, SearchAllActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.home_search:
				Intent search = new Intent(this, SearchAllActivity.class);
				startActivity(search);
				break;
		}
	}

	/**
	 * 加载滚动图片
	 */
	private void loadRotation() {
		mainPresenter.getRotation();
	}

	/**
	 * Anonymous users request with "0" as the user id. Because page is incremented after the call,
	 * the first load asks for page 1 and the next load-more asks for page 2.
	 */
	private void loadData() {
		if (AppContext.getInstance().getCurrentUser() == null) {
			presenter.getSpeakWorks("0", "1", page, pageSize);
			page++;
		} else {
			presenter.getSpeakWorks(AppContext.getInstance().getCurrentUser().getUid(), "1", page, pageSize);
			page++;
		}

	}

	@Override
	public void onLoadMore(RecyclerView recyclerView) {
		loadData();
	}

	@Override
	public void onRefresh(RecyclerView recyclerView) {
		// A refresh replaces the list with page 1 and reloads the banner images too.
		speakWorksList.clear();
		headerAndFooterWrapper.notifyDataSetChanged();
		page = 1;
		loadData();
		loadRotation();
	}

	@Override
	public void showSuccess(String msg) {
		super.showSuccess(msg);
		// Closes the dialog that showError(Object) creates for status 1.
		dialog.dismiss();
	}

	@Override
	public void showSuccess(Object msg) {
		super.showSuccess(msg);
		// The presenter's result is cast to List<SpeakWorks> and appended, so load-more pages add
		// to the items already shown; a result of another type throws ClassCastException.
		speakWorksList.addAll((List<SpeakWorks>)msg);
		headerAndFooterWrapper.notifyDataSetChanged();
		homeRecyclerView.setLoading(false);
		homeRecyclerView.setRefreshing(false);
		hideLoadingDialog();
	}

	@Override
	public void showEmpty(Object obj) {
		super.showEmpty(obj);
		rotationImage.clear();
		// This callback carries the banner image list. The old images are replaced rather than
		// appended, so a refresh does not duplicate them, and then the banner is restarted.
		rotationImage.addAll((List<String>)obj);
		viewPager.setImages(rotationImage)
				.setImageLoader(new GlideImageLoader())
				.start();
		homeRecyclerView.setLoading(false);
		homeRecyclerView.setRefreshing(false);
		hideLoadingDialog();
	}

	@Override
	public void showError(Object obj) {
		super.showError(obj);
		// The object is unboxed to an int status from the sign-in call: 1 shows the sign-in
		// dialog, 0 shows a toast saying the user has already signed in today, and any other value
		// is ignored.
		int status = (int)obj;
		if (status == 1) {
			// A new dialog is created only when none is showing, so repeated taps do not stack
			// dialogs.
			if (dialog == null || !dialog.isShowing()) {
				dialog = LoadingDialog.createSign(this);
				dialog.show();
			}
		} else if (status == 0) {
			ToastUtils.showMessage(this, "您今天已经签到过了");
		}
	}

	@Override
	public void showError(String msg) {
		super.showError(msg);
		ToastUtils.showMessage(this, msg);
		homeRecyclerView.setLoading(false);
		homeRecyclerView.setRefreshing(false);
	}

	//Grid所显示的图标和文字内容
	public List<Map<String, Object>> getData() {
		//icons和allOptionsMenuTexts的长度是相同的，这里任选其一即可
		for (int i = 0; i < icons.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icons[i]);
			map.put("text", allOptionsMenuTexts[i]);
			data_list.add(map);
		}
		return data_list;
	}

	//	激光推送
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static boolean isForeground = false;

	private static final int MSG_SET_ALIAS = 1001;

	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.prilato.MESSAGE_RECEIVED_ACTION";


	@Override
	protected void onDestroy() {
		// Pairs with registerMessageReceiver, which initView calls during onCreate.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so the
	 * alias calls and their delayed retries run on the main thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d("MainActivity", "Set alias in handler.");
					JPushInterface.setAliasAndTags(getApplicationContext(), (String)msg.obj, null,
							mAliasCallback);
					break;

				default:
					Log.i("MainActivity", "Unhandled msg - " + msg.what);
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i("MainActivity", logs);
					String register = JPushInterface.getRegistrationID(MainActivity.this);
					Log.e("registerssss", register + "<<<<<<<>>>>>>>>");
					break;


				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i("MainActivity", logs);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					break;

				default:
					break;
			}

		}

	};

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the app's own action is handled; any other intent that matches the filter falls
			// through without effect.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				StringBuilder showMsg;
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority makes this receiver run early among ordered-broadcast receivers for the
		// same action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	//	监听退出按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {


		// KEYCODE_BACK is a static constant read through the event instance. Returning true
		// consumes the key, so the default finish on back never runs.
		if (keyCode == event.KEYCODE_BACK) {

			exit();

			return true;
		}


		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 双击退出启动
	 */
	public void exit() {

		// exitTime starts at 0, so the first press always shows the toast. With a press at t, a
		// second press at t+1500 ms (1500 ≤ 2000) exits, while one at t+2500 ms shows the toast
		// again and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {

			finish();
			// Calling System.exit after finish ends the whole process, not just this activity.
			System.exit(0);
		}
	}
}
