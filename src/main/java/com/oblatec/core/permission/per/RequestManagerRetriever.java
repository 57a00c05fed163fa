/*
 * Finds or adds a headless RequestPermissionFragment per FragmentManager under a fixed tag and
 * hands out the RequestManager linked to it, creating and linking that manager on first use.
 */
package com.oblatec.core.permission.per;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public class RequestManagerRetriever {
    static final String FRAGMENT_TAG = "com.example.permission.manager";
    private final static RequestManagerRetriever INSTANCE = new RequestManagerRetriever();
    /**
     * Fragments added but possibly not yet findable by tag, since commitAllowingStateLoss only
     * schedules the transaction; without this map two lookups before the commit runs would add two
     * fragments. The fragment removes its entry in onDetach.
     */
    final Map<FragmentManager, RequestPermissionFragment> fragments = new HashMap<>();
    private RequestManagerRetriever() {

    }

    /**
     * Set by PermissionDispatcher.setDebugMode; turns on the fragment's manifest checks.
     */
    static boolean debugMode = false;

    static RequestManagerRetriever getInstance(){
        return INSTANCE;
    }


    public RequestManager getRequestManager(FragmentActivity fragmentActivity) {
        return  getRequestManager(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * A fragment uses its activity's FragmentManager, so it shares the activity's headless
     * fragment and manager.
     */
    public RequestManager getRequestManager(Fragment fragment) {
        FragmentActivity fragmentActivity = fragment.getActivity();
        if (fragmentActivity == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        return getRequestManager(fragmentActivity.getSupportFragmentManager());
    }

    public RequestManager getRequestManager(FragmentManager fragmentManager) {
        RequestPermissionFragment fragment = findOrCreateFragment(fragmentManager);
        RequestManager requestManager = fragment.getRequestManager();
        // Created once per headless fragment and linked both ways: the manager forwards to the
        // fragment, and the fragment keeps the manager for later lookups.
        if (requestManager == null) {
            requestManager= new RequestManager();
            requestManager.setHandler(fragment);
            fragment.setRequestManager(requestManager);
        }
        return requestManager;
    }


    /**
     * Looks up the headless fragment by tag, then among those not yet committed, else adds a new one.
     */
    RequestPermissionFragment findOrCreateFragment(FragmentManager fragmentManager) {
        RequestPermissionFragment fragment = (RequestPermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = fragments.get(fragmentManager);
            if (fragment == null) {
                fragment = new RequestPermissionFragment();
                fragments.put(fragmentManager, fragment);
                fragmentManager
                        .beginTransaction()
                        .add(fragment, FRAGMENT_TAG)
                        .commitAllowingStateLoss();

            }
        }
        return fragment;
    }


}
