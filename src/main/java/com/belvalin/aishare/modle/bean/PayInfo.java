/*
 * Serializable holder for a server reply with upload metadata: code, url, size, image frames,
 * dimensions and type, message, time and task ids. It also carries pay_params.
 */
package com.belvalin.aishare.modle.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PayInfo implements Serializable {

    private static final long serialVersionUID = 3927437695867841327L;

    public int code;
    public String url;
    public int file_size;
    /**
     * Gson maps these fields from hyphenated JSON keys such as image-frames, which are not valid
     * Java names.
     */
    public @SerializedName("image-frames")
    int imageframes;
    public @SerializedName("image-height")
    int imageheight;
    public @SerializedName("image-type")
    String imagetype;
    public @SerializedName("image-width")
    int imagewidth;
    public String message;
    public String mimetype;
    public int time;
    public List<String> task_ids;
    public String pay_params;
}
