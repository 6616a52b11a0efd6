// Stand-in of the outside Baidu push SDK for this project: the app's listener for bind and unbind results
// (error code and the result as a JSON string built by PushCore.buildResult).
package com.baidu.android.pushservice.e;

public interface ResultListener {
	void onSuccessResult(int code, String result);

	void onFailureResult(int code, String result);
}
