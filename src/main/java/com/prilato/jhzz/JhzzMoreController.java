/*
 * Hosts a JhzzListController in R.id.jhzz_tab, taking the category and toolbar title from a
 * C_JHZZ_MORE signal.
 */
package com.prilato.jhzz;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.prilato.R;
import com.prilato.common.BaseController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.Signal;

@C(Layout = R.layout.c_jhzz_more)
public class JhzzMoreController extends BaseController {

	private FrameLayout IB_tab;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initToolBar(R.mipmap.btn_back, title);
		JhzzListController fragment = new JhzzListController();
		Bundle bundle = new Bundle();
		bundle.putInt("category", category);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.jhzz_tab, fragment).commit();
	}

	private int category = 0;

	private String title = " ";

	@Override
	@S(name = "C_JHZZ_MORE")
	public boolean handleSignal(Signal signal) {
		// A null action keeps the " " title, and an intValue of 0 keeps category 0, which the list
		// fragment then receives as its argument.
		if (signal.action != null) {
			title = signal.action;
		}
		if (signal.intValue != 0) {
			category = signal.intValue;
		}
		return super.handleSignal(signal);
	}

}
