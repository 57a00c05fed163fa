/*
 * Forwards request and observe to the fragment set by RequestManagerRetriever; request returns
 * this so calls chain as request(...).observe(...).
 */
package com.oblatec.core.permission.per;

public class RequestManager {
    private PermissionHandler handler;
    RequestManager(){

    }
    public RequestManager request(String... permission) {
        handler.request(permission);
        return this;
    }

    void setHandler(PermissionHandler handler) {
        this.handler = handler;
    }
    public void observe(PermissionObserver observer) {
        handler.observe(observer);
    }
}
