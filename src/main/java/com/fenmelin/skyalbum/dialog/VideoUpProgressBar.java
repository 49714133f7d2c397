/*
 * A full-screen dialog with a progress bar, a hint line and two buttons, used while a video
 * uploads or downloads. Its views are inflated inside show, so falseEnable, trueEnable and
 * Longtotal work only after show has run. Each show rebuilds the layout and restarts the
 * handler-driven counter i. The cancel button dismisses the dialog and removes pending counter
 * callbacks, the yes button forwards to HintMyclick, and the back key does not close the dialog.
 */
package com.fenmelin.skyalbum.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

/**
 * 上传/下载视频时候的进度条弹出框
 */
public class VideoUpProgressBar extends Dialog {

	private Context mContext;
	private HintMyclick click;
	private TextView cancelBtn, yesBtn,Prhint;
	/**
	 * Static, so every instance shares the bar from whichever dialog was shown most recently.
	 */
	static ProgressBar pb_progressbar;
	protected int screenWidth = 0;
	protected int screenHeight = 0;
	

	public VideoUpProgressBar(Context context, HintMyclick click) {
		super(context, R.style.transbac);
		this.click = click;
		this.mContext = context;
		// The context must be an Activity, because its window manager supplies the screen size
		// used to stretch the dialog.
		screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
	}
	
	 public void falseEnable(){
		 cancelBtn.setEnabled(false);
		 yesBtn.setEnabled(false);
	 }
	 
		 public void trueEnable(){
		 cancelBtn.setEnabled(true);
		 yesBtn.setEnabled(true);
	 }

	@Override
	public void show() {
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		super.show();
		// A zero dimension leaves the style's default window size in place.
		if (screenWidth != 0 && screenHeight != 0) {
			getWindow().setLayout(screenWidth, screenHeight);
		}
		setContentView(initLayout());
	}

	/** 初始化布局 */
	private View initLayout() {
		View v = View.inflate(mContext, R.layout.videoup_progressbar, null);
		cancelBtn = (TextView) v.findViewById(R.id.cancelBTn);
		yesBtn = (TextView) v.findViewById(R.id.yesBtn);
		pb_progressbar = (ProgressBar) v.findViewById(R.id.pb_progressbar);
		Prhint=(TextView) v.findViewById(R.id.progressbar_hint);
		pb_progressbar.setMax(100);
		i=0;
		handler.post(updateProgress);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.yesListener();
			}
		});
		return v;
	}
	
	public void Longtotal(long total,long cou){
		Prhint.setText(mContext.getResources().getString(R.string.c_msg_61));
		// The hint becomes the success text once total reaches 100. The bar moves to total only if
		// its current progress is at most cou: for example, progress 40, cou 50 and total 55 sets
		// it to 55, while progress 60 with cou 50 leaves it at 60.
		if(total>=100){
		Prhint.setText("上传成功");
		}
	     if(pb_progressbar.getProgress()<=cou)
	     pb_progressbar.setProgress((int)total);;
	}
	
	//相当于接收器
	public Handler handler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
	super.handleMessage(msg);
	// Each message sent by updateProgress schedules the next run 100 ms later, so the runnable and
	// this handler together form a repeating tick.
	handler.postDelayed(updateProgress, 100);//延时100毫秒
	}
	};
	int i=0;
	//每次累加计数并通知handler
	Runnable updateProgress=new Runnable() {
	@Override
	public void run() {
	i++;
	Message msg=handler.obtainMessage();
	msg.arg1=i;
	handler.sendMessage(msg);
	
	if(i==100){//计数到100时移除回调
	handler.removeCallbacks(updateProgress);
	}
	}
	};
    

	public void dismissDia() {
		dismiss();
		handler.removeCallbacks(updateProgress);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for back skips Dialog's own key handling, so the back key does not
		// cancel this dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	public interface HintMyclick {
		public void yesListener();
	}
}
