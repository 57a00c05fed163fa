/*
 * Lets the user pick tags that are grouped in a list and submit the choice after a confirmation.
 * onCreate sets up the title bar and the RecyclerView, but the adapter is attached only when
 * initData receives the tag groups. On confirm, getResultList gathers every selected child across
 * all groups, Gson turns the list into JSON, and CustomizePresenter.updateMemberTag receives that
 * string. Back, whether from the title bar or the key, finishes the screen.
 */
package com.belvalin.aishare.ui.activity.person;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.TagCloundAdapter;
import com.belvalin.aishare.modle.bean.Tag;
import com.belvalin.aishare.presenter.CustomizePresenter;
import com.belvalin.aishare.widget.CenterDialog;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.widget.recycleview.DividerItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@RequirePresenter(CustomizePresenter.class)
public class CustomizedActivity extends SuperBarActivity<CustomizePresenter> implements SetTitlebar.ITitleCallback {

    public TagCloundAdapter getAdapter() {
        return tagCloundAdapter;
    }

    private TagCloundAdapter tagCloundAdapter;
    CenterDialog showDialog;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized);
        SetTitlebar titleBar = new SetTitlebar();
        titleBar.updateTitlebar(this, headerBar, true, "客户定制", "", false, 0, null, this);
        showContent();
        initRecycleView();

        // The cancel button only dismisses; the confirm button submits the current selection
        // before the shared dismiss below.
        showDialog = new CenterDialog(this, R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure}).setContent("是否开启精准推荐？").setTitle("提示");
        showDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.dialog_cancel:
                        break;
                    case R.id.dialog_sure:
                        List<Tag.TagBean> resultList = getResultList();
                        String json = new Gson().toJson(resultList);
                        getPresenter().updateMemberTag(json);
                        break;
                }
                showDialog.dismiss();
            }
        });
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.show();
            }
        });

    }


    /**
     * Flattens selected children in group order. For example, groups A [x selected, y not] and B
     * [z selected] give [x, z]. With nothing selected the result is empty and serializes to "[]".
     */
    public List<Tag.TagBean> getResultList() {
        List<Tag.TagBean> mList = new ArrayList<Tag.TagBean>();
        for (int i = 0; i < tagCloundAdapter.getData().size(); i++) {
            List<Tag.TagBean> chList = tagCloundAdapter.getData().get(i).children;
            for (int j = 0; j < chList.size(); j++) {
                if (chList.get(j).selected == 1) {
                    mList.add(chList.get(j));
                }
            }
        }
        return mList;
    }

    /**
     * The adapter is built with the RecyclerView but not attached here; initData attaches it once
     * data is set.
     */
    private void initRecycleView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_datas);
        mRecyclerView.setHasFixedSize(true);  //使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, true));//添加分割线
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this)); //设置RecyclerView的LayoutManager,为它指定一个布局管理器
        // A second divider, from the support library with orientation 1 (vertical), is added on
        // top of the core library's divider.
        mRecyclerView.addItemDecoration(new android.support.v7.widget.DividerItemDecoration(this, 1)); //添加Android自带的分割线
        tagCloundAdapter = new TagCloundAdapter(mRecyclerView);

    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void rightEvent() {

    }

    /**
     * Sets the data before setAdapter, so the first layout pass already sees the tag groups.
     */
    public void initData(List<Tag> tags) {
        tagCloundAdapter.setData(tags);
        mRecyclerView.setAdapter(tagCloundAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key the screen finishes, and the event still goes on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Pairs with onPause for Umeng's session statistics.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
