/*
 * Serializable holder for update details: an Android version code with its download link, a
 * content text, a force-update flag, and a code-and-link pair for both hardware and a hardware
 * manual. Fields are package-private, so classes in this package can reach them directly, while
 * others go through the getters and setters. The setters store values as given, with no checks.
 * Numbers default to 0, strings to null and the flag to false until set.
 */
package cn.garmetra.ems.model;

import java.io.Serializable;

public class Versions implements Serializable {
    int versionCodeAndroid;
    String downloadUrl;
    String content;
    String hardwareUrl;
    /**
     * The accessors are named isForceUpdate and setForceUpdate, so bean-style introspection
     * reports a property named forceUpdate.
     */
    boolean isForceUpdate;
    int  hardwareCode;
    int hardwareManualCode;
    String hardwareManualUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public int getVersionCodeAndroid() {
        return versionCodeAndroid;
    }

    public void setVersionCodeAndroid(int versionCodeAndroid) {
        this.versionCodeAndroid = versionCodeAndroid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHardwareUrl() {
        return hardwareUrl;
    }

    public void setHardwareUrl(String hardwareUrl) {
        this.hardwareUrl = hardwareUrl;
    }

    public int getHardwareCode() {
        return hardwareCode;
    }

    public void setHardwareCode(int hardwareCode) {
        this.hardwareCode = hardwareCode;
    }

    public int getHardwareManualCode() {
        return hardwareManualCode;
    }

    public void setHardwareManualCode(int hardwareManualCode) {
        this.hardwareManualCode = hardwareManualCode;
    }

    public String getHardwareManualUrl() {
        return hardwareManualUrl;
    }

    public void setHardwareManualUrl(String hardwareManualUrl) {
        this.hardwareManualUrl = hardwareManualUrl;
    }
}
