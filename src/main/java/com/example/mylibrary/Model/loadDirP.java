/*
 * Reads a course's dir.p XML stream with a SAX parser into a list of Dinfo, one per k element in
 * document order; lookup by unit number then walks that list. The list is public and mutable, and
 * the directory screens read it directly for counts, icons and batch download order.
 */
package com.example.mylibrary.Model;

import android.os.Handler;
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

/**
 * 课程目录 dir.p 解析: one "k" element per unit,
 * {@code <m><k kid="1" kfree="1" ktitle="..." kmod="k1" kstime="" kmtime=""/></m>}.
 * The parse runs in the constructor, so DirArray is ready when it returns.
 */
public class loadDirP implements Serializable {
    Handler handlerToMain;
    public List<Dinfo> DirArray = new ArrayList<Dinfo>();

    public loadDirP(InputStream dirP, Handler handlerTo) {
        handlerToMain = handlerTo;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            parser.parse(dirP, new XMLContentHandler());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("url", "load dir.p false!");
        }
    }

    /** 按单元号取目录项, null when no unit has that kid. */
    public Dinfo GetInfoFromID(int uid) {
        for (Dinfo info : DirArray) {
            // Compares as text, so uid 7 matches kid "7" but not "07"; with duplicate kids, the
            // first one wins.
            if (String.valueOf(uid).equals(info.kid)) {
                return info;
            }
        }
        return null;
    }

    public class XMLContentHandler extends DefaultHandler {
        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            // Only the qualified name k is matched; other elements, including the root m, are
            // skipped.
            if (qName.equals("k")) {
                Dinfo info = new Dinfo();
                // Attributes missing from the element come back as null.
                info.kid = attributes.getValue("kid");
                info.kfree = attributes.getValue("kfree");
                info.ktitle = attributes.getValue("ktitle");
                info.kmod = attributes.getValue("kmod");
                info.kstime = attributes.getValue("kstime");
                info.kmtime = attributes.getValue("kmtime");
                DirArray.add(info);
            }
        }
    }

    /** 单元信息: kid 单元号, kfree "1" 免费, ktitle 标题, kmod 学习模块名, kstime/kmtime 模块自用. */
    public static class Dinfo implements Serializable {
        public String kid;
        public String kfree;
        public String ktitle;
        public String kmod;
        public String kstime;
        public String kmtime;

        /** [0] kid, [1] ktitle, [2] kmod, [3] kfree, [4] kstime, [5] kmtime. */
        public List<String> toArray() {
            // The order differs from the field declarations: kfree sits at index 3, after kmod.
            List<String> list = new ArrayList<String>();
            list.add(kid);
            list.add(ktitle);
            list.add(kmod);
            list.add(kfree);
            list.add(kstime);
            list.add(kmtime);
            return list;
        }
    }
}
