/*
 * Result holder for the basic-info request: the server's response code and, on success, a
 * BasicInfo with birthday and gender. UserRepository.fetchBasicInfo fills it from JSON, and
 * basicInfo stays null unless the code was 10000.
 */
package com.hd.rectificationlib.model;

public class PersonalInfo {

    private int code;

    private BasicInfo basicInfo;

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public int getCode() {
        return code;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class BasicInfo {
        /**
         * Birthday text exactly as the server sent it; gender holds the server's integer code.
         */
        private String birthday;
        private int gender;

        public String getBirthday() {
            return birthday;
        }

        public int getGender() {
            return gender;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }
    }
}
