/*
 * Holds one direct-message list entry: the two parties as ids and as user objects, the newest
 * message's text and sender id, a status for each side, and created and last-update times as
 * strings. Getters and setters simply copy values, with no checks.
 */
package com.fenmelin.skyalbum.bean.dm;

public class DmListResult {
    /**
     * rid is a String while the user ids below are long, so it keeps whatever text is received.
     */
    private String rid;
    /**
     * from_uid and to_uid default to 0 until set; the related user objects are separate fields and
     * nothing keeps an id and its user object in step.
     */
    private long from_uid;
    /**
     * The two sides use different types, DmFrom_user and Dm_to_user, so code handling both needs a
     * branch for each.
     */
    private DmFrom_user from_user;
    private long to_uid;
    private Dm_to_user to_user;
    private String new_msg_content;
    /**
     * Sender id of the newest message, separate from new_msg_content; toString leaves this field
     * out.
     */
    private long new_msg_uid;
    /**
     * from_status and to_status are held per side as ints, defaulting to 0.
     */
    private int from_status;
    private int to_status;
    /**
     * Both times are kept as the strings received; nothing here parses or compares them.
     */
    private String created_at;
    private String last_update;


    public String getRid() {
        return rid;
    }


    public void setRid(String rid) {
        this.rid = rid;
    }


    public long getFrom_uid() {
        return from_uid;
    }


    public void setFrom_uid(long from_uid) {
        this.from_uid = from_uid;
    }


    public DmFrom_user getFrom_user() {
        return from_user;
    }

    public void setFrom_user(DmFrom_user from_user) {
        this.from_user = from_user;
    }

    public long getTo_uid() {
        return to_uid;
    }


    public void setTo_uid(long to_uid) {
        this.to_uid = to_uid;
    }


    public Dm_to_user getTo_user() {
        return to_user;
    }


    public void setTo_user(Dm_to_user to_user) {
        this.to_user = to_user;
    }


    public String getNew_msg_content() {
        return new_msg_content;
    }


    public void setNew_msg_content(String new_msg_content) {
        this.new_msg_content = new_msg_content;
    }


    public long getNew_msg_uid() {
        return new_msg_uid;
    }


    public void setNew_msg_uid(long new_msg_uid) {
        this.new_msg_uid = new_msg_uid;
    }


    public int getFrom_status() {
        return from_status;
    }


    public void setFrom_status(int from_status) {
        this.from_status = from_status;
    }


    public int getTo_status() {
        return to_status;
    }


    public void setTo_status(int to_status) {
        this.to_status = to_status;
    }


    public String getCreated_at() {
        return created_at;
    }


    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }



    public String getLast_update() {
        return last_update;
    }



    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    /**
     * The printed label reads DmSendResult rather than this class's name, and new_msg_uid is not
     * printed.
     */
    @Override
    public String toString() {
        return "DmSendResult [rid=" + rid + ", from_uid=" + from_uid
                + ", from_user=" + from_user + ", to_uid=" + to_uid
                + ", to_user=" + to_user + ", new_msg_content="
                + new_msg_content + ", from_status=" + from_status
                + ", to_status=" + to_status + ", created_at=" + created_at
                + ", last_update=" + last_update + "]";
    }








}
