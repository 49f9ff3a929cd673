/*
 * Shows one category of materials: a header picture and intro text chosen by the "type" extra,
 * then a list loaded from the server. requestData sends appCode and type to the material-list
 * endpoint. On success it turns the returned beans into four parallel lists keyed in a map and
 * hands them to CommonlyAdapter through setRecy. Tapping a row opens VideoActivity with that row's
 * id.
 */
package com.lanrilia.reduce_weight.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilia.reduce_weight.Basics;
import com.lanrilia.reduce_weight.MyApplication;
import com.lanrilia.reduce_weight.R;
import com.lanrilia.reduce_weight.tools.ToastUtil;
import com.lanrilia.reduce_weight.tools.apadter.CommonlyAdapter;
import com.lanrilia.reduce_weight.tools.net.Bean;
import com.lanrilia.reduce_weight.tools.net.NetworkRequestInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class ListActivity extends Basics {
    private RecyclerView recy ;
    private ImageView img ;
    private TextView text ;
    /**
     * Stays "" when the intent carries no "type" extra, and the same value is sent to the server
     * as scenesAbbreviation.
     */
    String type = "" ;
    @Override
    protected int initLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        recy = findViewById(R.id.recy);
        img = findViewById(R.id.img);
        text = findViewById(R.id.text);

        if (getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type") ;
             // Any type other than "tjkc" gets the second header; when the extra is missing,
             // neither branch runs and the header keeps the layout's defaults.
             if (type.equals("tjkc")){
                 img.setImageResource(R.drawable.img_list_top);
                 text.setText("  锻炼有利于人体骨骼、肌肉的生长，增强心肺功能,改善血液循环系统、呼吸系统、消化系统的机能状况，有利于人体的生长发育，提高抗病能力，增强有机体的适应能力。");
             }else {
                 img.setImageResource(R.drawable.img_list_top2);
                 text.setText("  随着生活水平的提高，社会竞争越来越大，女性越来越多开始关注自己的健康，女性都希望自己始终保持美丽的容颜身姿，不想让岁月在她们的脸上留下痕迹，尽快恢复旺盛的精力与自信。");
             }

        }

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
                .setUrl("/app/resources/getAppMaterialList" , Bean.class)
                .addData("appCode" , MyApplication.getAppCode())
                .addData("scenesAbbreviation" , type)
                .getState(new NetworkRequestInterface.State() {
                    @Override
                    public void onSuccess(ArrayList beanList) {
                        // The title comes from the first item.
                        if (beanList.isEmpty()) return;
                        titleView.setText(((Bean)beanList.get(0)).getScenesName());
                        // Each key holds a list in which index i belongs to bean i, so all four
                        // lists stay the same length; the click handler in setRecy reads the "id"
                        // entry back.
                        HashMap map = new HashMap<>() ;
                        ArrayList text1 = new ArrayList() ;
                        ArrayList id = new ArrayList() ;
                        ArrayList text2 = new ArrayList() ;
                        ArrayList picture = new ArrayList() ;
                        for (int i = 0 ; i < beanList.size() ; i ++ ){
                            Bean bean = ((Bean) beanList.get(i));
                            id.add(bean.getMaterialId()) ;
                            text1.add(bean.getMaterialName()) ;
                            picture.add(bean.getMaterialCover());
                            // The viewer count becomes display text, for example a click volume of
                            // 120 gives "120人观看".
                            text2.add(bean.getMaterialClickVolume()+"人观看");
                        }
                        map.put("id" , id) ;
                        map.put("text1" , text1) ;
                        map.put("picture" , picture) ;
                        map.put("text2" , text2) ;
                        setRecy(map,((Bean)beanList.get(0)).getMaterialId());
                    }

                    @Override
                    public void onAbnormal(String code, String msg) {
                        // The server's message is shown to the user unchanged.
                        ToastUtil.showToast( ListActivity.this , msg);
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast( ListActivity.this , "请求失败");
                    }
                }).requestData();
    }


    /**
     * 刷新列表
     */
    private void setRecy(HashMap map, String firstId) {
        // The adapter is built with the application context rather than this activity, together
        // with the row layout recy_list.
        CommonlyAdapter adapter = new CommonlyAdapter(MyApplication.getContext(), map , R.layout.recy_list);
        recy.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        recy.setItemAnimator(new DefaultItemAnimator());
        recy.setNestedScrollingEnabled(false);
        recy.setAdapter(adapter);
        // The tapped item's "id" value is converted with toString and passed to VideoActivity as
        // the "id" extra.
        adapter.setOnItemClickListener(item -> startActivity(new Intent(ListActivity.this , VideoActivity.class).putExtra("id" , item.get("id").toString())));

        recy.setFocusable(false);
    }

    @Override
    protected boolean topView() {
        return true;
    }
}
