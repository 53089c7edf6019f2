/*
 * Endpoint URLs for the user API, each built by appending a fixed path to AppConfig.getBaseUrl().
 * Because they are interface constants, each is concatenated once, when the interface is first
 * initialised.
 */
package com.hd.rectificationlib.api;

import com.hd.rectificationlib.config.AppConfig;

public interface NewApiService {
    String utcTimeUrl = AppConfig.getBaseUrl() + "api/v4/getutctime";
    String memProfileUrl = AppConfig.getBaseUrl() + "api/v4/memprofile";
    String basicInfoUrl = AppConfig.getBaseUrl() + "api/v4/membasicinfo";
    String changeBasicInfoUrl = AppConfig.getBaseUrl() + "api/v4/changebasicinfo";
    String changeNickUrl = AppConfig.getBaseUrl() + "api/v4/changenick";
    String changePhotoUrl = AppConfig.getBaseUrl() + "api/v4/changephoto";
}
