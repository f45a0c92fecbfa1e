/*
 * Parses a login reply and, as a side effect, records the logged-in user locally. parseResult
 * reads the top-level token and userName first. It then takes the industry channel from
 * "result.userIndustryVo" and the profile from "result.loginVo" when present, or from "result"
 * itself otherwise. reqUserInformation finally builds a UserBean and hands it with the token and
 * password hash to UserUtil before the app database is initialised.
 */
package com.teldetor.businesscard.account.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.MD5;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.UserUtil;

import org.json.JSONObject;

public class RequestLogin extends ReqCommon {

    private String token;

    public String userId;

    public String nickname;

    private String userName;

    private String name;

    private String position;

    private String company;

    public String logo;

    private String mobile;

    private String channel;// 标记 行业及角色

    private String channelRole;

    public int isBindMobile;

    public int isFirstLogin;

    public int loginGuide;

    public String md5Password;

    private String unionid;

    public String password;  //登录时填写的 密码

    /**
     * The plain password is kept only so an MD5 fallback can be computed during parsing.
     */
    public RequestLogin(String pwd) {
        this.password = pwd;
    }


    @Override
    protected void parseResult(@NonNull JSONObject resultObj) throws Exception {
        token = resultObj.optString("token");//token
        userName = resultObj.optString("userName");
        JSONObject result = resultObj.optJSONObject("result");
        // Without a "result" object only token and userName are set and nothing is stored through
        // UserUtil.
        if (result == null) {
            return;
        }
        unionid = result.optString("unionid");
        isBindMobile = result.optInt("isBindMobile");
        nickname = result.optString("nickName");
        // This must run before reqUserInformation, which passes channel and channelRole to
        // UserUtil.setChannel.
        parseAccount(result);//帐号
        JSONObject loginVo = result.optJSONObject("loginVo");
        // When loginVo exists, the token inside "result" replaces the top-level token read above,
        // and the profile fields come from loginVo.
        if (loginVo == null) {
            reqUserInformation(result);//用户信息
        } else {
            token = result.optString("token");
            reqUserInformation(loginVo);//用户信息
        }

    }

    /**
     * 解析行业信息
     */
    private void parseAccount(JSONObject childObject) throws Exception {
        JSONObject accountVo = childObject.optJSONObject("userIndustryVo");
        if (accountVo != null) {
            channel = accountVo.optString("channel");
            channelRole = accountVo.optString("role");
        }
    }


    /**
     * 解析用户信息
     */
    private void reqUserInformation(JSONObject childObject) {
        userId = childObject.optString("userId");
        name = childObject.optString("name");
        position = childObject.optString("position");
        company = childObject.optString("company");
        logo = childObject.optString("logo");
        mobile = childObject.optString("mobile");
        md5Password = childObject.optString("password");
        isFirstLogin = childObject.optInt("isFirstLogin");
        loginGuide = childObject.optInt("loginGuide");
        UserBean mCurrentLoginUserBean = new UserBean();
        mCurrentLoginUserBean.userid = userId;
        mCurrentLoginUserBean.name = name;
        mCurrentLoginUserBean.zhiwei = position;
        mCurrentLoginUserBean.company = company;
        mCurrentLoginUserBean.headimg = logo;
        mCurrentLoginUserBean.phone = mobile;
        mCurrentLoginUserBean.nickname = nickname;
        mCurrentLoginUserBean.username = userName;
        // If the reply has no stored password hash, the lowercase MD5 of the typed password is
        // used, matching what AccountProviderImpl.login sent.
        if (StringUtil.isBlank(md5Password)) {
            md5Password = MD5.md5Lower(password);
        }
        // The user is saved through UserUtil first, then the channel is set, and only then is the
        // database initialised.
        UserUtil.login(mCurrentLoginUserBean, token, md5Password);
        UserUtil.setChannel(channel, channelRole);
        App.getAppLike().initDB();
        setT(this);

    }

}
