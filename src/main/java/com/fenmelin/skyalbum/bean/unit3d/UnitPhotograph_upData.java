/*
 * Payload pairing a WorldData object with an isOk status, kept as text rather than a boolean, both
 * set by the constructor.
 */
package com.fenmelin.skyalbum.bean.unit3d;

import com.fenmelin.skyalbum.bean.world.WorldData;

public class UnitPhotograph_upData {
    /**
     * storyJson : WorldData
     * isOk : N_boolean
     */

    public WorldData storyJson;
    public String isOk;

    public UnitPhotograph_upData(WorldData storyJson, String isOk) {
        this.storyJson = storyJson;
        this.isOk = isOk;
    }
}
