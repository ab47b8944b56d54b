package com.zalravik.iEngine;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An XML element: a name, attributes and child elements with an iteration cursor. A new node is
 * named "xml", so a document built on it is written as &lt;xml&gt;...&lt;/xml&gt;; a parse makes the
 * node the document root, its children the top-level elements.
 */
public class TXmlNode
{
	private String name = "xml";
	private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	private final ArrayList<TXmlNode> children = new ArrayList<TXmlNode>();
	private int cursor;

	/** Parses a file of the app's private files. False if it is missing or not well formed. */
	public boolean ParseGameFile(String file)
	{
		try (InputStream in = AppView.GetInstance().getContext().openFileInput(file))
		{
			return Parse(in);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Parses a packaged asset. False if it is missing or not well formed. */
	public boolean ParseFile(String file)
	{
		try (InputStream in = AppView.GetInstance().getContext().getAssets().open(file))
		{
			return Parse(in);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private boolean Parse(InputStream in) throws Exception
	{
		children.clear();
		cursor = 0;
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, "UTF-8");
		ArrayList<TXmlNode> stack = new ArrayList<TXmlNode>();
		stack.add(this);
		for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next())
		{
			if (ev == XmlPullParser.START_TAG)
			{
				TXmlNode n = stack.get(stack.size() - 1).CreateChild(p.getName());
				for (int i = 0; i < p.getAttributeCount(); i++)
					n.attributes.put(p.getAttributeName(i), p.getAttributeValue(i));
				stack.add(n);
			}
			else if (ev == XmlPullParser.END_TAG)
				stack.remove(stack.size() - 1);
		}
		return true;
	}

	public boolean HasChildren() { return !children.isEmpty(); }

	public TXmlNode GetChild(String childName)
	{
		for (TXmlNode c : children)
			if (c.name.equals(childName)) return c;
		return null;
	}

	public void ResetChildren() { cursor = 0; }

	/** The next child element in document order, or null after the last. */
	public TXmlNode GetNextChild() { return cursor < children.size() ? children.get(cursor++) : null; }

	public String GetName() { return name; }

	/** The attribute's value, or null when it is missing. */
	public String GetAttribute(String key) { return attributes.get(key); }

	public void SetAttribute(String key, String value) { attributes.put(key, value); }

	public TXmlNode CreateChild(String childName)
	{
		TXmlNode n = new TXmlNode();
		n.name = childName;
		children.add(n);
		return n;
	}

	public String AsString()
	{
		StringBuilder sb = new StringBuilder();
		Write(sb);
		return sb.toString();
	}

	private void Write(StringBuilder sb)
	{
		sb.append('<').append(name);
		for (Map.Entry<String, String> a : attributes.entrySet())
			sb.append(' ').append(a.getKey()).append("=\"").append(Escape(a.getValue())).append('"');
		if (children.isEmpty())
		{
			sb.append("/>\n");
			return;
		}
		sb.append(">\n");
		for (TXmlNode c : children) c.Write(sb);
		sb.append("</").append(name).append(">\n");
	}

	private static String Escape(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
