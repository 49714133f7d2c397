/*
 * Classifies accelerometer readings into one of four device directions and tells a listener
 * whenever the direction changes. init must run first: it stores the listener, sets UP, and
 * registers for accelerometer events when the device has one; onResume and onPause then
 * re-register and unregister with the sensor manager.
 */
package com.fenmelin.skyar.accelerator;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AppDirection implements SensorEventListener{
	/**
	 * 方向的枚举量
	 */
	public static enum DIRECTION{
		UP,
		DOWN,
		LEFT,
		RIGHT
	}
	
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private DirectionListener dirListener;
	private DIRECTION dir;
	private DIRECTION old_dir;
	
	public DIRECTION getDir(){
		return dir;
	}
	
	public AppDirection(){
		
	}
	public void init(Activity ctx,DirectionListener listener){
		dirListener = listener;
		dir = DIRECTION.UP;
		sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null){// success! we have an accelerometer  
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);  
        }
	}
	
	public void onResume(){
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);  
	}
	
	public void onPause(){
		sensorManager.unregisterListener(this); 
	}
	
	public interface DirectionListener{
		public void getDir(DIRECTION olddir,DIRECTION newdir);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];  
		float y = event.values[SensorManager.DATA_Y];  
		float z = event.values[SensorManager.DATA_Z]; 
		
		// Y thresholds are checked before X, so a strong Y reading wins; readings between
		// thresholds leave dir unchanged. E.g. x = 8, y = 1 gives RIGHT.
		if (y < -6.7){
			dir = DIRECTION.UP;
		}else if (y > 3){
			dir = DIRECTION.DOWN;
		}else if (x < -6.7){
			dir = DIRECTION.LEFT;
		}else if (x > 6.7){
			dir = DIRECTION.RIGHT;
		}
		// old_dir starts null, so the first reading always notifies, with null as the old
		// direction.
		if (old_dir != dir){
			dirListener.getDir(old_dir, dir);
		}
		old_dir = dir;
		
	}

}
