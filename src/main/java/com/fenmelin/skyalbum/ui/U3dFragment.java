/*
 * Fragment whose view is the single UnityPlayer held statically by U3DController, which is moved
 * into this fragment each time its view is created.
 */
package com.fenmelin.skyalbum.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmelin.skyalbum.unity.U3DController;

/**
 * 承载Unity引擎画面的Fragment：其视图就是U3DController持有的UnityPlayer
 */
public class U3dFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View player = U3DController.mUnityPlayer;
        // A view may have only one parent, so the player is detached from any earlier container
        // before it is returned.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        return player;
    }
}
