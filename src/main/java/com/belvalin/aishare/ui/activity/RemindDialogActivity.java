/*
 * Demo screen for the remind dialog. Its single button inflates the remind layout, wraps the view
 * in a RemindDialog and shows it. The layout holds a phone row and a message row, and each gets
 * its own click listener.
 */
package com.belvalin.aishare.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.belvalin.aishare.R;
import com.belvalin.aishare.widget.RemindDialog;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.widget.stateview.StatedLinearLayout;

/**
 * @describe 提醒Dialog示例
 */

public class RemindDialogActivity extends SuperBarActivity implements SetTitlebar.ITitleCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_remind);
        // Sets the title text "提醒" and registers this activity for the title bar's back and right
        // actions.
        new SetTitlebar()
                .updateTitlebar(RemindDialogActivity.this, headerBar, true, "提醒", "",
                        false, 0, null, this);
        //内容加载成功
        showContent();
        findViewById(R.id.btn_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginDialog();
            }
        });
    }

    /**
     * Each tap inflates a fresh layout and builds a new dialog, so no dialog state carries over
     * between taps.
     */
    private void showLoginDialog() {

        View view = getLayoutInflater().inflate(R.layout.layout_dialog_remind, null);

        StatedLinearLayout sllRemindPhone = (StatedLinearLayout) view.findViewById(R.id.sll_remind_phone);
        StatedLinearLayout sllRemindMsg = (StatedLinearLayout) view.findViewById(R.id.sll_remind_msg);

        // The RemindDialog receives the inflated view itself, so the rows found above are the ones
        // it displays.
        final RemindDialog remindDialog = new RemindDialog(RemindDialogActivity.this, 300, 0, view, R.style.RemindDialog);


        //打电话
        sllRemindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        remindDialog.show();

        //发送短信
        sllRemindMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * The back action simply closes the demo screen.
     */
    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void rightEvent() {

    }

}
