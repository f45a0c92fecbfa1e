/*
 * Shows quiz questions as a numbered list, one row per QuestionBean from the layout
 * questions_list_item. Each row gets its question text and a "题" label numbered from one by
 * position.
 */
package com.teldetor.businesscard.quiz.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.teldetor.businesscard.quiz.provider.bean.QuestionBean;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class QuestionsListAdapter extends CommonAdapter<QuestionBean> {

    private Context context;
    private List<QuestionBean> data;

    public QuestionsListAdapter(Context context, @Nullable List<QuestionBean> data) {
        super(R.layout.questions_list_item, data);
        this.data = data;
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, QuestionBean bean) {
        TextView tvOrder = (TextView) holder.getView(R.id.tv_order);
        TextView tvQuestion = (TextView) holder.getView(R.id.tv_question);
        // The number is the holder's adapter position plus one, so the item at position 0 shows 题1
        // and the item at position 4 shows 题5.
        tvOrder.setText("题" + (holder.getAdapterPosition() + 1));
        tvQuestion.setText(bean.question);
    }

}
