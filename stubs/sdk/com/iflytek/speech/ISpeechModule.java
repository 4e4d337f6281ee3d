/* Stand-in for the speech SDK's module handle, passed to InitListener only. */
package com.iflytek.speech;

public interface ISpeechModule {
}
