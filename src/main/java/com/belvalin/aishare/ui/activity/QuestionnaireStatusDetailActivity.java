/*
 * Shows one questionnaire record and lets the user remind the customer by call or SMS, share the
 * form, or open the submitted form. onCreate reads the status from the intent, binds the views,
 * and builds the reusable share dialog and the social share board. showView fills the screen from
 * a Record and stores the ids and form URL that the click handlers use. Sharing happens in two
 * steps: confirming the dialog sends the entered customer name and phone to the presenter's
 * shareForm, and sharePlatform stores a Share and opens the board, whose tap builds the link from
 * that Share. The activity itself receives the share results as the UMShareListener.
 */
package com.belvalin.aishare.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.aishare.Defaultcontent;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.presenter.QuestionnaireStatusDetailListPresenter;
import com.belvalin.aishare.ui.activity.person.PCAuthorizationLoginActivity;
import com.belvalin.aishare.utils.StrUtils;
import com.belvalin.aishare.widget.CenterDialog;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.utils.StringUtil;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.utils.imageload.ShowImageUtils;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.oblatec.core.widget.stateview.StatedLinearLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 问卷状态 详情
 */

@RequirePresenter(QuestionnaireStatusDetailListPresenter.class)
public class QuestionnaireStatusDetailActivity extends SuperBarActivity<QuestionnaireStatusDetailListPresenter> implements SetTitlebar.ITitleCallback, UMShareListener {
    @Bind(R.id.tv_appliname)
    TextView tvAppliname;//客户
    @Bind(R.id.tv_content)
    TextView tvContent;//内容
    @Bind(R.id.iv_companylogo)
    ImageView ivCompanylogo;//机构logo
    @Bind(R.id.ll_topcontent)
    LinearLayout llTopcontent;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.tv_name)
    TextView tvName;//姓名
    @Bind(R.id.tv_phone)
    TextView tvPhone;//手机号
    @Bind(R.id.sll_remind_phone)
    StatedLinearLayout sllRemindPhone;
    @Bind(R.id.sll_remind_msg)
    StatedLinearLayout sllRemindMsg;
    @Bind(R.id.tv_share_time)
    TextView tvShareTime;//分享时间
    @Bind(R.id.tv_status)
    TextView tvStatus;//问卷状态
    @Bind(R.id.sbtn_share)
    ICQStatedButton sbtnShare;//分享
    @Bind(R.id.sbtn_submit_tolook)
    ICQStatedButton sbtnSubmitTolook;//已提交时可查看

    /**
     * Built once in onCreate. sharePlatform opens it and onConfigurationChanged closes it.
     */
    private ShareAction mShareAction;
    /**
     * Filled by showView. Until then it keeps the int default 0, and that is the value the share
     * dialog would send to shareForm.
     */
    int member_form_id;//表单id
    int record_id;//记录id
    /**
     * Taken from the "form_status_str" extra in onCreate; it can be null if the extra is absent,
     * and setStatusView accepts that.
     */
    String status = "";
    /**
     * Request code that onActivityResult treats as a returned scan result.
     */
    private static final int REQ_CODE = 0X404;
    /**
     * Empty until showView copies the record's form URL; the view-submitted button checks it
     * before opening the form.
     */
    String formUrl = "";
    /**
     * Set only in sharePlatform and read by the share board's tap handler, so the board must be
     * opened through sharePlatform or that handler meets a null.
     */
    Share mShare;
    /**
     * Single share dialog built in onCreate and shown on every tap of the share button.
     */
    CenterDialog shoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views exist, but applied only after bind, because setStatusView writes
        // into tvStatus.
        status = getIntent().getStringExtra("form_status_str");
        setContentView(R.layout.activity_questionnaires_unsubmit_detail);
        // Must follow setContentView, since every bound view is a required lookup.
        ButterKnife.bind(this);

        // Built with two input prompts, for the customer's name and mobile number. getEditText and
        // getPhoneText later return what was typed.
        shoDialog = new CenterDialog(QuestionnaireStatusDetailActivity.this, R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure}, new String[]{"取消", "确定"}, new boolean[]{true, true}, false, true, true, "请输入客户姓名", "请输入客户手机号")
                .setContent("")
                .setTitle("温馨提示");
        // A ColorDrawable created without a color is transparent, so the window behind the dialog
        // layout shows no default frame color.
        shoDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        shoDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.dialog_sure:
                        // If either field is empty, a toast is shown and the dialog stays open.
                        // Only when both are filled is it dismissed and shareForm called with the
                        // stored member_form_id.
                        if (StringUtil.isEmpty(shoDialog.getEditText()) || StringUtil.isEmpty(shoDialog.getPhoneText())) {
                            ToastUtils.show(QuestionnaireStatusDetailActivity.this, "客户姓名或手机号不能为空！");
                        }else{
                            shoDialog.dismiss();
                            getPresenter().shareForm(member_form_id, shoDialog.getEditText(), shoDialog.getPhoneText());
                        }
                        break;
                    case R.id.dialog_cancel:
                        shoDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        setStatusView(status);
        // The "" + concatenation turns a missing "top_title" extra into the literal text "null"
        // instead of passing null to the title bar.
        new SetTitlebar()
                .updateTitlebar(QuestionnaireStatusDetailActivity.this, headerBar, true, "" + getIntent().getStringExtra("top_title"), "", false, 0, null, this);
        sbtnShare.setText("分享" + getIntent().getStringExtra("top_title"));
        // The board lists four targets: WeChat chat, WeChat moments, WeChat favorites and QQ. Each
        // tap runs the callback below.
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        if (snsPlatform.keyword.equals("umeng_sharebutton_copy")) {
                            ToastUtils.show(QuestionnaireStatusDetailActivity.this, "复制文本按钮");
                        } else if (snsPlatform.keyword.equals("umeng_sharebutton_copyurl")) {
                            ToastUtils.show(QuestionnaireStatusDetailActivity.this, "复制链接按钮");
                        } else {
                            // SMS sends plain text only. Every other platform receives a web link
                            // built from mShare.
                            if (share_media == SHARE_MEDIA.SMS) {
                                new ShareAction(QuestionnaireStatusDetailActivity.this).withText("来自分享面板标题")
                                        .setPlatform(share_media)
                                        .setCallback(QuestionnaireStatusDetailActivity.this)
                                        .share();
                            } else {
                                // Each mShare field falls back when it is null or empty: the URL
                                // to Defaultcontent.url, the title to the app name, the
                                // description to fixed text, and the thumbnail to the local
                                // login_logo drawable.
                                UMWeb web = new UMWeb(mShare.url != null && !mShare.url.isEmpty() ? mShare.url : Defaultcontent.url);
                                web.setTitle(mShare.title != null && !mShare.title.isEmpty() ? mShare.title : getString(R.string.app_name));//标题
                                web.setDescription(mShare.content != null && !mShare.content.isEmpty() ? mShare.content : "题库分享");//描述
                                if (mShare.img != null && !mShare.img.isEmpty()) {
                                    web.setThumb(new UMImage(QuestionnaireStatusDetailActivity.this, mShare.img));
                                } else {
                                    web.setThumb(new UMImage(QuestionnaireStatusDetailActivity.this, R.drawable.login_logo));//本地文件
                                }
                                // Passing this activity as callback routes the outcome to
                                // onResult, onError or onCancel below.
                                new ShareAction(QuestionnaireStatusDetailActivity.this).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(QuestionnaireStatusDetailActivity.this)
                                        .share();
                            }
                        }
                    }
                });
    }

    /**
     * Only the submitted status shows the view-submitted button. Pending, any other text and null
     * all hide it, and null shows as empty status text.
     */
    private void setStatusView(String status) {
        tvStatus.setText(status == null ? "" : status);
        if ("已提交".equals(status)) {
            sbtnSubmitTolook.setVisibility(View.VISIBLE);
        } else if ("待提交".equals(status)) {
            sbtnSubmitTolook.setVisibility(View.GONE);
        } else {
            sbtnSubmitTolook.setVisibility(View.GONE);
        }
    }

    /**
     * The title bar's back action simply closes the screen.
     */
    @Override
    public void back(View v) {
        finish();

    }

    @Override
    public void rightEvent() {
    }

    /**
     * Empty strings show as "-" for title, content, name and time, but the phone stays empty. This
     * matters because onViewClicked tests tvPhone's text for emptiness, and a "-" would pass that
     * test and be dialled or texted. The ids and form URL are kept for the share dialog and the
     * view button, and the logo loads with default and error placeholders.
     */
    public void showView(Record record) {
        tvAppliname.setText("".equals(record.member_form_title) ? "-" : record.member_form_title);
        tvContent.setText("".equals(record.institution_say) ? "-" : record.institution_say);
        tvName.setText("".equals(record.customer_name) ? "-" : record.customer_name);
        tvShareTime.setText("".equals(record.add_time) ? "-" : record.add_time);
        tvPhone.setText("".equals(record.customer_mobile) ? "" : record.customer_mobile);
        record_id = record.record_id;
        member_form_id = record.member_form_id;
        formUrl = record.form_url;
        ShowImageUtils.showImage(QuestionnaireStatusDetailActivity.this, R.drawable.ic_load_img_default, R.drawable.ic_load_img_error, record.institution_logo, ivCompanylogo);
    }


    /**
     * Retry from the error state: asks the presenter to fetch the record again, which is expected
     * to lead back to showView.
     */
    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
        getPresenter().getQuestionnaireRecordInfo();
    }

    /**
     * A result counts as a scan only when it carries REQ_CODE and has data. Its text is toasted
     * and the PC authorization login screen is opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收扫码返回回来的参数
        if (requestCode == REQ_CODE && data != null) {
            String code = data.getStringExtra("qrcode_result");
            Bitmap bitmap = data.getParcelableExtra("qrcode_bitmap");
            ToastUtils.show(QuestionnaireStatusDetailActivity.this, "扫码结果：" + code);
            startActivity(new Intent(QuestionnaireStatusDetailActivity.this, PCAuthorizationLoginActivity.class));
        }
        // Every result, scan or not, is passed on to UMShareAPI so the share SDK can complete
        // platform flows that return through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the share content before opening the board, because the board's tap handler builds
     * the web link from mShare. The board is centered and uses the app's common color for the
     * title and cancel text.
     */
    public void sharePlatform(Share share) {
        this.mShare = share;
        ShareBoardConfig config = new ShareBoardConfig();
        config.setBoardPosition(ShareBoardConfig.BOARD_POSITION_CENTER);
        config.setTitleTextColor(getResources().getColor(R.color.all_common_color));
        config.setCancelButtonText(getString(R.string.share_cancle));
        config.setCancelButtonTextColor(getResources().getColor(R.color.all_common_color));
        mShareAction.open(config);
    }


    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * Favorites get their own message. Otherwise the twelve excluded platforms produce no toast,
     * while the board's WeChat and QQ entries get the success toast.
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            ToastUtils.show(QuestionnaireStatusDetailActivity.this, platform + " 收藏成功啦");
        } else {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtils.show(QuestionnaireStatusDetailActivity.this, platform + " 分享成功啦");
            }
        }
    }

    /**
     * Uses the same twelve-platform exclusion as onResult, and logs the throwable's message only
     * when one is supplied.
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                && platform != SHARE_MEDIA.EMAIL
                && platform != SHARE_MEDIA.FLICKR
                && platform != SHARE_MEDIA.FOURSQUARE
                && platform != SHARE_MEDIA.TUMBLR
                && platform != SHARE_MEDIA.POCKET
                && platform != SHARE_MEDIA.PINTEREST

                && platform != SHARE_MEDIA.INSTAGRAM
                && platform != SHARE_MEDIA.GOOGLEPLUS
                && platform != SHARE_MEDIA.YNOTE
                && platform != SHARE_MEDIA.EVERNOTE) {
            ToastUtils.show(QuestionnaireStatusDetailActivity.this, platform + " 分享失败啦");
            if (t != null) {
                Log.e("throw", "throw:" + t.getMessage());
            }
        }
    }

    /**
     * Unlike success and failure, a cancel is toasted for every platform.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.show(QuestionnaireStatusDetailActivity.this, platform + " 分享取消了");

    }

    /**
     * Releases the share API instance held for this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Closes the share board if the configuration changes while the activity stays alive.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mShareAction.close();
    }

    /**
     * Umeng analytics needs onResume and onPause called in pairs to measure time on this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
//友盟统计
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
//友盟统计
        MobclickAgent.onPause(this);
    }

    /**
     * Phone and name are read from the displayed text, so they reflect whatever showView set and
     * are empty before it runs. The logo is registered but has no case, so tapping it does
     * nothing.
     */
    @OnClick({R.id.iv_companylogo, R.id.sll_remind_msg, R.id.sll_remind_phone, R.id.sbtn_share, R.id.sbtn_submit_tolook})
    public void onViewClicked(View view) {
        final String phone = tvPhone.getText().toString();
        final String name = tvName.getText().toString();
        switch (view.getId()) {
            case R.id.sll_remind_msg:
                if (StringUtil.isNotEmpty(phone)) {
                    // A new confirm dialog is built on each tap. It is final so its own listener
                    // can dismiss it.
                    final CenterDialog showMsgDialog = new CenterDialog(QuestionnaireStatusDetailActivity.this, R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure})
                            .setContent("确定发送短信？")
                            .setTitle("温馨提示");
                    showMsgDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                    showMsgDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                        @Override
                        public void OnCenterItemClick(CenterDialog dialog, View view) {
                            switch (view.getId()) {
                                case R.id.dialog_sure:
                                    // The displayed customer name is inserted into a fixed
                                    // reminder text sent to the displayed phone.
                                    StrUtils.sendMSG(phone, "尊敬的" + name + "先生/女士，相关的业务问卷/表单已分享至您的微信，为了不影响您的业务进展，请您尽快填写提交，谢谢【示例助手】", QuestionnaireStatusDetailActivity.this);
                                    break;
                            }
                            // Runs for either button, so cancel just closes the dialog while sure
                            // acts first and then closes it.
                            showMsgDialog.dismiss();
                        }
                    });
                    showMsgDialog.show();

                } else {
                    ToastUtils.show(QuestionnaireStatusDetailActivity.this, "联系方式为空！");
                }

                break;
            case R.id.sll_remind_phone:
                if (StringUtil.isNotEmpty(phone)) {

                    final CenterDialog showDialog = new CenterDialog(QuestionnaireStatusDetailActivity.this, R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure})
                            .setContent("确定拨打？")
                            .setTitle("温馨提示");
                    showDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                    showDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                        @Override
                        public void OnCenterItemClick(CenterDialog dialog, View view) {
                            switch (view.getId()) {
                                case R.id.dialog_sure:
                                    StrUtils.callPhone(phone, QuestionnaireStatusDetailActivity.this);
                                    break;
                            }
                            showDialog.dismiss();
                        }
                    });
                    showDialog.show();


                } else {
                    ToastUtils.show(QuestionnaireStatusDetailActivity.this, "联系方式为空！");
                }
                break;
            case R.id.sbtn_share:
                // Only collects the customer's details; the share board itself opens later,
                // through sharePlatform.
                shoDialog.show();
                break;
            case R.id.sbtn_submit_tolook:
                // formUrl is empty until showView runs or when the record has none. Otherwise it
                // goes to DetailsActivity under "h5_url".
                if(StringUtil.isNotEmpty(formUrl)){
                    Intent intent=new Intent(QuestionnaireStatusDetailActivity.this,DetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("h5_url",formUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    ToastUtils.show(QuestionnaireStatusDetailActivity.this,"对不起，没有任何链接！");
                }

                break;
        }
    }
}
