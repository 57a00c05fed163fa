// Stand-in for the UpYun SDK (com.upyun.library.listener.UpProgressListener): bytes written so far.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
