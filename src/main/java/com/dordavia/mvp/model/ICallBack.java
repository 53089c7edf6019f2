package com.dordavia.mvp.model;

import java.util.List;

/**
 * Answer of a model's request.
 */
public interface ICallBack {

    void onFailed();

    void onSuccess(List data);
}
