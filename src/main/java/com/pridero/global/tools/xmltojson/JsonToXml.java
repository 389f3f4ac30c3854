/*
 * Parses a JSON string into a tree, and toString walks it with an XmlSerializer. Each top-level
 * key becomes an element, and writeValue recurses while building a slash-separated path, so
 * Builder.forceAttribute can turn chosen scalar values into attributes. An array repeats its
 * element, and a "content" key becomes the element's text, the same shape XmlToJson produces.
 */
package com.pridero.global.tools.xmltojson;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * JSON text (as XmlToJson writes it) back to XML. A value becomes a child element with the value
 * as its text unless its path (e.g. "/m/c/id") is forced to be an attribute.
 */
public class JsonToXml {
    /**
     * Package-private so XmlToJson uses the same key for element text.
     */
    static final String CONTENT = "content";

    private final JSONObject json;
    private final Set<String> attributePaths;

    private JsonToXml(JSONObject json, Set<String> attributePaths) {
        this.json = json;
        this.attributePaths = attributePaths;
    }

    public static class Builder {
        private final JSONObject json;
        private final Set<String> attributePaths = new HashSet<String>();

        public Builder(String jsonString) throws JSONException {
            // Bad JSON fails here with a JSONException, before any XML is written.
            json = new JSONObject(jsonString);
        }

        public Builder forceAttribute(String path) {
            // A path starts with "/" and the root key. For example, "/m/c/id" matches key id
            // inside c inside root m. Items of an array share the array's path, so one entry
            // covers every repeat.
            attributePaths.add(path);
            return this;
        }

        public JsonToXml build() {
            return new JsonToXml(json, attributePaths);
        }
    }

    @Override
    public String toString() {
        // Any serializer or JSON error is rethrown as an unchecked IllegalStateException, so
        // callers of toString must be ready for it.
        try {
            StringWriter writer = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            // Writes an XML declaration with utf-8 and standalone="yes" ahead of the elements.
            serializer.startDocument("utf-8", true);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                writeValue(serializer, key, json.get(key), "/" + key);
            }
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void writeValue(XmlSerializer serializer, String name, Object value, String path) throws Exception {
        // An array writes one element per item under the same name and path. For example,
        // {"c":[1,2]} gives <c>1</c><c>2</c>, and an empty array writes nothing at all.
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                writeValue(serializer, name, array.get(i), path);
            }
            return;
        }
        serializer.startTag("", name);
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            // This first pass writes only the attributes, because XmlSerializer accepts attributes
            // only right after startTag, before any text or child element.
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only scalar values can become attributes. A forced path that holds an object or
                // an array falls through to the second loop as a child element.
                if (attributePaths.contains(path + "/" + key) && !(obj.get(key) instanceof JSONObject) && !(obj.get(key) instanceof JSONArray)) {
                    serializer.attribute("", key, String.valueOf(obj.get(key)));
                }
            }
            keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object child = obj.get(key);
                // A scalar under "content" becomes this element's own text, not a <content> child.
                // An object or array named content is written as an element.
                if (key.equals(CONTENT) && !(child instanceof JSONObject) && !(child instanceof JSONArray)) {
                    serializer.text(String.valueOf(child));
                } else if (child instanceof JSONObject || child instanceof JSONArray || !attributePaths.contains(path + "/" + key)) {
                    writeValue(serializer, key, child, path + "/" + key);
                }
            }
        } else if (value != JSONObject.NULL) {
            serializer.text(String.valueOf(value));
        }
        serializer.endTag("", name);
    }
}
