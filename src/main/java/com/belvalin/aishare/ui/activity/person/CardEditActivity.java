/*
 * Shows and edits a business card with eight text fields, an avatar and a tag list of items to
 * show, working with CardEditPresenter. The activity fills its views through showInfo and
 * showParams, and the cancel path restores them from the presenter's stored account. A title-bar
 * toggle flips isEdit, and setEditable applies it to the fields, the tag list and the rl_opt
 * button row. While editing, the back arrow and the back key route through one confirm dialog,
 * which the cancel button also opens. Save checks name and phone, joins the selected tag keys with
 * "|", and passes everything, with the picked or existing avatar, to the presenter.
 */
package com.belvalin.aishare.ui.activity.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.CheckedBean;
import com.belvalin.aishare.presenter.CardEditPresenter;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.widget.CenterDialog;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.utils.StringUtil;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.utils.imageload.ShowImageUtils;
import com.oblatec.core.widget.alert.AlertView;
import com.oblatec.core.widget.alert.OnDismissListener;
import com.oblatec.core.widget.alert.OnItemClickListener;
import com.oblatec.core.widget.flowlayout.FlowLayout;
import com.oblatec.core.widget.flowlayout.TagAdapter;
import com.oblatec.core.widget.flowlayout.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * getPresenter, used throughout the activity, returns an instance of the presenter type named
 * here.
 */
