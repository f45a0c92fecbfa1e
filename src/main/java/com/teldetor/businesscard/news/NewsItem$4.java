package com.teldetor.businesscard.news;

import android.os.AsyncTask;

/**
 * NewsItem's load of the cached channel: shows loading, posts NewsItem$4$1 (the cached rows and
 * ads into the list) to the page's handler, then asks the server for newer rows, closing the
 * loading view first when the cache had rows.
 */
class NewsItem$4 extends AsyncTask<Void, Void, Void> {
	final NewsItem newsItem;

	NewsItem$4(NewsItem newsItem) {
		this.newsItem = newsItem;
	}

	@Override
	protected void onPreExecute() {
		newsItem.showLoading();
	}

	@Override
	protected Void doInBackground(Void... params) {
		newsItem.mHandler.post(new NewsItem$4$1(this));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (newsItem.hasDataFromLoc) {
			newsItem.showLoadingDone();
		}
		newsItem.checkNewDataFromServer();
	}
}
