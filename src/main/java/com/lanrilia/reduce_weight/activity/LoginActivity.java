/*
 * A login screen that checks the input locally, signs in, and then loads the member's profile in a
 * second request. toLogin validates the phone, password and agreement checkbox, then posts them to
 * the login endpoint. On success the returned token is saved in shared preferences and passed to
 * getInf, which fetches member info and copies it into MyApplication's static session fields.
 * getInf closes the screen whatever its result. Other taps open LogonActivity with key "zc" or
 * "mm", or OtherActivity with an agreement title. onResume and onPause report the page to Umeng
 * analytics.
 */
package com.lanrilia.reduce_weight.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrilia.reduce_weight.Basics;
import com.lanrilia.reduce_weight.MyApplication;
import com.lanrilia.reduce_weight.R;
import com.lanrilia.reduce_weight.tools.AppSharedUtil;
import com.lanrilia.reduce_weight.tools.MaskUtil;
import com.lanrilia.reduce_weight.tools.ToastUtil;
import com.lanrilia.reduce_weight.tools.net.Bean;
import com.lanrilia.reduce_weight.tools.net.NetworkRequestInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LoginActivity extends Basics {

    private EditText phone, password;
    private Button login  ;
    private  TextView title ,yhxy,ysty , zc , wjmm;
    /**
     * isShow starts false, which matches the password field being hidden at first; only the see
     * icon's listener flips it.
     */
    private boolean isShow , isHide2;
    private ImageView see ;
    private CheckBox checkBox;
    private String TAG = "LoginActivity" ;
    /**
     * Reused for both requests: toLogin shows one dialog, and getInf replaces the reference with a
     * new one after the first is dismissed.
     */
    private ProgressDialog progressDialog;
    private int state = 1 ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * 绑定控件
     */
    @Override
    public void initView() {
        login = findViewById(R.id.login_button);
        yhxy = findViewById(R.id.yhxy);
        ysty = findViewById(R.id.ysty);
        see = findViewById(R.id.see);
        phone = findViewById(R.id.login_phone);
        password = findViewById(R.id.login_password);
        zc = findViewById(R.id.zc);
        wjmm = findViewById(R.id.wjmm);
        checkBox = findViewById(R.id.agr_checkBox);
    }

    /**
     * 对控件进行适配UI   和赋值的
     */
    @Override
    public void AdjustmentUI() {
        titleView.setText("登录");
        imgLeft.setBackgroundResource(R.drawable.icon_arrow_left);
    }

    /**
     * 控件的点击事件的
     */
    @Override
    public void setClick() {
        // Both links open the same LogonActivity and differ only in the "key" extra, "zc" or "mm".
        zc.setOnClickListener((v)-> startActivity(new Intent ( this , LogonActivity.class).putExtra("key" , "zc")) );
        wjmm.setOnClickListener((v)-> startActivity(new Intent ( this , LogonActivity.class).putExtra("key" , "mm")) );
        imgLeft.setOnClickListener((v)-> finish());

        see.setOnClickListener((v)-> {
            // Each tap flips isShow and swaps the icon to match.
            if (!isShow) {
                //使文本可见
                isShow = true;
                //修改图标样式
                see.setImageResource(R.drawable.icon_login_display);
                //如果选中，显示密码
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //否则隐藏密码
                isShow = false;
                see.setImageResource(R.drawable.icon_login_hide);
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            //获取EditText中文字个数
            int cursorPos = password.length();
            //将光标移动到最后
            password.setSelection(cursorPos);
        });

        // Both agreement links open OtherActivity and pass the page title text as the "title"
        // extra.
        yhxy.setOnClickListener((v)->{
            startActivity(new Intent(LoginActivity.this , OtherActivity.class).putExtra("title" , "用户协议"));
        });
        ysty.setOnClickListener((v)->{
            startActivity(new Intent(LoginActivity.this , OtherActivity.class).putExtra("title" , "隐私条款"));
        });


        //登录按钮
        login.setOnClickListener((v)-> toLogin());

    }

    /**
     *  登录时候使用的
     */
    private void toLogin() {
        // The checks run in order (phone length, then password, then checkbox), and the first one
        // that fails shows a toast and returns without sending any request.
        String phoneText = phone.getText().toString();
        String passwordText = password.getText().toString();
        // Only the length is checked, not whether the characters are digits: a 10-character entry
        // such as "1380013800" is rejected.
        if (phoneText.length() != 11) {

            Toast.makeText( this, "请正确填写手机号", Toast.LENGTH_SHORT).show();
            return ;
        }

        if (passwordText.length() == 0) {

            Toast.makeText( this, "请填写密码", Toast.LENGTH_SHORT).show();
            return ;
        }

        if (!checkBox.isChecked()){
            Toast.makeText( this, "请勾选 同意用户协议和隐私条约", Toast.LENGTH_SHORT).show();
            return ;
        }

        // The dialog is shown before the request is sent, and each of the three callbacks below
        // dismisses it.
        progressDialog = MaskUtil.showProgressDialog("登录中", this);
        NetworkRequestInterface.getInterface()
                .setUrl("/app/sso/login" , Bean.class)
                .addData("appCode" , MyApplication.getAppCode())
                .addData("phonenumber" , phoneText)
                .addData("password" , passwordText)
                .getState(new NetworkRequestInterface.State() {
            @Override
            public void onSuccess(ArrayList beanList) {
                progressDialog.dismiss();
                Bean bean = (Bean) beanList.get(0);
                Log.i(TAG, "登录成功");
                // The token is saved under "token" before the member-info request starts, so it
                // stays stored even if that later request fails.
                AppSharedUtil.put( LoginActivity.this , "token" , bean.getApp_sso_token());

                // The profile request only starts after login succeeds, because the token it needs
                // comes from this response.
                getInf(bean.getApp_sso_token());
            }

            @Override
            public void onAbnormal(String code, String msg) {

                ToastUtil.showToast( LoginActivity.this ,"登录失败 :"+msg);
                Log.e(TAG, "code:"+code+"   msg:"+msg);
                progressDialog.dismiss();
            }

            @Override
            public void onError() {
                ToastUtil.showToast( LoginActivity.this ,"登录失败");
                progressDialog.dismiss();
            }
        }).requestData();

    }

    private void getInf(String token) {

        // By this point the login dialog has already been dismissed in onSuccess, so replacing the
        // field leaves no dialog open.
        progressDialog = MaskUtil.showProgressDialog("获取用户信息", this);
        NetworkRequestInterface.getInterface()
                .setUrl("/app/member/getMemberInfo" , Bean.class)
                .addData("app_sso_token" , token)
                .getState(new NetworkRequestInterface.State() {
            @Override
            public void onSuccess(ArrayList beanList) {
                Bean bean = (Bean) beanList.get(0);
                progressDialog.dismiss();
                // These setters fill MyApplication's session fields; isVip then reads memberFlag,
                // where "1" means VIP.
                MyApplication.setUserName(bean.getUserName());
                MyApplication.setMemberFlag(bean.getMemberFlag());
                MyApplication.setVipExpirationTime(bean.getVipExpirationTime());
                MyApplication.setPhonenumber(bean.getPhonenumber());
                Log.i(TAG, "获取用户信息  : "+bean.getUserInf());
                // The screen closes on success, abnormal response and error alike, so the user
                // leaves the login screen after any completed login.
                finish();
            }

            @Override
            public void onAbnormal(String code, String msg) {
                Log.e(TAG, "code:"+code+"   msg:"+msg);
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onError() {
                progressDialog.dismiss();
                finish();
            }
        }).requestData();
    }

    @Override
    public void requestData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // 单独统计Activity页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 单独统计Activity页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean topView() {
        return true;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

}
