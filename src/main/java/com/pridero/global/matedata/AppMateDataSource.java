/*
 * Builds a new map from package-style keys to numeric strings on each call, so callers get their
 * own mutable map and changes to it don't reach later calls.
 */
package com.pridero.global.matedata;

import java.util.HashMap;

public class AppMateDataSource {
	public static HashMap<String, String> Load_Shenhe_Lesson()
	{
		HashMap<String,String> black=new HashMap<String, String>();
		black.put("com.pridero.p1","32");
		black.put("com.pridero.p2", "1");
		black.put("com.pridero.p3", "14");
		black.put("com.pridero.p4", "3");
		black.put("com.pridero.p5", "2");
		black.put("com.pridero.p7", "4");
		
		black.put("com.pridero.p17", "31");
		black.put("com.pridero.p18", "1100");
		black.put("com.pridero.p19", "53");
		
		black.put("com.kok.yingyu.kokkehuduan", "25");
		
		return black;
	}
}
