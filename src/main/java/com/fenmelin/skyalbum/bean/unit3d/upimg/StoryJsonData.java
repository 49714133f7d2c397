/*
 * Bundles a result code and an error message, both strings, with a WorldData node. The private
 * fields are set only through the constructor and have no getters or setters, so toString is the
 * one method here that exposes them.
 */
package com.fenmelin.skyalbum.bean.unit3d.upimg;

import com.fenmelin.skyalbum.bean.world.WorldData;

/**
 * 回调对象中的 data
 *
 */

public class StoryJsonData {

    private String ret_code;
    private String err_msg;
    private WorldData node;

    public StoryJsonData(String ret_code, String err_msg, WorldData node) {
        super();
        this.ret_code = ret_code;
        this.err_msg = err_msg;
        this.node = node;
    }

    @Override
    public String toString() {
        return "StoryJsonData [ret_code=" + ret_code + ", err_msg=" + err_msg + ", node=" + node + "]";
    }
}
