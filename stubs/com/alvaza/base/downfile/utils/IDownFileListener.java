// Stand-in for the recorder SDK's download listener (com.alvaza.base.downfile.utils).
package com.alvaza.base.downfile.utils;

public interface IDownFileListener {

    void onProgress(long id, int progress);

    void Finished(long id, String path);

    void Canceled(long id);
}
