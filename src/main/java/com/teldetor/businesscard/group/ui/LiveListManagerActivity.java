/*
 * Activity that hosts a LiveListManagerFragment in its content container. The static starters put
 * an id, user type, type, follower and CircleBean into the intent extras; onCreate copies them
 * into a Bundle, builds the fragment from it and places it with a replace transaction.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.mobilecard.R;

public class LiveListManagerActivity extends BaseActivity {


    public static final int BUILD_TYPE_DATA = 10013;
    public static final int ADD_TYPE_DATA = 10014;
    public static final int GROUP_TYPE_DATA = 10015;


    public static void startLiveListManagerActivity(Context context, String id, int userType, int type, String follower,CircleBean data) {
        Intent intent = new Intent(context, LiveListManagerActivity.class);
        intent.putExtra("extra_id",id);
        intent.putExtra("extra_user_type",userType);
        intent.putExtra("extra_type",type);
        intent.putExtra("extra_follower",follower);
        intent.putExtra("extra_model",data);
        context.startActivity(intent);
    }

    /**
     * Takes id, userType and liveAuthority from the bean, so liveAuthority becomes the
     * "extra_type" value; a null data throws NullPointerException.
     */
    public static void startLiveListManagerActivity(Context context,String follower,CircleBean data){
        startLiveListManagerActivity(context,data.id,data.userType,data.liveAuthority,follower,data);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list_manager);
        // initIntent runs first, so the fragment receives the extras as its arguments.
        LiveListManagerFragment fragment = LiveListManagerFragment.newInstance(initIntent());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, such as one restored after
        // recreation, so only the new instance stays.
        fragmentTransaction.replace(R.id.content,fragment);
        // Does not throw if state was already saved, but the transaction may then be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private Bundle initIntent(){
        Bundle bundle=new Bundle();
        bundle.putString("extra_id",getIntent().getStringExtra("extra_id"));
        // Missing extras become -1 for user type and 0 for type; the string and parcelable values
        // become null.
        bundle.putInt("extra_user_type",getIntent().getIntExtra("extra_user_type",-1));
        bundle.putInt("extra_type",getIntent().getIntExtra("extra_type",0));
        bundle.putString("extra_follower",getIntent().getStringExtra("extra_follower"));
        bundle.putParcelable("extra_model",getIntent().getParcelableExtra("extra_model"));
        return bundle;
    }
}
