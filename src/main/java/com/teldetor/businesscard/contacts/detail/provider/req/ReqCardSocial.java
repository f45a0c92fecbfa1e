/*
 * Turns the social-circle response into one ModelOtherCenterHDV2: counters come from the result
 * object, then the latest contact, circle, invitation and boss post come from optional nested
 * objects, each copied only when present. A fresh model is built on every parse and delivered
 * through setT at the end, so fields of an absent section keep the bean's defaults.
 */
package com.teldetor.businesscard.contacts.detail.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.contacts.detail.bean.ModelOtherCenterHDV2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人脉圈信息 v2
 */
public class ReqCardSocial extends ReqCommon {
    private ModelOtherCenterHDV2 mModel;

    @Override
    protected void parseResult(@NonNull JSONObject result) throws Exception {
        mModel = new ModelOtherCenterHDV2();
        // Unlike the nested sections, result is dereferenced without a null check, so the response
        // must contain it or parsing ends with an exception.
        final JSONObject objRes = result.optJSONObject("result");

        // Counters are kept as strings; optString yields an empty string for any missing key
        // rather than null.
        mModel.contactNum = objRes.optString("contactNum");
        mModel.quanziNum = objRes.optString("quanziNum");
        mModel.invitationNum = objRes.optString("invitationNum");
        mModel.bossNum = objRes.optString("bossNum");
        mModel.laudNum = objRes.optString("laudNum");
        mModel.browseMeNum = objRes.optString("browseNum");
        mModel.attenMeNum = objRes.optString("attenMeNum");
        mModel.rank = objRes.optString("rank");

        final JSONObject objContact = objRes.optJSONObject("contact");
        if(objContact != null){
            mModel.contactId = objContact.optString("id");
            mModel.contactName = objContact.optString("name");
            mModel.contactLogo = objContact.optString("logo");
            mModel.contactPosition = objContact.optString("position");
            mModel.contactCompany = objContact.optString("company");
            // optInt gives 0 when authState is missing or not numeric.
            mModel.contactAuthState = objContact.optInt("authState");
        }

        final JSONObject objQuanzi = objRes.optJSONObject("quanzi");
        if(objQuanzi != null){
            mModel.quanziId = objQuanzi.optString("id");
            mModel.quanziName = objQuanzi.optString("name");
            mModel.quanziLogo = objQuanzi.optString("logo");
            mModel.quanziIntro= objQuanzi.optString("introdruce");
        }

        final JSONObject objInvitation = objRes.optJSONObject("invitation");
        if(objInvitation != null){
            mModel.invitationId = objInvitation.optString("id");
            mModel.invitationName = objInvitation.optString("name");
            mModel.invitationLogo = objInvitation.optString("logo");

            mModel.invitationTime = objInvitation.optString("time");
            // A purely numeric time is read as epoch milliseconds and formatted for display in the
            // China locale; any other text is kept exactly as sent.
            if(StringUtil.isInteger(mModel.invitationTime)){
                try{
                    final DateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.CHINA);
                    mModel.invitationTime = sdf.format(new Date(Long.parseLong(mModel.invitationTime)));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mModel.invitationAddress = objInvitation.optString("address");
        }

        final JSONObject objBoss = objRes.optJSONObject("boss");
        if(objBoss != null){
            // hasBoss marks that a boss post exists even when its content and attachment are
            // empty.
            mModel.hasBoss = true;
            mModel.bossContent = objBoss.optString("content");

            final JSONObject objAttachment = objBoss.optJSONObject("attachment");
            if(objAttachment != null){
                // pic
                final JSONArray arrPics = objAttachment.optJSONArray("pics");
                // picUrl is allocated only for a non-empty array, one slot per entry, so with no
                // pictures it keeps the bean's default value.
                if(arrPics != null && arrPics.length() > 0){
                    mModel.picUrl = new String[arrPics.length()];
                    for (int i = 0; i < arrPics.length(); i++) {
                        final JSONObject objPic = arrPics.optJSONObject(i);
                        mModel.picUrl[i] = objPic.optString("original");
                    }
                }

                // The single pic, title and desc are read whether or not the pics array was
                // present.
                mModel.bossFuPic = objAttachment.optString("pic");
                mModel.bossFuTitle = objAttachment.optString("title");
                mModel.bossFuContent = objAttachment.optString("desc");

            }

        }

        setT(mModel);
    }
}
