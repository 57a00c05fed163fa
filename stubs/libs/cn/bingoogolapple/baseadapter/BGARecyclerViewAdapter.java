// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter): a RecyclerView
// adapter over a list; the view type is the row's layout id, rows are filled by fillData, and header
// views are shown through getHeaderAndFooterAdapter().
package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;

    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected int mDefaultItemLayoutId;
    protected List<M> mData = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrapper;
    private BGAOnItemChildCheckedChangeListener checkedChangeListener;
    private boolean binding;

    public BGARecyclerViewAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int defaultItemLayoutId) {
        this(recyclerView);
        mDefaultItemLayoutId = defaultItemLayoutId;
    }

    /** 子类按需返回条目的布局 id */
    @Override
    public int getItemViewType(int position) {
        return mDefaultItemLayoutId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false)) {
        };
        BGAViewHolderHelper helper = new BGAViewHolderHelper(this, holder);
        holder.itemView.setTag(helper);
        setItemChildListener(helper, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binding = true;
        try {
            fillData((BGAViewHolderHelper) holder.itemView.getTag(), position, getItem(position));
        } finally {
            binding = false;
        }
    }

    /** 为条目里的子控件设置监听, 每个 ViewHolder 调用一次 */
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    public M getItem(int position) {
        return mData.get(position);
    }

    public List<M> getData() {
        return mData;
    }

    /** 复制一份列表, clear() 不会清空调用方的列表 */
    public void setData(List<M> data) {
        // Unlike BGABaseAdapter, whose setData keeps the caller's list itself and only clears the
        // current one on empty input, this stub always stores a copy. Later changes to the
        // caller's list therefore never reach the adapter.
        mData = data == null ? new ArrayList<M>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void notifyItemChangedWrapper(int position) {
        notifyItemChanged(position);
    }

    public void setOnItemChildCheckedChangeListener(BGAOnItemChildCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    BGAOnItemChildCheckedChangeListener getOnItemChildCheckedChangeListener() {
        return checkedChangeListener;
    }

    RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    boolean isBinding() {
        return binding;
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public void addHeaderView(View header) {
        headers.add(header);
        if (wrapper != null) {
            wrapper.notifyItemInserted(headers.size() - 1);
        }
    }

    /** 带头部的 adapter: 先显示头部, 再显示数据条目; 本 adapter 的数据变化会转给它 */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getHeaderAndFooterAdapter() {
        if (wrapper == null) {
            wrapper = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public int getItemViewType(int position) {
                    return position < headers.size() ? TYPE_HEADER_BASE + position
                            : BGARecyclerViewAdapter.this.getItemViewType(position - headers.size());
                }

                @Override
                public int getItemCount() {
                    return headers.size() + BGARecyclerViewAdapter.this.getItemCount();
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
                        return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER_BASE)) {
                        };
                    }
                    return BGARecyclerViewAdapter.this.onCreateViewHolder(parent, viewType);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    if (position >= headers.size()) {
                        BGARecyclerViewAdapter.this.onBindViewHolder(holder, position - headers.size());
                    }
                }
            };
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    wrapper.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    wrapper.notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    wrapper.notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    wrapper.notifyItemRangeRemoved(start + headers.size(), count);
                }
            });
        }
        return wrapper;
    }
}
