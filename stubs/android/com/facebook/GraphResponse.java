// Stand-in for Facebook SDK's Graph API response.
package com.facebook;

public class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
