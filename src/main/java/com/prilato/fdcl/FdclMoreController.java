/*
 * Hosts a single FdclListController for one category under a toolbar with a back button. A
 * C_FDCL_MORE signal sets the title and category, but a null action or a zero intValue keeps the
 * earlier value. The defaults are category 0 and a single-space title. init uses whichever values
 * are in place when it runs.
 */
package com.prilato.fdcl;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.prilato.R;
import com.prilato.common.BaseController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.Signal;

@C(Layout = R.layout.c_fdcl_more)
public class FdclMoreController extends BaseController {

	private int category = 0;
	private String title = " ";
	private FrameLayout IB_tab;

	@S(name = "C_FDCL_MORE")
	@Override
	public boolean handleSignal(Signal signal) {
		if (signal.action != null) {
			title = signal.action;
		}
		if (signal.intValue != 0) {
			category = signal.intValue;
		}

		return super.handleSignal(signal);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The title set by the last signal before init is the one shown. Later signals do not
		// change the toolbar.
		initToolBar(R.mipmap.btn_back, title);

		FdclListController fdclListController = new FdclListController();
		Bundle b = new Bundle();
		// The key must be "category", because FdclListController.init reads that key.
		b.putInt("category", category);
		fdclListController.setArguments(b);
		this.getSupportFragmentManager().beginTransaction().add(R.id.fdcl_tab, fdclListController).commit();

	}
}
