/*
 * Takes a video id from a URI path or an embed URL string, requests the player config JSON for
 * that id with an authorization header, and builds a VimeoVideo whose videoURLs entries pair each
 * progressive file's quality label with its URL. Each fetch creates a short-lived extractor
 * holding the id, context and handler, then calls start. start sends the asynchronous request, and
 * the response listener passes the JSON to parseVideoFromJSON. The handler gets onSuccess with the
 * parsed video, or onFailure for an empty id, a network error or a parse exception.
 */
package com.quavefen.movecloser.util;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.quavefen.movecloser.ResultHandler;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONObject;

public class VimeoVideoExtractor {
    /**
     * The "{id}" placeholder is replaced with videoId in start to form the request URL.
     */
    public static final String CONFIG_URL = "https://player.vimeo.com/video/{id}/config";
    public String videoId = "";
    ResultHandler<VimeoVideo> mHandler;
    public Context mContext;

    /**
     * Private, so instances only come from the two fetchVideoURLFrom overloads.
     */
    private VimeoVideoExtractor(String id, Context context, ResultHandler<VimeoVideo> handler) {
        videoId = id;
        mHandler = handler;
        mContext = context;
    }

    /**
     * The id is the text after the last '/' of the path, so "/video/12345" gives "12345". A path
     * ending in '/' gives an empty id, which fails at once without any request. A path with no '/'
     * is used whole, because lastIndexOf returns -1 and -1 + 1 is 0.
     */
    public static void fetchVideoURLFrom(URI videoURI, Context context, ResultHandler<VimeoVideo> handler) {
        String path = videoURI.getPath();
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (!id.isEmpty()) {
            VimeoVideoExtractor extractor = new VimeoVideoExtractor(id, context, handler);
            extractor.start();
        } else {
            handler.onFailure(new Exception("\"Invalid video id\""));
        }
    }

    /**
     * The same split is applied to the raw string, so anything after the last '/' counts as the
     * id, query text included: ".../123?a=1" gives "123?a=1".
     */
    public static void fetchVideoURLFrom(String embedurl, Context context, ResultHandler<VimeoVideo> handler) {
        String id = embedurl.substring(embedurl.lastIndexOf('/') + 1);
        if (!id.isEmpty()) {
            VimeoVideoExtractor extractor = new VimeoVideoExtractor(id, context, handler);
            extractor.start();
        } else {
            handler.onFailure(new Exception("\"Invalid video id\""));
        }
    }

    /**
     * With a null handler nothing can be reported, so it only logs and sends no request.
     */
    private void start() {
        if (mHandler == null) {
            Log.d("VIMEO_VIDEO_EXTRACTOR", "ERROR: Invalid result handler");
            return;
        }

        if(videoId == "") {
            Exception e = new Exception("\"Invalid video id\"");
            mHandler.onFailure(e);
        }

        // The token header comes from HTTPUtils.getTokenString for mContext, and the library
        // parses the body into a JSONObject before calling onResponse.
        AndroidNetworking.get(CONFIG_URL.replace("{id}", videoId))
                .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(mContext))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        VimeoVideo video = parseVideoFromJSON(response);
                        // parseVideoFromJSON already reported the failure when it returns null
                        if (video != null) {
                            mHandler.onSuccess(video);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP errors are logged and passed to the handler as the
                        // ANError itself.
                        Log.d("VIMEO_VIDEO_EXTRACTOR", anError.toString());
                        mHandler.onFailure(anError);
                    }
                });
    }

    /**
     * Returns null only after reporting the exception through onFailure. If "request", "files" or
     * "progressive" is missing, or an entry has no "quality" or "url", it throws and lands in the
     * catch. An empty progressive array still returns a video, just with no URLs.
     */
    private VimeoVideo parseVideoFromJSON(JSONObject json) {
        VimeoVideo video = new VimeoVideo();
        try {
            // isNull is true both for an absent key and for JSON null, so title keeps its default
            // unless a value is present.
            if(!json.isNull("title")) {
                video.title = json.optString("title");
            }
            JSONArray progressiveURLs = json.getJSONObject("request")
                    .getJSONObject("files")
                    .getJSONArray("progressive");
            for (int i = 0; i < progressiveURLs.length(); i++) {
                JSONObject videoJSON = progressiveURLs.getJSONObject(i);
                String quality = videoJSON.getString("quality");
                String url = videoJSON.getString("url");
                video.videoURLs.put(quality, url);
            }
        } catch (Exception err) {
            Log.d("ORGANIZATION", "Error reading json for video");
            mHandler.onFailure(err);
            return null;
        }

        return video;
    }
}
