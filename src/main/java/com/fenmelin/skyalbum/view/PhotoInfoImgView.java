/*
 * Lays out one to nine album photos inside a caller-supplied LinearLayout, choosing an inflated
 * layout by photo count. initImgView collects each entry's uri, clears the container, inflates the
 * matching image_type layout and sizes its root to the given width and a height derived per
 * layout. It then loads each URL into a numbered ImageView through initImg. Every ImageView gets a
 * click handler that calls getJson with the full URL list and its own index, which opens
 * BabyPicturesActivity. The static view field holds the inflated layout only during one
 * initImgView call and is cleared before it returns.
 */
package com.fenmelin.skyalbum.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.bean.world.World_PicIds;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.ui.BabyPicturesActivity;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中不同数量图片的展示
 */

public class PhotoInfoImgView {

    /**
     * Shared by every call: holds the layout inflated by the current initImgView call and is reset
     * to null at the end of that call.
     */
    private static View view = null;

    /**
     * width is the pixel width given to the inflated root; each height is derived from it. Lists
     * with 0 or more than 9 entries match no case, so the container is left empty. picIdsBeanList
     * is read directly only in the one-photo case, where a size of 1 already proves it is
     * non-null.
     */
    public static void initImgView(final Activity context, List<World_PicIds> picIdsBeanList, LinearLayout viewpagerLinear, int width) {
        // With no container, nothing is cleared or added.
        if (viewpagerLinear == null) {
            return;
        }
        ArrayList<String> imageArray = new ArrayList<>();
        // A null or empty list yields an empty imageArray, which matches no case below.
        if (picIdsBeanList != null && picIdsBeanList.size() > 0) {
            for (int i = 0; i < picIdsBeanList.size(); i++) {
                imageArray.add(picIdsBeanList.get(i).uri);
            }
        }
        // Clearing first stops repeated calls on the same container from stacking layouts, and
        // leaves it empty when no case matches.
        viewpagerLinear.removeAllViews();
        // The count picks both the layout and the per-slot style suffixes; every case runs the
        // same steps: inflate, size the root, load and wire each slot, then add the layout to the
        // container.
        switch (imageArray.size()) {
            //图片数量为1张
            case 1:
                view = View.inflate(context, R.layout.image_type1, null);
                // Sizes are truncated to int; a width or height of 0 falls back to a square box.
                int imgwidth = (int) picIdsBeanList.get(0).getWidth();
                int imgheight = (int) picIdsBeanList.get(0).getHeight();
                if (imgwidth == 0 || imgheight == 0) {
                    LinearLayout view1 = (LinearLayout) view.findViewById(R.id.view1);
                    // Square box: a width of 900 gives a 900x900 root.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, width);
                    view1.setLayoutParams(params1);
                    for (int i = 0; i < imageArray.size(); i++) {
                        // The anonymous listener needs a final copy of the loop index, so each
                        // handler keeps its own slot number.
                        final int position = i;
                        // Slot i is looked up with the name suffix i+1, so index 0 maps to
                        // iv_type1_image1.
                        ImageView image_type1 = (ImageView) view.findViewById(MyR.Id(context, "iv_type1_image" + (i + 1)));
                        // Both branches of the one-photo case append the same style suffix to the
                        // uri.
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-960w-90q", image_type1);
                        image_type1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // All handlers share the same imageArray and differ only in the
                                // position they pass.
                                getJson(context, imageArray, position);
                            }
                        });
                    }
                    // The layout was inflated with a null root, so it has no parent yet and can be
                    // added here.
                    viewpagerLinear.addView(view);
                } else {
                    LinearLayout view1 = (LinearLayout) view.findViewById(R.id.view1);
                    int BigWidth = width;
                    int BigHeight;
                    // Landscape: ratios wider than 5:3 are capped at height = 3/5 of width, e.g.
                    // width 900 with a 2000x1000 photo gives 540.
                    if (imgwidth > imgheight) {//说明是横屏照片
                        if ((float) imgwidth / imgheight > 5f / 3f) {
                            BigHeight = BigWidth * 3 / 5;
                        } else {
                            // Multiplying before dividing keeps the fraction: width 900 with a
                            // 1200x900 photo gives 900*900/1200 = 675, whereas imgheight /
                            // imgwidth alone would truncate to 0.
                            BigHeight = BigWidth * imgheight / imgwidth;
                        }
                    } else {
                        // Portrait or square: ratios taller than 3:4 are capped at height = 4/3 of
                        // width, e.g. width 900 with a 600x1200 photo gives 1200; a 900x1000 photo
                        // keeps its ratio and gives 1000.
                        if ((float) imgwidth / imgheight < 3f / 4f) {
                            BigHeight = BigWidth * 4 / 3;
                        } else {
                            BigHeight = BigWidth * imgheight / imgwidth;
                        }
                    }
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(BigWidth, BigHeight);
                    view1.setLayoutParams(params1);
                    for (int i = 0; i < imageArray.size(); i++) {
                        final int position = i;
                        ImageView image_type1 = (ImageView) view.findViewById(MyR.Id(context, "iv_type1_image" + (i + 1)));
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-960w-90q", image_type1);
                        image_type1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getJson(context, imageArray, position);
                            }
                        });
                    }
                    viewpagerLinear.addView(view);
                }
                break;
            //图片数量为2张
            case 2:
                view = View.inflate(context, R.layout.image_type2, null);
                LinearLayout view2 = (LinearLayout) view.findViewById(R.id.view2);
                // Height is width * 750 / 747 in integer math, multiplied first so the ratio is
                // not truncated to 1; a width of 1000 gives 1004.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, width * 750 / 747);
                view2.setLayoutParams(params2);
                for (int i = 0; i < imageArray.size(); i++) {
                    final int position = i;
                    ImageView image_type2 = (ImageView) view.findViewById(MyR.Id(context, "iv_type2_image" + (i + 1)));
                    // Both photos use the same style suffix.
                    initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-640w-90q", image_type2);
                    image_type2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getJson(context, imageArray, position);
                        }
                    });
                }
                viewpagerLinear.addView(view);
                break;
            //图片数量为3张
            case 3:
                view = View.inflate(context, R.layout.image_type3, null);
                LinearLayout view3 = (LinearLayout) view.findViewById(R.id.view3);
                // A width of 1000 gives a height of 1276.
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width, width * 957 / 750);
                view3.setLayoutParams(params3);
                for (int i = 0; i < imageArray.size(); i++) {
                    final int position = i;
                    ImageView image_type3 = (ImageView) view.findViewById(MyR.Id(context, "iv_type3_image" + (i + 1)));
                    // The first slot gets the 640w suffix, the other two get the 480w one.
                    if (i == 0) {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-640w-90q", image_type3);
                    } else {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-480w-90q", image_type3);
                    }
                    image_type3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getJson(context, imageArray, position);
                        }
                    });
                }
                viewpagerLinear.addView(view);
                break;
            //图片数量为4张
            case 4:
                view = View.inflate(context, R.layout.image_type4, null);
                LinearLayout view4 = (LinearLayout) view.findViewById(R.id.view4);
                // A width of 1000 gives a height of 1076.
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(width, width * 807 / 750);
                view4.setLayoutParams(params4);
                for (int i = 0; i < imageArray.size(); i++) {
                    final int position = i;
                    ImageView image_type4 = (ImageView) view.findViewById(MyR.Id(context, "iv_type4_image" + (i + 1)));
                    // All four slots share the 480w suffix.
                    initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-480w-90q", image_type4);
                    image_type4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getJson(context, imageArray, position);
                        }
                    });
                }
                viewpagerLinear.addView(view);
                break;
            //图片数量为5张
            case 5:
                view = View.inflate(context, R.layout.image_type5, null);
                LinearLayout view5 = (LinearLayout) view.findViewById(R.id.view5);
                // A width of 1000 gives 955000 / 747 = 1278.
                LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(width, width * 955 / 747);
                view5.setLayoutParams(params5);
                for (int i = 0; i < imageArray.size(); i++) {
                    final int position = i;
                    ImageView image_type5 = (ImageView) view.findViewById(MyR.Id(context, "iv_type5_image" + (i + 1)));
                    // Slots 0, 3 and 4 get the 480w suffix, slots 1 and 2 the 360w one.
                    if (i == 0 || i == 3 || i == 4) {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-480w-90q", image_type5);
                    } else {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-360w-90q", image_type5);
                    }
                    image_type5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getJson(context, imageArray, position);
                        }
                    });
                }
                viewpagerLinear.addView(view);
                break;
            //图片数量为6张
            case 6:
                view = View.inflate(context, R.layout.image_type6, null);
                LinearLayout view6 = (LinearLayout) view.findViewById(R.id.view6);
                // Same 950/750 ratio as the eight-photo layout; a width of 1000 gives 1266.
                LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(width, width * 950 / 750);
                view6.setLayoutParams(params6);
                for (int i = 0; i < imageArray.size(); i++) {
                    final int position = i;
                    ImageView image_type6 = (ImageView) view.findViewById(MyR.Id(context, "iv_type6_image" + (i + 1)));
                    // Only the first slot gets the 640w suffix; the other five get 360w.
                    if (i == 0) {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-640w-90q", image_type6);
                    } else {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-360w-90q", image_type6);
                    }
                    image_type6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getJson(context, imageArray, position);
                        }
                    });
                }
                viewpagerLinear.addView(view);
                break;
            //图片数量为7张
            case 7:
                view = View.inflate(context, R.layout.image_type7, null);
                LinearLayout view7 = (LinearLayout) view.findViewById(R.id.view7);
                // A width of 1000 gives 262000 / 204 = 1284.
                LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(width, width * 262 / 204);
                view7.setLayoutParams(params7);
                for (int i = 0; i < imageArray.size(); i++) {
                    final int position = i;
                    ImageView image_type7 = (ImageView) view.findViewById(MyR.Id(context, "iv_type7_image" + (i + 1)));
                    // Only the first slot gets the 640w suffix; the other six get 360w.
                    if (i == 0) {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-640w-90q", image_type7);
                    } else {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-360w-90q", image_type7);
                    }
                    image_type7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getJson(context, imageArray, position);
                        }
                    });
                }
                viewpagerLinear.addView(view);
                break;
            //图片数量为8张
            case 8:
                view = View.inflate(context, R.layout.image_type8, null);
                LinearLayout view8 = (LinearLayout) view.findViewById(R.id.view8);
                LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(width, width * 950 / 750);
                view8.setLayoutParams(params8);
                for (int i = 0; i < imageArray.size(); i++) {
                    final int position = i;
                    ImageView image_type8 = (ImageView) view.findViewById(MyR.Id(context, "iv_type8_image" + (i + 1)));
                    // The first two slots get the 640w suffix, the remaining six the 360w one.
                    if (i == 0 || i == 1) {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-640w-90q", image_type8);
                    } else {
                        initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-360w-90q", image_type8);
                    }
                    image_type8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getJson(context, imageArray, position);
                        }
                    });
                }
                viewpagerLinear.addView(view);
                break;
            //图片数量为9张
            case 9:
                view = View.inflate(context, R.layout.image_type9, null);
                LinearLayout view9 = (LinearLayout) view.findViewById(R.id.view9);
                // The only layout shorter than it is wide: a width of 1000 gives 925.
                LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(width, width * 375 / 405);
                view9.setLayoutParams(params9);
                for (int i = 0; i < imageArray.size(); i++) {
                    final int position = i;
                    ImageView image_type9 = (ImageView) view.findViewById(MyR.Id(context, "iv_type9_image" + (i + 1)));
                    // All nine slots share the 360w suffix.
                    initImg(context, imageArray.get(i) + "@!fenmelin-style-adaptiveh-360w-90q", image_type9);
                    image_type9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getJson(context, imageArray, position);
                        }
                    });
                }
                viewpagerLinear.addView(view);
                break;
        }
        // Dropping the static reference keeps the class from holding the last inflated layout, and
        // the Activity context it was inflated with, after the call returns.
        view = null;
    }

    /**
     * Each tap starts a new BabyPicturesActivity with the whole URL list under "urls" and the
     * tapped slot under "index", so the index always points into that list.
     */
    private static void getJson(Context context, ArrayList<String> imageArray, int position) {
        Intent intent = new Intent(context, BabyPicturesActivity.class);
        intent.putExtra("urls", imageArray);
        intent.putExtra("index", position);
        context.startActivity(intent);
    }

    /**
     * Hands one styled URL to GlideUtils for the given ImageView.
     */
    private static void initImg(Activity context, String url, ImageView img) {
        // When the stored "type" preference is 1, the URL is replaced with an empty string, so no
        // photo address is passed on.
        if (1 == JPrefreUtil.getInstance(context).getJPint("type")) {
            url = "";
            if (4 == JPrefreUtil.getInstance(context).getJPint("type")) {
                ToastUtils.showLongToast(JPrefreUtil.getInstance(context).getJPString("message"));
            }
        }
        GlideUtils.loadImage(context, url, img);
    }
}
