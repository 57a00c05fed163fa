// Stand-in for Umeng share (com.umeng.socialize.shareboard.SnsPlatform): one entry of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    /** 按钮关键字, e.g. "umeng_sharebutton_weixin" */
    public final String keyword;

    public SnsPlatform(SHARE_MEDIA platform) {
        keyword = "umeng_sharebutton_" + platform.name().toLowerCase();
    }
}
