/*
 * Sends the user-account requests: clock sync, basic-info and profile fetches, nickname and
 * basic-info changes, and avatar upload. Apart from syncUtcTime, each method fills a parameter map
 * with AppConfig's token, and some also add the account. It passes the map through
 * ProjectUtil.buildParams and hands the result to a new HttpUtil together with an endpoint from
 * NewApiService. Fetch results go to the OnUserRepository listener given at construction. Change
 * and upload results go to a callback passed with each call, and syncUtcTime writes AppConfig's
 * time offset. A JSONException from a missing or mistyped field propagates out of onSuccess to
 * HttpUtil.
 */
package com.hd.rectificationlib.repository;

import androidx.appcompat.app.AppCompatActivity;

import com.hd.rectificationlib.api.HttpUtil;
import com.hd.rectificationlib.api.NewApiService;
import com.hd.rectificationlib.config.AppConfig;
import com.hd.rectificationlib.model.PersonalInfo;
import com.hd.rectificationlib.model.UserInfoApi;
import com.hd.rectificationlib.util.ProjectUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the user HTTP calls. Every response counts as successful only when "code" is 10000. On
 * transport error, onError runs; change and upload callbacks get onFailure, other calls get none.
 */
public class UserRepository {

    /**
     * Receives only the fetch results. Change and upload results go to the callback passed with
     * each call.
     */
    private final OnUserRepository listener;

    public UserRepository(final AppCompatActivity activity, OnUserRepository onUserRepository) {
        this.listener = onUserRepository;
    }

    /**
     * 修改昵称
     */

