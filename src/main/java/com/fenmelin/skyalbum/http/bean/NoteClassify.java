package com.fenmelin.skyalbum.http.bean;

/**
 * One world-feed category of v1/node/category.json: shown name and the key sent as category.
 */
public class NoteClassify {
    private String name;
    private String machine_name;

    public String getName() {
        return name;
    }

    public String getMachine_name() {
        return machine_name;
    }
}
