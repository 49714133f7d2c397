/*
 * Looks up resource IDs by name at runtime, one method per resource type.
 */
package com.fenmelin.skyalbum.help;

import android.content.Context;

public class MyR {
	
	
	/**
	 * Each method passes its fixed type folder, such as "drawable" or "layout", together with the
	 * name to MResource.getIdByName and returns that ID unchanged. Callers can therefore reference
	 * a resource by its string name instead of a compiled R constant.
	 */
	public static int Drw(Context context, String name){
		int drawable_int =MResource.getIdByName(context, "drawable", name); 
		return drawable_int;
	}
	
	public static int Layout(Context context, String name){
		int Layout_int =MResource.getIdByName(context, "layout", name); 
		return Layout_int;
	}
	
	
	public static int Id(Context context, String name){
		int id_int =MResource.getIdByName(context, "id", name); 
		return id_int;
	}
	
	public static int Color(Context context, String name){
		int Color_int =MResource.getIdByName(context, "color", name); 
		return Color_int;
	}
	
	public static int String(Context context, String name){
		int String_int =MResource.getIdByName(context, "string", name); 
		return String_int;
	}
	
	public static int Raw(Context context, String name){
		int Raw_int =MResource.getIdByName(context, "raw", name); 
		return Raw_int;
	}
	
	public static int Style(Context context, String name){
		int Style_int =MResource.getIdByName(context, "style", name); 
		return Style_int;
	}
	
	public static int Anim(Context context, String name){
		int Anim_int =MResource.getIdByName(context, "anim", name); 
		return Anim_int;
	}
	
	
	

}
