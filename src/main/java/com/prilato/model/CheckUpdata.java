/*
 * One entry of checkUpdata's reply. SettingActivity parses code as an int to compare with the
 * installed versionCode, and hands url to UpdateService.
 */
package com.prilato.model;

public class CheckUpdata {
    private String version;
    private String code;
    private String description;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
