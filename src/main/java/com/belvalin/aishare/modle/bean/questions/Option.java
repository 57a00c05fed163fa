/*
 * One selectable answer value for a question, with a checked flag that starts false.
 */
package com.belvalin.aishare.modle.bean.questions;

import java.io.Serializable;

public class Option implements Serializable {
	private static final long serialVersionUID = -4249532421438643406L;
	public String value;
	public boolean checked=false;
}
