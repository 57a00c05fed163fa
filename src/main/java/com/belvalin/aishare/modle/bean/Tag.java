/*
 * Serializable tag tree: a named group holds TagBean children, and each TagBean may nest further
 * TagBean children.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;
import java.util.List;

public class Tag  implements Serializable{

	private static final long serialVersionUID = 2814823157824924893L;

	public String tag_name;

	public List<TagBean> children;
	public static class TagBean  {

		public List<TagBean> children;
		public int tag_id;
		public String tag_name;
		public int selected;
	}
}
