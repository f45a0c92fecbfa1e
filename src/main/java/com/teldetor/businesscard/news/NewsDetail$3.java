/*
 * Focus listener that restyles the given EditText: a drawable background with white text while it
 * has focus, and the news_title_bk background with news_title text once focus leaves.
 */
package com.teldetor.businesscard.news;

import android.view.View;
import android.widget.EditText;

import com.teldetor.mobilecard.R;
import com.teldetor.businesscard.news.ui.NewsDetail;

class NewsDetail$3 implements View.OnFocusChangeListener
{
	final NewsDetail detail;
	final EditText sourceUrl;

	NewsDetail$3(NewsDetail detail, EditText sourceUrl)
	{
		this.detail = detail;
		this.sourceUrl = sourceUrl;
	}

	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			sourceUrl.setBackgroundResource(R.drawable.ico_zx_title);
			// Colors are resolved through the detail screen's resources, so the listener needs
			// that screen alive while the field can change focus.
			sourceUrl.setTextColor(detail.getResources().getColor(com.teldetor.base.R.color.white));
		}
		else
		{
			sourceUrl.setBackgroundResource(R.color.news_title_bk);
			sourceUrl.setTextColor(detail.getResources().getColor(R.color.news_title));
		}
	}
}
