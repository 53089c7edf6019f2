package com.welnelin.api;

import java.util.List;

/**
 * 录制状态监听
 * State listener.
 */
public interface StateListener {
    /**
     * 录制进度
     * The recording progress.
     * @param duration the progress
     */
    void onGetRecordStatus(int duration);

    /**
     * 录制失败
     * The record failed.
     *
     * @param errorCode the error code
     * @param errorInfo the error info
     */
    void onFailed(int errorCode, String errorInfo);

    /**
     * 录制成功。
     * on record success.
     *
     * @param files saved files path
     */
    void onSuccess(List<String> files);

    /**
     * 录制开始
     * on record begin
     */
    void onRecordBegin();
    /**
     * 推流失败
     * push failed
     */
    void onPushFailed();
}
