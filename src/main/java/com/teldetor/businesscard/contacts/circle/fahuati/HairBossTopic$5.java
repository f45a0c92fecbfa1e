package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.HairBossTopic;
import android.view.View;

class HairBossTopic$5 implements View.OnFocusChangeListener
{
    final HairBossTopic outer;

    HairBossTopic$5(HairBossTopic outer)
    {
        super();
        this.outer = outer;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        // Only gaining focus calls setShowBQ(false). Losing focus does nothing.
        if (hasFocus) outer.setShowBQ(false);
    }
}
