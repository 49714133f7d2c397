/*
 * Shows a list of ServerUrl entries, one row per entry with its name and URL text. Rows reuse a
 * tagged ViewHolder so a recycled view skips inflating and lookups.
 */
package com.fenmelin.skyalbum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.ServerUrl;

import java.util.List;

public class DialogListAdapter extends KDBaseAdapter<ServerUrl>{
	
	private StepActivity mActivity;
	
    public DialogListAdapter(StepActivity context, List<ServerUrl> urlLlist) {
        super(context);
        this.mActivity = context;
        setDaList(urlLlist);
    }

    
    @Override
    public int getCount() {
        return (getDaList() != null && !getDaList().isEmpty()) ? (getDaList().size()) : getDaList().size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Binding has no listeners; any row selection handling must be set on the ListView by the
     * caller.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ServerUrl serverUrl = getDaList().get(position);
        ViewHolder holder;
        
        // An untagged recycled view is inflated again so the holder cast below always holds.
        if (convertView == null || convertView.getTag() == null) {
        	holder = new ViewHolder();
        	convertView = View.inflate(getmActivity(), R.layout.dialog_item_layout, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.httpname);
            holder.urlText = (TextView) convertView.findViewById(R.id.httpurl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        	// Both texts are set on every bind so a recycled row never keeps an earlier entry's
        	// values.
        	holder.nameText.setText(serverUrl.getName());
        	holder.urlText.setText(serverUrl.getUrl());
        return convertView;
    }
	

	public class ViewHolder {
    	public TextView nameText;
    	public TextView urlText;
    }

}
