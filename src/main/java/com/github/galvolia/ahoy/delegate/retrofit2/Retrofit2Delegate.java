/*
 * Turns Ahoy's delegate calls into HTTP requests. factory builds a VisitService. saveVisit and
 * saveExtras both pass their VisitParams to send. send builds a JSON body from the visitor token,
 * the DeviceInfo fields and the extras, enqueues the POST, and turns the reply into a Visit or an
 * error on the AhoyCallback. Visitor tokens are made locally without any request.
 */
package com.github.galvolia.ahoy.delegate.retrofit2;

import android.util.Log;

import com.github.galvolia.ahoy.Visit;
import com.github.galvolia.ahoy.delegate.AhoyDelegate;
import com.github.galvolia.ahoy.delegate.DeviceInfo;
import com.github.galvolia.ahoy.delegate.VisitParams;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves visits to an Ahoy server with Retrofit: POST {base}/ahoy/visits with the visitor token,
 * the device info and the extras; the server answers with the visit's id, which becomes its token.
 */
public class Retrofit2Delegate implements AhoyDelegate {

    /**
     * Retrofit builds the implementation in factory; no converter factory is registered, so send
     * writes and parses the JSON itself through the raw RequestBody and ResponseBody types.
     */
    interface VisitService {
        @POST("ahoy/visits")
        Call<ResponseBody> saveVisit(@Body RequestBody body);
    }

    /**
     * Holds the parsed visit_id; send creates it through AutoValue_Retrofit2Delegate_VisitResponse
     * and uses it for the log line and as the new visit's token.
     */
    public abstract static class VisitResponse {
        public abstract String visitId();
    }

    private final VisitService service;
    /**
     * Milliseconds added to the clock, when a reply is handled, to give the visit's expiresAt.
     */
    private final long visitDuration;
    private final DeviceInfo deviceInfo;
    private final boolean loggingEnabled;

    private Retrofit2Delegate(VisitService service, long visitDuration, DeviceInfo deviceInfo, boolean loggingEnabled) {
        this.service = service;
        this.visitDuration = visitDuration;
        this.deviceInfo = deviceInfo;
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * A saved visit expires visitDuration milliseconds after it was made. The movecloser.server
     * setting, when given, replaces the base URL with a server on this machine.
     */
    public static Retrofit2Delegate factory(String baseUrl, long visitDuration, DeviceInfo deviceInfo, boolean loggingEnabled) {
        // The trailing slash makes the relative path ahoy/visits resolve beneath the base: a base
        // of host/api becomes host/api/, and visits are posted to host/api/ahoy/visits.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("movecloser.server", baseUrl) + "/")
                .build();
        return new Retrofit2Delegate(retrofit.create(VisitService.class), visitDuration, deviceInfo, loggingEnabled);
    }

    @Override
    public String newVisitorToken() {
        // A random UUID, so each call yields a different token; Ahoy keeps the first one in its
        // preferences.
        return UUID.randomUUID().toString();
    }

    @Override
    public void saveVisit(VisitParams visitParams, AhoyCallback callback) {
        send(visitParams, callback);
    }

    @Override
    public void saveExtras(VisitParams visitParams, AhoyCallback callback) {
        send(visitParams, callback);
    }

    private void send(VisitParams visitParams, final AhoyCallback callback) {
        // A null extras map is sent and stored as an empty map, so the body always has an extras
        // key.
        final Map<String, Object> extras = visitParams.extraParams() != null
                ? visitParams.extraParams() : Collections.<String, Object>emptyMap();
        JSONObject body = new JSONObject();
        try {
            body.put("visitor_token", visitParams.visitorToken());
            body.put("os", deviceInfo.os());
            body.put("screen_width", deviceInfo.screenWidth());
            body.put("screen_height", deviceInfo.screenHeight());
            body.put("user_agent", deviceInfo.userAgent());
            body.put("extras", new JSONObject(extras));
        } catch (JSONException e) {
            // No request is made when the body can't be built; the error goes straight to the
            // callback.
            callback.onFailure(e);
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        // enqueue returns at once; one of the two methods below runs later with the outcome.
        service.saveVisit(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an exception, so it takes the same failure
                        // route as a transport error.
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    // A missing body, invalid JSON or a reply without visit_id throws here and
                    // also ends in onFailure.
                    VisitResponse visitResponse = new AutoValue_Retrofit2Delegate_VisitResponse(
                            new JSONObject(response.body().string()).getString("visit_id"));
                    if (loggingEnabled) {
                        Log.d("AHOY", "Saved " + visitResponse);
                    }
                    // The expiry counts from when the reply is handled. With visitDuration 1800000
                    // and a reply at 1000000000000, the visit expires at 1000001800000.
                    callback.onSuccess(Visit.create(visitResponse.visitId(), extras,
                            System.currentTimeMillis() + visitDuration));
                } catch (Exception e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                if (loggingEnabled) {
                    Log.d("AHOY", "Unable to save the visit: " + error);
                }
                callback.onFailure(error);
            }
        });
    }
}
