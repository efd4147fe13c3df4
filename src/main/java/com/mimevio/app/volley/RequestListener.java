/*
 * Same callback set as RequestJsonListener, but without the type parameter or the getSubmitToken
 * callback.
 */
package com.mimevio.app.volley;

import org.json.JSONObject;

public interface RequestListener {
    public void requestSuccess(JSONObject json);

    public void requestFail(String json);

    public void requestError(String Error);
}
