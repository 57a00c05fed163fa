// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): a web card's thumb, given by resource
// id or by url. The text share sheet has no place for it, so nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
