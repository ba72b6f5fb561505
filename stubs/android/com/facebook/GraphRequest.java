// Stand-in for Facebook SDK's Graph API request: /me answers from the token's account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Ignored here; the SDK sends these parameters, such as fields, with the request, while this
     * answer always has id, name and picture.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject me = new JSONObject()
                        .put("id", accessToken.getUserId())
                        .put("name", accessToken.name)
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", accessToken.photoUrl)));
                callback.onCompleted(me, new GraphResponse(null));
            } catch (JSONException exception) {
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError()));
            }
        });
    }
}
