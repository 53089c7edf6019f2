/*
 * Result holder for the member-profile request: the response code and, after a 10000 reply, a
 * UserInfo with nickname and head portrait. UserRepository.fetchUserInfo fills it from JSON.
 */
package com.hd.rectificationlib.model;

public class UserInfoApi {

    private int code;

    private UserInfo userInfo;

    public int getCode() {
        return code;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Non-static inner class with no members, so any instance needs an enclosing UserInfoApi.
     */
    public class Vip {
    }

    public static class UserInfo {
        private String nickname;
        /**
         * Read and written through getHeadPortrait and setHeadPortrait.
         */
        private String head_portrait;

        public String getHeadPortrait() {
            return head_portrait;
        }

        public String getNickname() {
            return nickname;
        }

        public void setHeadPortrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
