/*
 * Maps a Volley error to a negative int code by its type. -2 means no connection, -3 other network
 * errors, -4 server, -5 timeout, -6 auth failure and -7 parse. Any other type, or null, gives -1.
 */
package com.brimemex.onesdk.onesdkcore.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Volley 错误返回
 */
public class VolleyErrorUtil
{
	/**
	 * 根据错误类型，对服务器返回结果进行分类
	 * @param error
	 * @return 服务器返回结果
	 */
    public static int getErrorCode(VolleyError error)
    {
        int result = -1;
        // Volley's NoConnectionError extends NetworkError, so this check must stay ahead of the
        // NetworkError one. Otherwise no-connection errors would get -3.
        if(error instanceof NoConnectionError)
        {
        	result = -2;
        }
        else if(error instanceof NetworkError)
        {
        	result = -3;
        }
        else if(error instanceof ServerError)
        {
        	result = -4;
        }
        else if(error instanceof TimeoutError)
        {
        	result = -5;
        }
        else if(error instanceof AuthFailureError)
        {
        	result = -6;
        }
        else if(error instanceof ParseError)
        {
        	result = -7;
        }
        return result;
    }
}
