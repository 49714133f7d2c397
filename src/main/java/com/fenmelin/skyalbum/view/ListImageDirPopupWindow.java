/*
 * Shows the picture folders in a dropdown popup and reports which one is tapped. The constructor
 * builds the popup around the given content view and fills its id_list_dir ListView with one text
 * row per folder. Row taps go through mImageDirSelected, which setOnImageDirSelected may set
 * before or after the popup is shown.
 */
package com.fenmelin.skyalbum.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.bean.ImageFloder;

import java.util.List;

/**
 * The picture-folder chooser: a popup listing each folder's name and picture count (contentView
 * is layout list_dir, whose ListView is id_list_dir). Tapping a row hands its folder to the
 * OnImageDirSelected listener. A touch outside closes it.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }

    /**
     * Null until setOnImageDirSelected is called; until then, taps on rows do nothing.
     */
    private OnImageDirSelected mImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, final List<ImageFloder> datas, View contentView) {
        // The last argument makes the popup focusable, so it takes input while it is shown.
        super(contentView, width, height, true);
        // A transparent background drawable; together with outside touchable, a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        ListView list = (ListView) contentView.findViewById(R.id.id_list_dir);
        list.setAdapter(new ArrayAdapter<ImageFloder>(contentView.getContext(), android.R.layout.simple_list_item_1, datas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the recycled row can be cast and
                // relabelled. A folder named Camera with 12 pictures shows as "Camera (12)".
                TextView row = (TextView) super.getView(position, convertView, parent);
                ImageFloder floder = getItem(position);
                row.setText(floder.getName() + " (" + floder.getCount() + ")");
                row.setTextColor(Color.BLACK);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    // Reads from the same list the adapter shows, so the position matches the
                    // tapped row.
                    mImageDirSelected.selected(datas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        mImageDirSelected = imageDirSelected;
    }
}
