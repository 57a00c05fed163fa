/*
 * Holds the JSON reply of an UpYun form upload. The card editor parses it with Gson and appends
 * url to a base path to form the avatar address.
 */
package com.belvalin.aishare.modle.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YPai implements Serializable {

    public int code;
    public String url;
    public int file_size;
    /**
     * SerializedName maps the hyphenated JSON keys, such as image-frames, onto these Java fields.
     */
    public
    @SerializedName("image-frames")
    int imageframes;
    public
    @SerializedName("image-height")
    int imageheight;
    public
    @SerializedName("image-type")
    String imagetype;
    public
    @SerializedName("image-width")
    int imagewidth;
    public String message;
    public String mimetype;
    public int time;
    public List<String> task_ids;
}
