/*
 * Callbacks that RequestJsonManager invokes: a parsed JSON reply on success, a message on failure
 * or error, and a fixed message through getSubmitToken when the server reports an expired token.
 */
package com.mimevio.app.volley;

import org.json.JSONObject;

public interface RequestJsonListener<T> {
    public void requestSuccess(JSONObject json);

    public void requestFail(String json);

    public void requestError(String json);

    public void getSubmitToken(String json);
}
