/*
 * Shows a single fixed toast when an HTTP request fails, keeping the status code in a static field
 * shared by every instance.
 */
package com.fenmelin.skyalbum.base;

import android.content.Context;
import android.widget.Toast;

public class HttpOnFailureCode
{
    /**
     * Static, so each new instance overwrites the code seen by all of them; it is 0 until the
     * first assignment.
     */
    static int ret_code;

    public HttpOnFailureCode(Context context, int ret_code)
    {
        getMessage(context);
        HttpOnFailureCode.ret_code = ret_code;
    }

    /**
     * onFailure 时提示网络错误信息，所有状态码使用同一提示
     */
    public void getMessage(Context context)
    {
        if (ret_code >= 300 && ret_code < 400)
        {

        }

        else if (ret_code == 400)
        {

        }
        else if (ret_code == 401)
        {

        }
        else if (ret_code == 403)
        {

        }
        else if (ret_code == 404)
        {

        }
        else if (ret_code == 405)
        {

        }
        else if (ret_code == 406)
        {

        }
        else if (ret_code == 407)
        {

        }
        else if (ret_code == 412)
        {

        }
        else if (ret_code == 413)
        {

        }
        else if (ret_code == 414)
        {

        }
        else if (ret_code == 415)
        {

        }
        else if (ret_code == 416)
        {

        }
        else if (ret_code == 417)
        {

        }

        else if (ret_code == 423)
        {

        }
        else if (ret_code == 500)
        {


        }
        else if (ret_code == 501)
        {

        }
        else if (ret_code == 502)
        {

        }
        else if (ret_code == 503)
        {

        }
        else if (ret_code == 504)
        {

        }
        else if (ret_code == 505)
        {

        } else
        {

        }
        // The text and the LENGTH_SHORT duration are the same whatever ret_code holds; the toast
        // must be created on a thread with a Looper, such as the main thread, or Toast.makeText
        // throws.
        String err_msg = "网络不给力，请稍后重试";
        Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
    }//getMessage_end

}//HttpOnFailureCode_end
