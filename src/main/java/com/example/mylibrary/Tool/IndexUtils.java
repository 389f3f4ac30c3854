/*
 * Parses the "index" asset JSON once into a lazily created singleton. It picks the home package
 * name, the "ceshi" home name and the package table for the current app version name.
 */
package com.example.mylibrary.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexUtils {
	public  String homeName="";
	public String ceshihomeName="";
	public JSONObject taoJson=null;
	private static IndexUtils instance=null;
	/**
	 * Expects {"home":{<version>:..,"ceshi":..},"taocan":{<version>:{..}}}. A missing key stops
	 * parsing at that step, leaving later fields at "" or null.
	 */
	public IndexUtils(String str,String version){
		try {
			JSONObject json=new JSONObject(str);
			homeName=json.getJSONObject("home").getString(version);
			ceshihomeName= json.getJSONObject("home").getString("ceshi");
			taoJson=json.getJSONObject("taocan").getJSONObject(version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Double-checked creation, so the asset is read and parsed only by the first caller.
	 */
	public static IndexUtils getInstance(){
		if (instance==null) {
			synchronized (IndexUtils.class) {
				if (instance ==null) {
					instance=new IndexUtils(FileUtils.readfromAssert("index"), canshu.getVersionName());
				}
			}
		}
		return  instance;
	}
	public String getHomeName(){
		return  homeName;
	}
	public String getCeShiHomeName(){
		return  ceshihomeName;
	}
	/**
	 * Returns "" when the key is absent, and also when taoJson is null because the exception catch
	 * covers it.
	 */
	public String getTaoCanName(String vip){
		try {
			return  taoJson.getString(vip);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  "";
	}
}
