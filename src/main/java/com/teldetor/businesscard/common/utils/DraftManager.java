/*
 * Tracks chat-input drafts in memory while typing and saves them to the database on demand.
 * Attached as a TextWatcher, each afterTextChanged writes the text into the shared draft map from
 * SessionListFragment, keyed by fid. setValidDraft(false) makes exactly the next change be
 * ignored. saveDraftToDB copies the map entry into the database through DBUtil, and getCacheDraft
 * reads entries back from the map.
 */
package com.teldetor.businesscard.common.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.bean.DraftBean;
import com.teldetor.businesscard.common.listener.ValidDraftListener;
import com.teldetor.businesscard.im.session.SessionListFragment;

/**
 * 输入草稿管理类
 * 通过实现TextWatcher，加入到要进行输入匹配的EditText上，动态记录输入草稿
 * 通过实现ValidDraftListener 动态控制本次输入草稿是否要记录
 * 主动进行saveDraftToDB草稿存入数据库
 * 通过getCacheDraft获取保存的草稿
 */
public class DraftManager implements TextWatcher, ValidDraftListener {

    private String type;//业务类型
    private String fid;//草稿关联的id
    private boolean isValidDraft = true;//是否为有效的草稿
    private DraftBean mDraftBean;//草稿

    public DraftManager(String type, String fid) {
        this.type = type;
        this.fid = fid;
    }

    /**
     * 只有有效的输入草稿才保存到内存中
     * 编辑框里只有一个@符号时按空草稿记录
     *
     * @param content
     */
    private void addDraft(String content) {
        if (!isValidDraft) {
            isValidDraft = true;//只跳过本次输入
            return;
        }
        if ("@".equals(content.trim())) {//过滤掉编辑框中只有一个@的情况
            content = "";
        }
        // The map is keyed by fid only, so a new bean takes this manager's type, while an existing
        // entry keeps the type it was created with.
        DraftBean draft = (DraftBean) SessionListFragment.getDraftMapBean().get(fid);
        if (draft != null) {
            draft.content = content;
        } else {
            draft = new DraftBean();
            draft.type = type;
            draft.fid = fid;
            draft.content = content;
            SessionListFragment.getDraftMapBean().put(fid, draft);
        }
    }

    /**
     * 保存草稿到数据库
     */
    public void saveDraftToDB() {
        try {
            //将该对话的草稿保存到本地数据库
            DraftBean draft = (DraftBean) SessionListFragment.getDraftMapBean().get(fid);
            // Nothing is written when the map has no entry for this fid. Blank content is saved as
            // "" rather than deleting the row, so an emptied input overwrites an older draft.
            if (draft != null) {
                String content = draft.getContent();
                DBUtil.saveDraft(type, fid,
                        StringUtil.isNotBlank(content) ? content : "");//如果输入框为空，则为用户删除了草稿
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存中的草稿
     *
     * @param fid
     * @return
     */
    public String getCacheDraft(String fid) {
        // Looks up by the fid argument rather than the field, and returns "" for a missing or
        // blank draft.
        DraftBean draft = (DraftBean) SessionListFragment.getDraftMapBean().get(fid);
        if (draft != null && StringUtil.isNotBlank(draft.content)) {
            return draft.content;
        }
        return "";
    }

    @Override
    public void setValidDraft(boolean b) {
        isValidDraft = b;
    }

    @Override
    public void afterTextChanged(Editable s) {
        addDraft(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
