/*
 * A popup that inflates the layout resId, fills the screen width and takes the screen height
 * divided by 1.6. It closes on any key while showing, and when it closes it sets the host window's
 * alpha back to 1. The constructor builds everything through initAllPop, so the context must be an
 * Activity for the display metrics and window calls. Callers fill the ListView returned by
 * getAllItemGrid.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import android.app.Activity;
import android.content.Context;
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
    public View allView;
    /**
     * Found by the id id_list_dir in the inflated layout; it is null if that layout has no view
     * with this id.
     */
    private ListView allItemGrid;
    private LayoutInflater layoutInflater;
    private int resId;
    WindowManager.LayoutParams lp;
    public GridPop(Context context, int resId) {
        super(context);
        this.context = context;
        this.resId = resId;
        initAllPop();
    }

    public void initAllPop() {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allView = layoutInflater.inflate(resId, null);
        // The content view must be focusable in touch mode, or the key listener below receives no
        // key events.
        allView.setFocusable(true);
        allView.setFocusableInTouchMode(true);
        allItemGrid=(ListView)allView.findViewById(R.id.id_list_dir);
        allView.setFocusableInTouchMode(true);
        allView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // any key closes the popup while it is showing
                boolean a = false;
                if (isShowing()) {
                    dismiss();
                    a = true;
                    return a;
                }
                return a;
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.setContentView(allView);
        this.setWidth(dm.widthPixels);
        // For example, a 1920 pixel tall screen gives a popup 1200 pixels high, truncated to an
        // int.
        this.setHeight((int) (dm.heightPixels / 1.6));
        ColorDrawable cd = new ColorDrawable(-7829368);
        this.setBackgroundDrawable(cd);
        this.setTouchable(true);
        this.setFocusable(true);
        // Touches outside the popup do not close it, so only a key press or an explicit dismiss()
        // call does.
        this.setOutsideTouchable(false);


        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // restore the window's full opacity
                lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }
    public ListView getAllItemGrid(){
        return allItemGrid;
    }
}
