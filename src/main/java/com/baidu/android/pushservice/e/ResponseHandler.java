/*
 * Acts on the reply to a bind-style request and reports it to a listener. When the response code
 * is 0, it stores the app and channel pair in the core and in the push database if the stored flag
 * is set, or updates the core's bind info for the channel if it is not. For any other code, it
 * reads the error text from the response headers. The listener then gets one JSON-style result
 * from the core.
 */
package com.baidu.android.pushservice.e;

import com.baidu.android.pushservice.db.PushDatabase;

import java.util.HashMap;

class ResponseHandler implements HttpCallback {
    final PushCore core;
    final boolean success;
    final String appId;
    final String channelId;
    final ResultListener listener;

    ResponseHandler(PushCore core, boolean success, String appId, String channelId,
            ResultListener listener) {
        this.core = core;
        this.success = success;
        this.appId = appId;
        this.channelId = channelId;
        this.listener = listener;
    }

    @Override
    public void onResult(int respCode, HashMap<String, String> headerData) {
        String errorMsg = null;
        // Local bind state changes only on code 0. On a non-zero code, only the error message is
        // collected.
        if (respCode == 0) {
            if (this.success) {
                this.core.saveBindInfo(this.appId, this.channelId);
                PushDatabase db = PushDatabase.getInstance();
                db.saveBindInfo(this.appId, this.channelId);
            } else {
                this.core.updateBindInfo(null, this.channelId, false);
            }
        } else {
            errorMsg = headerData.get("error_msg");
        }

        if (listener != null) {
            String ret = this.core.buildResult(respCode, null, this.channelId, this.appId, null,
                    errorMsg, -1);
            // The constructor's flag chooses the callback, not respCode, so onSuccessResult can
            // receive a non-zero code.
            if (this.success) {
                listener.onSuccessResult(respCode, ret);
            } else {
                listener.onFailureResult(respCode, ret);
            }
        }
    }

}
