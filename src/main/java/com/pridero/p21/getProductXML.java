/*
 * Parses a product list XML synchronously in its constructor with SAX. Each c element becomes a
 * ProINFO in ProductArray, and the end of the m element posts what 18 to handlerToMain. Parse
 * errors are logged and swallowed, which keeps the products read before the error.
 */
package com.pridero.p21;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class getProductXML implements Serializable
{
	Handler handlerToMain;
	public  List<ProINFO> ProductArray=  new  ArrayList<ProINFO>();
	public class ProINFO implements Serializable
	{
		public String pid,pname,pinfo;
		public int pjiage;
		public ProINFO(String cid,String mname,String jia,String info)
		{
			pid=cid;
			pname=mname;
			// jia must be a decimal integer. A missing or non-numeric value throws
			// NumberFormatException, which aborts the parse and is caught in the constructor, so
			// message 18 is not sent.
			pjiage=Integer.valueOf(jia);
			pinfo=info;
		}
	}
	public getProductXML(InputStream localURL,Handler handlerToMain)
	{
		this.handlerToMain=handlerToMain;
		 SAXParserFactory factory;
		try{
			factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLContentHandler myHandler =new XMLContentHandler();
			parser.parse( localURL, myHandler);
		}catch(Exception e)
		{
			e.printStackTrace();
			Log.d("url", "load product xml false!");
		}
	}
	public class XMLContentHandler extends DefaultHandler  
	{
		@Override  
		 public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException 
		  
		{
			if(localName.equals("c"))
			{
				ProductArray.add(new ProINFO(atts.getValue("id"),atts.getValue("name"),atts.getValue("jia"),atts.getValue("info")));
			}
		}
		@Override   
		public void endElement(String uri, String localName, String qName) throws SAXException 
		{
			if(localName.equals("m"))
			{
				Message msg=new Message();
				msg.what=18;
				// Posted from the thread that called the constructor, since parsing runs there.
				handlerToMain.sendMessage(msg);
				Log.i("开始","发送解析完成的消息msg_proINFO_XML_ok");

			}
		}
	}
}
