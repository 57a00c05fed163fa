/*
 * Collects the permissions of one request, asks the system for those not yet granted, and reports
 * one outcome to the listener registered for the request code. A subclass's requestWithCode stores
 * the listener and code through the base, classifies each name with addPermissions, pulls the
 * still-pending names out with takePendingPermissions, and then either dispatches at once or calls
 * the platform request. handleResult appends the system's answers to the same list and dispatches.
 * dispatchResults empties the list, so between a request and its report the list holds that one
 * batch. Only the latest request code is kept, and results carrying any other code are ignored.
 */
package com.oblatec.core.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPermissionHandler implements PermissionHandler {
    /**
     * Code used by request() when the caller gives none.
     */
    private final static int defaultRequestCode=0x01;

    /**
     * The permission still has to be requested.
     */
    private static final int PENDING=-111;

    /**
     * The permission is granted.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * User denied the permission.
     */
    private static final int DENIED = PackageManager.PERMISSION_DENIED;


    /**
     * User denied the permission and checked never ask again.
     */
    private static final int DENIED_FOREVER = 111;




    /**
     * The current batch: addPermissions and handleResult append to it, takePendingPermissions
     * removes its PENDING entries, and dispatchResults empties it.
     */
    private List<Permission> permissions = new ArrayList<>();
    /**
     * Listeners by request code; a later request with the same code replaces the earlier listener.
     */
    private SparseArray<RequestPermissionListener> listeners=new SparseArray<>();
    /**
     * Code of the latest request; handleResult compares incoming codes against it and
     * dispatchResults looks up the listener by it.
     */
    private int requestCode;

    /**
     * Private, so only the nested classes can subclass; callers get instances from forActivity and
     * forFragment.
     */
    private AbstractPermissionHandler() {

    }

    public static PermissionHandler forActivity(Activity activity){
        return new ActivityPermissionHandlerImpl(activity);
    }

    public static PermissionHandler forFragment(Fragment fragment){
        return new FragmentPermissionHandlerImpl(fragment);
    }

    /**
     * On M and later an ungranted permission becomes PENDING so it can be asked for at runtime;
     * below M permissions are granted at install, so an ungranted one is final and stored as
     * DENIED.
     */
    protected   void addPermissions(@NonNull Context context , @NonNull String... permission){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String name : permission) {
               if(PermissionManager.isGranted(context,name)){
                   permissions.add(new Permission(name,GRANTED));
               }else {
                   permissions.add(new Permission(name,PENDING));
               }
            }
        }else {
            for (String name : permission) {
                if(PermissionManager.isGranted(context,name)){
                    permissions.add(new Permission(name,GRANTED));
                }else {
                    permissions.add(new Permission(name,DENIED));
                }
            }
        }

    }

    /**
     * Removes the pending permissions and returns their names, or null if there are none.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected  String[] takePendingPermissions(){
        List<String> noGrantedListTemp=new ArrayList<>();
        for(Permission permissionTemp:permissions){
            if(permissionTemp.getState()== PENDING){
                noGrantedListTemp.add(permissionTemp.getName());
            }
        }
        // Removal runs as a second pass through the iterator, since removing from the list inside
        // the for-each above would throw ConcurrentModificationException.
        Iterator<Permission> iterator=permissions.iterator();
        while (iterator.hasNext()){
            Permission permissionTemp=iterator.next();
            if(permissionTemp.getState()==PENDING){
                iterator.remove();
            }

        }
        // Null instead of an empty array tells the callers that nothing needs asking, so they
        // dispatch at once.
        if(noGrantedListTemp.size()==0) return null;
        String[] noGrantedArray=new String[noGrantedListTemp.size()];
        return  noGrantedListTemp.toArray(noGrantedArray);

    }




    /**
     * A denial for which shouldShowRationale returns false counts as permanent: result -1 with
     * rationale false gives true, with rationale true gives false.
     */
    private boolean isPermanentlyDenied(String permission,int result) {
        return result== DENIED && !shouldShowRationale(permission);
    }

    @Override
    public void request(@NonNull RequestPermissionListener listener, @NonNull String... permission) {
        // Every call without a code shares 0x01, so a second such request replaces the first one's
        // listener.
        requestWithCode(listener,defaultRequestCode,permission);
    }

    @Override
    public void requestWithCode(@NonNull RequestPermissionListener listener, int requestCode ,@NonNull String... permission) {
        // Only records the listener and code; the subclasses call this first and do the asking
        // afterwards, so the listener is already in place if they dispatch right away.
        listeners.put(requestCode,listener);
        this.requestCode=requestCode;
    }


    @Override
    public void handleResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result, as from an interrupted request, or a code other than the latest one is
        // ignored.
        if(permissions.length==0||requestCode!=this.requestCode) return;
        for (int i=0 ;i<permissions.length;i++){
            // Entries pair by index, grantResults[i] answering permissions[i]; they join the
            // GRANTED entries addPermissions left in the list, so the dispatch covers the whole
            // batch.
            if (isPermanentlyDenied(permissions[i], grantResults[i])) {
                this.permissions.add(new Permission(permissions[i],DENIED_FOREVER));
            } else {
                this.permissions.add(new Permission(permissions[i],grantResults[i]));
            }
        }
        dispatchResults();
    }

    /**
     * Reports the most severe outcome to the listener, then always signals completion.
     */
    protected void dispatchResults(){
        List<String> denied=null;
        List<String> granted=null;
        List<String> deniedForever=null;
        // PENDING entries match no case and are left out of all three lists.
        for (Permission permission:permissions){
            switch (permission.getState()){
                case GRANTED:
                    if(granted==null){
                        granted=new ArrayList<>();
                    }
                    granted.add(permission.getName());
                    break;
                case DENIED_FOREVER:
                    if(deniedForever==null){
                        deniedForever=new ArrayList<>();
                    }
                    deniedForever.add(permission.getName());
                    break;
                case DENIED:
                    if(denied==null){
                        denied=new ArrayList<>();
                    }
                    denied.add(permission.getName());
                    break;
            }
        }
        RequestPermissionListener listener=listeners.get(requestCode);
        // With no listener under the code nothing is called, yet the batch is still emptied below.
        if(listener!=null){
            // The first non-null list wins: for CAMERA granted and SMS denied only onDenied with
            // SMS is called, not onGranted.
            if(deniedForever!=null){
                String[] deniedForeverArray=new String[deniedForever.size()];
                listener.onDeniedForever(deniedForever.toArray(deniedForeverArray));
            }else if(denied!=null){
                String[] deniedArray=new String[denied.size()];
                listener.onDenied(denied.toArray(deniedArray));
            }else if(granted!=null){
                listener.onGranted();
            }
            listener.onComplete();
        }
        permissions.clear();
    }




    static class FragmentPermissionHandlerImpl extends   AbstractPermissionHandler {
        /**
         * Weak references let the fragment and its context be collected while this handler is
         * still held elsewhere, such as in PermissionManager's map.
         */
        private WeakReference<Fragment> fragmentRef;
        private WeakReference<Context> contextRef;
        public FragmentPermissionHandlerImpl(Fragment fragment){
            fragmentRef=new WeakReference<Fragment>(fragment);
            // The context is read once, here; if it is null, requestWithCode returns before asking
            // anything.
            contextRef=new WeakReference<Context>(fragmentRef.get().getContext());
        }
        @Override
        public boolean shouldShowRationale(@NonNull String permission) {
            // Once the fragment is gone the answer is false, so a denial is then read as
            // permanent.
            if(fragmentRef.get()!=null){
                return  fragmentRef.get().shouldShowRequestPermissionRationale(permission);
            }
            return false;
        }

        @Override
        public void requestWithCode(@NonNull RequestPermissionListener listener, int requestCode, @NonNull String... permission) {
            // Registers the listener before dispatchResults may run synchronously below.
            super.requestWithCode(listener, requestCode, permission);
            Context contextTemp=contextRef.get();
            if( contextTemp==null) return;

            addPermissions(contextTemp, permission);
            // Below M nothing can be asked, so the states set by addPermissions are final.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                dispatchResults();
            }else {
                String[] noGrantedArray=takePendingPermissions();
                // Null means no name is pending, so the outcome is reported without asking.
                if(noGrantedArray==null){
                    dispatchResults();
                }else{
                    Fragment fragmentTemp=fragmentRef.get();
                    if(fragmentTemp!=null){
                        Fragment parentFragment = fragmentTemp.getParentFragment();
                        // A nested fragment asks through its parent fragment.
                        if (parentFragment != null) {
                            PermissionManager.getInstance().getFragmentHandler(parentFragment);
                            parentFragment.requestPermissions(noGrantedArray,requestCode);

                        }else {
                            fragmentTemp.requestPermissions(noGrantedArray,requestCode);
                        }
                    }
                }
            }

        }

        @Override
        public void handleResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Fragment fragmentTemp=fragmentRef.get();
            if(fragmentTemp==null) return;
            // A top-level fragment forwards the results to its child fragments.
            if (fragmentTemp.getParentFragment() == null) {
                final List<Fragment> childFragments = fragmentTemp.getChildFragmentManager().getFragments();
                if (childFragments != null) {
                    for (Fragment childFragment : childFragments) {
                        childFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
            // The base still ignores the result unless its code matches this handler's latest
            // request.
            super.handleResult(requestCode, permissions, grantResults);
        }


    }
    static final class ActivityPermissionHandlerImpl extends AbstractPermissionHandler {
        /**
         * Held strongly, unlike the fragment variant.
         */
        private Activity activity;
        public ActivityPermissionHandlerImpl(@Nullable Activity activity){
            this.activity = activity;
        }
        @Override
        public boolean shouldShowRationale(@NonNull String permission) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        @Override
        public void requestWithCode(@NonNull RequestPermissionListener listener, int requestCode, @NonNull String... permission) {
            super.requestWithCode(listener, requestCode, permission);
            addPermissions(activity,permission);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                dispatchResults();
            }else {
                String[] noGrantedArray=takePendingPermissions();
                if(noGrantedArray==null){
                    dispatchResults();
                }else {
                    // The answer arrives in the activity's onRequestPermissionsResult, and the
                    // listener hears nothing until that code passes it to handleResult.
                    ActivityCompat.requestPermissions(activity,noGrantedArray,requestCode);
                }
            }
        }
    }
}
