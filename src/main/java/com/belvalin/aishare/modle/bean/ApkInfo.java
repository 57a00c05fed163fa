/*
 * Serializable upgrade notice: target version, upgrade type, title and text, package size,
 * download link and time added.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;

public class ApkInfo implements Serializable {
	public static final long serialVersionUID = -2568332410219084313L;
	public String version_code;
	public int upgrade_type;
	public String upgrade_title;
	public String upgrade_content;
	public long upgrade_size;
	public String download_url;
	public String add_time;
}
