/*
 * Builds the personal tab: once the layout is inflated it looks up its views, shows the content
 * and wires click handlers that open the renew, settings and instructions screens. Tapping the
 * phone number opens a reused confirm dialog that dials the shown number. Tapping the customized
 * row builds a new paid-service dialog whose confirm button only shows a toast. A long press on
 * the wechat field copies fixed text to the clipboard, and analytics page tracking starts in
 * onResume and ends in onPause.
 */
package com.belvalin.aishare.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.ui.activity.person.InstructionsActivity;
import com.belvalin.aishare.ui.activity.person.MakeAccountActivity;
import com.belvalin.aishare.ui.activity.person.SettingActivity;
import com.belvalin.aishare.utils.StrUtils;
import com.belvalin.aishare.widget.CenterDialog;
import com.oblatec.core.fragment.ICQLazyBarFragment;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

public class MainMyFragment extends ICQLazyBarFragment {

    TextView mTvPhone;
    TextView mTvRenew;
    //设置
    ICQStatedButton mSbtnSetting;


    LinearLayout ll_customized;


    /**
     * Call-confirmation dialog, created once in onViewCreated and shown again on every tap on the
     * phone number.
     */
    CenterDialog shoDialog;

    LinearLayout ll_use;
    TextView tv_wechat;


    public MainMyFragment() {
        super(R.layout.fragment_main_my, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before the listeners below are attached, or those calls would
        // hit null fields.
        iniView();
        showContent();
        shoDialog = new CenterDialog(getActivity(), R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure}).setContent("确定拨打？").setTitle("温馨提示");
        // A ColorDrawable made with no argument is transparent, so the dialog window draws no
        // background of its own behind the layout.
        shoDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        shoDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    // Only the sure button dials. The number is read from mTvPhone at click time,
                    // so it follows whatever text that view shows at that moment.
                    case R.id.dialog_sure:
                        StrUtils.callPhone(mTvPhone.getText().toString(), getActivity());
                        break;
                }
                // Dismissal runs for any button, cancel included.
                shoDialog.dismiss();

            }
        });
        mTvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoDialog.show();
            }
        });
        mTvRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MakeAccountActivity.class));
            }
        });
        mSbtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        ll_customized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built new on every tap, unlike shoDialog; the local is final so the inner
                // listener can dismiss this same instance.
                final CenterDialog showDialog = new CenterDialog(getActivity(), R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure}, new String[]{"取消", "立即开通"}, new boolean[]{false, true}, true, false, null).setTitle("温馨提示").setContent("该服务需付费开通，30元/月");

                showDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                showDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(CenterDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.dialog_sure:
                                // Confirming only shows a toast; no screen is opened and no
                                // request is sent.
                                ToastUtils.showToast(getActivity(), "正在苦逼研发中···");
                                break;
                        }
                        showDialog.dismiss();

                    }
                });
                showDialog.show();
            }
        });
        ll_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), InstructionsActivity.class));
            }
        });
        tv_wechat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                // A long press puts the fixed text below on the system clipboard and then shows a
                // confirming toast.
                ClipboardManager cmb = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("10000000000"); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                ToastUtils.showToast(getContext(),"微信号已复制到剪切板!");
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    private void iniView() {
        // Each id must exist in fragment_main_my with the matching widget type, or the cast fails.
        mTvPhone = ((TextView) findViewById(R.id.tv_tellphone));
        mTvRenew = ((TextView) findViewById(R.id.tv_renew));
        mSbtnSetting = ((ICQStatedButton) findViewById(R.id.sbtn_right_icon));
        ll_customized = ((LinearLayout) findViewById(R.id.ll_customized));
        ll_use = ((LinearLayout) findViewById(R.id.ll_use));
        tv_wechat = ((TextView) findViewById(R.id.tv_wechat));


    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed in onPause so the analytics start and end calls
        // pair up.
        MobclickAgent.onPageStart("TabMainActivityMainMy");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabMainActivityMainMy");

    }
}
