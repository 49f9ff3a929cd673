/*
 * A plain holder that Gson fills by field name from one JSON element, so each field stays null
 * unless the reply carries a key spelled the same way. One class serves every reply shape, and a
 * given reply fills only the fields it has.
 */
package com.lanrilia.reduce_weight.tools.net;

/**
 * One element of a reply's "data": a sign-in token, a member's details or a material.
 */
public class Bean {
    private String app_sso_token;
    private String userName;
    private String memberFlag;
    private String vipExpirationTime;
    private String phonenumber;
    private String scenesName;
    private String materialId;
    private String materialName;
    private String materialCover;
    private String materialClickVolume;
    private String materialUrl;

    public String getApp_sso_token() {
        return app_sso_token;
    }

    public String getUserName() {
        return userName;
    }

    public String getMemberFlag() {
        return memberFlag;
    }

    public String getVipExpirationTime() {
        return vipExpirationTime;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    /**
     * Joins four fields with spaces, and a missing field appears as "null". For example, a
     * userName of "u" and nothing else gives "u null null null".
     */
    public String getUserInf() {
        return userName + " " + phonenumber + " " + memberFlag + " " + vipExpirationTime;
    }

    public String getScenesName() {
        return scenesName;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialCover() {
        return materialCover;
    }

    public String getMaterialClickVolume() {
        return materialClickVolume;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }
}
