/*
 * Parses a home-page JSON string, read from its "business" object, into style strings, a package
 * ID list and one flat list of display rows. Each group in "data" becomes a header row with
 * cellType "-100" and its topIcon, followed by one row per entry of its "details", each holding
 * the course items of "insideData". Alongside, listmap maps each 1-based row number to its group
 * index, and scrollviewmap maps each group index to the 0-based position of its header in data. A
 * JSONException at any point stops parsing and keeps whatever fields were filled so far.
 */
package com.pridero.index.bean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagesBean {
	public String packageName;// 包名
	public String classID;
	public String topBackgroundColor;// 顶部背景颜色
	public String bottomBackgroundColor;// 底部背景颜色
	public String topArrowIcon;// 顶部箭头图标
	public String midArrowIcon;// 中部箭头图标

	public ArrayList<String> packageID;// 包ID列表
	public ArrayList<HomeBeantype> data;// 按顺序显示的对象

	/**
	 * 课程列表类型
	 */
	public class HomeBeantype {
		/**
		 * Header rows built by the constructor leave cellList null, so readers must check for
		 * "-100" before using cellList.
		 */
		public String cellType;// item类型,-100表示仅含topIcon的项
		public String topIcon;// cell顶部Icon
		public ArrayList<HomeBeanDetailsCourse> cellList;// 课程集合
	}

	/**
	 * 课程子集合
	 */
	public class HomeBeanDetailsCourse {
		public String courseIcon;// 课程Icon
		public String title1;// 课程描述1
		public String title2;// 课程描述2
		public String courseID;// 课程ID
		public String imagetype;// 课程类型
		public String title3;// 课程描述3

		/**
		 * The JSON key "type" is stored in imagetype. A missing key stops the reads there, so
		 * later fields stay null while earlier ones keep their values.
		 */
		public HomeBeanDetailsCourse(JSONObject juse) {
			try {
				courseIcon = juse.getString("courseIcon");
				title1 = juse.getString("title1");
				title2 = juse.getString("title2");
				courseID = juse.getString("courseID");
				imagetype = juse.getString("type");
				title3 = juse.getString("title3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Both counters start at zero and advance together for every row added, so each ends equal to
	 * data.size(). cellCounter is the 0-based position of the next row, and rowCounter is the
	 * 1-based number of the last row.
	 */
	int cellCounter = 0;
	int rowCounter = 0;

	public HashMap listmap = new HashMap();// 行号(从1开始) -> 所属分组下标
	public HashMap scrollviewmap = new HashMap();// 分组下标 -> 分组首项在data中的位置

	public HomePagesBean(String jsonstr) {
		JSONObject json;
		try {
			json = new JSONObject(jsonstr).getJSONObject("business");
			packageName = json.getString("packageName");
			classID = json.getString("classID");
			topBackgroundColor = json.getString("topBackgroundColor");
			bottomBackgroundColor = json.getString("bottomBackgroundColor");
			topArrowIcon = json.getString("topArrowIcon");
			midArrowIcon = json.getString("midArrowIcon");
			JSONArray packa = json.getJSONArray("packageID");
			packageID = new ArrayList<String>();
			for (int i = 0; i < packa.length(); i++) {
				packageID.add(packa.getString(i));
			}
			data = new ArrayList<HomeBeantype>();
			JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				// Example: if group 0 has two details, its header is at 0 and its detail rows are
				// at 1 and 2, so group 1's header is at 3. That gives scrollviewmap {0:0, 1:3} and
				// listmap {1:0, 2:0, 3:0, 4:1, ...}.
				scrollviewmap.put(i, cellCounter);
				JSONObject obj = array.getJSONObject(i);
				HomeBeantype homebean = new HomeBeantype();
				homebean.cellType = "-100";
				homebean.topIcon = obj.getString("topIcon");
				data.add(homebean);
				rowCounter = rowCounter + 1;
				listmap.put(rowCounter, i);
				cellCounter = cellCounter + 1;
				JSONArray detalarray = obj.getJSONArray("details");
				for (int j = 0; j < detalarray.length(); j++) {
					rowCounter = rowCounter + 1;
					cellCounter = cellCounter + 1;
					listmap.put(rowCounter, i);
					JSONObject bean = detalarray.getJSONObject(j);
					HomeBeantype beantype = new HomeBeantype();
					beantype.cellType = bean.getString("cellType");
					JSONArray detal = bean.getJSONArray("insideData");
					beantype.cellList = new ArrayList<HomePagesBean.HomeBeanDetailsCourse>();
					for (int k = 0; k < detal.length(); k++) {
						beantype.cellList.add(new HomeBeanDetailsCourse(detal
								.getJSONObject(k)));

					}
					data.add(beantype);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
