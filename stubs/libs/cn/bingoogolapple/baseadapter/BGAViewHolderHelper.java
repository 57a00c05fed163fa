// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGAViewHolderHelper): finds and caches the
// views of one list row and sets their text, visibility and checked state.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Caches each looked-up row view by id and sets text, visibility or checked state on it; a checked
 * change reaches the adapter's listener only outside binding and at a non-negative position after
 * header rows are subtracted.
 */
public class BGAViewHolderHelper {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final RecyclerView.ViewHolder holder;
    private final BGARecyclerViewAdapter<?> adapter;

    BGAViewHolderHelper(BGARecyclerViewAdapter<?> adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.convertView = holder.itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public BGAViewHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BGAViewHolderHelper setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    /** 用户改变该 CompoundButton 的选中状态时通知 adapter 的 BGAOnItemChildCheckedChangeListener */
    public void setItemChildCheckedChangeListener(int viewId) {
        CompoundButton button = getView(viewId);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = holder.getAdapterPosition() - adapter.getHeadersCount();
                if (!adapter.isBinding() && position >= 0 && adapter.getOnItemChildCheckedChangeListener() != null) {
                    adapter.getOnItemChildCheckedChangeListener().onItemChildCheckedChanged(adapter.getRecyclerView(), buttonView, position, isChecked);
                }
            }
        });
    }
}
