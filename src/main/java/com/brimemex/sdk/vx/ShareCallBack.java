/*
 * Callback that receives an int result code, such as 10000.
 */
package com.brimemex.sdk.vx;

public interface ShareCallBack {
	void result(int state);
}
