package com.oblatec.core.superadapter;

import android.view.View;

/**
 * Row click in a SuperAdapter; position is the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View itemView, int viewType, int position);
}
