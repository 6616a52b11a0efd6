// Stand-in of the outside Baidu push SDK for this project: the callback that receives one push HTTP reply
// (error code and the reply's fields, error_msg among them); ResponseHandler implements it.
package com.baidu.android.pushservice.e;

import java.util.HashMap;

public interface HttpCallback {
	void onResult(int respCode, HashMap<String, String> headerData);
}
