package com.velbetix.web;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velbetix.mypresentwork.R;

import java.util.Map;

/**
 * Posts a request map as form fields to service_url + the method name and reports the response
 * body to its ServiceEvents.
 */
public class GetServices {
    private ServiceEvents events;
    private Context context;

    public GetServices(ServiceEvents events, Context context) {
        this.events = events;
        this.context = context;
    }

    public void RestCallAsync(final String methodName, final Map<String, String> params) {
        events.StartedRequest();
        StringRequest request = new StringRequest(StringRequest.Method.POST,
                context.getString(R.string.service_url) + methodName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        events.Finished(methodName, response);
                        events.EndedRequest();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        events.FinishedWithException(error);
                        events.EndedRequest();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(events);
        CustomVolleyRequest.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Cancels the requests of these events that are still in flight, so that only a newer one is
     * answered. A cancelled request reports nothing, not even EndedRequest.
     */
    public void cancelPending() {
        CustomVolleyRequest.getInstance(context).getRequestQueue().cancelAll(events);
    }

    /**
     * The "varvadhu/..." calls; they go the same way as RestCallAsync.
     */
    public void RestNewCallAsync(String methodName, Map<String, String> params) {
        RestCallAsync(methodName, params);
    }
}
