package com.teldetor.businesscard.topic.ui.adapter;

import android.content.Context;

import com.teldetor.businesscard.contacts.circle.fahuati.Adapter_gridview;

import java.util.List;

/**
 * Photo grid of a square (BOSS) post: the picked paths, then the add tile, which hides at the cap
 * of 9. Same cells as the group dynamic's Adapter_gridview.
 */
public class Adapter_gridviewForBoss extends Adapter_gridview {

    public Adapter_gridviewForBoss(List<String> list, Context context, boolean islist, int widthLast) {
        super(list, context, islist, widthLast);
    }
}
