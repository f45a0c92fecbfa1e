/*
 * Keeps one Fragment per position in a single container and switches by showing the chosen one and
 * hiding the rest in one transaction. mFragments maps positions to fragments that the adapter
 * created or that were found again by tag. mCurrentItem holds a pending position before setup and
 * the shown position after it. Call setAdapter and then setup; a switch requested before setup
 * only records the position.
 */
package com.teldetor.businesscard.common.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

/**
 * 在一个容器中切换多个Fragment：首次切到某个位置时由 {@link SwitcherAdapter} 创建，之后只显示/隐藏。
 * <p>
 * Positions set before {@link #setup()} are remembered and shown by setup. Fragments left in the
 * manager after a restart are found again by their tag.
 */
public class FragmentSwitcher {

    public interface SwitcherAdapter {
        /**
         * 创建position位置的Fragment，返回null时该位置不可切换
         */
        Fragment getFragment(int position);

        void onSelected(int position);
    }

    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private SwitcherAdapter mAdapter;
    /**
     * Maps position to fragment; an entry is added once a fragment is created or recovered and is
     * never removed.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    /**
     * -1 means nothing is pending or shown.
     */
    private int mCurrentItem = -1;
    private boolean mSetup = false;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public void setAdapter(SwitcherAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 找回已存在的Fragment并显示当前位置
     */
    public void setup() {
        mSetup = true;
        if (mFragmentManager.getFragments() != null) {
            for (Fragment fragment : mFragmentManager.getFragments()) {
                // Fragments without a tag from this switcher, including null entries in the list,
                // yield -1 and are skipped.
                int position = parsePosition(fragment == null ? null : fragment.getTag());
                // The first fragment found for a position wins; a later one with the same tag is
                // ignored.
                if (position >= 0 && mFragments.get(position) == null) {
                    mFragments.put(position, fragment);
                }
            }
        }
        if (mCurrentItem >= 0) {
            int position = mCurrentItem;
            // Reset before the call so the pending value is not mistaken for a shown one;
            // setCurrentItem sets it again when the switch succeeds.
            mCurrentItem = -1;
            setCurrentItem(position);
        }
    }

    public void setCurrentItem(int position) {
        // Before setup only the last requested position is kept: calls with 1 and then 3 leave 3
        // to be shown.
        if (!mSetup) {
            mCurrentItem = position;
            return;
        }
        // Without an adapter nothing can be created or notified, so the request is dropped and
        // mCurrentItem keeps its old value.
        if (mAdapter == null) {
            return;
        }
        Fragment target = mFragments.get(position);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (target == null) {
            target = mAdapter.getFragment(position);
            // The transaction begun above is left uncommitted, so the fragment currently shown
            // stays visible.
            if (target == null) {
                return;
            }
            mFragments.put(position, target);
            transaction.add(mContainerId, target, makeTag(position));
        }
        // Every known fragment is updated, so only the target remains visible, even if recovered
        // fragments were showing.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.valueAt(i);
            if (fragment == target) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // Permits the commit after the host state is saved, at the cost that this switch may be
        // lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
        mCurrentItem = position;
        // Runs on every successful switch, including a switch to the position already shown.
        mAdapter.onSelected(position);
    }

    /**
     * 已创建的Fragment，未切换到过的位置返回null
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    /**
     * Entries come out in ascending position order because SparseArray keeps its keys sorted; the
     * array holds only the positions created so far.
     */
    public Fragment[] getActiveFragments() {
        Fragment[] fragments = new Fragment[mFragments.size()];
        for (int i = 0; i < mFragments.size(); i++) {
            fragments[i] = mFragments.valueAt(i);
        }
        return fragments;
    }

    /**
     * The tag includes the container id, so container 7 at position 2 gives "switcher:7:2", and
     * switchers on different containers do not claim each other's fragments.
     */
    private String makeTag(int position) {
        return "switcher:" + mContainerId + ":" + position;
    }

    /**
     * Reverses makeTag; a matching prefix followed by a non-number, such as "switcher:7:x",
     * returns -1 instead of throwing.
     */
    private int parsePosition(String tag) {
        String prefix = "switcher:" + mContainerId + ":";
        if (tag == null || !tag.startsWith(prefix)) {
            return -1;
        }
        try {
            return Integer.parseInt(tag.substring(prefix.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
