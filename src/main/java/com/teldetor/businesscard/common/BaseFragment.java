/*
 * Fragment base with view lookup helpers that can register the fragment as click listener. onClick
 * only marks trace entry and exit, so subclasses add their own handling.
 */
package com.teldetor.businesscard.common;

import android.support.v4.app.Fragment;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * The cast is unchecked; a wrong target type fails where the result is used.
	 */
	protected <T extends View> T $(View parent, int res) {
		return (T) parent.findViewById(res);
	}

	/**
	 * Every id passed must exist under parent.
	 */
	protected void $c(View parent, int... res) {
		for (int i : res) {
			parent.findViewById(i).setOnClickListener(this);
		}
	}

	protected <T extends View> T $r(View parent, int res) {
		T view = $(parent, res);
		view.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		//统计点击事件
		//统计点击事件返回
		 NBSEventTraceEngine.onClickEventExit();
	}

}
