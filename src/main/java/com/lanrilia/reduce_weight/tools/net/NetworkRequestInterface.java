/*
 * Builds one form POST per instance. getInterface makes a fresh instance, setUrl picks the path
 * and the class each reply element becomes, addData appends fields, getState sets the listener,
 * and requestData sends the request. The call runs on OkHttp's threads and reads the reply as
 * JSON. One State method is then posted to the main looper: onAbnormal when "code" is not "200",
 * onSuccess with the parsed list otherwise, and onError on a network failure or any exception
 * while reading the reply.
 */
package com.lanrilia.reduce_weight.tools.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * POSTs form fields to the server; the State hears of its JSON reply on the main thread.
 */
public class NetworkRequestInterface {
    // The server's address; setUrl's path is appended to it.
    public static String serverAddress = "http://localhost:8080";
    /**
     * Shared by every request so that all of them use one client's connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Callbacks are posted here so that State methods run on the main thread and may touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each instance has its own form, so fields from one request never appear in another.
     */
    private final FormBody.Builder form = new FormBody.Builder();
    private String url;
    private Class<?> beanClass;
    private State state;

    public interface State {
        void onSuccess(ArrayList beanList);

        void onAbnormal(String code, String msg);

        void onError();
    }

    public static NetworkRequestInterface getInterface() {
        return new NetworkRequestInterface();
    }

    public NetworkRequestInterface setUrl(String url, Class<?> beanClass) {
        this.url = url;
        this.beanClass = beanClass;
        return this;
    }

    public NetworkRequestInterface addData(String key, String value) {
        form.add(key, value);
        return this;
    }

    /**
     * Must be called before requestData, because every outcome calls state.
     */
    public NetworkRequestInterface getState(State state) {
        this.state = state;
        return this;
    }

    public void requestData() {
        Request request = new Request.Builder().url(serverAddress + url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(state::onError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // below.
                try (response) {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    // A reply without "code" makes get return null, so this line throws and the
                    // catch reports onError.
                    String code = json.get("code").getAsString();
                    JsonElement data = json.get("data");
                    // The code is compared as text, and getAsString reads a numeric 200 in the
                    // JSON as "200" too.
                    if (!code.equals("200")) {
                        String msg = json.has("msg") ? json.get("msg").getAsString() : "";
                        handler.post(() -> state.onAbnormal(code, msg));
                        return;
                    }
                    // Normalises data: an array is used as is, a single object becomes a one-item
                    // list, and a missing data or any other value gives an empty list.
                    JsonArray items = new JsonArray();
                    if (data != null && data.isJsonArray()) {
                        items = data.getAsJsonArray();
                    } else if (data != null && data.isJsonObject()) {
                        items.add(data);
                    }
                    ArrayList beanList = new ArrayList();
                    for (JsonElement element : items) {
                        // Each element becomes an instance of beanClass. An element that is not an
                        // object throws, so the whole reply then goes to onError.
                        beanList.add(new Gson().fromJson(element, beanClass));
                    }
                    handler.post(() -> state.onSuccess(beanList));
                } catch (Exception e) {
                    handler.post(state::onError);
                }
            }
        });
    }
}