@RequirePresenter(CardEditPresenter.class)
public class CardEditActivity extends SuperBarActivity<CardEditPresenter> implements SetTitlebar.ITitleCallback, OnDismissListener, OnItemClickListener {
    @Bind(R.id.iv_userheader)
    ImageView ivUserheader;
    @Bind(R.id.ll_userheader)
    LinearLayout llUserheader;
    @Bind(R.id.edt_username)
    EditText edtUsername;
    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.edt_im)
    EditText edtIm;
    @Bind(R.id.edt_position)
    EditText edtPosition;
    @Bind(R.id.edt_industry)
    EditText edtIndustry;
    @Bind(R.id.edt_company)
    EditText edtCompany;
    @Bind(R.id.edt_addr)
    EditText edtAddr;
    @Bind(R.id.edt_code)
    EditText edtCode;
    @Bind(R.id.btn_cancle)
    Button btnCancle;
    @Bind(R.id.btn_save)
    Button btnSave;
    /**
     * Not bound by ButterKnife; onCreate fills it after binding, and setEditable walks it.
     */
    List<EditText> edts;
    @Bind(R.id.tfl_pay_type)
    TagFlowLayout mFlowLayout;

    /**
     * One confirm dialog, built in onCreate, serves the back arrow, the back key and the cancel
     * button.
     */
    CenterDialog backDialog;
    private AlertView imageAlertView;

    /**
     * Holds the avatar URL from the last showInfo call; save sends it when no new picture was
     * picked.
     */
    private String resultImg;

    public String getResultImg() {
        return resultImg;
    }

    public void setResultImg(String resultImg) {
        this.resultImg = resultImg;
    }

    /**
     * Turning off focus, touch focus and enabled leaves the fields showing their text but closed
     * to typing in browse mode; the tag list and the button row follow the isEdit field.
     */
    private void setEditable(boolean enable) {
        for (int i = 0; i < edts.size(); i++) {
            edts.get(i).setFocusable(enable);
            edts.get(i).setFocusableInTouchMode(enable);
            edts.get(i).setEnabled(enable);
        }
        mFlowLayout.setEnabled(isEdit);
        rl_opt.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    private TagAdapter<CheckedBean> mAdapter;

    /**
     * values is the full option list, indexed by the same positions that the flow layout reports.
     * It is kept in allCheckeds so that save can map selected positions back to each bean's keys.
     */
    public void showParams(List<CheckedBean> values, List<CheckedBean> checkBeen, HashSet<Integer> positionList) {
        this.allCheckeds = values;
        if (mFlowLayout != null && mAdapter != null) {
            mFlowLayout.getAdapter().notifyDataChanged();
        }
        // Each call builds a fresh adapter and replaces the one already on the layout.
        mFlowLayout.setAdapter(mAdapter = new TagAdapter<CheckedBean>(values) {
            @Override
            public View getView(FlowLayout parent, int position, CheckedBean s) {
                TextView tv = (TextView) LayoutInflater.from(CardEditActivity.this).inflate(R.layout.item_pay_tag,
                        mFlowLayout, false);
                tv.setText(s.values);
                return tv;
            }

            @Override
            public boolean setSelected(int position, CheckedBean s) {
                // The bean's checked flag decides which tags show as selected when the adapter is
                // first drawn.
                return s.checked;//设置默认选中
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });
        // This runs on the new adapter after setAdapter. For example, positionList {1, 3}
        // preselects the second and fourth tags.
        mAdapter.setSelectedList(positionList);
    }

    SetTitlebar titleBar;
    @Bind(R.id.rl_opt)
    RelativeLayout rl_opt;
    /**
     * Set from the "payTo" extra; when true, confirming the cancel dialog opens TabMainActivity
     * before closing this screen.
     */
    boolean isFromPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromPay = getIntent().getBooleanExtra("payTo", false);
        setContentView(R.layout.activity_card_edit);
        ButterKnife.bind(this);
        titleBar = new SetTitlebar();
        // The right label starts as "编辑", the text that rightEvent compares against to decide
        // which way to toggle.
        titleBar.updateTitlebar(this, headerBar, true, "编辑名片", "编辑", true, 0, null, this);

        // Built after ButterKnife.bind so that every entry is already a bound view. setEditable
        // toggles exactly these eight fields.
        edts = new ArrayList<EditText>() {
            {
                add(edtUsername);
                add(edtPhone);
                add(edtIm);
                add(edtPosition);
                add(edtIndustry);
                add(edtCompany);
                add(edtAddr);
                add(edtCode);
            }
        };

        showContent();

        backDialog = new CenterDialog(this, R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure})
                .setContent("是否取消编辑？").setTitle("温馨提示");
        backDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.dialog_cancel:
                        break;
                    case R.id.dialog_sure: {
                        // Only the confirm button leaves the screen; the cancel button of the
                        // dialog just falls through to dismiss.
                        if (isFromPay) {
                            startActivity(TabMainActivity.class);
                        }
                        finish();
                    }
                    break;
                }
                // Runs for both buttons, so the dialog always closes after a choice.
                backDialog.dismiss();
            }
        });
        // isEdit starts false, so the screen opens in browse mode with fields locked and the
        // button row hidden.
        setEditable(isEdit);
        mFlowLayout.setEnabled(isEdit);
    }

    /**
     * Fills seven of the eight fields from the account and leaves edtCode untouched. It records
     * the avatar URL in resultImg, so an unchanged avatar is resent on save. rightEvent calls it
     * with the presenter's stored account to roll back edits.
     */
    public void showInfo(Account account) {
        edtUsername.setText(account.biz_card_name);
        edtPhone.setText(account.biz_card_phone);
        edtIm.setText(account.biz_card_wechat);
        edtPosition.setText(account.biz_card_job);
        edtIndustry.setText(account.biz_card_industry);
        edtCompany.setText(account.biz_card_company);
        edtAddr.setText(account.biz_office_address);
        resultImg = account.member_avatar;

        ShowImageUtils.showRoundedImage(getApplication(), R.drawable.bg_userav, account.member_avatar, ivUserheader);

    }

    /**
     * First press closes an open confirm dialog; otherwise edit mode asks for confirmation and
     * browse mode finishes at once.
     */
    @Override
    public void back(View view) {
        if (backDialog != null && backDialog.isShowing()) {
            backDialog.dismiss();
        } else {
            if (isEdit) {
                backDialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Toggles the mode by the current label. For example, with "编辑" shown, a press sets "取消",
     * turns on isEdit and unlocks the fields. A second press restores "编辑", reloads the stored
     * account and reloads its show-tags from biz_show, discarding the edits.
     */
    @Override
    public void rightEvent() {
        // The mode comes from the text read through getTv_title_bill, not from isEdit.
        String s = titleBar.getTv_title_bill().getText().toString();
        if (s.equalsIgnoreCase("编辑")) {
            titleBar.setTv_right("取消");
            isEdit = true;
        } else if (s.equals("取消")) {
            titleBar.setTv_right("编辑");
            isEdit = false;
            // A picture picked in the cancelled edit is dropped with the other changes.
            selectedPic = null;
            showInfo(getPresenter().getTempAccount());
            getPresenter().getShowCards(getPresenter().getTempAccount().biz_show);

        }
        setEditable(isEdit);
    }

    /**
     * Forces browse mode without reloading the fields, unlike the cancel path in rightEvent.
     */
    public void setResultBrowse() {
        titleBar.setTv_right("编辑");
        isEdit = false;
        setEditable(isEdit);
        rl_opt.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * The single mode flag read by setEditable, back, onKeyDown and both avatar click cases.
     */
    boolean isEdit = false;
    /**
     * Copies of the form values, filled from the fields and the presenter each time save is
     * pressed and then passed to the presenter.
     */
    int member_id;
    int biz_card_id;
    String biz_card_name;
    String biz_card_phone;
    String biz_card_wechat;
    String biz_card_job;
    String biz_card_industry;
    String biz_card_company;
    String biz_office_address;
    String invite_code;
    String biz_show = "";

    @OnClick({R.id.iv_userheader, R.id.btn_cancle, R.id.ll_userheader, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // In edit mode this opens the photo action sheet; in browse mode it previews the
            // stored avatar full screen, and only if that avatar is non-empty.
            case R.id.iv_userheader:
                if (isEdit) {
                    imageAlertView = new AlertView("上传头像", null, "取消", null,
                            new String[]{"拍照", "从相册中选择"},
                            this, AlertView.Style.ActionSheet, this);
                    imageAlertView.show();
                } else {
                    // The preview uses the presenter's stored account avatar, not a picture picked
                    // during an edit.
                    if (getPresenter().getTempAccount() != null && StringUtil.isNotEmpty(getPresenter().getTempAccount().member_avatar)) {
                        PhotoPreview.builder().setPhotos(new ArrayList<String>() {{
                            add(getPresenter().getTempAccount().member_avatar);
                        }}).setCurrentItem(0).setShowDeleteButton(false).start(this);
                    }
                }
                break;
            // This toggles the confirm dialog whatever the mode, unlike back and the back key,
            // which ask only in edit mode.
            case R.id.btn_cancle:
                if (backDialog != null && backDialog.isShowing()) {
                    backDialog.dismiss();
                } else {
                    backDialog.show();
                }
                break;
            // The header row reacts only in edit mode; in browse mode a tap here does nothing.
            case R.id.ll_userheader:
                if (isEdit) {
                    imageAlertView = new AlertView("上传头像", null, "取消", null,
                            new String[]{"拍照", "从相册中选择"},
                            this, AlertView.Style.ActionSheet, this);
                    imageAlertView.show();
                }

                break;
            case R.id.btn_save:
                member_id = getPresenter().getUserId();
                biz_card_id = getPresenter().getBizCardId();
                biz_card_name = edtUsername.getText().toString().trim();
                biz_card_phone = edtPhone.getText().toString().trim();
                biz_card_wechat = edtIm.getText().toString().trim();
                biz_card_job = edtPosition.getText().toString().trim();
                biz_card_industry = edtIndustry.getText().toString().trim();
                biz_card_company = edtCompany.getText().toString().trim();
                biz_office_address = edtAddr.getText().toString().trim();
                invite_code = edtCode.getText().toString().trim();

                // Name is checked before phone, so one press shows at most one toast, and nothing
                // is saved until both are non-empty after trimming.
                if (biz_card_name == null || biz_card_name.length() == 0) {
                    ToastUtils.show(this, "对不起姓名不能留空！");
                } else if (biz_card_phone == null || biz_card_phone.length() == 0) {
                    ToastUtils.show(this, "对不起电话不能留空！");
                } else {
                    // For example, with selected positions {0, 2} and keys "a" and "c", the loop
                    // builds "a|c|" and the trim below leaves "a|c". Keys follow the iteration
                    // order of the selected set. With nothing selected, biz_show stays "".
                    List<Integer> mList = new ArrayList<Integer>(mFlowLayout.getSelectedList());
                    biz_show = "";
                    for (int i = 0; i < mList.size(); i++) {
                        biz_show += allCheckeds.get(mList.get(i)).keys + "|";
                    }
                    if (biz_show.length() > 0)
                        biz_show = biz_show.substring(0, biz_show.length() - 1);

                    // A picture picked during this edit takes precedence; otherwise the avatar URL
                    // from showInfo is sent.
                    if (StringUtil.isEmpty(selectedPic)) {
                        getPresenter().save(resultImg, member_id, biz_card_id, biz_card_name, biz_card_phone, biz_card_wechat,
                                biz_card_job, biz_card_industry, biz_card_company, biz_office_address, biz_show, invite_code);

                    } else {
                        getPresenter().save(selectedPic, member_id, biz_card_id, biz_card_name, biz_card_phone, biz_card_wechat,
                                biz_card_job, biz_card_industry, biz_card_company, biz_office_address, biz_show, invite_code);

                    }
                }

                break;
        }
    }

    /**
     * Nothing happens when the action sheet closes; its choices are handled in onItemClick.
     */
    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Local path of a picture returned by the photo picker. It is cleared when an edit is
     * cancelled, so save falls back to resultImg.
     */
    private String selectedPic;

    /**
     * Position 0 opens the camera with cropping. Position 1 opens the gallery for a single photo
     * with a 1:1 crop. Any other position does nothing.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (o == imageAlertView) {
            if (position == 0) {
                PhotoPicker.builder().setOpenCamera(true)
                        .setCrop(true)
                        .start(this);
            } else if (position == 1) {
                PhotoPicker.builder().setPhotoCount(1)
                        .setShowCamera(false)
                        .setCrop(true).setCropXY(1, 1)
                        .setCropColors(R.color.colorPrimary, R.color.colorPrimaryDark).
                        start(this);

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the action sheet first, then the confirm dialog, and in edit mode it opens
            // the confirm dialog. Returning without calling super keeps the screen open.
            if (imageAlertView != null && imageAlertView.isShowing()) {
                imageAlertView.dismiss();
                return false;
            } else {
                if (backDialog != null && backDialog.isShowing()) {
                    backDialog.dismiss();
                    return false;
                } else {
                    if (isEdit) {
                        backDialog.show();
                        return false;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaced by showParams; save indexes it with the flow layout's selected positions.
     */
    private List<CheckedBean> allCheckeds = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with the picker's request code is handled; its "CAMEAR_PATH"
        // extra becomes the picture that save prefers.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                selectedPic = data.getStringExtra("CAMEAR_PATH");
                // The picked file is shown at once as a rounded avatar, with bg_userav as the
                // placeholder, before anything is saved.
                ShowImageUtils.showRoundedImage(getApplication(), R.drawable.bg_userav,
                        Uri.fromFile(new File(data.getStringExtra("CAMEAR_PATH"))),
                        ivUserheader);


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs, so each lifecycle
        // method forwards to MobclickAgent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
