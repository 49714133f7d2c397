/*
 * Rotates three image views together when AppDirection reports a change in device direction. The
 * listener stores the newest direction in a shared static string. It then picks one of twelve
 * rotation codes from the previous and new directions, and passes the same code to setAmin1,
 * setAmin2 and setAmin4. Each of those builds a half-second rotation about the centre of its own
 * view. Every animation keeps its end angle, so the next one starts from where the views were
 * left.
 */
package com.fenmelin.skyalbum.utils;

import android.app.Activity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.fenmelin.skyar.accelerator.AppDirection;

public class  Cream_Rotate{
	private Activity context;
	private ImageView shanguang;
	private ImageView xuanzhuan;
	private ImageView xaingce;
	/**
	 * Name of the latest direction reported, starting as DOWN. It is static, so every instance
	 * shares it, and whichever listener fired last overwrites it.
	 */
	public static String FANGXIANG="DOWN";
	
	/**
	 * 创建圆盘动画监听
	 * @param context
	 */
	public Cream_Rotate(Activity context,ImageView shanguang,ImageView xuanzhuan,ImageView xaingce){
		// The views are assigned before the listener is registered, because its callbacks animate
		// these three fields.
		this.context=context;
		this.shanguang=shanguang;
		this.xuanzhuan=xuanzhuan;
		this.xaingce=xaingce;
		initCream_Rotate();
	}
	
	/**
	 * 陀螺仪方向判断
	 */
	private void initCream_Rotate(){
		AppDirection appDirection=new AppDirection();
		// The listener gets the previous and the new direction; every callback drives the same
		// rotation code on all three views.
		appDirection.init(context, new AppDirection.DirectionListener() {
			
			@Override
			public void getDir(AppDirection.DIRECTION _old_dir, AppDirection.DIRECTION _dir) {
				Log.e("TTTTTTTTTTTTTT","_old_dir="+_old_dir+" _dir="+_dir);
				// Saved before any animation, so other code reading the static field sees the new
				// direction even when no rotation is chosen.
				FANGXIANG=_dir.toString();
				
			      if(_dir.equals(AppDirection.DIRECTION.DOWN)){//下
			       }
			      else if(_dir.equals(AppDirection.DIRECTION.UP)){//上
			       }
			      else if(_dir.equals(AppDirection.DIRECTION.LEFT)){             //左
			       }
			      else if(_dir.equals(AppDirection.DIRECTION.RIGHT)){  //右
			       }
			      
			      // A null previous direction means the first report. Rotation then starts from 0
			      // degrees, the DOWN position, so DOWN needs no animation.
			      if(_old_dir==null){
			    	  if(_dir.equals(AppDirection.DIRECTION.UP)){//上
				    	  setAmin1(4);
				    	  setAmin2(4);
				    	  setAmin4(4);
				       }
				      else if(_dir.equals(AppDirection.DIRECTION.LEFT)){  //左
				    	  setAmin1(5);
				    	  setAmin2(5);
				    	  setAmin4(5);
					  }else if(_dir.equals(AppDirection.DIRECTION.DOWN)){//下
				    	  
					  }else if(_dir.equals(AppDirection.DIRECTION.RIGHT)){  //右
				    	  setAmin1(1);
				    	  setAmin2(1);
				    	  setAmin4(1);
					  }
			    	 
			    	  
			      }else{
			    	  
			    	  // Each code turns from the old direction's angle to the new one's: DOWN 0,
			    	  // RIGHT 90, LEFT -90, UP 180. For example, DOWN then UP picks code 4, 0 to
			    	  // 180. A pair with the same old and new direction matches no branch, so the
			    	  // views stay as they are.
			    	  if(_old_dir.equals(AppDirection.DIRECTION.DOWN)){
			    		  if(_dir.equals(AppDirection.DIRECTION.LEFT)){
			    			   setAmin1(5);
			    		       setAmin2(5);
					           setAmin4(5);
					  }
			    		  else if(_dir.equals(AppDirection.DIRECTION.RIGHT)){
			    		      setAmin1(1);
				    		  setAmin2(1);
		    				  setAmin4(1);
						 }
			    		  else if(_dir.equals(AppDirection.DIRECTION.UP)){
			    			  setAmin1(4);
					    	  setAmin2(4);
					    	  setAmin4(4);
					       }
						  
			    	  }else if(_old_dir.equals(AppDirection.DIRECTION.LEFT)){
			    		  if(_dir.equals(AppDirection.DIRECTION.DOWN)){
			    			    
			    			   // LEFT then DOWN uses code 7, -90 back to 0. LEFT then UP uses code
			    			   // 6, which goes on to -180 rather than jumping to 180.
			    			   setAmin1(7);
			    		       setAmin2(7);
	    				       setAmin4(7);
					  }
			    		  else if(_dir.equals(AppDirection.DIRECTION.UP)){
			    	    	   setAmin1(6);
				    		   setAmin2(6);
		    				   setAmin4(6);
			               }
			    		  else if(_dir.equals(AppDirection.DIRECTION.RIGHT)){
			    			        setAmin1(8);
					    		    setAmin2(8);
			    				    setAmin4(8);
							 }
			    	  }else if(_old_dir.equals(AppDirection.DIRECTION.RIGHT)){
			    		  if(_dir.equals(AppDirection.DIRECTION.DOWN)){
			    			    
			    			  // RIGHT then DOWN uses code 9, 90 back to 0. RIGHT then LEFT uses
			    			  // code 10, a half turn from 90 to -90 through 0.
			    			  setAmin1(9);
				    		  setAmin2(9);
		    				  setAmin4(9);
					  }
			    		  else if(_dir.equals(AppDirection.DIRECTION.UP)){
			    	    	      setAmin1(2);
					    		  setAmin2(2);
			    				  setAmin4(2);
			               }
			    		  else if(_dir.equals(AppDirection.DIRECTION.LEFT)){
			    			   setAmin1(10);
				    		   setAmin2(10);
		    				   setAmin4(10);
							 }
			    	  }else if(_old_dir.equals(AppDirection.DIRECTION.UP)){
			    		  if(_dir.equals(AppDirection.DIRECTION.LEFT)){
			    			   // UP then LEFT uses code 3, 180 to 270, which turns 90 degrees
			    			   // onward to the LEFT position instead of back through 0.
			    			   setAmin1(3);
			    		       setAmin2(3);
	    				       setAmin4(3);
					  }
			    		  else if(_dir.equals(AppDirection.DIRECTION.RIGHT)){
				    			  setAmin1(11);
			    		          setAmin2(11);
	    				          setAmin4(11);
							 }
			    		  else if(_dir.equals(AppDirection.DIRECTION.DOWN)){
			    			      setAmin1(12);
			    		          setAmin2(12);
	    						  setAmin4(12);
				               }
			    	  }
			      }
			}
		});
	}
	
