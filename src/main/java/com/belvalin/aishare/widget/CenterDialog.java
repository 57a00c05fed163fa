/*
 * Shows a centered dialog built from a caller-supplied layout. Each view id in listenedItems
 * becomes a button that dismisses the dialog and reports the clicked view to one
 * OnCenterItemClickListener. Constructors and the chained setters only store values, and onCreate
 * reads them once to fill the title, content text, hints, button labels and visibility. The
 * setters must therefore be called before the dialog is first shown. getEditText and getPhoneText
 * read the input fields that onCreate looks up.
 */
package com.belvalin.aishare.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.aishare.R;

public class CenterDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView mTitle;
    private TextView mContent;
    private View mDivision;
    private EditText mInputContent,mInputPhone;
    private String mTitleString = "";
    private String mContentString = "";
    private String hintStr = "";
    private String hintPhone = "";
    private int layoutResID;
    /**
     * Ids of the clickable views. contentStr labels and showButtons flags are matched to them by
     * index.
     */
    private int[] listenedItems;
    private String[] contentStr;
    private OnCenterItemClickListener listener;
    /**
     * Per-button visibility flags, indexed like listenedItems. Null leaves every button as the
     * layout defines it.
     */
    boolean[] showButtons = null;
    boolean showEditText = true;
    boolean showContent = true;
    boolean showPhone=false;

    public CenterDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.circle_dialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    public CenterDialog(Context context, int layoutResID, int[] listenedItems, String hint) {
        super(context, R.style.circle_dialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        this.hintStr = hint;
    }
    public CenterDialog(Context context, int layoutResID, int[] listenedItems, String[] contentStr) {
        super(context, R.style.circle_dialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        this.contentStr = contentStr;
    }

    public CenterDialog(Context context, int layoutResID, int[] listenedItems, String[] contentStr, boolean[] showButton, boolean showContent, boolean showEditText, String hint) {
        super(context, R.style.circle_dialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        this.contentStr = contentStr;
        this.showButtons = showButton;
        this.showEditText = showEditText;
        this.showContent = showContent;
        this.hintStr = hint;
    }
    /**
     * Only this constructor sets showPhone and hintPhone. The others leave the phone field hidden
     * with an empty hint.
     */
    public CenterDialog(Context context, int layoutResID, int[] listenedItems, String[] contentStr, boolean[] showButton, boolean showContent, boolean showEditText,boolean showPhone, String hint,String hintPhone) {
        super(context, R.style.circle_dialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        this.contentStr = contentStr;
        this.showButtons = showButton;
        this.showEditText = showEditText;
        this.showContent = showContent;
        this.hintStr = hint;
        this.showPhone=showPhone;
        this.hintPhone=hintPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);

        mTitle = (TextView) findViewById(R.id.dialog_text);
        mContent = (TextView) findViewById(R.id.dialog_text2);
        mInputContent = (EditText) findViewById(R.id.edt_form_name);
        mInputPhone=(EditText) findViewById(R.id.edt_form_phone);
        mDivision = findViewById(R.id.view_division);
        mInputContent.setHint(""+hintStr);
        // A non-empty hint shows the input field in place of the content text. An empty or null
        // hint does the reverse.
        if (hintStr != null && !hintStr.equals("")) {
            mInputContent.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            mInputContent.setHint(hintStr);
        }else {
            mInputContent.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
        }
        mTitle.setText(mTitleString);
        mContent.setText(mContentString);
        // Empty content hides the content view even when no hint was given.
        if (mContentString != null && mContentString.length() == 0) {
            mContent.setVisibility(View.GONE);
        }
        // Forces the dialog window to the screen center, whatever gravity the style gives it.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    // Every listed id must exist in the layout, or findViewById returns null and setting the
    // listener throws.
    for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }

        // Label i goes to the view listenedItems[i], which must be a TextView. Only equal indexes
        // are paired, so surplus labels or ids are skipped. For example, 3 labels and 2 ids set
        // just two labels.
        if (contentStr != null && contentStr.length != 0) {
            for (int i = 0; i < contentStr.length; i++) {
                for (int j = 0; j < listenedItems.length; j++) {
                    if (i == j)
                        ((TextView) findViewById(listenedItems[j])).setText(contentStr[i]);
                }
            }
        }

        // With a single button, the divider between buttons is hidden. A layout without
        // view_division is left untouched.
        if (listenedItems.length == 1 &&  mDivision!=null) {//判断如果view_devision
            mDivision.setVisibility(View.GONE);
        }else if (mDivision != null) {
            mDivision.setVisibility(View.VISIBLE);
        }

        // showButtons must not be longer than listenedItems, because index i is read from both
        // arrays.
        if (showButtons != null && showButtons.length > 0) {
            for (int i = 0; i < showButtons.length; i++) {
                findViewById(listenedItems[i]).setVisibility(
                        showButtons[i] ? View.VISIBLE : View.GONE);
            }
        }
        // Runs after the hint and empty-content checks and overrides them. With showContent true,
        // the content shows even beside the input field.
        mContent.setVisibility(showContent ? View.VISIBLE : View.GONE);

        mInputPhone.setHint(hintPhone);
        mInputPhone.setVisibility(showPhone?View.VISIBLE:View.GONE);


    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, and the listener must be set before
        // any click because it is called directly.
        dismiss();
        listener.OnCenterItemClick(this, v);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    /**
     * Only stored. It takes effect when onCreate runs, so later calls do not change a title
     * already shown.
     */
    public CenterDialog setTitle(String title) {
        mTitleString = title;
        return this;
    }

    public CenterDialog setHintText(String hintStr) {
        this.hintStr = hintStr;
        return this;
    }

    /**
     * Returns the input with surrounding whitespace trimmed. This works only after onCreate has
     * found the field.
     */
    public String getEditText() {
        return mInputContent.getText().toString().trim();
    }
    public String getPhoneText() {
        return mInputPhone.getText().toString().trim();
    }

    public CenterDialog setContent(String content) {
        mContentString = content;
        return this;
    }
}
