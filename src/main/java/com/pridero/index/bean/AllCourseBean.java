/*
 * Builds a flat list of chapter and knowledge-point rows for every course, with maps that index
 * those rows. The constructor gets an id/name table from parseXml and the chapter map from
 * "canlist" through getStringFromfile. For each chapter it adds a header row, and KnBean then adds
 * one row per knowledge point it finds in the table. KnBean writes to the same detailbean,
 * titlemap and titleKey, so the rows and the map keys stay in step. Each data file comes from the
 * copy found by canshu.CheckFilePath, or else from the bundled asset.
 */
package com.pridero.index.bean;

import android.content.res.AssetManager;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.UIUtils;
import com.pridero.p21.sdcard;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AllCourseBean {
	int titleKey = 0;
	int titleValue = 0;
	int countKey = 0;
	/**
	 * titlemap keys are row positions in detailbean. A header row stores its chapter index, and a
	 * knowledge-point row stores its chapter index plus one. countmap maps each chapter index to
	 * the number of ids listed for that chapter.
	 */
	public HashMap titlemap, countmap;
	public ArrayList<String> temptitle = new ArrayList<String>();
	public ArrayList<KndetailBean> detailbean;

	public AllCourseBean(String response){
		canshu.Path_Main=ProjectInfo.getDataPath();
		detailbean = new ArrayList<KndetailBean>();
		titlemap = new HashMap();
		countmap = new HashMap();

		String sllftolist=getStringFromfile("canlist");
		JSONArray lab_array = parseXml(response, getStringFromfile("kn.txt"));
		try {
			// If canlist is empty or is not JSON, this throws, and the lists and maps stay empty.
			JSONObject Obj = new JSONObject(sllftolist);

			Iterator it = Obj.keys();

			while (it.hasNext()) {
				KndetailBean chapter_item = null;

				// 获得key
				String key = (String) it.next();
				// The value is a dot-separated list of ids, so "k1.k2" gives two ids. An empty
				// value still gives one empty id, so count is never 0.
				String[] kn = Obj.getString(key).split("\\.");

				chapter_item = new KndetailBean();
				chapter_item.id = "";
				String knname = getNameFromKey(key,lab_array);
				temptitle.add(knname);
				chapter_item.name = knname;
				chapter_item.type = "0";
				// count is the number of listed ids, even when some of them find no match in the
				// table and add no row. Example: canlist {"c1":"k1.k2"} with both ids found gives
				// row c1 (type 0, count 2), then rows k1 and k2 (type 1). titlemap becomes {0:0,
				// 1:1, 2:1} and countmap becomes {0:2}.
				chapter_item.count = kn.length + "";
				detailbean.add(chapter_item);
				titlemap.put(titleKey++, titleValue++);
				countmap.put(countKey++, kn.length);

				for (int i = 0; i < kn.length; i++) {
					// 知识点
					KnBean knBean = new KnBean(lab_array, kn[i]);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Scans the table in order and skips entries whose id or name cannot be read. When no entry
	 * matches, it returns the key itself.
	 */
	private String getNameFromKey(String key, JSONArray lab_array) {
		for (int ii = 0; ii < lab_array.length(); ii++) {
			try {
				JSONObject labmap = lab_array.getJSONObject(ii);
				if (labmap.getString("id").equals(key)) {
					return labmap.getString("name");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return key;
	}
	/**
	 * 知识点
	 */
	public class KnBean {
		/**
		 * Appends a type "1" row for the first table entry whose id equals kn, then stops. An id
		 * with no match adds nothing, and a malformed entry ends the scan.
		 */
		public KnBean(JSONArray lab_array, String kn) {
			KndetailBean chapter_item = null;
			for (int ii = 0; ii < lab_array.length(); ii++) {
				try {
					JSONObject labmap = lab_array.getJSONObject(ii);
					if (labmap.getString("id").equals(kn)) {
						chapter_item = new KndetailBean();
						chapter_item.id = labmap.getString("id");
						chapter_item.name = labmap.getString("name");
						chapter_item.type = "1";
						chapter_item.count = "1";
						detailbean.add(chapter_item);
						titlemap.put(titleKey++, titleValue);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}

			}
		}



	}

	public class KndetailBean
	{
		public String id,name,type,count;
	}
	/**
	 * Returns the file's lines joined with no line breaks. It reads the file under /home/db.tmp/
	 * located by canshu.CheckFilePath, or else the bundled asset at the same relative path. On a
	 * read error it returns whatever was read so far.
	 */
	public String getStringFromfile(String filename){

		ProjectInfo.NowSdPath = new sdcard().GetInitDir();

		StringBuilder sb = new StringBuilder();
		String path=canshu.CheckFilePath("/home/db.tmp/"+filename,ProjectInfo.NowSdPath);

		if(path=="")
		{
			String data = "";
			try {
				AssetManager am = UIUtils.getContext().getResources().getAssets();
				BufferedReader in = new BufferedReader(new InputStreamReader(am.open("home/db.tmp/" + filename)));


				try {

					String line = "";
					//在返回语句时就不会出现换行符
					while((line = in.readLine()) != null)
					{
						data = line;
						sb.append(data);
					}

				} catch (Exception e) {

					e.printStackTrace();
					return sb.toString();
				}
				in.close();
			} catch (Exception e) {
				try {
					e.printStackTrace();
					return sb.toString();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}
		}
		else
		{
			String data = "";
			try {
				BufferedReader in=new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));



				try {
					while((data = in.readLine()) != null)
					{
						sb.append(data);
					}
				} catch (Exception e) {
					return sb.toString();
				}
				in.close();
			} catch (Exception e) {
				return sb.toString();
			}

		}
		return sb.toString();

	}

	/**
	 * Builds the id/name table. Entries from the "kn" array of the kn text come first, and
	 * malformed kn text returns at once with what was collected. After that, a resStr longer than
	 * 100 characters is parsed as XML, and each child element of the root adds an entry from its
	 * id and name attributes.
	 */
	public JSONArray parseXml(String resStr, String kn) {
		DocumentBuilderFactory docBuilderFactory;
		NodeList nl = null;
		JSONArray array = new JSONArray();

		if (kn != null && kn.length() > 0) {
			JSONObject jkn;
			try {
				jkn = new JSONObject(kn);

				try {
					JSONArray js_kn = jkn.getJSONArray("kn");
					for (int i = 0; i < js_kn.length(); i++) {

						JSONObject jk = js_kn.getJSONObject(i);
						JSONObject map = new JSONObject();
						map.put("id", jk.getString("id"));
						map.put("name", jk.getString("name"));
						array.put(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return array;
				}

			} catch (JSONException e) {
				return array;
			}
		}

		//无格式的处理
		if (resStr != null && resStr.length() > 100) {
			docBuilderFactory = DocumentBuilderFactory.newInstance();
			try {
				nl = docBuilderFactory
						.newDocumentBuilder()
						.parse(new ByteArrayInputStream(
								resStr.getBytes("UTF-8")))
						.getDocumentElement().getChildNodes();
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			}
			for (int i = 0; nl != null && i < nl.getLength(); i++) {
				try {
					// Child nodes that are not elements, such as whitespace text, fail this cast
					// and are skipped by the catch.
					Element el = (Element) nl.item(i);
					JSONObject map = new JSONObject();
					map.put("id", el.getAttribute("id"));
					map.put("name", el.getAttribute("name"));
					array.put(map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return array;


	}

}
