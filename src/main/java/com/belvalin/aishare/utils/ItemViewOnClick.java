/*
 * Callback that lets a list adapter report a tapped child view by view id and row position.
 */
package com.belvalin.aishare.utils;

public interface ItemViewOnClick {
    void onViewClick(int id,int position);
}
