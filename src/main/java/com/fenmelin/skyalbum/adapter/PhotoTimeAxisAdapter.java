/*
 * Builds the rows of a photo time axis from a list of WorldData posts, or placeholder rows when
 * typeint is zero or less. getView inflates or reuses a row through ViewHolder and fills it. Each
 * row gets a title, then either one large image or a grid of up to nine thumbnails, then the date,
 * the time, the like count and the place. The picture count decides the layout. Taps on the grid,
 * on a blank part of the grid or on the row button all start PhotoInfoActivity for a result,
 * passing the post and its row position.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.GPS_NE;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoTimeAxisAdapter extends KDBaseAdapter<WorldData> {

	private StepActivity mActivity;
	private int width;
	/**
	 * Recomputed from width on every multi-picture row and shared across calls; the grid adapter
	 * receives it less 8dp as the cell size.
	 */
	private int Imgwidth=0;
	/**
	 * Fixed in the constructor, so every row uses the same layout and a recycled convertView
	 * always matches the mode chosen here.
	 */
	int typeint=1;
	public PhotoTimeAxisAdapter(StepActivity mActivity, List<WorldData> list,int width,int typeint) {
		super(mActivity);
		this.mActivity = mActivity;
		this.width=width;
		this.typeint=typeint;
		setDaList(list);
	}

	@Override
	public int getCount() {
		return (getDaList() != null && !getDaList().isEmpty()) ? getDaList().size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Items and ids are not exposed, so rows are identified only by position, as in the
		// list_postion extra sent on click.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WorldData worldData=getDaList().get(position);

		final ViewHolder vh;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			if (typeint>0) {
				vh = new ViewHolder();
				convertView = View.inflate(getmActivity(), R.layout.photo_timeaxis_item, null);
				vh.Intent_Info_Btn = (RelativeLayout) convertView.findViewById(R.id.photo_timeAxisBtn);

				vh.contentText = (TextView) convertView.findViewById(R.id.photo_timeaxis_content);
				vh.BigImage = (ImageView) convertView.findViewById(R.id.phtot_timeaxis_contentimg);
				vh.myGridView = (MyGridView) convertView.findViewById(R.id.phtot_timeaxis_gridviewimg);
				vh.dateText = (TextView) convertView.findViewById(R.id.photo_timeaxis_date);
				vh.timeText = (TextView) convertView.findViewById(R.id.photo_timeaxis_time);
				vh.addressText = (TextView) convertView.findViewById(R.id.photo_timeaxis_address);
				vh.likeView = (LinearLayout) convertView.findViewById(R.id.photo_timeaxis_likeview);
				vh.likeText = (TextView) convertView.findViewById(R.id.photo_timeaxis_likenumber);
				vh.timeax_point = (ImageView) convertView.findViewById(R.id.timeax_point);
				convertView.setTag(vh);
			}else {
				vh = new ViewHolder();
				convertView = View.inflate(getmActivity(), R.layout.photo_nodata, null);
				vh.nodata = (TextView) convertView.findViewById(R.id.nodata);
				convertView.setTag(vh);
			}
		}
		if (typeint>0) {
			// Recycled rows may still carry VISIBLE from an earlier first row, so the marker is
			// set on every bind and only row 0 shows it.
			if (position==0) {
				vh.timeax_point.setVisibility(View.VISIBLE);
			}else {
				vh.timeax_point.setVisibility(View.GONE);
			}
			// title must be non-null; a non-empty title is shown after a bold label prefix.
			if (worldData.title.length()>0) {

				vh.contentText.setVisibility(View.VISIBLE);
				vh.contentText.setText(Html.fromHtml("<b>时空留言："+"</b>" + "<font>" +worldData.title +"</font>"));
				
			}else {
				vh.contentText.setVisibility(View.GONE);
			}
			// Covers both zero and one picture: with zero, BigHeight stays 0 and the image is
			// hidden further down.
			if (worldData.pic_ids.size()<2) {
				vh.BigImage.setVisibility(View.VISIBLE);
				vh.myGridView.setVisibility(View.GONE);
				// Example: with width 1080 and dip2px(121) giving 363, BigWidth is 717, and a
				// 2000x1000 picture first gets height 717*1000/2000 = 358.
				int BigWidth = width-DemiTools.dip2px(mActivity, 59f+62f);
				int BigHeight = worldData.pic_ids.size()>0 ? (int) (BigWidth*worldData.pic_ids.get(0).height/worldData.pic_ids.get(0).width) : 0;
				if(worldData.pic_ids.size()>0&&worldData.pic_ids.get(0).width>worldData.pic_ids.get(0).height){
					// Very wide pictures get a floor of 3:5; the 2000x1000 example has ratio 2 >
					// 5/3, so its height rises from 358 to 717*3/5 = 430.
					if(worldData.pic_ids.get(0).width/worldData.pic_ids.get(0).height>5/3f){
						BigHeight=BigWidth*3/5;
					}
				}else if(worldData.pic_ids.size()>0){
					// Tall pictures get a ceiling of 4:3; a 1000x2000 picture would be 1434 high
					// at width 717, but it has ratio 0.5 < 3/4, so its height becomes 4*717/3 =
					// 956.
					if(worldData.pic_ids.get(0).width/worldData.pic_ids.get(0).height<3/4f){
						BigHeight=4*BigWidth/3;
					}
				}
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BigWidth, BigHeight);
				vh.BigImage.setLayoutParams(layoutParams);
				if (worldData.pic_ids.size()>0) 
				{
					if (vh.BigImage != null) {
						try {
							// A style suffix is appended to the stored uri. Any exception from the
							// load is swallowed, so the rest of the row still binds.
							GlideUtils.loadImage(mActivity, worldData.pic_ids.get(0).uri+ "@!fenmelin-style-adaptiveh-640w-90q", vh.BigImage);
						} catch (Exception e) {
						}
					}
					}else {
						vh.BigImage.setVisibility(View.GONE);
					}
				}else {           	

					vh.BigImage.setVisibility(View.GONE);

					vh.myGridView.setVisibility(View.VISIBLE);
					// Three columns share the width left after 128dp of margins; each row of cells
					// adds 12dp of spacing to Imgwidth when the grid height is set.
					Imgwidth = (width-DemiTools.dip2px(mActivity, 128f))/3;

					vh.myGridView.setPadding(0,0, DemiTools.dip2px(mActivity, 45f), 0);
					// 1–3 pictures take one row of three columns. Exactly 4 take a 2x2 grid of
					// fixed width. 5–6 take two rows of three, and 7–9 take three rows. Above
					// nine, no branch here changes the layout params.
					if (worldData.pic_ids.size() > 0&&worldData.pic_ids.size()<=3) {
						vh.myGridView.setNumColumns(3);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, Imgwidth+DemiTools.dip2px(mActivity, 8+4));
						
						vh.myGridView.setLayoutParams(layoutParams);
					} else if(worldData.pic_ids.size() > 3&&worldData.pic_ids.size()<=6){
						if (worldData.pic_ids.size()==4) {
							vh.myGridView.setNumColumns(2);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((Imgwidth+DemiTools.dip2px(mActivity, 8+10+4))*2, (Imgwidth+DemiTools.dip2px(mActivity, 8+4))*2);
							vh.myGridView.setLayoutParams(layoutParams);
						}else {
							vh.myGridView.setNumColumns(3);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (Imgwidth+DemiTools.dip2px(mActivity, 8+4))*2);
							vh.myGridView.setLayoutParams(layoutParams);
						}
					}else if(worldData.pic_ids.size()>6&&worldData.pic_ids.size()<=9){
						vh.myGridView.setNumColumns(3);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (Imgwidth+DemiTools.dip2px(mActivity, 8+4))*3);
						
						vh.myGridView.setLayoutParams(layoutParams);
					}
					ImgGridAdapter gridAdapter = new ImgGridAdapter(mActivity, worldData.pic_ids,Imgwidth-DemiTools.dip2px(mActivity, 8));
					vh.myGridView.setAdapter(gridAdapter);
					// The item tap and the blank-area tap below send identical extras, including
					// phototype 1, so either kind of touch opens the same detail screen.
					vh.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("photoinfo", worldData);
							intent.putExtras(mBundle);
							intent.putExtra("isAmin", "1");
							intent.putExtra("phototype", 1);
							intent.putExtra("nid", worldData.nid);
							intent.putExtra("list_postion", position);
							mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);
						}
					});
					vh.myGridView.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
				         @Override
				         public void onTouchBlank(MotionEvent event) {
				        	 	Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("photoinfo", worldData);
								intent.putExtras(mBundle);
								intent.putExtra("isAmin", "1");
								intent.putExtra("phototype", 1);
								intent.putExtra("nid", worldData.nid);
								intent.putExtra("list_postion", position);
								mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);
				         }
				     });
				}
				
				// The same formatted text is computed twice: here to pick the size (18sp when it
				// contains the character 天, else 14sp) and again for display.
				if (TimeUtils.getTime_timeaxis(TimeUtils.Convertedtime(worldData.created_at), mActivity).contains("天")) {
					vh.dateText.setTextSize(18f);
				}else {
					vh.dateText.setTextSize(14f);
				}
				vh.dateText.setText(TimeUtils.getTime_timeaxis(TimeUtils.Convertedtime(worldData.created_at), mActivity));

				Date endDate = new Date(System.currentTimeMillis()); 
				// created_at is converted to a number and multiplied by 1000, so Date reads it as
				// seconds since the epoch.
				Date StartData = new Date(TimeUtils.Convertedtime(worldData.created_at) *1000);
				SimpleDateFormat nianfen=new SimpleDateFormat("yyyy"); 
				// The hour and minute are shown only for posts from the current calendar year.
				// INVISIBLE rather than GONE keeps the row's spacing.
				if (nianfen.format(StartData).equals(nianfen.format(endDate))) {

					vh.timeText.setVisibility(View.VISIBLE);
					vh.timeText.setText(TimeUtils.getTime_HM(TimeUtils.Convertedtime(worldData.created_at), mActivity));
				} else {				
					vh.timeText.setVisibility(View.INVISIBLE);
				}
				// Counts of 99 and above, including exactly 99, display as "99+".
				if (worldData.likes_count>=99) {
					vh.likeText.setText("99+");
				}else {
					vh.likeText.setText(worldData.likes_count+"");
				}
				String Strgps="";
				// Coordinates are shown only when latitude and longitude are both non-null,
				// non-empty and not "0"; otherwise Strgps stays empty and the text ends at the
				// separator.
				if (worldData.geo.latitude!=null&&!worldData.geo.latitude.equals("0")&&!worldData.geo.latitude.equals("")&&!worldData.geo.latitude.equals(null)&&worldData.geo.longitude!=null&&!worldData.geo.longitude.equals("0")&&!worldData.geo.longitude.equals("")&&!worldData.geo.longitude.equals(null)) 
				{
					Strgps = GPS_NE.gpsne(worldData.geo.latitude) + "N  " + GPS_NE.gpsne(worldData.geo.longitude) + "E";
											
				}
				vh.addressText.setText(worldData.geo.address+" \u00b7 "+Strgps);

				
				// Unlike the grid handlers, this intent carries no phototype extra.
				vh.Intent_Info_Btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("photoinfo", worldData);
						intent.putExtras(mBundle);
						intent.putExtra("isAmin", "1");
						intent.putExtra("nid", worldData.nid);
						intent.putExtra("list_postion", position);
						mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);
					}
				});
			}else {
				// Placeholder mode: the no-data text is centred horizontally and given a height
				// equal to width.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, width);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				vh.nodata.setLayoutParams(layoutParams);
			}
		return convertView;
	}

	/**
	 * Caches the views looked up at inflation. nodata is filled only in placeholder mode, and the
	 * other fields only in time-axis mode.
	 */
	public class ViewHolder {
		private ImageView BigImage;//大图显示

		private MyGridView myGridView;
		private TextView  dateText;
		private TextView  timeText;
		private TextView  contentText;
		private TextView  addressText;
		private TextView  likeText;
		private LinearLayout  likeView;
		private RelativeLayout  Intent_Info_Btn;
		private ImageView  timeax_point;
		private TextView nodata;
	}

}
