/*
 * A FrameLayout that can act as the click listener for its child views and passes each click on as
 * the clicked view's id to one BaseOnclikListener. It implements URLInterface only to inherit the
 * server URL constants.
 */
package com.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseView extends FrameLayout implements View.OnClickListener,URLInterface {
    private BaseOnclikListener baseOnclikListener;

    public BaseView(Context context ,  AttributeSet attrs) {
        super(context,  attrs);
    }
    public BaseView(Context context) {
        this(context, null);
    }

    public BaseOnclikListener getBaseOnclikListener() {
        return baseOnclikListener;
    }

    public void setBaseOnclikListener(BaseOnclikListener baseOnclikListener) {
        this.baseOnclikListener = baseOnclikListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped silently.
        if(baseOnclikListener!=null){
            baseOnclikListener.onBaseClick(v.getId());
        }
    }
}
