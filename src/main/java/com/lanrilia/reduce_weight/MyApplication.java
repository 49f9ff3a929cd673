/*
 * Sets up process-wide libraries when the app starts and holds the signed-in user's session as
 * static fields that any screen can read or change. onCreate runs the steps in a fixed order: it
 * installs the Cockroach handler, initializes LitePal, stores the application context, sets the
 * channel, and then preconfigures Umeng, Bugly and the IjkPlayer-backed video player.
 * LoginActivity fills the user fields through the setters once member info arrives, and isVip and
 * the getters read them back. getVersionName, getVersionCode and getContext depend on the static
 * context, so they only work after onCreate has run.
 */
package com.lanrilia.reduce_weight;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.wanjian.cockroach.Cockroach;

import org.litepal.LitePal;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class MyApplication extends Application {
    private static final String WXKEY = "";

    /**
     * These session fields start empty and stay that way until LoginActivity's member-info request
     * succeeds and calls the setters.
     */
    private static String phonenumber = "" ;
    //自己的布码
    private static String appCode = "reduce_weight" ;
    private static String userName = "" ;
    private static String memberFlag = "" ;
    private static String vipExpirationTime = "" ;
    //是否接入支付   0  未接入       1  接入
    private static String paySwitch = "0" ;
    //是否接入广告   0  未接入       1  接入
    private static String advertisingSwitch = "0" ;
    //接入广告的简称
    private static String advertisingAbbreviation = "chuanshanjia" ;

    //Bugly  ID
    private String buglyID = "YOUR_BUGLY_APP_ID" ;

    //友盟 id   https://developer.umeng.com/
    public static final String UMENG_KEY = "YOUR_UMENG_APP_KEY" ;

    //获取到渠道名称打包使用
    private static String channel = "" ;
    /**
     * Assigned in onCreate and null before that; every static helper that needs a Context reads
     * this field.
     */
    private static Context context ;
    //设备唯一码
    public static String deviceUniqueCode = "" ;
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, ahead of all the library setup below.
        error();
        LitePal.initialize(this);
        // The application context outlives any activity, so static helpers can hold it without
        // tying themselves to a screen.
        context = getApplicationContext() ;
        //获取渠道名称
        setChannel();
        if (channel.equals("")){
            setChannel();
        }

        //友盟 appkey 自己申请    渠道名称
        UMConfigure.preInit(this,UMENG_KEY,channel);
        //初始化Bugly     BuglyID
        CrashReport.initCrashReport(getApplicationContext(), buglyID, false);

        // 设置播放器配置
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                // 使用使用IjkPlayer解码
                .setPlayerFactory(IjkPlayerFactory.create())
                .build());

    }

    private void error() {
        // Each exception that reaches this handler is logged with its thread and stack trace under
        // the AndroidRuntime tag.
        Cockroach.install((t, e) -> Log.e("AndroidRuntime", "--->CockroachException:" + t + "<---", e));
    }

    /**
     * Acts on the given activity's window: true adds the light-status-bar flag and false removes
     * it, leaving every other visibility flag as it was.
     */
    public static void changStatusIconCollor(Activity activity, boolean setDark) {
        // Releases before M lack the light status bar flag used below, so there this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int systemUiVisibility = decorView.getSystemUiVisibility();
                if (setDark) {
                    // Asks for dark status bar icons.
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    // Only that flag is cleared; the other flags are kept.
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        }
    }


    /**
     * 设置渠道名
     */
    public static void setChannel() {
        // Takes the product flavor compiled into BuildConfig, so the value is fixed per build and
        // not read at run time.
        channel = BuildConfig.FLAVOR;
    }


    /**
     * 获取版本名称
     *
     * @return String
     */
    public static String getVersionName() {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        try {
            // Flags 0 ask only for basic package info, which is enough for versionName; a
            // NameNotFoundException falls through to the empty string.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //返回版本号
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return  "";
    }

    /**
     * 获取版本号
     * @return
     */
    public static  String getVersionCode(){
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        int versionCode = 0 ;
        // On failure versionCode stays 0, so the method returns "0" instead of throwing.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //返回版本号
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Converts the int to a string, for example versionCode 1 becomes "1".
        return versionCode + "" ;
    }


    public static String getAppCode() {
        return appCode;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Only the exact string "1" counts as VIP; the default "" or any other flag value gives false.
     */
    public static boolean isVip(){
        if (memberFlag.equals("1")){
            return true ;
        }
        return false ;
    }

    public static String getDeviceUniqueCode() {
        return deviceUniqueCode;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getWXKEY() {
        return WXKEY;
    }

    public static String getAdvertisingAbbreviation() {
        return advertisingAbbreviation;
    }

    public static String getPaySwitch() {
        return paySwitch;
    }

    public static void setPaySwitch(String paySwitch) {
        MyApplication.paySwitch = paySwitch;
    }

    public static String getAdvertisingSwitch() {
        return advertisingSwitch;
    }

    public static void setAdvertisingSwitch(String advertisingSwitch) {
        MyApplication.advertisingSwitch = advertisingSwitch;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        MyApplication.userName = userName;
    }

    public static String getMemberFlag() {
        return memberFlag;
    }

    public static void setMemberFlag(String memberFlag) {
        MyApplication.memberFlag = memberFlag;
    }

    public static String getVipExpirationTime() {
        return vipExpirationTime;
    }

    public static void setVipExpirationTime(String vipExpirationTime) {
        MyApplication.vipExpirationTime = vipExpirationTime;
    }

    public static String getPhonenumber() {
        return phonenumber;
    }

    public static void setPhonenumber(String phonenumber) {
        MyApplication.phonenumber = phonenumber;
    }
}
