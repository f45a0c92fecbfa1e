package com.teldetor.businesscard.boss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.pcenter.MyCenterMPEdit;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;

/**
 * Static helpers that gate BOSS circle posting and commenting. Each shows a dialog whenever it
 * returns a blocking result.
 */
public class BossDialog {

	/**
	 * BOSS圈身份信息完整性检查
	 * @param context
	 * @return true:可以发布
	 */
	public static boolean messageIntegrityCheck(final Activity context){
		boolean result = true;
		// A blank name, company or position blocks publishing. The confirm button opens the
		// profile editor.
		if (StringUtil.isBlank(Constant.getUName()) || StringUtil.isBlank(Constant.getUGongSi()) || StringUtil.isBlank(Constant.getUZhiWu())) {
			ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.setTitle("完善姓名、公司、职位信息后才可以发BOSS圈");
			dialog.setTwoButtonListener("取消", null, "去完善", new ConfirmDialog.OnConfirmDialogClickListener() {
				@Override
				public void onClick(ConfirmDialog dialog, View v) {
					dialog.dismiss();
					Intent intent = new Intent(context,MyCenterMPEdit.class);
					context.startActivity(intent);
				}
			});
			dialog.show();
			result = false;	
		}
		return result;
	}
	/**
	 * BOSS圈受限
	 * @param context
	 * @return true受限
	 */
	public static boolean getBossLimitPublish(Activity context){
		// The flag defaults to false, so a missing preference never restricts posting.
		boolean result = PreferencesUtils.getBoolean(context, "boss_limit_publish", false);
		if (result) {
			limitDialog(context);
		}
		return result;
	}
	
	/**
	 * Used by both the publish and the comment checks, so both show the same ban message.
	 */
	private static void limitDialog(Activity context){
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle("由于你经常在BOSS圈中发布不符合规范的内容，已被系统封号");
		dialog.setSingleButtonListener("知道了",null);
		dialog.show();
	}
	/**
	 * 获取是否限制评论
	 * @param context
	 * @return true受限
	 */
	public static boolean getBossLimitComment(Activity context){
		boolean result = PreferencesUtils.getBoolean(context, "boss_limit_comment", false);
		if (result) {
			limitDialog(context);
		}
		return result;
	}
}
