package com.pridania.bbs.bean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for assets/smiley.xml. Each smiley is an element with a
 * &lt;name&gt; (gif file name) and a &lt;str&gt; (code put into the text),
 * given as child elements or as attributes:
 * <pre>
 * &lt;smileys&gt;
 *     &lt;smiley&gt;&lt;name&gt;smile.gif&lt;/name&gt;&lt;str&gt;:smile:&lt;/str&gt;&lt;/smiley&gt;
 *     &lt;smiley name="cry.gif" str=":cry:"/&gt;
 * &lt;/smileys&gt;
 * </pre>
 */
public class SmileyParser extends DefaultHandler {

	private List<SmileyBean> books;
	private SmileyBean smiley;
	private StringBuilder text = new StringBuilder();

	public List<SmileyBean> getBooks() {
		return books;
	}

	@Override
	public void startDocument() throws SAXException {
		// A new list is made for each document, so a reused handler never keeps old results.
		books = new ArrayList<SmileyBean>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Without namespace support localName is empty, so the qualified name is used instead.
		String tag = localName.length() != 0 ? localName : qName;
		// The text buffer is emptied at each start tag, so text from earlier elements does not get
		// mixed in.
		text.setLength(0);
		// name and str are fields of the current smiley, not new smileys.
		if ("name".equals(tag) || "str".equals(tag)) {
			return;
		}
		// In the attribute form the smiley is complete at its start tag.
		if (attributes.getValue("name") != null) {
			smiley = new SmileyBean();
			smiley.setName(attributes.getValue("name"));
			smiley.setStr(attributes.getValue("str"));
		} else if (smiley == null || smiley.getName() != null || smiley.getStr() != null) {
			// a new container element: it may hold <name> and <str>
			smiley = new SmileyBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String tag = localName.length() != 0 ? localName : qName;
		// Closing tags outside any smiley, such as the root tag, are ignored.
		if (smiley == null) {
			return;
		}
		if ("name".equals(tag)) {
			smiley.setName(text.toString().trim());
		} else if ("str".equals(tag)) {
			smiley.setStr(text.toString().trim());
		} else {
			// Any other closing tag ends the smiley; one that lacks name or str is dropped.
			if (smiley.getName() != null && smiley.getStr() != null) {
				books.add(smiley);
			}
			// Clearing it makes the next container tag start a fresh bean.
			smiley = null;
		}
		text.setLength(0);
	}
}
