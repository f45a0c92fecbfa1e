/*
 * Binds publish items, a name resource and a top drawable, to DrawableTextView cells. It also
 * plays a one-time entry animation: each cell slides up from 800 px below with an overshoot,
 * delayed by its position. After the last position has attached, later attachments, such as
 * rebinds while scrolling, show no animation.
 */
package com.teldetor.businesscard.group.main.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.teldetor.businesscard.group.main.ui.GroupPublishFragment;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.teldetor.widget.DrawableTextView;

import java.util.List;

/**
 * 圈子发布栏目适配器
 */

public class GroupPublishAdapter extends CommonAdapter<GroupPublishFragment.PublishItem>
{
    /**
     * Set once the last position attaches and never reset, so the entry animation runs at most
     * once per adapter instance.
     */
    private boolean mAnimCompleted=false;

    public GroupPublishAdapter(@Nullable final List<GroupPublishFragment.PublishItem> data)
    {
        super(R.layout.group_fragment_publish_item, data);
    }

    @Override protected void convert(final ViewHolder holder, final GroupPublishFragment.PublishItem data)
    {
        final DrawableTextView itemView=(DrawableTextView)holder.itemView;
        itemView.setText(data.nameRes);
        itemView.setDrawableTop(data.drawableRes);
    }

    @Override public void onViewAttachedToWindow(final ViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);
        if(mAnimCompleted)
        {
            return;
        }

        // Hidden until its delayed start, so the cell does not appear at rest and then jump down
        // when the translation begins.
        holder.itemView.setVisibility(View.GONE);

        final Animator animator=ObjectAnimator.ofFloat(holder.itemView, "translationY", 800, 0);
        animator.setInterpolator(new OvershootInterpolator());
        // The delay grows by 50 ms per position: position 0 starts at once, position 3 after 150
        // ms.
        animator.setStartDelay(holder.getLayoutPosition() * 50);
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override public void onAnimationStart(final Animator animation)
            {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();

        // Only the final position ends the animation phase; cells attached before it each get
        // their own animator.
        if(holder.getLayoutPosition() == getItemCount() - 1)
        {
            mAnimCompleted=true;
        }
    }
}
