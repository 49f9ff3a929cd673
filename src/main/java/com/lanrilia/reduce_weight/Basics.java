/*
 * Builds every screen in one fixed order: the subclass's layout, then the shared title and
 * left-arrow views, then initView, AdjustmentUI, setClick and requestData. Each hook can therefore
 * use views that the earlier hooks found. When topView() is true, changStatusIconCollor is called
 * with true; when it is false, the top bar is hidden.
 */
package com.lanrilia.reduce_weight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of every screen; those whose topView() is true show the top bar.
 */
public abstract class Basics extends Activity {
    protected TextView titleView;
    protected ImageView imgLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        // These are found before any hook runs, so every subclass's AdjustmentUI and setClick may
        // use titleView and imgLeft.
        titleView = findViewById(R.id.title_view);
        imgLeft = findViewById(R.id.img_left);
        if (topView()) {
            MyApplication.changStatusIconCollor(this, true);
        } else {
            findViewById(R.id.top_bar).setVisibility(View.GONE);
        }
        initView();
        AdjustmentUI();
        setClick();
        requestData();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void AdjustmentUI();

    protected abstract void setClick();

    protected abstract void requestData();

    protected abstract boolean topView();
}
