/*
 * Turns a small XML document into a one-level JSONObject, read from an asset path or a raw
 * resource id; both public overloads hand the stream to the private one, which closes it, and
 * caught failures are printed and give null.
 */
package com.share.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Xml2Json {
	public static JSONObject getJsonFromXml(Context context, String path) {
		JSONObject mResult = null;
		try {
			InputStream inStream = context.getResources().getAssets().open(path);
			mResult = getJsonFromXml(context, inStream);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return mResult;
	}

	public static JSONObject getJsonFromXml(Context context, int rawResId) {
		JSONObject mResult = null;
		try {
			InputStream inputStream = context.getResources().openRawResource(rawResId);
			if (inputStream == null) {
				return mResult;
			}
			mResult = getJsonFromXml(context, inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mResult;
	}

	private static JSONObject getJsonFromXml(Context context, InputStream inputStream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(inputStream);
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getChildNodes();
			JSONObject json = new JSONObject();
			// Each child element of the root becomes a key holding its attributes as string
			// values, while text, nested elements and other nodes are dropped. A root with one
			// child trail having attributes productId p1 and limitTimeSeconds 60 gives a key trail
			// mapped to those two strings; a repeated element name keeps only the last.
			for (int i = 0; i < nodeList.getLength(); i++) {
				JSONObject jsonArguments = new JSONObject();

				Node node = nodeList.item(i);
				if (node instanceof Element) {
					Element arguments = (Element) node;
					NamedNodeMap namedNodeMap = arguments.getAttributes();
					int len = namedNodeMap.getLength();
					for (int ii = 0; ii < len; ii++) {
						Node nodeArguments = namedNodeMap.item(ii);
						jsonArguments.put(nodeArguments.getNodeName(), nodeArguments.getNodeValue());
					}

					json.put(arguments.getNodeName(), jsonArguments);
				}
			}

			return json;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing here also covers the error returns, so callers never close the stream
			// themselves.
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
