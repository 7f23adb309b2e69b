// Stand-in for the Facebook SDK's Graph call (com.facebook.GraphRequest): answers from the account a run set (FacebookSdk.user).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, response -> {
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread, as the SDK does after its network call. */
    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    GraphResponse execute() {
        JSONObject user = FacebookSdk.user;
        if (accessToken == null || accessToken.isExpired()) {
            return error(190, "OAuthException", "An active access token must be used");
        }
        if (user == null || !accessToken.getUserId().equals(user.optString("id"))) {
            return error(190, "OAuthException", "The access token's user is unknown");
        }
        if (httpMethod != HttpMethod.GET) {
            return error(100, "GraphMethodException", "Only GET is served");
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        String fields = parameters.getString("fields", "id,name");
        try {
            if (path.equals("me")) {
                return new GraphResponse(select(user, fields), null);
            }
            if (path.equals("me/friends") || path.equals("me/invitable_friends")) {
                return new GraphResponse(page(user.optJSONArray(path.substring(3)), fields), null);
            }
        } catch (JSONException e) {
            return error(1, "JSONException", e.getMessage());
        }
        return error(2500, "GraphMethodException", "Unknown path " + graphPath);
    }

    /** One page of a friend list: "limit" items after the "after" cursor or before the "before" cursor. */
    private JSONObject page(JSONArray list, String fields) throws JSONException {
        int size = list == null ? 0 : list.length();
        int limit = number(parameters.getString("limit"), size);
        int start = 0;
        int end;
        if (parameters.containsKey("before")) {
            end = Math.min(number(parameters.getString("before"), 0), size);
            start = Math.max(0, end - limit);
        } else {
            start = Math.min(number(parameters.getString("after"), 0), size);
            end = Math.min(size, start + limit);
        }
        JSONArray data = new JSONArray();
        for (int i = start; i < end; i++) {
            data.put(select(list.getJSONObject(i), fields));
        }
        JSONObject result = new JSONObject().put("data", data);
        if (end > start) {
            JSONObject paging = new JSONObject().put("cursors",
                    new JSONObject().put("before", String.valueOf(start)).put("after", String.valueOf(end)));
            if (end < size) {
                paging.put("next", graphPath + "?limit=" + limit + "&after=" + end);
            }
            if (start > 0) {
                paging.put("previous", graphPath + "?limit=" + limit + "&before=" + start);
            }
            result.put("paging", paging);
        }
        return result;
    }

    private static JSONObject select(JSONObject source, String fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (String field : fields.split(",")) {
            String name = field.trim();
            if (source.has(name)) {
                out.put(name, source.get(name));
            }
        }
        return out;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static GraphResponse error(int code, String type, String message) {
        return new GraphResponse(null, new FacebookRequestError(code, type, message));
    }
}
