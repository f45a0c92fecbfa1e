/*
 * Builds a popup from a given layout that spans the full screen width and 1/1.6 of the screen
 * height, and exposes its id_list_dir ListView to callers. The constructor inflates and configures
 * everything at once, and the context must be an Activity, because the window manager and window
 * are obtained by casting it. Any key while the popup shows closes it, and dismissal resets the
 * activity window's alpha to 1.
 */
package com.teldetor.businesscard.topic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teldetor.mobilecard.R;

public class GridPop extends PopupWindow {
    private Context context;
    private int resId;
    public View allView;
    private ListView allItemGrid;
    WindowManager.LayoutParams lp;

    public GridPop(Context context, int resId) {
        super(context);
        this.context = context;
        this.resId = resId;
        initAllPop();
    }

    public void initAllPop() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allView = inflater.inflate(resId, null);
        allView.setFocusable(true);
        allView.setFocusableInTouchMode(true);


        allItemGrid = (ListView) allView.findViewById(R.id.id_list_dir);

        allView.setFocusableInTouchMode(true);
        // Any key event, down or up, dismisses a showing popup and is consumed; the focusable
        // settings on allView let it receive those keys.
        allView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if(isShowing()){
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);

        this.setContentView(allView);
        this.setWidth(dm.widthPixels);
        // Truncated to an int; e.g. a 1920 px tall screen gives 1200 px.
        this.setHeight((int) (dm.heightPixels / 1.6));
        this.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        this.setTouchable(true);
        this.setFocusable(true);
        // Outside touches do not dismiss the popup; the key listener or a caller must close it.
        this.setOutsideTouchable(false);

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window opacity each time the popup closes.
                lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }

    public ListView getAllItemGrid() {
        return allItemGrid;
    }

}
