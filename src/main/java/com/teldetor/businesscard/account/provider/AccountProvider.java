/*
 * Declares the account operations behind the phone and login screens: password login, checking
 * whether a phone is registered, sending and checking a verification code, and binding a phone.
 * Each reports its outcome asynchronously through a Callback.
 */
package com.teldetor.businesscard.account.provider;

import com.teldetor.base.net.Callback;

public abstract class AccountProvider {


    public abstract void login(String username, String pwd, Callback callback);

    public abstract void checkPhoneRegisted(String phone ,  Callback callback);

    public abstract void sendCode(String phone , int type , Callback callback);

    public abstract void checkCode(String phone , String code, int vcodeid, Callback callback);

    public abstract void bindPhone(String uid , String psw, String code , String phone , Callback callback);
}
