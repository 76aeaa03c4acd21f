/*
 * Stand-in for the Fast Android Networking library's request (see AndroidNetworking). The request
 * runs on OkHttp's threads; the listener is called on the main thread. With the system property
 * movecloser.server set (e.g. http://127.0.0.1:8080), requests for the fixed hosts that the app
 * names go to that server, with the same path.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each builder makes one OkHttp request, and each getAs call sends it anew through the shared
 * client, so a built request can be sent more than once. The whole body is read and the response
 * closed on OkHttp's thread, before the main-thread post. On the main thread, a non-2xx status
 * fails before any parsing is tried.
 */
public class ANRequest {

    private static final String[] FIXED_HOSTS = {
            "https://api.backend.example", "https://api.example", "https://player.vimeo.com"};
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public static class Builder {
        private final String method;
        private final Request.Builder request = new Request.Builder();
        private FormBody.Builder form;
        private RequestBody body;

        public Builder(String method, String url) {
            this.method = method;
            request.url(resolve(url));
        }

        public Builder addHeaders(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public Builder addBodyParameter(String name, String value) {
            if (form == null) {
                form = new FormBody.Builder();
            }
            form.add(name, value);
            return this;
        }

        public Builder addJSONObjectBody(JSONObject json) {
            body = RequestBody.create(JSON, json.toString());
            return this;
        }

        // Tags and priorities only order and cancel queued requests, which the app never does.
        public Builder setTag(Object tag) {
            return this;
        }

        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            RequestBody requestBody = body != null ? body : form != null ? form.build() : null;
            if (requestBody == null && !method.equals("GET")) {
                requestBody = RequestBody.create(JSON, "");
            }
            return new ANRequest(request.method(method, requestBody).build());
        }
    }

    static String resolve(String url) {
        String server = System.getProperty("movecloser.server");
        if (server != null) {
            for (String host : FIXED_HOSTS) {
                if (url.startsWith(host + "/")) {
                    return server + url.substring(host.length());
                }
            }
        }
        return url;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(new Answer() {
            @Override
            void parsed(String body) throws JSONException {
                JSONObject json = new JSONObject(body);
                listener.onResponse(json);
            }

            @Override
            void failed(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        send(new Answer() {
            @Override
            void parsed(String body) throws JSONException {
                JSONArray json = new JSONArray(body);
                listener.onResponse(json);
            }

            @Override
            void failed(ANError error) {
                listener.onError(error);
            }
        });
    }

    private abstract static class Answer {
        abstract void parsed(String body) throws JSONException;

        abstract void failed(ANError error);
    }

    private void send(final Answer answer) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.failed(new ANError(0, null, "connectionError", e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final boolean successful = response.isSuccessful();
                final String body = response.body().string();
                response.close();
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!successful) {
                            answer.failed(new ANError(code, body, body, null));
                            return;
                        }
                        try {
                            answer.parsed(body);
                        } catch (JSONException e) {
                            answer.failed(new ANError(code, body, "parseError", e));
                        }
                    }
                });
            }
        });
    }
}
