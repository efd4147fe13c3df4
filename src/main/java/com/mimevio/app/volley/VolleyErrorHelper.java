/*
 * Maps a VolleyError, by its subtype, to one of six string resources for showing to the user.
 */
package com.mimevio.app.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mimevio.app.R;

/**
 * 把Volley的错误转成给用户看的提示。
 */
public class VolleyErrorHelper {

    private VolleyErrorHelper() {
    }

    public static String getMessage(VolleyError error, Context context) {
        // A null error matches none of these checks and gets the general network message.
        if (error instanceof TimeoutError) {
            return context.getString(R.string.utils_error_timeout);
        } else if (error instanceof NoConnectionError) {
            return context.getString(R.string.utils_error_no_connection);
        } else if (error instanceof AuthFailureError) {
            // 401/403
            return context.getString(R.string.utils_error_auth);
        } else if (error instanceof ServerError) {
            // In Volley, ClientError extends ServerError, so 4xx responses other than 401 and 403
            // also get this message.
            return context.getString(R.string.utils_error_server);
        } else if (error instanceof ParseError) {
            return context.getString(R.string.utils_error_parse);
        }
        // NetworkError and anything else
        return context.getString(R.string.utils_error_network);
    }
}
