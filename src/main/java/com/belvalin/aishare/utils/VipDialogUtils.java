/*
 * Shows a confirmation dialog with the given message and the buttons "取消" and "立即开通". Confirming
 * opens MakeAccountActivity for the current account and can also finish the calling screen. Any
 * button press closes the dialog.
 */
package com.belvalin.aishare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.ui.activity.person.MakeAccountActivity;
import com.belvalin.aishare.widget.CenterDialog;

public class VipDialogUtils {
    public void  showVipNotice(final Context context, final boolean isFinish, String content){
        CenterDialog  mDialog = new CenterDialog(context, R.layout.layout_dialog_confirm,
                new int[]{R.id.dialog_cancel, R.id.dialog_sure}, new String[]{"取消", "立即开通"}, new boolean[]{false, true}, true, false, null)
                .setTitle("温馨提示").setContent(content);
        // The account is fetched once, when the dialog is built, so a confirm uses the member id
        // as it was at that time.
        final Account accountInfo = AccountModel.getInstance().getAccount();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mDialog.setCancelable(true);
        // Back press and outside taps close the dialog without going through the button listener
        // below.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                case R.id.dialog_sure:

                    Intent intent = new Intent(context, MakeAccountActivity.class);
                    Bundle bundle = new Bundle();
                    // payTo=true and the member id are the extras MakeAccountActivity receives.
                    bundle.putBoolean("payTo", true);
                    bundle.putInt("userId", accountInfo.member_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // When isFinish is true, context must be an Activity, or the cast below throws
                    // ClassCastException.
                    if (isFinish){
                        ((Activity) context).finish();
                    }
                    break;

                default:
                    break;
                }
                // Reached for every button, including cancel, since only dialog_sure does extra
                // work.
                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

}
