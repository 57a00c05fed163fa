/*
 * Shows the signed-in user's business card, opens the questionnaire and business-form screens,
 * starts a QR scan that leads to a PC login screen, and shares the card through a Umeng share
 * board. onViewCreated reads the account from AccountModel, fills the card, builds mShareAction in
 * initData and then calls showContent; each lazy resume reloads the account and refills the card.
 * Clicks arrive through ButterKnife in onViewClicked. sharePlatform stores a Share in mShare and
 * opens the board, and the board callback built in initData reads mShare, so initData must run
 * before sharePlatform. Scan results come back through onActivityResult under REQ_CODE, and the
 * fragment is itself the UMShareListener that turns share outcomes into toasts.
 */
package com.belvalin.aishare.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.zxing.activity.CaptureActivity;
import com.belvalin.aishare.Config;
import com.belvalin.aishare.Defaultcontent;
import com.belvalin.aishare.ModularConfig;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.presenter.MainBusinessPresenter;
import com.belvalin.aishare.ui.activity.QuestionnaireCheckedListActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireFeedBackListActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireListActivity;
import com.belvalin.aishare.ui.activity.person.CardEditActivity;
import com.belvalin.aishare.ui.activity.person.PCAuthorizationLoginActivity;
import com.oblatec.core.fragment.ICQLazyBarFragment;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.utils.BadgeView;
import com.oblatec.core.utils.StringUtil;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.utils.imageload.ShowImageUtils;
import com.oblatec.core.widget.image.RoundImageView;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

