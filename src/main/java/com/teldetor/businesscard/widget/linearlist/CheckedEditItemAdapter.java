/*
 * Builds checkable list rows: an EditItem with editabled set becomes a CheckableEditItem that
 * carries its hint, input text and init callback, and every other item is built by the parent
 * adapter. getView registers this adapter as the check listener on each row. When the parent's
 * onCheckedChanged returns false, the previously checked row's input field is hidden. A newly
 * checked editable row then shows its field, takes focus and opens the soft keyboard, while
 * checking a non-editable row hides the keyboard from the previous row. getCheckedInputText reads
 * the text of the checked row when that row is editable.
 */
package com.teldetor.businesscard.widget.linearlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.widget.item.CheckableEditItem;
import com.teldetor.businesscard.widget.item.CheckableItem;

import java.util.List;

public class CheckedEditItemAdapter extends CheckedItemAdapter implements CheckableItem.OnCheckedChangeListener {

    public CheckedEditItemAdapter(Context context, List<Item> items) {
        super(context, items);
    }

    @Override
    protected CheckableItem createItem(Item item) {
        if (item instanceof EditItem) {
            EditItem editItem = (EditItem) item;
            // editabled defaults to true, so a plain EditItem gets an input field; setting it
            // false builds the parent's ordinary row instead.
            if (editItem.editabled) {
                CheckableEditItem checkableEditItem = new CheckableEditItem(mContext);
                checkableEditItem.setHint(editItem.hint);
                checkableEditItem.setInputText(editItem.inputText);
                checkableEditItem.setInitCallback(editItem.callback);
                return checkableEditItem;
            }
        }
        return super.createItem(item);
    }

    @Override
    protected View getView(int position, ViewGroup parent) {
        View view = super.getView(position, parent);
        // The cast assumes that every row built by createItem is a CheckableItem; registering here
        // routes each row's check changes through onCheckedChanged below.
        CheckableItem item = (CheckableItem) view;
        item.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public boolean onCheckedChanged(CheckableItem item, boolean isChecked) {
        // This is read before the parent handles the event, so it holds the row that was checked
        // before this change, or null if none was.
        CheckableItem checked = getChecked();
        boolean change = super.onCheckedChanged(item, isChecked);
        if (!change) {
            boolean preEditable = isEditable(checked);
            boolean editable = isEditable(item);
            // If the same editable row is reported again, its field is hidden here and shown again
            // below.
            if (checked != null && preEditable) {
                //隐藏上一个选中项的输入框
                showEditText(checked, false);
            }
            if (isChecked) {
                if (editable) {
                    //显示选中项的输入框
                    showEditText(item, true);
                    //显示输入法
                    Utils.showSoftInput(mContext, ((CheckableEditItem) item).getEditText());
                } else {
                    //隐藏上一个选中项的输入法
                    if (checked != null) {
                        Utils.hideSoftInput(mContext, checked);
                    }
                }
            }
        }
        return change;
    }

    private boolean isEditable(View view) {
        return view instanceof CheckableEditItem;
    }

    private void showEditText(View item, boolean show) {
        CheckableEditItem cItem = (CheckableEditItem) item;
        EditText editText = cItem.getEditText();
        editText.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) editText.requestFocus();
    }

    public String getCheckedInputText() {
        // getChecked iterates mViews with no null check, so this guard keeps it from running
        // before any views exist.
        if (mViews == null) {
            return null;
        }
        CheckableItem item = getChecked();
        if (isEditable(item)) {
            CheckableEditItem editItem = (CheckableEditItem) item;
            return editItem.getInputText();
        }
        return null;
    }

    private CheckableItem getChecked() {
        for (int i = 0; i < mViews.size(); i++) {
            if (mViews.get(i).isChecked()) {
                return mViews.get(i);
            }
        }
        return null;
    }

    public static class EditItem extends Item {
        public String hint;
        public String inputText;
        public boolean editabled = true;
        public Callback<EditText> callback;

        public EditItem() {
            super();
        }

        public EditItem(String text, String image) {
            super(text, image);
        }

        public EditItem(String text, String image, boolean checkable) {
            super(text, image, checkable);
        }
    }

}
