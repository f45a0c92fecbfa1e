/*
 * Editor-action listener that opens the detail's rawUrl through App.startWebView when the keyboard
 * sends the Go action, and reports the event as handled only in that case.
 */
package com.teldetor.businesscard.news;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.teldetor.businesscard.App;

class NewsDetail$2 implements TextView.OnEditorActionListener
{
	final NewsDetail detail;

	NewsDetail$2(NewsDetail detail)
	{
		this.detail = detail;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_GO)
		{
			App.startWebView(detail.mCon, detail.rawUrl);
			handled = true;
		}
		return handled;
	}
}
