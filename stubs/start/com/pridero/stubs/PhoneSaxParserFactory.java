/*
 * The phone's SAX parser factory, for the tests and the start under Robolectric. Android's parser
 * (Expat) processes namespaces unless told not to, so the app's SAX handlers get local names
 * ("string", "p", "m"...); the JDK's parser leaves localName empty unless namespace-aware. This
 * factory is the JDK's own, namespace-aware by default like the phone's; Phone.setUp installs it.
 */
package com.pridero.stubs;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only namespace awareness, validation and features are passed on to the JDK factory. setSchema,
 * and setXIncludeAware(true), fall to SAXParserFactory's defaults, which throw
 * UnsupportedOperationException.
 */
public class PhoneSaxParserFactory extends SAXParserFactory {
    private final Map<String, Boolean> features = new LinkedHashMap<String, Boolean>();

    public PhoneSaxParserFactory() {
        setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();
        jdk.setNamespaceAware(isNamespaceAware());
        jdk.setValidating(isValidating());
        for (Map.Entry<String, Boolean> f : features.entrySet()) {
            jdk.setFeature(f.getKey(), f.getValue());
        }
        return jdk.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        SAXParserFactory.newDefaultInstance().setFeature(name, value);
        features.put(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        Boolean v = features.get(name);
        return v != null ? v : SAXParserFactory.newDefaultInstance().getFeature(name);
    }
}
