/*
 * Shows one questionnaire form as a flat list of subjects under sticky category headers, and lets
 * the user either open the form for editing or share it through Umeng. onCreate sets the title,
 * builds the list, the share board and a dialog that collects a customer name and phone number.
 * Confirming that dialog calls the presenter's shareCard. sharePlatform stores the Share it is
 * given and opens the board, and the board's click callback later reads that stored Share to build
 * the shared web page. setDatas fills the list, and the sticky header decoration reads each
 * subject's category name back from the adapter.
 */
package com.belvalin.aishare.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.bingoogolapple.baseadapter.BGADivider;
import cn.bingoogolapple.baseadapter.BGARVVerticalScrollHelper;

import com.belvalin.aishare.Defaultcontent;
import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.RvStickyAdapter;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.modle.bean.questions.SubjectList;
import com.belvalin.aishare.presenter.QuestionnaireShowDetailsPresenter;
import com.belvalin.aishare.widget.CenterDialog;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.utils.StringUtil;
import com.oblatec.core.utils.ToastUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷表详情
 */
@RequirePresenter(QuestionnaireShowDetailsPresenter.class)
public class QuestionnaireShowDetailsActivity extends SuperBarActivity<QuestionnaireShowDetailsPresenter> implements View.OnClickListener, SetTitlebar.ITitleCallback, UMShareListener{
    private Button mBtn_edit;
    private Button mBtn_share;
    private RecyclerView mDataRv;
    /**
     * Holds the flattened subject list; the sticky delegate maps RecyclerView positions to items
     * through this adapter.
     */
    private RvStickyAdapter mAdapter;
    /**
     * Assigned in initStickyDivider after the delegate that calls it, which works only because the
     * delegate reads it at draw time, not at construction.
     */
    private BGARVVerticalScrollHelper mRecyclerViewScrollHelper;

    //分享类
    private ShareAction mShareAction;

