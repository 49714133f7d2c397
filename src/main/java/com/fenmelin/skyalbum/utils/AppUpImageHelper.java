/*
 * Starts the image upload service with a list of image paths and an id, passed as intent extras
 * under the two keys declared here.
 */
package com.fenmelin.skyalbum.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenmelin.skyalbum.server.AppUpImgService;

import java.util.ArrayList;
import java.util.List;

public class AppUpImageHelper {
    public static final String UPIMG_LIST="upimg_list";
    public static final String UPIMG_NID="upimg_nid";
    public void goUpdate(Activity mActivity,List<String> listimg,String img_nid) {
        Intent intent = new Intent(mActivity,AppUpImgService.class);
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putStringArrayListExtra(UPIMG_LIST, (ArrayList<String>) listimg);
        intent.putExtra(UPIMG_NID,img_nid);
        mActivity.startService(intent);
    }
}
