/*
 * Asks for permissions, then names the observer that receives the outcome.
 */
package com.oblatec.core.permission.per;

public interface PermissionHandler {
    void request(String... permissions);
    void observe(PermissionObserver observer);

}
