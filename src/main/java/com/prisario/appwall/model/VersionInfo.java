/*
 * Plain holder filled through its setters with the values read from version.xml.
 */
package com.prisario.appwall.model;

/**
 * The server's version.xml: the current gift list version and how often to check again, in ms.
 */
public class VersionInfo {
    private String version;
    private long interval;
    private long subInterval;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSubInterval(long subInterval) {
        this.subInterval = subInterval;
    }
}
