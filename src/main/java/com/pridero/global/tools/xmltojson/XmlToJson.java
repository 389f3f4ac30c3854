/*
 * Reads XML with a pull parser. parseXML skips to the first start tag and hands over to
 * readElement, which recurses once per child element. Attributes become string keys and children
 * become nested objects, turned into an array through add once a name repeats, and trimmed text
 * goes under "content". Every value comes out as a string.
 */
package com.pridero.global.tools.xmltojson;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * XML text to JSON: {root:{attribute:"value", child:{...}, repeated:[{...},{...}], content:"text"}}.
 * JsonToXml turns it back.
 */
public class XmlToJson {

    /** The document as a JSONObject; an empty one if the text is no XML. */
    public static JSONObject parseXML(String xml) {
        JSONObject result = new JSONObject();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Skips the declaration and anything else before the root element. A document with no
            // element returns {}.
            while (parser.next() != XmlPullParser.START_TAG) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    return result;
                }
            }
            result.put(parser.getName(), readElement(parser));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static JSONObject readElement(XmlPullParser parser) throws Exception {
        JSONObject obj = new JSONObject();
        // Attributes go in first. A child with the same name as an attribute later turns both into
        // an array through add.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            obj.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event;
        // Stops at this element's own END_TAG, because each nested readElement call consumes its
        // child's end tag.
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                add(obj, name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                // Text pieces around child elements are joined, so <a>x<b/>y</a> gives content
                // "xy".
                text.append(parser.getText());
            }
        }
        // Text that is only whitespace, such as indentation, adds no "content" key.
        if (text.toString().trim().length() > 0) {
            obj.put(JsonToXml.CONTENT, text.toString().trim());
        }
        return obj;
    }

    private static void add(JSONObject obj, String name, JSONObject child) throws JSONException {
        // opt returns null when the name is absent. The first child is stored as an object, a
        // second with the same name wraps both in an array, and later ones are appended. A single
        // child therefore stays an object, and readers must handle both shapes.
        Object old = obj.opt(name);
        if (old == null) {
            obj.put(name, child);
        } else if (old instanceof JSONArray) {
            ((JSONArray) old).put(child);
        } else {
            JSONArray array = new JSONArray();
            array.put(old);
            array.put(child);
            obj.put(name, array);
        }
    }
}