@RequirePresenter(value = MainBusinessPresenter.class)
public class MainBusinessFragment extends ICQLazyBarFragment<MainBusinessPresenter> implements UMShareListener {
    /**
     * Last account read from AccountModel; it is refreshed in onViewCreated and onResumeLazy and
     * passed to the card edit and PC login screens, and it may be null, which hides the card.
     */
    Account account;
    /**
     * Request code for the scan activity; onActivityResult ignores any result that carries a
     * different code.
     */
    private static final int REQ_CODE = 0x0404;
    @Bind(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @Bind(R.id.sbtn_right_icon)
    ICQStatedButton sbtnRightIcon;
    @Bind(R.id.top_toolbar)
    RelativeLayout topToolbar;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_industry)
    TextView tvIndustry;
    @Bind(R.id.tv_position)
    TextView tvPosition;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.tv_tell)
    TextView tvTell;
    @Bind(R.id.tv_wechat)
    TextView tvWechat;
    @Bind(R.id.tv_addr)
    TextView tvAddr;
    @Bind(R.id.ll_topcontent)
    LinearLayout llTopcontent;
    @Bind(R.id.view_top)
    View viewTop;
    @Bind(R.id.tv_sharecard)
    TextView tvSharecard;
    @Bind(R.id.ll_viewtop)
    RelativeLayout llViewtop;
    @Bind(R.id.sbtn_questionnaire1)
    ICQStatedButton sbtnQuestionnaire1;
    @Bind(R.id.sbtn_questionnaire2)
    ICQStatedButton sbtnQuestionnaire2;
    @Bind(R.id.sbtn_questionnaire3)
    ICQStatedButton sbtnQuestionnaire3;
    @Bind(R.id.ll_viewmiddle)
    LinearLayout llViewmiddle;
    @Bind(R.id.sbtn_business1)
    ICQStatedButton sbtnBusiness1;
    @Bind(R.id.sbtn_business2)
    ICQStatedButton sbtnBusiness2;
    @Bind(R.id.sbtn_business3)
    ICQStatedButton sbtnBusiness3;
    @Bind(R.id.ll_viewbottom)
    LinearLayout llViewbottom;
    @Bind(R.id.iv_userheader)
    RoundImageView imgUserHeader;
    @Bind(R.id.ll_account)
    LinearLayout ll_account;//用户资料
    @Bind(R.id.bv_questionnaire3)
    BadgeView bv_questionnaire3;//问卷反馈
    @Bind(R.id.bv_business3)
    BadgeView bv_business3;//表单反馈

    /**
     * Built once in initData; sharePlatform and onConfigurationChanged both use it.
     */
    private ShareAction mShareAction;//自定义友盟平台
    /**
     * Set only by sharePlatform and read by the share-board click callback, so it stays null until
     * sharePlatform has run.
     */
    Share mShare;//分享内容
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;


    //获取权限
    private void requestPermission() {//需要获取权限
        // The whole array is checked and requested in one call; both callbacks are empty, so
        // granting or denying changes nothing in this fragment.
        String permission[] = new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET,
                Manifest.permission.READ_LOGS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_TASKS, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        boolean isHasPermission = PermissionsUtil.hasPermission(getContext(), permission);
        if (!isHasPermission) {//没权限
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                @Override//允许
                public void permissionGranted(@NonNull String[] permissions) {

                }
                @Override//拒绝
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, permission);
        }
    }

    public MainBusinessFragment() {
        // Hands the layout resource to ICQLazyBarFragment, whose onCreateView returns the view
        // this fragment binds.
        super(R.layout.fragment_main_business, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // By this point onCreateView has already bound the views, so showInfoCard can write to
        // them; initData runs here so the share action exists before any share click can arrive.
        super.onViewCreated(view, savedInstanceState);
        account = AccountModel.getInstance().getAccount();
        showInfoCard(account);
        initData();
        showContent();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reloading on each lazy resume makes the card show changes made elsewhere, such as in
        // CardEditActivity, when the user returns.
        account = AccountModel.getInstance().getAccount();
        showInfoCard(account);
    }

    /**
     * A null account hides the whole card. Otherwise the name falls back to an empty string and
     * every other field falls back to "无"; for example, an account whose biz_card_job is null
     * shows "无" in tvPosition.
     */
    public void showInfoCard(Account account){
        if(account==null){
            ll_account.setVisibility(View.GONE);
        }else{
            ll_account.setVisibility(View.VISIBLE);
            tvUsername.setText(account.biz_card_name==null?"":account.biz_card_name);//姓名
            tvIndustry.setText(account.biz_card_industry==null?"无":account.biz_card_industry);//行业
            tvPosition.setText(account.biz_card_job==null?"无":account.biz_card_job);//职位
            tvCompany.setText(account.biz_card_company==null?"无":account.biz_card_company);//公司
            tvTell.setText(account.biz_card_phone==null?"无":account.biz_card_phone);//手机
            tvWechat.setText(account.biz_card_wechat==null?"无":account.biz_card_wechat);//微信
            tvAddr.setText(account.biz_office_address==null?"无":account.biz_office_address);//地址
            ShowImageUtils.showRoundedImage(getContext(),R.drawable.bg_userav,account.member_avatar,imgUserHeader);//用户头像
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, on the view returned by the base class, so every field is set
        // before onViewCreated uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the view fields once the base class has finished with the
        // view.
        ButterKnife.unbind(this);
    }

    /**
     * 自定义分享面板
     */
    public void sharePlatform(Share share) {
        this.mShare = share;
        // Sets up a centred board with a titled header and a cancel button, both in the common
        // colour; open needs mShareAction from initData.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setBoardPosition(ShareBoardConfig.BOARD_POSITION_CENTER);
        config.setTitleText(getString(R.string.share_title_cardinfo));
        config.setTitleTextColor(getResources().getColor(R.color.all_common_color));
        config.setCancelButtonText(getString(R.string.share_cancle));
        config.setCancelButtonTextColor(getResources().getColor(R.color.all_common_color));
        mShareAction.open(config);
    }

    @OnClick({R.id.iv_userheader,R.id.linearLayout,R.id.tv_sharecard,R.id.ll_viewtop,R.id.sbtn_questionnaire1,R.id.sbtn_questionnaire2,R.id.sbtn_questionnaire3,R.id.sbtn_business1,R.id.sbtn_business2,R.id.sbtn_business3,R.id.sbtn_right_icon})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_userheader:
                // The list holds exactly one item, the avatar address, so the preview opens on
                // index 0 with deletion turned off.
                ArrayList<String> photos = new ArrayList<String>(){{add(account.member_avatar);}};
                PhotoPreview.builder()
                        .setPhotos(photos)
                        .setCurrentItem(0)
                        .setShowDeleteButton(false)
                        .start(getActivity());
                break;
            // linearLayout has no body of its own and falls through, so tapping it shares the card
            // exactly like tv_sharecard does.
            case R.id.linearLayout:
            case R.id.tv_sharecard://分享名片
                getPresenter().shareCard();
                break;
            case R.id.ll_viewtop://编辑名片
                    // The current account is passed to the edit screen as a Serializable under the
                    // key "userInfo".
                    intent = new Intent(getContext(), CardEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", account);
                    intent.putExtras(bundle);
                    startActivity(intent);
                break;
            case R.id.sbtn_right_icon://扫一扫
                Intent intent2scan = new Intent(getContext(), CaptureActivity.class);
                // Started for a result so that the scan outcome returns to onActivityResult tagged
                // with REQ_CODE.
                startActivityForResult(intent2scan, REQ_CODE);
                break;
            case R.id.sbtn_questionnaire1://问卷库
                // Config.ModularType is a static value set before each launch. The questionnaire
                // and business buttons open the same three activity classes and differ only by
                // this value and the extras; for example, sbtn_business1 sets Business and opens
                // QuestionnaireListActivity with the title 业务表.
                Config.ModularType = ModularConfig.Questionnaire;
                Bundle bundle2q0 = new Bundle();
                bundle2q0.putString("top_title","问卷库");
                intent = new Intent(getContext(), QuestionnaireListActivity.class);
                intent.putExtras(bundle2q0);
                startActivity(intent);
                break;
            case R.id.sbtn_questionnaire2://已选问卷
                Config.ModularType = ModularConfig.Questionnaire;
                Bundle bundle2q1 = new Bundle();
                bundle2q1.putString("top_title","已选问卷");
                // Only the two checked-list screens receive the extra tochecknotice text.
                bundle2q1.putString("tochecknotice","  现在就去选问卷  ");
                intent = new Intent(getContext(), QuestionnaireCheckedListActivity.class);
                intent.putExtras(bundle2q1);
                startActivity(intent);
                break;
            case R.id.sbtn_questionnaire3://问卷反馈
                Config.ModularType = ModularConfig.Questionnaire;
                Bundle bundle2q2 = new Bundle();
                bundle2q2.putString("top_title","问卷反馈");
                intent = new Intent(getContext(), QuestionnaireFeedBackListActivity.class);
                intent.putExtras(bundle2q2);
                startActivity(intent);
                break;
            case R.id.sbtn_business1://业务表
                Config.ModularType = ModularConfig.Business;
                Bundle bundle2b0 = new Bundle();
                bundle2b0.putString("top_title","业务表");
                intent = new Intent(getContext(), QuestionnaireListActivity.class);
                intent.putExtras(bundle2b0);
                startActivity(intent);
                break;
            case R.id.sbtn_business2://已选业务表
                Config.ModularType = ModularConfig.Business;
                Bundle bundle2b1 = new Bundle();
                bundle2b1.putString("top_title","已选业务表");
                bundle2b1.putString("tochecknotice","  现在就去选业务表  ");
                intent = new Intent(getContext(), QuestionnaireCheckedListActivity.class);
                intent.putExtras(bundle2b1);
                startActivity(intent);
                break;
            case R.id.sbtn_business3://表单反馈
                Config.ModularType = ModularConfig.Business;
                Bundle bundle2b2 = new Bundle();
                bundle2b2.putString("top_title","表单反馈");
                intent = new Intent(getContext(), QuestionnaireFeedBackListActivity.class);
                intent.putExtras(bundle2b2);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The null check skips scans that return no intent, for example when the scan screen is
        // left without a result.
        if (requestCode == REQ_CODE && intent != null) {
            String result = intent.getStringExtra("qrcode_result");
            Bitmap mBitmap = intent.getParcelableExtra("qrcode_bitmap"); //扫描的图片
            // An empty result only shows a failure toast; any non-empty result is passed to
            // PCAuthorizationLoginActivity as scanning_url.
            if (StringUtil.isEmpty(result))
                ToastUtils.show(getContext(), "对不起，扫描失败！");
            else {
                // 扫描结果不为空  跳转登录页面
                Intent intent2PCLogin = new Intent(getContext(), PCAuthorizationLoginActivity.class);
                Bundle b = new Bundle();
                b.putString("scanning_url", result);
                // The mobile number is sent as null when there is no account.
                b.putString("userMobile",account==null?null:account.member_mobile);
                intent2PCLogin.putExtras(b);
                startActivity(intent2PCLogin);
            }
        }
    }

    /**
     * 友盟分享相关
     */
    public void initData() {
        // The board lists four platforms, and every tap on it runs the callback below.
        mShareAction = new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The copy and copy-URL keywords only show toasts, and SMS shares fixed
                        // text; every other platform shares the card as a web link.
                        if (snsPlatform.keyword.equals("umeng_sharebutton_copy")) {
                            ToastUtils.show(getActivity(), "复制文本按钮");
                        } else if (snsPlatform.keyword.equals("umeng_sharebutton_copyurl")) {
                            ToastUtils.show(getActivity(), "复制链接按钮");
                        } else if (share_media == SHARE_MEDIA.SMS) {
                            new ShareAction(getActivity()).withText("来自分享面板标题")
                                    .setPlatform(share_media).setCallback(MainBusinessFragment.this).share();
                        } else {
                            // Each null or empty field of mShare is replaced: the URL by
                            // Defaultcontent.url, the title by the app name, the description by
                            // "名片分享" and the thumbnail by login_logo. For example, a Share with
                            // url "" and title "A" shares Defaultcontent.url titled "A".
                            UMWeb web = new UMWeb((mShare.url == null || mShare.url.isEmpty() ? Defaultcontent.url : mShare.url));
                            web.setTitle((mShare.title == null || mShare.title.isEmpty() ? getString(R.string.app_name) : mShare.title));
                            web.setDescription((mShare.content == null || mShare.content.isEmpty() ? "名片分享" : mShare.content));
                            if (mShare.img == null || mShare.img.isEmpty()) {
                                web.setThumb(new UMImage(getActivity(), R.drawable.login_logo));
                            } else {
                                web.setThumb(new UMImage(getActivity(), mShare.img));
                            }
                            // Setting this fragment as the callback routes the outcome to
                            // onResult, onError or onCancel.
                            new ShareAction(getActivity()).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(MainBusinessFragment.this)
                                    .share();
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The share board is closed on a configuration change such as rotation.
        mShareAction.close();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Comparing the enum name with "WEIXIN_FAVORITE" picks out the favourite action and gives
        // it its own "saved" toast.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            ToastUtils.show(getContext(), platform + " 收藏成功啦");
        } else {
            // A success toast is shown only for platforms outside this exclusion list; the same
            // list is repeated in onError.
            if (platform != SHARE_MEDIA.MORE &&
                    platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL &&
                    platform != SHARE_MEDIA.FLICKR &&
                    platform != SHARE_MEDIA.FOURSQUARE &&
                    platform != SHARE_MEDIA.TUMBLR &&
                    platform != SHARE_MEDIA.POCKET &&
                    platform != SHARE_MEDIA.PINTEREST &&
                    platform != SHARE_MEDIA.INSTAGRAM &&
                    platform != SHARE_MEDIA.GOOGLEPLUS &&
                    platform != SHARE_MEDIA.YNOTE &&
                    platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtils.show(getContext(), platform + " 分享成功啦");
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Failures on platforms outside the exclusion list produce a toast, and the throwable's
        // message is logged when one is given.
        if (platform != SHARE_MEDIA.MORE &&
                platform != SHARE_MEDIA.SMS &&
                platform != SHARE_MEDIA.EMAIL &&
                platform != SHARE_MEDIA.FLICKR &&
                platform != SHARE_MEDIA.FOURSQUARE &&
                platform != SHARE_MEDIA.TUMBLR &&
                platform != SHARE_MEDIA.POCKET &&
                platform != SHARE_MEDIA.PINTEREST &&
                platform != SHARE_MEDIA.INSTAGRAM &&
                platform != SHARE_MEDIA.GOOGLEPLUS &&
                platform != SHARE_MEDIA.YNOTE &&
                platform != SHARE_MEDIA.EVERNOTE) {
            ToastUtils.show(getContext(), platform + " 分享失败啦");
            if (t != null) {
                Log.e("throw", "throw:" + t.getMessage());
            }
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Cancellation shows a toast for every platform, with no exclusion list.
        ToastUtils.show(getContext(), platform + " 分享取消了");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so that MobclickAgent pairs the start with
        // its end.
        MobclickAgent.onPageStart("TabMainActivityMainBusiness");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume under the same name.
        MobclickAgent.onPageEnd("TabMainActivityMainBusiness");
    }
}
