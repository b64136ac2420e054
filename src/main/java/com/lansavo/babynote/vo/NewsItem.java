/*
 * One article or focus image, filled from a JSON object by setJson. Each field is read with
 * optString, so a missing key gives an empty string instead of throwing. Only the link can be
 * changed after that.
 */
package com.lansavo.babynote.vo;

import org.json.JSONObject;

/**
 * One article or focus image of the news tab.
 */
public class NewsItem extends BaseBean {
	private String aid;
	private String title;
	private String description;
	private String thumbimageurl;
	private String link;

	public void setJson(JSONObject json) {
		// The id is read from the capitalised key "Aid", unlike the other fields.
		aid = json.optString("Aid");
		title = json.optString("title");
		description = json.optString("description");
		thumbimageurl = json.optString("thumbimageurl");
		link = json.optString("link");
	}

	public String getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbimageurl() {
		return thumbimageurl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
