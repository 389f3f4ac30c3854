/*
 * Converts between a JSON shape {"m":{"c":[{"id","val","u":[{"id","val","inf"}]}]}} and XML of the
 * form <m><c id val><u id val inf/></c></m>. parseJson walks the JSON and appends XML text by
 * string concatenation; parseXML parses with DOM and rebuilds the same JSON shape with JSONObject
 * and JSONArray. parseJson logs JSON errors and still returns the text built so far with </m>
 * appended, while parseXML returns "" on any exception.
 */
package com.example.mylibrary.Tool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 功能：主要是对json与xml文本进行互相转换
 */
public class SwitchJsonXml {
	//json转xml
	public static String parseJson(String json) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
		sb.append("<m>");
		try {
			//对json字符串转化为json对象，再获取其m节点下的c节点
			JSONObject obj = new JSONObject(json);
			JSONObject objc = obj.getJSONObject("m");
			// A missing m or c, or any missing id, val, u or inf below, throws JSONException and
			// ends the loop at that point.
			JSONArray c = objc.getJSONArray("c");
			for (int i = 0; i < c.length(); i++) {
				//对c循环获取节点
				JSONObject obji = c.getJSONObject(i);
				String id = obji.getString("id");
				String val = obji.getString("val");
				//拼接xml文本格式
				sb.append("<c id=\"" + id + "\" val=\"" + val + "\">");
				//对当前cid获取节点下的u节点
				JSONArray u = obji.getJSONArray("u");
				for (int u_change = 0; u_change < u.length(); u_change++) {
					//对u循环获取节点
					JSONObject objj = u.getJSONObject(u_change);
					String name = objj.getString("id");
					String id_value = objj.getString("val");
					String inf = objj.getString("inf");
					//拼接xml文本格式
					sb.append("<u id=\"" + name + "\" val=\"" + id_value + "\" inf='"+ inf + "' />");
				}
				sb.append("</c>");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sb.append("</m>");
		return sb.toString();
	}
	
	//xml转json
	public static String parseXML(String xml){
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE声明，防止外部实体注入；解析器不支持该特性时忽略
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			//读取xml文本并获取节点
			DocumentBuilder builder = factory.newDocumentBuilder();
			// UTF-8 bytes match the encoding declared in parseJson's output.
			InputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			Document document = builder.parse(inputStream);
			// The root element's name is not checked, so any root is accepted.
			Element rootElement = document.getDocumentElement();
			NodeList childNodes = rootElement.getChildNodes();
			
			//构造json文本格式用jsonobject jsonarray，然后转换成字符串
			JSONObject obj = new JSONObject();
			JSONObject objm = new JSONObject();
			JSONArray arrayc = new JSONArray();
			// Only element children of the root are converted; whitespace text nodes between
			// tags are skipped.
			for (int i = 0; i < childNodes.getLength(); i++) {
				JSONObject objic = new JSONObject();
                JSONArray arrayu = new JSONArray();
				Node node = childNodes.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE) continue;
				Element startTag = (Element) node;
				// getAttribute returns an empty string for an absent attribute, so missing
				// attributes become "" in the JSON.
				objic.put("id", startTag.getAttribute("id"));
				objic.put("val", startTag.getAttribute("val"));
				NodeList unode = startTag.getChildNodes();
				for (int j = 0; j < unode.getLength(); j++) {
					JSONObject jObject = new JSONObject();
					Node uNode = unode.item(j);
					if (uNode.getNodeType() != Node.ELEMENT_NODE) continue;
					Element endTag = (Element) uNode;
					jObject.put("id", endTag.getAttribute("id"));
					jObject.put("val", endTag.getAttribute("val"));
					jObject.put("inf", endTag.getAttribute("inf"));
					arrayu.put(jObject);				
				}
				// A c element with no element children gets an empty u array.
				objic.put("u", arrayu);
				arrayc.put(objic);
			}
			objm.put("c",arrayc);
			obj.put("m", objm);
			String string = obj.toString();
			return string;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
}
