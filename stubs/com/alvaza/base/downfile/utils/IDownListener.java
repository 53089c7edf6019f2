// Stand-in for the recorder SDK's download listener that also hears failures (com.alvaza.base.downfile.utils).
package com.alvaza.base.downfile.utils;

public interface IDownListener extends IDownFileListener {

    void onFailed(long id, int errorCode);
}
