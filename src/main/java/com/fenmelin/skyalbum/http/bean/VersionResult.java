/*
 * Holds version-check data: a description, a download link, a forced-update flag and a version,
 * all stored as plain strings with getters and setters.
 */
package com.fenmelin.skyalbum.http.bean;

public class VersionResult {
    private String description;
    private String download_uri;
    private String is_forced_update;
    private String version;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownload_uri() {
        return download_uri;
    }

    public void setDownload_uri(String download_uri) {
        this.download_uri = download_uri;
    }

    /**
     * The flag is text, not a boolean, so callers must compare its exact value. It is null until
     * set.
     */
    public String getIs_forced_update() {
        return is_forced_update;
    }

    public void setIs_forced_update(String is_forced_update) {
        this.is_forced_update = is_forced_update;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
