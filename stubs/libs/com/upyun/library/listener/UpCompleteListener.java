// Stand-in for the UpYun SDK (com.upyun.library.listener.UpCompleteListener): end of an upload, with the answer JSON.
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
