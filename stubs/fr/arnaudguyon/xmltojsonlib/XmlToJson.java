// Stand-in for XmlToJson (not served by any registry here): converts an XML string to an
// org.json.JSONObject with a pull parser. Each element becomes a key; an element holding only
// text becomes a string value; attributes become keys of the element's object (its text then
// goes under "content"); repeated sibling tags become an array. toJson() is null for bad XML.
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XmlToJson {
    private static final String CONTENT = "content";

    /**
     * Unlike the library's Builder, this one has no options such as forceList or setContentName. A
     * lone child therefore never becomes an array, and an element's text beside attributes always
     * goes under content.
     */
    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            return new XmlToJson(xml);
        }
    }

    private static final class Node {
        final String name;
        final Map<String, String> attributes = new LinkedHashMap<>();
        final List<Node> children = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        Node(String name) {
            this.name = name;
        }
    }

    private final JSONObject json;

    private XmlToJson(String xml) {
        JSONObject result;
        try {
            result = convert(xml);
        } catch (Exception e) {
            result = null;
        }
        json = result;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    private static JSONObject convert(String xml) throws Exception {
        if (xml == null) return null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        Node root = new Node("");
        List<Node> stack = new ArrayList<>();
        stack.add(root);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            Node current = stack.get(stack.size() - 1);
            if (event == XmlPullParser.START_TAG) {
                Node node = new Node(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                current.children.add(node);
                stack.add(node);
            } else if (event == XmlPullParser.END_TAG) {
                stack.remove(stack.size() - 1);
            } else if (event == XmlPullParser.TEXT) {
                current.text.append(parser.getText());
            }
        }
        if (root.children.isEmpty()) return null;
        JSONObject out = new JSONObject();
        putChildren(out, root.children);
        return out;
    }

    private static void putChildren(JSONObject target, List<Node> children) throws JSONException {
        Map<String, List<Node>> byName = new LinkedHashMap<>();
        for (Node child : children) {
            List<Node> same = byName.get(child.name);
            if (same == null) {
                same = new ArrayList<>();
                byName.put(child.name, same);
            }
            same.add(child);
        }
        for (Map.Entry<String, List<Node>> e : byName.entrySet()) {
            List<Node> nodes = e.getValue();
            if (nodes.size() == 1) {
                target.put(e.getKey(), value(nodes.get(0)));
            } else {
                JSONArray array = new JSONArray();
                for (Node n : nodes) array.put(value(n));
                target.put(e.getKey(), array);
            }
        }
    }

    private static Object value(Node node) throws JSONException {
        String text = node.text.toString().trim();
        if (node.children.isEmpty() && node.attributes.isEmpty()) return text;
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, String> a : node.attributes.entrySet()) {
            obj.put(a.getKey(), a.getValue());
        }
        putChildren(obj, node.children);
        if (!text.isEmpty()) obj.put(CONTENT, text);
        return obj;
    }
}
