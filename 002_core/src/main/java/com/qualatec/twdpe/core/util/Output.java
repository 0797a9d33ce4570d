/*
 * Holds the settings for showing one value as an HTML fragment: a display mode, the raw text, a
 * value-to-label map, tag attributes and header-cell attributes. getNormalOutput picks the markup
 * by dispMode. It escapes text through escapeHtml and builds tag attributes through
 * getAttrsString, which also adds a hiding style for "none" and tooltip handlers for "pop".
 * getThAttrsString builds the attributes of a table header cell and adds a sortby click handler
 * when isOrder is set. The constructor creates all three maps, so they are empty rather than null
 * unless a setter replaces them.
 */
package com.qualatec.twdpe.core.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Output implements Cloneable, Serializable {

	private static final long serialVersionUID = -328126127337689110L;

	private String name;
	
	private String field;
	
	private Map<String, String> valueText;
	
	/**
	 * Defaults to "value", which gives plain escaped text. getNormalOutput calls equals on it, so
	 * it must not be set to null before rendering.
	 */
	private String dispMode = "value";
	
	private String goat;
	
	private String text;
	
	private boolean isOrder;
	
	private boolean isKey;
	
	private boolean extra;
	
	private Map<String, String> thAttrs;
	
	/**
	 * 标签额外接受的一些参数
	 */
	private Map<String, String> attrs;
	
	public Output(){
		// A TreeMap keeps labels sorted by key, but its get(null) throws NullPointerException, so
		// in "desc" mode text must be non-null while this map is in use.
		valueText = new TreeMap<String, String>();
		attrs = new HashMap<String, String>();
		thAttrs = new HashMap<String, String>();
	}

	/**
	 * @return text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param desc 要设置的 text
	 */
	public void setText(String desc) {
		this.text = desc;
	}

	/**
	 * @return goat
	 */
	public String getGoat() {
		return goat;
	}

	/**
	 * @param goat 要设置的 goat
	 */
	public void setGoat(String goat) {
		this.goat = goat;
	}

	/**
	 * @return field
	 */
	public String getField() {
		return field;
	}

	/**
	 * @param fieldName 要设置的 field
	 */
	public void setField(String fieldName) {
		this.field = fieldName;
	}

	/**
	 * @return valueText
	 */
	public Map<String, String> getValueText() {
		return valueText;
	}

	/**
	 * @param valueDesc 要设置的 valueText
	 */
	public void setValueText(Map<String, String> valueDesc) {
		this.valueText = valueDesc;
	}

	/**
	 * @return dispMode
	 */
	public String getDispMode() {
		return dispMode;
	}

	/**
	 * @param dispMode 要设置的 dispMode
	 */
	public void setDispMode(String dispMode) {
		this.dispMode = dispMode;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获得要设置键值头相关参数
	 * @return
	 */
	public Map<String, String> getThAttrs() {
		return thAttrs;
	}
	
	/**
	 * @param thAttrs 要设置的 thAttrs
	 */
	public void setThAttrs(Map<String, String> thAttrs) {
		this.thAttrs = thAttrs;
	}
	
	/**
	 * @param name 要设置的 name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得额外接受属性
	 * @return
	 */
	public Map<String, String> getAttrs() {
		return attrs;
	}

	/**
	 * 设置额外接受属性
	 * @param attrs
	 */
	public void setAttrs(Map<String, String> attrs) {
		this.attrs = attrs;
	}
	/**
	 * @return isOrder
	 */
	public boolean isOrder() {
		return isOrder;
	}


	/**
	 * @param isOrder 要设置的 isOrder
	 */
	public void setOrder(boolean isOrder) {
		this.isOrder = isOrder;
	}


	/**
	 * @return extra
	 */
	public boolean isExtra() {
		return extra;
	}


	/**
	 * @param extra 要设置的 extra
	 */
	public void setExtra(boolean extra) {
		this.extra = extra;
	}

	public boolean isKey() {
		return isKey;
	}


	public void setKey(boolean isKey) {
		this.isKey = isKey;
	}

	/**
	 * 获得正常输出
	 * @return
	 */
	public String getNormalOutput() {
		
		String desc = "";
		// Modes are matched as exact strings; an unknown mode falls through every branch and
		// yields "".
		if (this.dispMode.equals("link")) {
			desc = "<a " + this.getAttrsString() + ">" + escapeHtml(this.text) + "</a>";
		} else if (this.dispMode.equals("download")) {
			// The text is URL-encoded as the file parameter, and goat is the link label, falling
			// back to "download" when null.
			desc = "<a href=\"cwin?_CWIN_ACTION=download&file=" + encodeUrl(this.text) + "\">"
					+ (this.goat == null ? "download" : this.goat) + "</a>";
		} else if (this.dispMode.equals("value")
				|| this.dispMode.equals("none")) {
			desc = escapeHtml(this.text);
		} else if (this.dispMode.equals("desc")) {
			// The label is looked up by the raw text. Example: with {"1":"Yes"}, text "1" gives
			// "Yes"; text "2" finds nothing and falls back to the escaped "2". An empty label also
			// triggers the fallback.
			if (this.valueText != null && this.valueText.get(this.text) != null) { 
				desc += this.valueText.get(this.text);
			}
			if (desc.equals("")) {
				desc = escapeHtml(this.text);
			}
		} else if (this.dispMode.equals("hidden") 
				|| this.dispMode.equals("pop") 
				|| this.dispMode.equals("goat")) {
			// desc starts as "", so a null goat becomes the string "null" here.
			desc += this.goat;
		} else if (this.dispMode.equals("button")) {
			desc += "<input type=\"button\" class=\"button\" value=\"" + escapeHtml(this.text) + "\" "
					+ this.getAttrsString() + "/>";
		} else if (this.dispMode.equals("img")) {
			// The text is ignored; the tag is built only from the attributes.
			desc = "<img "+this.getAttrsString()+"/>";
		}
		return desc;
	}

	/**
	 * Replaces the five HTML-special characters with entities, e.g. a<b becomes a&lt;b. Null
	 * passes through, so "value" mode with null text returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String encodeUrl(String s) {
		if (s == null) {
			return null;
		}
		try {
			// UTF-8 support is required of every Java platform, so the fallback to the unencoded
			// string is not reached in practice. Example: "a b.txt" becomes "a+b.txt".
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public String getAttrsString() {
		StringBuilder attrsStr = new StringBuilder();
		if (this.attrs != null && this.attrs.size() > 0) {
			// Each entry is written as name="value" followed by a space. Order follows HashMap
			// iteration and is not fixed.
			for (Map.Entry<String, String> entry : this.attrs.entrySet()) {
				String name = entry.getKey();
				attrsStr.append(name).append("=").append("\"").append(entry.getValue())
						.append("\" ");
			}
		}

		if ("none".equals(this.dispMode)) {
			attrsStr.append("style=\"display:none\" ");
		} else if ("pop".equals(this.dispMode)) {
			attrsStr
					.append("onmouseover=\"tooltip.show(this.childNodes[0].innerHTML);\" onmouseout=\"tooltip.hide();\" ");
		}
		return attrsStr.toString();
	}

	public String getThAttrsString() {
		// Starts with name="_th_" plus the field, so a field "age" gives name = "_th_age".
		StringBuilder thAttrsStr = new StringBuilder(" name = \"_th_"+field+"\" ");
		if (this.isOrder) {
			thAttrsStr.append("onclick=\"sortby('").append(this.field).append("');\"");
		}
		// Unlike attrs in getAttrsString, thAttrs is not null-checked, so it must not be set to
		// null.
		for (Map.Entry<String, String> entry : this.thAttrs.entrySet()) {
			String name = entry.getKey();
			thAttrsStr.append(name).append("=").append("\"").append(entry.getValue()).append(
					"\" ");
		}
		return thAttrsStr.toString();
	}

	public boolean isHiddenValue() {
		// True for every mode other than "value", including "link" and "desc". A null mode counts
		// as not hidden.
		if (this.dispMode != null && !this.dispMode.equals("value")) {
			return true;
		}
		return false;
	}
}