    //　加载错误重新加载
    @Override
    public void onClickErrorLoadData(View view) {
        super.onClickErrorLoadData(view);
        // After the base class handles the error view, the form data is requested again from the
        // presenter.
        getPresenter().getQuestionnaireFormInfoByUid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_show_detail);
        // Uses the "form_title" extra as the title, falling back to "详情" (details) when the extra
        // is absent.
        new SetTitlebar().updateTitlebar(this, headerBar, true, getIntent().getStringExtra("form_title") == null ? "详情" : getIntent().getStringExtra("form_title"), "", false, 0, null, this);
        //初始化控件
        iniView();
        showContent();
        // Confirm dialog with cancel and confirm buttons and two inputs hinted for the customer's
        // name and phone number.
        shoDialog = new CenterDialog(this, R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure},
                new String[]{"取消", "确定"}, new boolean[]{true, true}, false, true, true, "请输入客户姓名", "请输入客户手机号").setContent("").setTitle
                ("温馨提示");
            // A no-argument ColorDrawable has color 0, so the dialog window's own background
            // becomes transparent.
            shoDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        shoDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.dialog_cancel:
                        shoDialog.dismiss();
                        break;
                    case R.id.dialog_sure:
                        // Both fields are required; on an empty one a toast is shown and the
                        // method returns, so the dialog stays open for correction.
                        if (StringUtil.isEmpty(shoDialog.getEditText())||StringUtil.isEmpty(shoDialog.getPhoneText())){
                            ToastUtils.show(QuestionnaireShowDetailsActivity.this,"客户姓名或手机号不能为空！");
                            return;
                        }
                        shoDialog.dismiss();
                        // The text is read back from the dialog after dismissing it; dismissing
                        // hides the window but the entered text is still returned.
                        getPresenter().shareCard(shoDialog.getEditText(),shoDialog.getPhoneText());
                        break;

                }
            }
        });
    }

    /**
     * 分享弹窗
     *
     * @param share 分享内容
     */
    public void sharePlatform(Share share) {
        // Kept in a field because the board click callback runs later and builds its content from
        // mShare; it must be set before the board opens.
        mShare = share;
        ShareBoardConfig config = new ShareBoardConfig();
        config.setBoardPosition(ShareBoardConfig.BOARD_POSITION_CENTER);
        config.setTitleTextColor(getResources().getColor(R.color.all_common_color));
        config.setCancelButtonText(getString(R.string.share_cancle));
        config.setCancelButtonTextColor(getResources().getColor(R.color.all_common_color));

        // mShareAction is created in iniView, so this must not be called before onCreate has run.
        mShareAction.open(config);
    }

    Share mShare;

    private void iniView() {
        mDataRv = (RecyclerView) findViewById(R.id.rv_sticky_data);
        mAdapter = new RvStickyAdapter(mDataRv);
        mBtn_edit = (Button) findViewById(R.id.btn_edit);
        mBtn_share = (Button) findViewById(R.id.btn_share);
        mBtn_edit.setOnClickListener(this);
        mBtn_share.setOnClickListener(this);

        initStickyDivider();

        // The board offers WeChat, WeChat Moments, WeChat favorites and QQ; this activity is
        // registered as the result listener on each share it starts.
        mShareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ
        ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The copy-text and copy-link keywords only show a toast, and SMS sends a fixed
                // text; every other platform gets the web share built below.
                if (snsPlatform.keyword.equals("umeng_sharebutton_copy")) {
                    ToastUtils.show(QuestionnaireShowDetailsActivity.this, "复制文本按钮");
                } else if (snsPlatform.keyword.equals("umeng_sharebutton_copyurl")) {
                    ToastUtils.show(QuestionnaireShowDetailsActivity.this, "复制链接按钮");
                } else if (share_media == SHARE_MEDIA.SMS){
                    new ShareAction(QuestionnaireShowDetailsActivity.this).withText("来自分享面板标题").setPlatform(share_media).setCallback(QuestionnaireShowDetailsActivity.this).share();
                } else {
                    // Each empty or null field falls back: url to Defaultcontent.url, title to the
                    // app name, description to "题库分享", thumbnail to the login_logo drawable. For
                    // example, a Share with url "" and img null shares Defaultcontent.url with the
                    // logo as thumbnail.
                    UMWeb web = new UMWeb(mShare.url == null || mShare.url.isEmpty() ? Defaultcontent.url : mShare.url);
                    web.setTitle(mShare.title == null || mShare.title.isEmpty() ? getString(R.string.app_name) : mShare
                            .title);//标题
                    web.setDescription(mShare.content == null || mShare.content.isEmpty() ? "题库分享" : mShare.content);//描述
                    if (mShare.img == null || mShare.img.isEmpty()) {
                        web.setThumb(new UMImage(QuestionnaireShowDetailsActivity.this, R.drawable.login_logo));//缩略图
                    } else {
                        web.setThumb(new UMImage(QuestionnaireShowDetailsActivity.this, mShare.img));
                    }
                    new ShareAction(QuestionnaireShowDetailsActivity.this).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(QuestionnaireShowDetailsActivity.this)
                            .share();
                }
            }
        });
    }

    /**
     * Copies each category's id and name onto its subjects, then concatenates all subject lists in
     * order. Example: category A with two subjects and B with one gives a list of three, the first
     * two stamped with A. The subject objects are changed in place, and a null list or null
     * subject_list throws.
     */
    public void setDatas(List<Cat> datas) {

        List<SubjectList> mMList = new ArrayList<SubjectList>();

        for (int i = 0; i < datas.size(); i++) {
            List<SubjectList> mMYslist = datas.get(i).subject_list;
            for (int j = 0; j < mMYslist.size(); j++) {
                mMYslist.get(j).category_id=datas.get(i).category_id;//小类别id就在二层循环取
                mMYslist.get(j).category_name=datas.get(i).category_name;//小类别名称就在二层循环取
            }
        }

        for (Cat m : datas
                ) {
            mMList.addAll(m.subject_list);
        }

        mAdapter.setData(mMList);
        // The adapter is attached only here, so the list shows nothing until data arrives; each
        // call replaces the data and reattaches.
        mDataRv.setAdapter(mAdapter);
    }

    private void initStickyDivider() {

        // Draws a header over the first item of each category, labeled with the category_name that
        // setDatas stamped on the items.
        BGADivider.StickyDelegate stickyDelegate = new BGADivider.StickyDelegate() {
            @Override
            public void initCategoryAttr() {
            }

            @Override
            protected boolean isCategoryFistItem(int position) {
                return mAdapter.isCategoryFistItem(position);
            }

            @Override
            protected String getCategoryName(int position) {
                return mAdapter.getItem(position).category_name;
            }

            @Override
            protected int getFirstVisibleItemPosition() {
                return mRecyclerViewScrollHelper.findFirstVisibleItemPosition();
            }
        };

        mDataRv.addItemDecoration(BGADivider.newDrawableDivider(R.drawable.shape_divider).setStartSkipCount(0).setDelegate(stickyDelegate));

        // The scroll helper takes the sticky header's height from the delegate so it can offset
        // scroll positions below the pinned header.
        mRecyclerViewScrollHelper = BGARVVerticalScrollHelper.newInstance(mDataRv, new BGARVVerticalScrollHelper.SimpleDelegate() {
            @Override
            public int getCategoryHeight() {
                return stickyDelegate.getCategoryHeight();
            }
        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void rightEvent() {

    }

    //友盟分享回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to Umeng so platform SDKs that return through an activity result can
        // complete and fire the callbacks below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                //跳转去  多对多（选择题显示）编辑界面
                Intent intent = new Intent(QuestionnaireShowDetailsActivity.this, CatSubjectExistenceDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("form_title", getPresenter().getForm_title());
                bundle.putInt("member_form_id", getPresenter().getMember_form_id());
                bundle.putInt("userId", getPresenter().getMember_id());/*会员id*/
                bundle.putInt("form_id", getPresenter().getForm_id());  /*问卷表格id*/
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_share:
               // Sharing starts with the customer-info dialog, not the board; the board opens only
               // through sharePlatform.
               shoDialog.show();
                break;
        }
    }
    /*Umeng分享*/
    /**
     * 分享开始的回调
     *
     * @param platform 平台类型
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * 分享成功的回调
     *
     * @param platform 平台类型
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        // WeChat favorites is matched by enum name and gets a "saved" toast instead of a "shared"
        // one.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            ToastUtils.show(this, platform + " 收藏成功啦");
        } else {
            // The success toast is skipped for the listed platforms; all others show it.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform !=
                    SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA
                    .TUMBLR && platform !=
                    SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA
                    .EVERNOTE) {
                ToastUtils.show(this, platform + " 分享成功啦");
            }
        }
    }

    /**
     * 分享失败的回调
     *
     * @param platform 平台类型
     * @param t        错误原因
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Uses the same exclusion list as onResult; for other platforms a failure toast is shown
        // and the throwable's message is logged when present.
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA
                .EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA
                .TUMBLR
                && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA
                .INSTAGRAM
                && platform != SHARE_MEDIA.GOOGLEPLUS && platform !=
                SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
            ToastUtils.show(this, platform + " 分享失败啦");
            if (t != null) {
                Log.e("throw", "throw:" + t.getMessage());
            }
        }
    }

    /**
     * 分享取消的回调
     *
     * @param platform 平台类型
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Unlike success and failure, cancellation toasts for every platform.
        ToastUtils.show(this, platform + " 分享取消了");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases Umeng share resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the open share board when the configuration changes, for example on rotation.
        mShareAction.close();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so Umeng analytics can track this screen's session.
        MobclickAgent.onResume(this);
        /*恢复
        * 友盟统计*/
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        /*暂停
        * 友盟统计*/
    }
/**
 * Created in onCreate and used by onClick, so the share button depends on onCreate having
 * completed.
 */
CenterDialog shoDialog;
}
