package com.fenmelin.skyalbum.http.bean.node;

import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.http.response.BaseResponse;

/**
 * Answer of v1/node/upload.json: the story node that was created (nid, pic_ids ...).
 */
public class UpNode extends BaseResponse {
    private WorldData node;

    public WorldData getNode() {
        return node;
    }
}
