/*
 * Parses a JSON array string into a list of NewsItem objects, each filled from one array element
 * through NewsItem.setJson, in array order.
 */
package com.lansavo.babynote.vo;

import java.util.ArrayList;

import org.json.JSONArray;

public class NewsContent extends BaseBean{

	private ArrayList<NewsItem> newsContent = null;

	
	// 新闻内容（文字）
	public void setJson(String json) throws Exception {
		JSONArray arr = new JSONArray(json);
		// An empty array leaves the old list untouched (null if never set), while a non-empty one
		// replaces it with a new list.
		if(arr.length()>0){
			newsContent = new ArrayList<NewsItem>();

			for (int i = 0; i < arr.length(); i++) {
				NewsItem newsItem = new NewsItem();
				newsItem.setJson(arr.getJSONObject(i));
				newsContent.add(newsItem);				
			}
		}
		
	}

	public ArrayList<NewsItem> getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(ArrayList<NewsItem> newsContent) {
		this.newsContent = newsContent;
	}

	

	

}
