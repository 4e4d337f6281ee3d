/* Stand-in for the speech SDK's initialisation callback. */
package com.iflytek.speech;

public interface InitListener {
	void onInit(ISpeechModule module, int code);
}