    public final void updateNickname(final String nickName, final GeneralCallback callback) {
        // Account and token are read from AppConfig as they stand at call time.
        HashMap<String, String> params = new HashMap<>();
        params.put("account", AppConfig.getAccount());
        params.put("usertoken", AppConfig.getUserToken());
        params.put("nickname", nickName);

        // The built map is turned into a JSON object string and passed to postJson together with
        // changeNickUrl.
        String ParaMain = new JSONObject(ProjectUtil.buildParams(params)).toString();
        new HttpUtil().postJson(new HttpUtil.OnHttpUtilListener() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject joMain = new JSONObject(result);
                int code = joMain.getInt("code");
                // Any code other than 10000, even in a well-formed reply, is reported as
                // onFailure, the same way as a transport error.
                if (code == 10000) {
                    callback.onSuccess2();
                } else {
                    callback.onFailure();
                }

            }

            @Override
            public void onError(String error) {
                callback.onFailure();
            }
        }, NewApiService.changeNickUrl, ParaMain);
    }

    /**
     * 上传图片
     */
    public final void uploadImage(String file, final OnUploadImage callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", AppConfig.getAccount());
        params.put("usertoken", AppConfig.getUserToken());
        // Unlike the JSON calls, this one hands the built map to uploadFile as a Map, next to the
        // file string.
        Map<String, String> par = ProjectUtil.buildParams(params);
        new HttpUtil().uploadFile(new HttpUtil.OnHttpUtilListener() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject joMain = new JSONObject(result);
                int code = joMain.getInt("code");
                if (code == 10000) {
                    // The new image's address is read from downurl. getString throws if that key
                    // is missing, and then no callback runs here.
                    String url = joMain.getString("downurl");
                    callback.onSuccess3(url);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(String error) {
                callback.onFailure();
            }
        }, NewApiService.changePhotoUrl, file, par);
    }

    /**
     * 同步UTC时间
     * 不需要参数
     */
    public final void syncUtcTime() {
        // No parameters are sent; request gets only the URL.
        new HttpUtil().request(new HttpUtil.OnHttpUtilListener() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 10000) {
                    long utctime = jsonObject.getLong("utctime");
                    // Local time is cut to whole seconds by integer division before the
                    // subtraction. For example, server 1000 and local 990123 ms give 1000 - 990 =
                    // 10. Non-10000 codes and errors leave the previous offset unchanged.
                    AppConfig.setTimeOffset(utctime - System.currentTimeMillis() / 1000);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, NewApiService.utcTimeUrl);
    }

    /**
     * 获取基本信息
     */
    public final void fetchBasicInfo() {
        // Only the token is sent here, not the account.
        HashMap<String, String> params = new HashMap<>();
        params.put("usertoken", AppConfig.getUserToken());
        String ParaMain = new JSONObject(ProjectUtil.buildParams(params)).toString();

        new HttpUtil().postJson(new HttpUtil.OnHttpUtilListener() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject joMain = new JSONObject(result);
                PersonalInfo personalInfo = new PersonalInfo();
                PersonalInfo.BasicInfo basicInfo;
                int code = joMain.getInt("code");
                personalInfo.setCode(code);
                // The code is stored in personalInfo either way, but only a 10000 reply reaches
                // the listener. Other codes and transport errors report nothing.
                if (code == 10000) {
                    basicInfo = new PersonalInfo.BasicInfo();
                    JSONObject data = joMain.getJSONObject("basicinfo");
                    basicInfo.setBirthday(data.getString("birthday"));
                    basicInfo.setGender(data.getInt("gender"));
                    personalInfo.setBasicInfo(basicInfo);
                    // The listener gets the BasicInfo alone, without the wrapper that holds the
                    // code.
                    listener.onBasicInfoLoaded(personalInfo.getBasicInfo());
                }
            }

            @Override
            public void onError(String error) {

            }
        }, NewApiService.basicInfoUrl, ParaMain);
    }

    /**
     * 获取用户信息
     */
    public final void fetchUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", AppConfig.getAccount());
        params.put("usertoken", AppConfig.getUserToken());
        String ParaMain = new JSONObject(ProjectUtil.buildParams(params)).toString();

        new HttpUtil().postJson(new HttpUtil.OnHttpUtilListener() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject joMain = new JSONObject(result);
                UserInfoApi userInfoApi = new UserInfoApi();
                UserInfoApi.UserInfo userInfo;
                int code = joMain.getInt("code");
                userInfoApi.setCode(code);
                // Same shape as fetchBasicInfo: nickname and head_portrait are read from the
                // userinfo object, and only a 10000 reply calls onUserInfoLoaded.
                if (code == 10000) {
                    userInfo = new UserInfoApi.UserInfo();
                    JSONObject data = joMain.getJSONObject("userinfo");
                    userInfo.setNickname(data.getString("nickname"));
                    userInfo.setHeadPortrait(data.getString("head_portrait"));
                    userInfoApi.setUserInfo(userInfo);
                    listener.onUserInfoLoaded(userInfoApi.getUserInfo());
                }
            }

            @Override
            public void onError(String error) {

            }
        }, NewApiService.memProfileUrl, ParaMain);
    }

    /**
     * 修改基本信息
     *
     * @param infoTitle 要修改的字段名
     * @param infoValue 修改后的值
     */
    public final void changeBasicInfo(String infoTitle, String infoValue, final GeneralCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // No account is sent; the token alone identifies the user.
        params.put("usertoken", AppConfig.getUserToken());
        params.put("infotitle", infoTitle);
        params.put("infovalue", infoValue);
        String ParaMain = new JSONObject(ProjectUtil.buildParams(params)).toString();

        new HttpUtil().postJson(new HttpUtil.OnHttpUtilListener() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject joMain = new JSONObject(result);
                int code = joMain.getInt("code");
                if (code == 10000) {
                    callback.onSuccess2();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(String error) {
                callback.onFailure();
            }
        }, NewApiService.changeBasicInfoUrl, ParaMain);
    }

    /**
     * Receives the parsed inner object, and only after a 10000 reply.
     */
    public interface OnUserRepository {
        void onBasicInfoLoaded(PersonalInfo.BasicInfo basicInfo);
        void onUserInfoLoaded(UserInfoApi.UserInfo userInfo);
    }

    /**
     * onSuccess3 receives the downurl string from a 10000 reply. onFailure covers other codes and
     * transport errors.
     */
    public interface OnUploadImage {
        void onFailure();
        void onSuccess3(String url);
    }

    /**
     * The result of a change request. onFailure means the server answered with a code other than
     * 10000, or the request failed in transport.
     */
    public interface GeneralCallback {
        void onFailure();
        void onSuccess2();
    }
}
