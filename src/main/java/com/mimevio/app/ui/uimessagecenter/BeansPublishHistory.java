package com.mimevio.app.ui.uimessagecenter;

import java.io.Serializable;

/**
 * The "detail" of a platform push (peers "pushNotice" and "pushMsg"): the notification's title and
 * text.
 */
public class BeansPublishHistory implements Serializable {
    private String title;
    private String summary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
