package com.dordavia.mvp.model;

import android.os.Handler;
import android.os.Looper;

/**
 * A model that answers its callback on the main thread until recycled.
 */
public class BaseModel {

    protected ICallBack mCallBack;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected boolean isRecycled = false;

    public BaseModel(ICallBack callBack) {
        mCallBack = callBack;
    }

    public void recycle() {
        isRecycled = true;
        mCallBack = null;
    }
}
