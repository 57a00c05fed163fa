/*
 * Serializable share payload: title, link, body text and image, with no behaviour of its own.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;

public class Share implements Serializable {
	private static final long serialVersionUID = -9107950831306376819L;
	public String title;
	public String url;
	public String content;
	public String img;
}
