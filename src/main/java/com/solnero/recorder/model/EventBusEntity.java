package com.solnero.recorder.model;

/**
 * Event-bus message types. Each constant stands alone and carries no data of its own.
 */
public enum EventBusEntity {
    /**
     * 打开了视频 浏览
     */
    OPEN_VIDEO_MANAGE,

    /**
     * 关闭了视频浏览
     */
    CLOSE_VIDEO_MANAGE,

    /**
     * 更新 视频列表
     */
    RENOVATE_LIST_VIDEO,

    /**
     * 更新 照片列表
     */
    RENOVATE_LIST_PICTURE,


    /**
     * 关闭 视频管理界面
     */
    CLOSE_VIDEO_MANAGE_FRAGMENT,

    /**
     * 支付 成功
     */
    PAYMENT_RESULT_OK,

    /**
     * 支付 失败
     */
    PAYMENT_RESULT_LOSE,

    /**
     * 刷新用户登陆信息
     */
    REFURBISH_USER,

}
