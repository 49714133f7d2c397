package com.fenmelin.skyalbum.bean.notifica;

/**
 * The notification part of a push message: title and text shown in the status bar.
 */
public class Notificanotice {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Notificanotice{title='" + title + "', content='" + content + "'}";
    }
}
