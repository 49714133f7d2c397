package com.fenmelin.skyalbum.help;

import android.content.Context;

import com.fenmelin.skyalbum.R;

public class Stringhelp {

	/**
	 * Maps 0, 1 and 2 to gender label strings. Any other value returns an empty string.
	 */
	public static String getgender(Context c,int type){
		String gender="";
		if(type==0){
			gender= c.getResources().getString(R.string.boy);
		}else if(type==1){
			gender= c.getResources().getString(R.string.giral);
		}else if(type==2){
			gender= c.getResources().getString(R.string.sexother);
		}
		return gender;
	}
}
