package com.fenmelin.skyalbum.bean.notifica;

import java.util.List;

/**
 * The payload of a push message: a system notice (title, content, open_type/open_uri, notice_at),
 * a private letter (rid, from_uid, to_uid, msg_content, times) and the badge counts per menu
 * (top_menu, child_menu).
 */
public class NotificaPass {
    private String title;
    private String content;
    private String open_type;
    private String open_uri;
    private String notice_at;
    private String rid;
    private long from_uid;
    private long to_uid;
    private String msg_content;
    private String created_at;
    private String last_update;
    private String top_menu;
    private List<ChildMenu> child_menu;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getOpen_uri() {
        return open_uri;
    }

    public String getNotice_at() {
        return notice_at;
    }

    public String getRid() {
        return rid;
    }

    public long getFrom_uid() {
        return from_uid;
    }

    public long getTo_uid() {
        return to_uid;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getLast_update() {
        return last_update;
    }

    public String getTop_menu() {
        return top_menu;
    }

    public List<ChildMenu> getChild_menu() {
        return child_menu;
    }

    @Override
    public String toString() {
        return "NotificaPass{title='" + title + "', content='" + content + "', open_type='"
                + open_type + "', rid='" + rid + "', top_menu='" + top_menu + "'}";
    }

    /**
     * A badge count of one sub menu (type MESSAGE, FOLLOWERS ...).
     */
    public static class ChildMenu {
        private String type;
        private int count;

        public String getType() {
            return type;
        }

        public int getCount() {
            return count;
        }
    }
}
