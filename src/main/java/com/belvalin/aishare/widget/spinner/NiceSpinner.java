/*
 * TextView that opens a modal ListPopupWindow of industry names when tapped. attachDataSource
 * stores the list and builds the popup adapter from the names in list order, so a popup position
 * equals the list index. Picking a row sets the text, closes the popup, then forwards the click to
 * the one registered listener.
 */
package com.belvalin.aishare.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.belvalin.aishare.modle.bean.Industry;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业下拉框：显示选中行业的名称，点击弹出行业列表。
 * 监听器收到的 position 是该行业在 attachDataSource 所给列表中的下标。
 */
public class NiceSpinner extends TextView {

    private final ListPopupWindow popupWindow;
    private List<Industry> industries = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new ListPopupWindow(context);
        // The popup is positioned relative to this view.
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text is updated before the external listener runs, so the listener already
                // sees the new selection.
                setSelectedIndex(position);
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no data attached, a tap does nothing.
                if (!industries.isEmpty()) {
                    popupWindow.show();
                }
            }
        });
    }

    public void attachDataSource(List<Industry> list) {
        // Keeps the caller's list itself. Later changes to it affect setSelectedIndex, but the
        // popup names change only when this method is called again.
        industries = list;
        List<String> names = new ArrayList<>();
        for (Industry industry : list) {
            names.add(industry.industry_name);
        }
        popupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    /**
     * 超出列表范围的下标不做处理
     */
    public void setSelectedIndex(int position) {
        if (position >= 0 && position < industries.size()) {
            setText(industries.get(position).industry_name);
        }
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Only one listener is kept; a second call replaces the first.
        onItemClickListener = listener;
    }
}
