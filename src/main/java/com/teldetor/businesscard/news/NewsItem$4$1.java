package com.teldetor.businesscard.news;

import com.teldetor.businesscard.App;

import java.util.List;

class NewsItem$4$1 implements Runnable {
	final NewsItem$4 task;

	NewsItem$4$1(NewsItem$4 task) {
		this.task = task;
	}

	public void run() {
		// Rows are cached under type currType, and ads under currType written twice, e.g. "5" and
		// "55".
		List<ModelNews> list = App.app.getDB().findAllByWhere(ModelNews.class, " type=\""+quoteSqlText(task.newsItem.currType)+"\"");
		List<ModelNews> advs = App.app.getDB().findAllByWhere(ModelNews.class, " type=\""+quoteSqlText(task.newsItem.currType+task.newsItem.currType)+"\"");
		if (advs != null && advs.size() > 0) {
			task.newsItem.advs = advs;
			task.newsItem.addPics();
		}
		if (list != null && list.size() > 0) {
			// The first cached row sets firstId; hasDataFromLoc then stops the server reply from
			// replacing it.
			task.newsItem.firstId = list.get(0).id;
			task.newsItem.data.clear();
			task.newsItem.data.addAll(list);
			task.newsItem.mAdp.notifyDataSetChanged();
			task.newsItem.hasDataFromLoc = true;
			task.newsItem.showLoadingDone();
		}
	}

	/**
	 * Doubles double quotes for the SQL literal; null becomes "null".
	 */
	private static String quoteSqlText(String value) {
		return String.valueOf(value).replace("\"", "\"\"");
	}						
}
