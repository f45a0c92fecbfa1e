package org.brabevio.smartcamera.onsense.xml;

/**
 * Holds a status code and a body. code starts at 0, so an unset response never passes the parsers'
 * 200 check.
 */
public class HttpResponse {
	private int code = 0;
	private String body = "";
	
	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @param body the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

}
