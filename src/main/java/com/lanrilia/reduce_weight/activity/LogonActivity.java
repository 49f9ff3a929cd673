/*
 * Sends a phone number and password to one of two server paths, chosen by the "key" extra: "zc"
 * registers, and any other value updates the password. initView reads the extra before
 * AdjustmentUI uses it to word the title. toSubmit then reuses that title to word each toast. The
 * screen closes itself only after a reply whose code is "200".
 */
package com.lanrilia.reduce_weight.activity;

import android.widget.EditText;
import android.widget.Toast;

import com.lanrilia.reduce_weight.Basics;
import com.lanrilia.reduce_weight.MyApplication;
import com.lanrilia.reduce_weight.R;
import com.lanrilia.reduce_weight.tools.ToastUtil;
import com.lanrilia.reduce_weight.tools.net.Bean;
import com.lanrilia.reduce_weight.tools.net.NetworkRequestInterface;

import java.util.ArrayList;

/**
 * Registers a phone ("key" "zc") or sets its new password ("mm").
 */
public class LogonActivity extends Basics {
    private EditText phone, password;
    /**
     * Read in initView. AdjustmentUI and toSubmit both call key.equals, so callers must always
     * pass this extra.
     */
    private String key;

    @Override
    protected int initLayout() {
        return R.layout.activity_logon;
    }

    @Override
    protected void initView() {
        phone = findViewById(R.id.logon_phone);
        password = findViewById(R.id.logon_password);
        key = getIntent().getStringExtra("key");
    }

    @Override
    protected void AdjustmentUI() {
        // Any key other than "zc" counts as the forgotten-password case, both here and in
        // toSubmit's choice of path.
        titleView.setText(key.equals("zc") ? "注册" : "忘记密码");
        imgLeft.setImageResource(R.drawable.icon_arrow_left);
    }

    @Override
    protected void setClick() {
        imgLeft.setOnClickListener(view -> finish());
        findViewById(R.id.logon_button).setOnClickListener(view -> toSubmit());
    }

    private void toSubmit() {
        String phoneText = phone.getText().toString();
        String passwordText = password.getText().toString();
        // Only the length is checked. For example, "1380000000" (10 digits) stops here, while any
        // 11 characters pass, digits or not.
        if (phoneText.length() != 11) {
            Toast.makeText(this, "请正确填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (passwordText.length() == 0) {
            Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read before the request so that every callback words its toast with the same prefix, for
        // example the title followed by 成功.
        String title = titleView.getText().toString();
        NetworkRequestInterface.getInterface()
                .setUrl(key.equals("zc") ? "/app/sso/register" : "/app/sso/updatePassword", Bean.class)
                .addData("appCode", MyApplication.getAppCode())
                .addData("phonenumber", phoneText)
                .addData("password", passwordText)
                .getState(new NetworkRequestInterface.State() {
                    @Override
                    public void onSuccess(ArrayList beanList) {
                        // beanList is not read: any reply with code "200" counts as success, with
                        // or without data.
                        ToastUtil.showToast(LogonActivity.this, title + "成功");
                        finish();
                    }

                    @Override
                    public void onAbnormal(String code, String msg) {
                        // msg is the reply's "msg" field, or empty when the reply has none.
                        ToastUtil.showToast(LogonActivity.this, title + "失败 :" + msg);
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast(LogonActivity.this, title + "失败");
                    }
                }).requestData();
    }

    /**
     * Nothing loads at start; the only request is sent from toSubmit.
     */
    @Override
    protected void requestData() {
    }

    @Override
    protected boolean topView() {
        return true;
    }
}
