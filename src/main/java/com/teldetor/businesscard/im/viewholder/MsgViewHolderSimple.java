/*
 * Renders any message as one line of text: a colored name prefix followed by a short content
 * string. refresh builds the prefix as name + " : " and the content from the message type, such as
 * the text itself, a bracketed label for audio, image or video, or a string from the custom
 * attachment. Text messages go through emoji parsing; the system prefix is colored in full; other
 * messages color only the name. When the sender is verified in a team session, a verify icon
 * replaces the space after the name.
 */
package com.teldetor.businesscard.im.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.attach.StickerAttachment;
import com.teldetor.businesscard.im.attach.SystemAttachment;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.uinfo.UserProfile;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 会话消息文本显示的ViewHolder,通知类自定义消息通知等
 *
 */
public class MsgViewHolderSimple extends TViewHolder {
    private TextView content;
    private ImageView auth;
    /**
     * Set on each refresh and read by getUserAuth, so spans are built for the message being shown.
     */
    protected IMMessage message;
    private String left = "[";
    private String right = "]";
    private String systemTip = "系统消息";
    @Override
    protected int getResId() {
        return R.layout.im_attach_simple;
    }

    @Override
    protected void inflate() {
        content = (TextView) view.findViewById(R.id.content);
    }

    @Override
    protected void refresh(Object item) {
        message = (IMMessage) item;
        String nickName = getNickName(message);
        String stringContent = getStrContent(message);
        // Only text messages get emoji parsing; every other type is built as plain spanned text.
        if (message.getMsgType() == MsgTypeEnum.text) {
            spannableText(content, stringContent, nickName);
        }else{
            // The whole-line system color is chosen when the prefix contains "系统消息 : ", which
            // customNick produces for tips and system attachments.
            if(nickName.contains(getStrName(systemTip))) { //系统消息
                spannaleSystem(content, stringContent, nickName);
            }else{//系统消息之外的自定义消息
                spannaleCustom( content,stringContent,nickName);
            }
        }


    }
    private String getStrName(String nick){
        // The trailing " : " has three characters; the verify icon span relies on that length.
        String strNick=nick+" : ";
        return strNick;
    }
    private String getNickName(IMMessage message){
        NimUserInfo userInfo=getNimUserInfo(message);
        String nickName;
        // Custom messages take their name from the attachment kind, for example "系统消息" for tips
        // and system attachments.
        if(message.getMsgType() == MsgTypeEnum.custom){//自定义消息,走不同类型的逻辑
            nickName=customNick( message,userInfo);
        }else{
            // Non-custom messages use the cached profile name, or the account when not cached.
            nickName=userInfo!=null?userInfo.getName():message.getFromAccount(); //获取非自定义消息
        }
        String strNick=getStrName(nickName);
        return strNick;
    }
    private NimUserInfo getNimUserInfo(IMMessage message){
        NimUserInfo userInfo= NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount());
        if (userInfo==null){
            // On a cache miss a remote fetch is started with no callback and null is returned now,
            // so this render uses the account instead.
            NimUserInfoCache.getInstance().getUserInfoFromRemote(message.getFromAccount(),null);
        }
        return userInfo;
    }
    private String getStrContent(IMMessage message){
        // Any message type not handled below shows this bracketed "unsupported format" label.
        String stringContent=left+"不支持的消息格式"+right;
        if(message.getMsgType() == MsgTypeEnum.text){
            return message.getContent();
        }else if(message.getMsgType() == MsgTypeEnum.audio){
            return left+"语音"+right;
        }else if(message.getMsgType() == MsgTypeEnum.image){
            return left+"图片"+right;
        }else if(message.getMsgType() == MsgTypeEnum.video){
            return left+"视频"+right;
        }else if(message.getMsgType() == MsgTypeEnum.custom){
            return customContent(message);
        }
        return stringContent;
    }
    private void spannableText(TextView view,String strContent,String nick){
        String chat=strContent;
        // The name and text are set on the view together; the styled text left on the view is read
        // back so the color and icon spans are added on top of the emoji spans.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), view,nick+chat, 0);
        CharSequence charSequence=view.getText();
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(charSequence);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe23c"))//昵称颜色
                    ,0,nick.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For a prefix "Tom : " of length 6, the span covers index 3 to 4, the space right after
        // the name.
        spannaleAddAuthV(spannableStringBuilder,nick.length() - 3,nick.length()-2);//添加加V标识
        view.setText(spannableStringBuilder);
    }
    private void spannaleSystem(TextView view,String strContent,String nick){
        String str=nick+strContent;
        SpannableStringBuilder stringBuilder=new SpannableStringBuilder(str);
        // The system style colors the prefix and the content alike and never adds the verify icon.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe23c"))
                    ,0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(stringBuilder);
    }
    private void spannaleCustom(TextView view,String strContent,String nick){
        String str=nick+strContent;
        SpannableStringBuilder stringBuilder=new SpannableStringBuilder(str);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe23c"))
                ,0,nick.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannaleAddAuthV(stringBuilder,nick.length() - 3,nick.length()-2);//添加加V标识
        view.setText(stringBuilder);
    }

    /**
     * Adds the icon only when getUserAuth is true; otherwise the space stays as plain text.
     */
    private void spannaleAddAuthV(SpannableStringBuilder stringBuilder,int start,int end){
        boolean isAuth=getUserAuth();
        if(isAuth){
            // The drawable needs bounds before ImageSpan can measure it; here they are its
            // intrinsic size.
            Drawable drawable=context.getResources().getDrawable(R.drawable.icon_flag_verify);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            ImageSpan imageSpan=new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            stringBuilder.setSpan(imageSpan,start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
    private String customContent(IMMessage imMessage){ //获取自定义消息内容
        MsgAttachment attachment=imMessage.getAttachment();
        if(attachment instanceof TipsAttachment){ //自定义通知消息
            TipsAttachment tipsAttachment=(TipsAttachment)imMessage.getAttachment();
            String title="";
            // Reward and product tips get a bracketed label before the title; join-group, VIP and
            // any other tip type show the title alone.
            if(tipsAttachment.getContentType() == BizTypes.Tips.REWARD){
                title=left+"打赏"+right;
            }else if(tipsAttachment.getContentType() == BizTypes.Tips.JOIN_GROUP){
                title="";
            }else if(tipsAttachment.getContentType() == BizTypes.Tips.PRODUCT_RECOMMEND){
                title=left+"商城"+right;
            }else if(tipsAttachment.getContentType() == BizTypes.Tips.GROUP_VIP){
                title="";
            }
            return title+((TipsAttachment)attachment).getTitle();
        }else if(attachment instanceof ContentAttachment){ //自定义内容跳转消息卡片
            // The label is the name BizTypes gives for the card's content type, followed by the
            // card title.
            return left+ BizTypes.getName(((ContentAttachment) attachment).getContentType())+right+((ContentAttachment)attachment).getTitle();
        }else if(attachment instanceof StickerAttachment){ //贴图消息
            return left+"贴图"+right;
        }else if(attachment instanceof SystemAttachment) { //系统消息
            return ((SystemAttachment) attachment).getContent();
        }
        // Any other attachment kind gives empty content, so only the prefix is shown.
        return "";
    }
    private String customNick(IMMessage imMessage,NimUserInfo userInfo){//自定义消息的显示昵称
        MsgAttachment attachment=imMessage.getAttachment();
        // Any other attachment kind keeps the empty name, giving the prefix " : ".
        String nickName="";
        if(attachment instanceof TipsAttachment){ //自定义通知消息
            nickName=systemTip;
        }else if(attachment instanceof ContentAttachment){ //自定义内容跳转消息卡片
            nickName=userInfo!=null?userInfo.getName():imMessage.getFromAccount();
        }else if(attachment instanceof StickerAttachment){
            nickName=userInfo!=null?userInfo.getName():imMessage.getFromAccount();
        }else if(attachment instanceof SystemAttachment) {//系统消息
            nickName=systemTip;
        }
        return nickName;
    }
    private boolean getUserAuth(){
        boolean userAuth=false;
        SessionTypeEnum sessionType=message.getSessionType();
        // The verify icon is only possible in team sessions; in other sessions this returns false
        // at once.
        if(sessionType == SessionTypeEnum.Team){ //只在团队中使用认证
            NimUserInfo userInfo= NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount());
            if (userInfo==null){
                NimUserInfoCache.getInstance().getUserInfoFromRemote(message.getFromAccount(),null);
            }
            if(userInfo != null){
                UserProfile profile=UserProfile.toProfile(userInfo);
                // Only authState 3 counts as verified; a profile not yet cached also gives false,
                // as does any other state.
                if(profile.authState == 3){
                    userAuth =true;
                }
            }

        }
        return userAuth;
    }
}
