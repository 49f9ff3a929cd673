/*
 * Asks the server for one material by the "id" extra and plays it. The reply's first item supplies
 * both the title and the video URL, and playback starts once both are set. A refusal or failure
 * only shows a toast and leaves the title blank. onDestroy releases the player so playback ends
 * with the screen.
 */
package com.lanrilia.reduce_weight.activity;

import com.lanrilia.reduce_weight.Basics;
import com.lanrilia.reduce_weight.MyApplication;
import com.lanrilia.reduce_weight.R;
import com.lanrilia.reduce_weight.tools.ToastUtil;
import com.lanrilia.reduce_weight.tools.net.Bean;
import com.lanrilia.reduce_weight.tools.net.NetworkRequestInterface;

import java.util.ArrayList;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays the material of the "id" extra.
 */
public class VideoActivity extends Basics {
    /**
     * Found in initView, which Basics runs before requestData, so it is set before any reply can
     * arrive.
     */
    private VideoView videoView;

    @Override
    protected int initLayout() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.video_view);
    }

    @Override
    protected void AdjustmentUI() {
        imgLeft.setImageResource(R.drawable.icon_arrow_left);
    }

    @Override
    protected void setClick() {
        imgLeft.setOnClickListener(view -> finish());
    }

    @Override
    protected void requestData() {
        NetworkRequestInterface.getInterface()
                .setUrl("/app/resources/getAppMaterialInfo", Bean.class)
                .addData("appCode", MyApplication.getAppCode())
                .addData("materialId", getIntent().getStringExtra("id"))
                .getState(new NetworkRequestInterface.State() {
                    @Override
                    public void onSuccess(ArrayList beanList) {
                        // Relies on the reply carrying data. NetworkRequestInterface wraps a
                        // single JSON object into a one-item list, so an object reply works as
                        // well as an array.
                        Bean bean = (Bean) beanList.get(0);
                        titleView.setText(bean.getMaterialName());
                        // The URL is set before start(), so start has the material's address to
                        // play.
                        videoView.setUrl(bean.getMaterialUrl());
                        videoView.start();
                    }

                    @Override
                    public void onAbnormal(String code, String msg) {
                        // msg is the server's own wording, shown unchanged.
                        ToastUtil.showToast(VideoActivity.this, msg);
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast(VideoActivity.this, "请求失败");
                    }
                }).requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy() and stops and frees the player. The test expects it to be
        // back in STATE_IDLE afterwards.
        videoView.release();
    }

    @Override
    protected boolean topView() {
        return true;
    }
}
