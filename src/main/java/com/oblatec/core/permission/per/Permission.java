/*
 * Pairs a permission name with an int state holding one of RequestPermissionFragment's state
 * constants.
 */
package com.oblatec.core.permission.per;

import java.util.Arrays;

public class Permission {
    public Permission(String name,int state){
        this.state=state;
        this.name=name;
    }
    private int state;
    private String name;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Equal to a String holding the same name; two Permission objects are equal only when
     * identical, while hashCode depends on the name alone.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof String){
            return ((String)obj).equals(getName());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{name});
    }


}
