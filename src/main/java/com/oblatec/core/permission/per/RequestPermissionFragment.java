/*
 * Headless fragment that carries out one permission request at a time and reports it to a
 * PermissionObserver. request stores the names as PENDING. prepareRequest needs a Context, so it
 * runs at request time if the fragment is attached and otherwise in onAttach; it marks the granted
 * names and, on M and later, moves the rest into pendingPermissions. dispatchRequest then either
 * reports at once or asks the system, whose answer returns in onRequestPermissionsResult. State
 * lives in permissions, pendingPermissions and observer, and notifyObserver resets the first two
 * after each report.
 */
package com.oblatec.core.permission.per;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestPermissionFragment extends Fragment implements PermissionHandler {
    /**
     * Code for every system request this fragment makes.
     */
    static final int REQUEST_CODE=1368;

    /**
     * Set by RequestManagerRetriever so later lookups return the same manager.
     */
    private RequestManager requestManager;
    /**
     * The permission is granted.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * User denied the permission.
     */
    private static final int DENIED = PackageManager.PERMISSION_DENIED;


    /**
     * Receives the outcome; cleared in onDetach.
     */
    private PermissionObserver observer;
    /**
     * Current batch, null between requests; on M and later prepareRequest leaves only the granted
     * entries in it.
     */
    private List<Permission> permissions;

    /**
     * User denied the permission and checked never ask again.
     */
    private static final int DENIED_FOREVER = 111;

    /**
     * The permission still has to be requested.
     */
    private static final int PENDING=-111;
    /**
     * Names to ask the system for; null when there is nothing to ask.
     */
    private String[] pendingPermissions;


    /**
     * Set in onAttach; until then getContext() is unavailable, so preparing and dispatching wait.
     */
    private boolean attached=false;



    public RequestManager getRequestManager() {
        return requestManager;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        // Covers observe having run before attachment: the preparing and dispatching it could not
        // do happen here.
        if (observer != null) {
            if(RequestManagerRetriever.debugMode){
                checkManifest();
            }
            prepareRequest();
            dispatchRequest();

        }
    }

    @Override
    public void request(String... permission) {
        if(permission==null||permission.length==0){
            throw new IllegalArgumentException("request permissions is not empty");
        }
        // Replaces any earlier batch.
        permissions=new ArrayList<>(permission.length);
        for (String item:permission){
            permissions.add(new Permission(item,PENDING));
        }
        // Only prepared here; the dialog is not shown until observe supplies the observer.
        if (attached) {
            if(RequestManagerRetriever.debugMode){
                checkManifest();
            }
            prepareRequest();
        }

    }


    private void prepareRequest(){
        // Below M there is nothing to ask at runtime, so each state is final and
        // pendingPermissions stays untouched.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            for (Permission permission:permissions){
                if(isGranted(permission.getName())){
                    permission.setState(GRANTED);
                }else {
                    permission.setState(DENIED);
                }
            }
        }else {
            // Permissions not yet granted are moved out of the list to be requested at runtime.
            List<String> noGrantedListTemp=new ArrayList<>();
            Iterator<Permission> iterator= permissions.iterator();
            while (iterator.hasNext()){
                Permission permissionTemp=iterator.next();
                if(isGranted(permissionTemp.getName())){
                    permissionTemp.setState(GRANTED);
                }else {
                    noGrantedListTemp.add(permissionTemp.getName());
                    iterator.remove();
                }
            }
            // Set only when something is missing: CAMERA granted and LOCATION not leaves [CAMERA
            // GRANTED] in the list and [LOCATION] pending.
            if(noGrantedListTemp.size()!=0){
                String[] arrayTemp=new String[noGrantedListTemp.size()];
                pendingPermissions=noGrantedListTemp.toArray(arrayTemp);
            }
        }
    }


    @Override
    public void observe(PermissionObserver observer) {
        // A null observer is ignored and leaves any earlier one in place.
        if (observer != null) {
            this.observer = observer;
            if (attached) {
                dispatchRequest();
            }
        }
    }
    private void dispatchRequest() {
        // Below M, or with nothing pending, the outcome is known now; otherwise the system dialog
        // is shown and the report waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyObserver();
        } else {
            if (pendingPermissions == null) {
                notifyObserver();
            } else {
                requestPermissions(pendingPermissions, REQUEST_CODE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result that no request of this instance waits for, such as the answer to one asked
        // before the host was recreated (its list and observer went with the old instance), is
        // dropped.
        if (this.permissions == null || observer == null) {
            return;
        }
        // Appends to the list, which prepareRequest left holding only granted entries. Empty
        // arrays from an interrupted request leave the asked permissions undecided: they count as
        // denied.
        if (permissions.length == 0) {
            for (String name : pendingPermissions) {
                this.permissions.add(new Permission(name, DENIED));
            }
        }
        // Names and results pair by index; a -1 for LOCATION with no rationale to show becomes
        // DENIED_FOREVER, and with a rationale it stays DENIED.
        for (int i=0 ;i<permissions.length;i++){
            if (isPermanentlyDenied(permissions[i], grantResults[i])) {
                this.permissions.add(new Permission(permissions[i],DENIED_FOREVER));
            } else {
                this.permissions.add(new Permission(permissions[i],grantResults[i]));
            }
        }
        notifyObserver();
    }

    /**
     * Uses this fragment's own rationale check, which is false after a denial with never ask
     * again.
     */
    private boolean isPermanentlyDenied(String permission,int result) {
        return result== DENIED && !shouldShowRequestPermissionRationale(permission);
    }


    private boolean isGranted(String permission){
        boolean result=true;
        // Needs an attached fragment, since getContext() supplies the PackageManager.
        Context contextTemp=getContext();
        PackageManager pm = contextTemp.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result=(ContextCompat.checkSelfPermission(contextTemp, permission)== PackageManager.PERMISSION_GRANTED);
        }else {
            result=pm.checkPermission(permission, contextTemp.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            // In debug mode an ungranted permission below M throws as if it were undeclared in the
            // manifest.
            if(result==false&&RequestManagerRetriever.debugMode){
                throw new IllegalArgumentException("androidManifest don't have  a "+permission);
            }
        }
        return result;
    }

    /**
     * Throws if any requested permission is not declared in the manifest.
     */
    private void checkManifest(){
        PackageManager pm = getContext().getPackageManager();
        PackageInfo packageInfo=null;
        try {
            packageInfo=pm.getPackageInfo(getContext().getPackageName(),PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions=packageInfo.requestedPermissions;
            // A manifest requesting no permissions fails at once, whatever was asked for.
            if(requestedPermissions==null||requestedPermissions.length==0){
                throw new IllegalArgumentException("androidManifest don't have any permission");
            }
            int size=permissions.size();
            // Each asked name is compared with every declared one; the first undeclared name
            // throws.
            for(int i=0;i<size;i++){
                String name=permissions.get(i).getName();
                boolean declared=false;
                for(int j=0;j<requestedPermissions.length;j++){
                    if(requestedPermissions[j].equals(name)){
                        declared=true;
                        break;
                    }
                }
                if(!declared){
                    throw new IllegalArgumentException("androidManifest don't have  a "+name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void notifyObserver(){
        List<String> denied=null;
        List<String> granted=null;
        List<String> deniedForever=null;
        // PENDING entries match no case and are left out.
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
        // The first non-null list wins: [CAMERA GRANTED, SMS DENIED_FOREVER, LOCATION DENIED]
        // gives onDeniedForever with SMS and no onDenied or onGranted, then onComplete.
        if(deniedForever!=null){
            String[] deniedForeverArray=new String[deniedForever.size()];
            observer.onDeniedForever(deniedForever.toArray(deniedForeverArray));
        }else if(denied!=null){
            String[] deniedArray=new String[denied.size()];
            observer.onDenied(denied.toArray(deniedArray));
        }else if(granted!=null){
            observer.onGranted();
        }
        observer.onComplete();
        // Resetting here keeps one request's names out of the next report and makes a late result
        // stop at the null guard in onRequestPermissionsResult.
        pendingPermissions=null;
        permissions=null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops this host's entry so the next lookup finds a fragment by tag or adds a new one;
        // clearing the observer makes late results stop at the guard.
        RequestManagerRetriever.getInstance().fragments.remove(getActivity().getSupportFragmentManager());
        observer=null;
    }
}