	/**
	 * 动画旋转，闪光
	 */
	RotateAnimation animation1;
	/**
	 * Within these methods the int parameter hides the static direction string. It selects one of
	 * twelve start and end angle pairs. The rotation pivots at the view's centre, given by 0.5 of
	 * its own width and height.
	 */
	private void setAmin1(int FANGXIANG){
		if (FANGXIANG==1) {
			animation1 = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==2) {
			animation1 = new RotateAnimation(90, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==3) {
			animation1 = new RotateAnimation(180, 270, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==4) {
			animation1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==5) {
			animation1 = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==6) {
			animation1 = new RotateAnimation(-90, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==7) {
			animation1 = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==8) {
			// Code 8 turns from -90 to 90, a half turn that passes through 0.
			animation1 = new RotateAnimation(-90, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==9) {
			animation1 = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==10) {
			animation1 = new RotateAnimation(90, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==11) {
			animation1 = new RotateAnimation(180, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==12) {
			animation1 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		// Every rotation lasts 500 ms, however large its angle.
		animation1.setDuration(500);// 设置动画持续时间
		// Keeping the end angle matters: the next code's start angle assumes the view is still at
		// the previous end angle.
		animation1.setFillAfter(true); //动画播放完毕后，ImageView是否重置为原来的状态
		// startAnimation replaces any animation still running on this view.
		shanguang.startAnimation(animation1);
	}
	RotateAnimation animation2;
	/**
	 * Uses the same table as setAmin1, applied to the xuanzhuan view.
	 */
	private void setAmin2(int FANGXIANG){
		if (FANGXIANG==1) {
			animation2 = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==2) {
			animation2 = new RotateAnimation(90, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==3) {
			animation2 = new RotateAnimation(180, 270, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==4) {
			animation2 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==5) {
			animation2 = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==6) {
			animation2 = new RotateAnimation(-90, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==7) {
			animation2 = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==8) {
			animation2 = new RotateAnimation(-90, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==9) {
			animation2 = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==10) {
			animation2 = new RotateAnimation(90, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==11) {
			animation2 = new RotateAnimation(180, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==12) {
			animation2 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		animation2.setDuration(500);// 设置动画持续时间
		animation2.setFillAfter(true); //动画播放完毕后，ImageView是否重置为原来的状态
		xuanzhuan.startAnimation(animation2);
	}
	RotateAnimation animation3;
	RotateAnimation animation4;
	/**
	 * Uses the same table again, applied to the xaingce view. All three views therefore stay at
	 * the same angle.
	 */
	private void setAmin4(int FANGXIANG){
		if (FANGXIANG==1) {
			animation4 = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==2) {
			animation4 = new RotateAnimation(90, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==3) {
			animation4 = new RotateAnimation(180, 270, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==4) {
			animation4 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else if (FANGXIANG==5) {
			animation4 = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==6) {
			animation4 = new RotateAnimation(-90, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==7) {
			animation4 = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==8) {
			animation4 = new RotateAnimation(-90, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==9) {
			animation4 = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==10) {
			animation4 = new RotateAnimation(90, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==11) {
			animation4 = new RotateAnimation(180, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		else if (FANGXIANG==12) {
			animation4 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		animation4.setDuration(500);// 设置动画持续时间
		animation4.setFillAfter(true); //动画播放完毕后，ImageView是否重置为原来的状态
		xaingce.startAnimation(animation4);
	}
	RotateAnimation animation5;
	RotateAnimation animation6;
}
