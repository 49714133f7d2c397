/*
 * Renders NotificaPass system messages as list rows, each showing a colored HTML line of title and
 * content plus the notice time. Rows whose open_type is "1" also show the open_uri and, when
 * tapped, start WebActivity with the title and that uri as extras. Every other row has its click
 * listener cleared. Row views are inflated once and reused through a ViewHolder kept in the row's
 * tag.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.notifica.NotificaPass;
import com.fenmelin.skyalbum.ui.WebActivity;

import java.util.List;

public class SysMessageAdapter extends KDBaseAdapter<NotificaPass> {
	/**
	 * Kept as a StepActivity so the click handler can start WebActivity from it.
	 */
	private StepActivity mActivity;
	public SysMessageAdapter(StepActivity mActivity,List<NotificaPass> list) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(list);
	}

	public class ViewHolder {
		private LinearLayout sysytemBtn;
		public TextView contentText, timeText;
	}

	@Override
	public int getCount() {
		if (getDaList() == null || getDaList().isEmpty()) {
			return getDaList().size();
		} else {
			return getDaList().size();
		}
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NotificaPass notificaPass = getDaList().get(position);
		ViewHolder vh = null;
		// A recycled row is reused only if it carries a holder tag; otherwise the layout is
		// inflated and its views looked up once.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.system_message_item, null);
			vh.sysytemBtn=(LinearLayout) convertView.findViewById(R.id.sysytemBtn);
			
			vh.contentText = (TextView) convertView.findViewById(R.id.sysmessage_content);
			vh.timeText = (TextView) convertView.findViewById(R.id.sysmessage_time);
			convertView.setTag(vh);
		}
		// Only the exact string "1" enables the link, so null or any other value takes the plain
		// branch.
		if (notificaPass.getOpen_type()!=null&&notificaPass.getOpen_type().equals("1")) {
			vh.contentText.setText(Html.fromHtml("<font color=#7d7e7f>"+notificaPass.getTitle()+" : "+"</font><font color=#323232>"+notificaPass.getContent() +" "+"</font><font color=#02548C>"+notificaPass.getOpen_uri()+" "+"</font>"));
			vh.sysytemBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mActivity,WebActivity.class);
					// Appending "" turns a null title or uri into the text "null" instead of a
					// null extra.
					intent.putExtra("titleStr",notificaPass.getTitle()+"");
					intent.putExtra("weburl",notificaPass.getOpen_uri()+"");
					mActivity.startActivity(intent);
				}
			});
		}else{
			// Clearing matters because a row recycled from a link row would otherwise keep opening
			// that row's uri.
			vh.sysytemBtn.setOnClickListener(null);
			vh.contentText.setText(Html.fromHtml("<font color=#7d7e7f>"+notificaPass.getTitle() +" : "+"</font><font color=#323232>"+notificaPass.getContent() +" "+"</font>"));
		}
		vh.timeText.setText(notificaPass.getNotice_at());
		return convertView;
	}
	
}
