/*
 * Carries two raw JSON strings, one for images and one for text, as plain serializable fields with
 * no parsing or checks.
 */
package com.lansavo.babynote.vo;

public class NewsCache extends BaseBean{
	private String imageJson;
	private String txtJson;

	public String getImageJson() {
		return imageJson;
	}
	public void setImageJson(String imageJson) {
		this.imageJson = imageJson;
	}
	public String getTxtJson() {
		return txtJson;
	}
	public void setTxtJson(String txtJson) {
		this.txtJson = txtJson;
	}
	
	
}
