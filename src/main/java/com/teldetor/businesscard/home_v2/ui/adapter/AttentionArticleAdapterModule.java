/*
 * Binds article entries of the attention timeline and opens them on tap. After the parent draws
 * the shared group header, this module fills in the title, the cover image and a marker icon. The
 * same subject check on the article type picks both the marker icon and the screen a tap opens, so
 * the two stay in step.
 */
package com.teldetor.businesscard.home_v2.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.ui.ActivityArticleDetail;
import com.teldetor.businesscard.article.ui.widget.ArticleDrawable;
import com.teldetor.businesscard.article.utils.ArticleManager;
import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.news.ui.NewsListSpecial;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

public class AttentionArticleAdapterModule extends AttentionHeaderAdapterModule<ArticleListBean> {

	@Override
	public boolean match(TimelineBean<ArticleListBean> bean) {
		return bean.type == TimelineBean.ARTICLE;
	}

	@Override
	public void convert(ViewHolder holder, TimelineBean<ArticleListBean> bean) {
		// Must run first: the parent fills the group logo, name and time and sets their click
		// listeners.
		super.convert(holder, bean);
		ArticleListBean data = bean.data;
		TextView titleView = holder.getView(R.id.tv_article_title);
		titleView.setText(data.getTitle());
		GYImageView imageView = holder.getView(R.id.img_article_pic);
		imageView.setImage(data.getPic());
		// Both branches set the icon, since a recycled row may still hold the other drawable.
		if (ArticleManager.isSubject(bean.data.getType())) {
			holder.setImageDrawable(R.id.img_subject, ArticleDrawable.tipTopic());
		} else {
			holder.setImageDrawable(R.id.img_subject, ArticleDrawable.article());
		}
	}

	@Override
	public void onItemClick(View view, TimelineBean<ArticleListBean> bean, int position) {
		if (bean == null || bean.data == null) {
			return;
		}
		if (ArticleManager.isSubject(bean.data.getType())) {
			// bean.id is the timeline item's id, the same one the header uses to open group
			// detail; the article's own id is passed alongside it.
			NewsListSpecial.startActivity(view.getContext(), bean.id, bean.data.getId(), null);
		} else {
			ActivityArticleDetail.startActivity(view.getContext(), bean.id, bean.data.getId(), null);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.home_attention_item_article;
	}
}
