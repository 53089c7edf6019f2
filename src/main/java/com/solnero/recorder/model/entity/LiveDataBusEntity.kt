package com.solnero.recorder.model.entity

/**
 * Each constant is a separate event. RECORDER_BEGIN and RECORDER_START share a description but are
 * distinct values, so a sender and its listener must use the same one.
 */
enum class LiveDataBusEntity {
    /**
     * 显示悬浮窗
     */
    SHOW_FLOATING,

    /**
     * 关闭悬浮窗
     */
    CLOSE_FLOATING,

    /**
     * 隐藏悬浮窗
     */
    HIDE_FLOATING,

    /**
     * 显示摄像头选择
     */
    SHOW_CAMERA,

    /**
     * 关闭摄像头选择
     */
    CLOSE_CAMERA,

    /**
     * 显示画笔
     */
    SHOW_DRAWING,

    /**
     * 关闭画笔
     */
    CLOSE_DRAWING,

    /**
     * 录制开始
     */
    RECORDER_BEGIN,

    /**
     * 录制开始
     */
    RECORDER_START,

    /**
     * 录制暂停
     */
    RECORDER_PAUSE,

    /**
     * 录制结束
     */
    RECORDER_STOP,

    /**
     * 倒计时 开始录制
     */
    RECORDER_COUNTDOWN,

    /**
     * 录制开始成功
     */
    RECORDER_BEGIN_SUCCESS,
    /**
     * 录制开始成功
     */
    RECORDER_START_SUCCESS,

    /**
     * 录制无法开始
     */
    RECORDER_START_CANNOT,

    /**
     * 录制暂停成功
     */
    RECORDER_PAUSE_SUCCESS,

    /**
     * 录制无法暂停
     */
    RECORDER_PAUSE_CANNOT,

    /**
     * 录制结束成功
     */
    RECORDER_STOP_SUCCESS,

    /**
     * 录制意外结束
     */
    RECORDER_STOP_ACCIDENT,

    /**
     * 刷新列表 - 视频
     */
    REFRESH_LIST_VIDEO,

    /**
     * 刷新列表 - 图片
     */
    REFRESH_LIST_PICTURE,

    /**
     * 刷新用户信息
     */
    REFRESH_USER,

    /**
     * 录屏开始指令 从媒体库跳转到首页
     */
    RECORDER_FROM_LIBRARY,

    /**
     * 开始录屏指令
     */
    BEGIN_RECORDER_FROM_LIBRARY,


    /**
     * 关闭所有activity
     */
    FINISH_ACTIVITY,

    /**
     * 未登录
     */
    PAY_NOT_LOGIN,


    /**
     * Picture and video each have a success and a failure key; PUSH has no failure counterpart.
     */
    GET_SCREENSHOT_MEDIA_PICTURE,
    GET_SCREENSHOT_MEDIA_VIDEO,
    GET_SCREENSHOT_MEDIA_PUSH,
    GET_SCREENSHOT_MEDIA_VIDEO_FAIL,
    GET_SCREENSHOT_MEDIA_PICTURE_FAIL
}
