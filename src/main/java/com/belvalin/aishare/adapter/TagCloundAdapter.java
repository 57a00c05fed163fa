/*
 * Shows one row per tag group: the group name and its child tags in a TagFlowLayout. Every bind
 * sets a new TagAdapter over model.children, which preselects each tag whose selected field is
 * nonzero. Tag clicks toggle selected between 0 and 1 directly on the model, so the selection
 * lives in the Tag data rather than in the views.
 */
package com.belvalin.aishare.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.Tag;
import com.oblatec.core.widget.flowlayout.FlowLayout;
import com.oblatec.core.widget.flowlayout.TagAdapter;
import com.oblatec.core.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class TagCloundAdapter extends BGARecyclerViewAdapter<Tag> {

    public TagCloundAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_customized);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, final Tag model) {
        helper.setText(R.id.tv_taggroup, model.tag_name);
        final TagFlowLayout tagFlowLayout = (TagFlowLayout) helper.getView(R.id.tfl_tags);


        final List<Tag.TagBean> taglist=model.children;
        // The flow layout is hidden when the child list is null or empty, though an adapter is
        // still set on it below.
        if(taglist!=null&&taglist.size()!=0){
            tagFlowLayout.setVisibility(View.VISIBLE);
        }else{
            tagFlowLayout.setVisibility(View.GONE);
        }

        tagFlowLayout.setAdapter(new TagAdapter<Tag.TagBean>(taglist) {

            @Override
            public View getView(FlowLayout parent, int position, Tag.TagBean s) {
                // Inflated against the flow layout for layout params but not attached, since the
                // flow layout adds the returned view itself.
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_pay_tag, tagFlowLayout, false);
                textView.setText(s.tag_name);


                return textView;
            }

            @Override
            public boolean setSelected(int position, Tag.TagBean tagBean) {
                // Any nonzero selected value marks the tag selected, e.g. 2 counts as selected.
                return tagBean.selected==0?false:true;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Nonzero becomes 0 and 0 becomes 1, so a tag holding 2 reads 0 after one click;
                // returning true reports the click as handled.
                boolean selected=model.children.get(position).selected==0?false:true;
                if(selected){
                    model.children.get(position).selected=0;
                }else{
                    model.children.get(position).selected=1;
                }
                return true;
            }
        });




    }
}
