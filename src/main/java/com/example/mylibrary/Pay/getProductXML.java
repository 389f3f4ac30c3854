/*
 * Parses the product XML with a SAX parser inside the constructor, so `ProductArray` is filled by
 * the time construction returns. Each `c` element adds one product from its id, name, price and
 * info attributes. Closing an `m` element posts message 18 to the handler that was passed in. Any
 * parse error is logged and swallowed, and products read before the error stay in the list.
 */
package com.example.mylibrary.Pay;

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

/**商品XML数据解析*/
public class getProductXML  implements Serializable {
    /**
     * Receives message 18; the pay menu passes its own handler, so the price matching runs on that
     * handler's thread.
     */
    Handler handlerToMain;
    /**
     * Products in document order; the pay menu matches them against its pay ids.
     */
    public List<ProINFO> ProductArray = new ArrayList<ProINFO>();
    public getProductXML(InputStream xml, Handler handlerTo){
        handlerToMain = handlerTo;
        try{
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser fill `localName`, which both callbacks compare
            // against.
            factory.setNamespaceAware(true);
            //禁用外部实体，不支持时忽略
            try {
                // Turns off external general and parameter entities; if the parser rejects either
                // feature, parsing still goes ahead with its defaults.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            SAXParser parser = factory.newSAXParser();
            XMLContentHandler handle = new XMLContentHandler();

            // A failure here, including a bad price attribute, ends parsing. If that happens
            // before an `m` element closes, message 18 is never sent and the menu keeps its
            // placeholders.
            parser.parse(xml, handle);
        }catch(Exception ex){
            ex.printStackTrace();
            Log.d("url","load product xml false!");
        }
    }
    public class XMLContentHandler extends DefaultHandler {

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {

            if(localName.equals("c")){
                ProductArray.add(new ProINFO(attributes.getValue("id"),attributes.getValue("name"),attributes.getValue("jia"),attributes.getValue("info")));
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // One message per closing `m` element. Several `m` elements would each trigger a
            // rematch.
            if(localName.equals("m")){
                Message msg = new Message();
                msg.what = 18;
                handlerToMain.sendMessage(msg);
                Log.i("开始","发送解析完成的消息msg_proINFO_XML_ok");
            }

        }
    }
    public class ProINFO implements Serializable{
        public String pid;
        public String pname;
        public int pjiage;
        public String pinfo;

        public ProINFO(String id, String nm, String ji, String in){
            pid = id;
            pname = nm;
            // The `jia` attribute must be a whole number such as "68"; decimals, text or a missing
            // value throw and stop the parse.
            pjiage = Integer.valueOf(ji);
            pinfo = in;

        }

    }
}
