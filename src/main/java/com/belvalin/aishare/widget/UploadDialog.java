/*
 * Builds an update-prompt dialog: the Builder collects version, size, message, button text and two
 * listeners, and create() inflates the dialog layout, fills its views and wires the close icon and
 * upload button. Nothing is built until create() is called, and the returned dialog still has to
 * be shown by the caller. The isBackCancle flag decides both whether back-press cancels the dialog
 * and whether a tap on the root content area dismisses it.
 */
package com.belvalin.aishare.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.aishare.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class UploadDialog extends Dialog {

    public UploadDialog(Context context, int theme) {
        super(context, theme);
    }

    public UploadDialog(Context context) {
        super(context);
    }

    public interface CallBackChecked{
        void callBackCheckedResult(boolean isSelected);
    }

    public static class Builder {
        private Context context;
        private String apkSize;
        private String content;
        private String okUpload;
        private android.content.DialogInterface.OnClickListener okUploadClickListener;
        private android.content.DialogInterface.OnClickListener cancleClickListener;
        private boolean backCancle = false;
        private String versionStr;

        /**
         * The cancel flag is fixed here; no builder method changes it later.
         */
        public Builder(Context context ,boolean isBackCancle) {
            this.context = context;
            this.backCancle = isBackCancle;
        }

        public Builder setClose(android.content.DialogInterface.OnClickListener listener){
            cancleClickListener = listener;
            return this;
        }


        /**
         * Keeps the button text from the layout; the two-argument form also replaces that text.
         */
        public Builder setOkUpload(android.content.DialogInterface.OnClickListener listener) {
            okUploadClickListener = listener;
            return this;
        }

        public Builder setOkUpload(String updateString,android.content.DialogInterface.OnClickListener listener) {
            okUpload = updateString;
            okUploadClickListener = listener;
            return this;
        }


        public Builder setMessage(String message) {
            content = message;
            return this;
        }

        public Builder setApkSize(String apkSize) {
            this.apkSize = apkSize;
            return this;
        }

        public Builder setVersion(String versionStr) {
            this.versionStr = versionStr;
            return this;
        }

        public UploadDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UploadDialog dialog = new UploadDialog(this.context, R.style.UploadDialog);

            dialog.setCancelable(backCancle);

            View layout = inflater.inflate(R.layout.layout_dialog_upload, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ICQStatedButton dialog_sbtn_upload = (ICQStatedButton) layout.findViewById(R.id.dialog_sbtn_upload);
            ImageView dialog_iv_close = (ImageView) layout.findViewById(R.id.dialog_iv_close);
            TextView dialog_tv_version = (TextView) layout.findViewById(R.id.dialog_tv_version);
            TextView dialog_tv_size = (TextView) layout.findViewById(R.id.dialog_tv_size);
            TextView dialog_tv_content = (TextView) layout.findViewById(R.id.dialog_tv_content);
            View rootContent = layout.findViewById(R.id.ll_root_content);
            // The root area is clickable only when cancelable, and its listener checks the flag
            // again, so taps on it dismiss only in that case.
            rootContent.setClickable(backCancle);
            rootContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (backCancle){
                        dialog.dismiss();
                    }
                }
            });
            // Concatenating with "" makes an unset value show as the text "null".
            dialog_tv_version.setText(""+versionStr);
            dialog_tv_size.setText("" + apkSize);
            dialog_tv_content.setText(""+content);

            // Without a close listener the icon gets no handler; with one, the listener is called
            // with BUTTON_NEGATIVE and this code does not dismiss the dialog, so the listener has
            // to.
            if (cancleClickListener != null) {
                dialog_iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // With no custom text the button keeps the text from the layout.
            if (okUpload != null) {
                dialog_sbtn_upload.setText(okUpload);
            }
            // The upload listener receives BUTTON_POSITIVE, and dismissing is again left to it.
            if (okUploadClickListener != null) {
                dialog_sbtn_upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        okUploadClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });

            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
