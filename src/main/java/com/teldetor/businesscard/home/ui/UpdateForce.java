/*
 * Shows a forced-update screen. It starts UpdateService, loads the first image URL passed in
 * "extra_array" or a placeholder, and has a button that opens the download page in a browser. The
 * static hasIn flag is true while this page exists.
 */
package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.teldetor.base.util.ArrayUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.teldetor.businesscard.UpdateService;

public class UpdateForce extends SimpleActivity {

    /**
     * Static, so it is readable without an instance. It is set on create and cleared on destroy.
     */
    public static boolean hasIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasIn = true;
        setContentView(R.layout.update_force);
        Intent service = new Intent(this, UpdateService.class);
        startService(service);
        findViewById(R.id.mBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is false only while the browser intent is being started, then set back
                // to true.
                hasIn = false;
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.teldetor.mobilecard");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                hasIn = true;
            }
        });
        String[] imageUrl = getIntent().getStringArrayExtra("extra_array");
        // Only the first URL is used; a null or empty array falls back to the placeholder.
        if (ArrayUtil.isEmpty(imageUrl))
            ((GYImageView) $(com.teldetor.base.R.id.image)).setPlaceholderImage(R.drawable.bg_default_update);
        else
            ((GYImageView) $(com.teldetor.base.R.id.image)).setImage(imageUrl[0]);
    }

    @Override
    public void onDestroy() {
        hasIn = false;
        super.onDestroy();
    }

}
