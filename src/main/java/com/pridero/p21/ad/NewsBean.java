/*
 * Plain holder for one app entry in the list, filled by Gson.
 */
package com.pridero.p21.ad;

public class NewsBean {

	// 对应接口返回 data 数组中的一项
	public String sort;
	public String logo;
	public String title;
	public String content;
	public String downurl;
	public String state;

}
