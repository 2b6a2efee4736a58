package com.cysanix.cloudlive.tim;

/**
 * A prize card pushed into the live room; tapping it opens its page.
 */
public class WinningCardInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
