/*
 * Downloads an XML feed from a URL and turns each item element into an RSSItem, reading six child
 * fields as trimmed text. Items collect in the parser's own feed object, so a fresh parser is
 * needed for each read. Any failure, such as an unreachable URL or malformed XML, returns null
 * rather than a partial feed.
 */
package com.galririo.mcpemaps.xmlparser;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/* Reads the site's feed: an <item> for each map, with one element a field; null when it can't be read. */
public class DOMParser {

        private RSSFeed _feed = new RSSFeed();

        public RSSFeed parseXml(String xml) {
                try {
                        URL url = new URL(xml);
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc;
                        try (InputStream in = url.openStream()) {
                                doc = builder.parse(new InputSource(in));
                        }
                        NodeList items = doc.getElementsByTagName("item");
                        for (int i = 0; i < items.getLength(); i++) {
                                Element node = (Element) items.item(i);
                                RSSItem item = new RSSItem();
                                item.setTitle(text(node, "title"));
                                item.setDate(text(node, "date"));
                                item.setImageurl(text(node, "imageurl"));
                                item.setVideourl(text(node, "videourl"));
                                item.setAds(text(node, "ads"));
                                item.setShow(text(node, "show"));
                                _feed.addItem(item);
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                }
                return _feed;
        }

        /**
         * Searches all descendants of the item and takes the first match; a missing element yields
         * an empty string, so parsed items never hold null fields, and an item without a title
         * element gets the title "".
         */
        private static String text(Element node, String name) {
                NodeList found = node.getElementsByTagName(name);
                return found.getLength() > 0 ? found.item(0).getTextContent().trim() : "";
        }
}
