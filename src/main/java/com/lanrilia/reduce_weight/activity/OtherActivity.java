/*
 * Shows one of two string resources under the title passed in the "title" extra. Exactly "用户协议"
 * gives the user agreement; any other value, null included, gives the privacy policy.
 */
package com.lanrilia.reduce_weight.activity;

import android.widget.TextView;

import com.lanrilia.reduce_weight.Basics;
import com.lanrilia.reduce_weight.R;

/**
 * Shows the text named by the "title" extra.
 */
public class OtherActivity extends Basics {
    private TextView text;

    @Override
    protected int initLayout() {
        return R.layout.activity_other;
    }

    @Override
    protected void initView() {
        text = findViewById(R.id.other_text);
    }

    @Override
    protected void AdjustmentUI() {
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        // Calling equals on the literal means a missing extra does not throw; it simply falls to
        // the privacy policy.
        text.setText("用户协议".equals(title) ? R.string.user_agreement : R.string.privacy_policy);
        imgLeft.setImageResource(R.drawable.icon_arrow_left);
    }

    @Override
    protected void setClick() {
        imgLeft.setOnClickListener(view -> finish());
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected boolean topView() {
        return true;
    }
}
