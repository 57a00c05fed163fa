/*
 * Drives the business-card edit screen. On creation it takes the member id from the launching
 * intent, or from the stored account if none is given, then fetches that card, shows it and works
 * out which card fields are visible. Saving first uploads a local avatar file to UpYun and uses
 * the returned URL as the new avatar. It then posts the edited card through AccountModel; an empty
 * or remote avatar path skips the upload. A LoadingDialog reports progress and results, and each
 * request's observer goes to putDisposable.
 */
package com.belvalin.aishare.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.CheckedBean;
import com.belvalin.aishare.modle.bean.YPai;
import com.belvalin.aishare.ui.activity.person.CardEditActivity;
import com.belvalin.aishare.utils.StrUtils;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.StringUtil;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.loading.LoadingDialog;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.upyun.library.utils.UpYunUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardEditPresenter extends SuperPresenter<CardEditActivity> {
    /**
     * -1 means no id was passed; onCreate then falls back to the logged-in member's id.
     */
    private int userId = -1;
    private LoadingDialog upLoadDialog = null;
    /**
     * Account captured from AccountModel in onCreate; a successful editCard writes the new avatar
     * into it and saves it.
     */
    private Account account;
    /**
     * Card from the latest successful fetch, null until that reply arrives; editCard's success
     * path writes into it, so the fetch must have finished first.
     */
    private Account tempAccount;

    public Account getTempAccount() {
        return tempAccount;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Reads the account captured in onCreate, not tempAccount.
     */
    public int getBizCardId() {
        return account.biz_card_id;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Built here so editCard has a dialog even when called without save; save replaces it with
        // a new one.
        upLoadDialog = new LoadingDialog(getView(), getView().getString(R.string.toast_saving), true);

        // An explicit userId extra picks whose card to load; without it, -1 triggers the fallback
        // below.
        userId = getView().getIntent().getIntExtra("userId", -1);
        account = AccountModel.getInstance().getAccount();
        if (userId == -1) {
            userId = account.member_id;
        }
        requestCardInfo(userId);
    }

    /**
     * Master list in fixed display order. Each key matches an Account field name used in biz_show,
     * and each value is its on-screen label. Arrays.asList gives a fixed-size list, so entries can
     * change in place but cannot be added or removed.
     */
    public List<CheckedBean> defaultCheckeds = Arrays.asList( new CheckedBean("biz_card_name", "姓名", false),
            new CheckedBean("biz_card_phone", "电话", false),
            new CheckedBean("biz_card_wechat", "微信", false), new CheckedBean("biz_card_job", "职位", false),
            new CheckedBean("biz_card_industry", "行业", false),
            new CheckedBean("biz_card_company", "公司名称", false), new CheckedBean("biz_office_address", "地址", false),
            new CheckedBean("member_avatar", "头像", false));

    /**
     * Indexes into defaultCheckeds of the visible fields; as a set, it records a key repeated in
     * biz_show only once.
     */
    HashSet<Integer> mCheckedPosList = new HashSet<>();
    /**
     * Checked entries in the order biz_show names them; a key repeated in biz_show is added here
     * again.
     */
    public List<CheckedBean> checkedBeans = new ArrayList<>();

    /**
     * Turns biz_show into visible fields: either the literal "all" or keys joined by '|'. The full
     * list, the checked subset and their indexes then go to the view. Example:
     * "biz_card_name|biz_card_phone" checks indexes 0 and 1 and yields two checkedBeans. Flags are
     * only set, never cleared, and the collections are not emptied first, so a second call adds to
     * the earlier result. biz_show must not be null, because equals is called on it.
     */
    public void getShowCards(String biz_show) {

        if (biz_show.equals("all")) {
            for (int i = 0; i < defaultCheckeds.size(); i++) {
                defaultCheckeds.get(i).checked = true;
                checkedBeans.add(defaultCheckeds.get(i));
                mCheckedPosList.add(i);
            }
        } else {
            // The separator is passed as the regex-escaped pipe; a key that matches no default
            // entry is ignored.
            String[] strings = StrUtils.getObject(biz_show, "\\|");
            if (strings != null && strings.length > 0) {
                // The outer loop follows biz_show order, so checkedBeans keeps that order while
                // the set records positions in defaultCheckeds.
                for (int i = 0; i < strings.length; i++) {
                    for (int j = 0; j < defaultCheckeds.size(); j++) {
                        if (strings[i].equals(defaultCheckeds.get(j).keys)) {
                            defaultCheckeds.get(j).checked = true;
                            mCheckedPosList.add(j);
                            checkedBeans.add(defaultCheckeds.get(j));
                        }
                    }
                }
            }
        }
        getView().showParams(defaultCheckeds, checkedBeans, mCheckedPosList);
    }

    /**
     * Fetches the card for user_id only when it is positive; zero or negative ids make no request.
     * On success with a payload, the reply is kept in tempAccount, shown, turned into visible
     * fields and saved through AccountModel. A null payload or non-success code shows a
     * parsing-error toast, and a transport failure shows a service-error toast.
     */
    private void requestCardInfo(int user_id) {
        if (user_id > 0) {
            ServiceResponse observer = new ServiceResponse<BaseSingleResult<Account>>() {
                @Override
                public void onNext(BaseSingleResult<Account> baseSingleResult) {
                    super.onNext(baseSingleResult);
                    if (baseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                        Account account = baseSingleResult.data;
                        if (account != null) {
                            tempAccount = account;
                            getView().showInfo(account);
                            getShowCards(account.biz_show);
                            AccountModel.getInstance().saveAccount(account);
                        }
                        else {
                            ToastUtils.showToast(getView(), getView().getString(R.string.toast_parsing_error));
                        }
                    }
                    else {
                        ToastUtils.showToast(getView(), getView().getString(R.string.toast_parsing_error));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.showToast(getView(), getView().getString(R.string.toast_service_error));
                }
            };
            AccountModel.getInstance().getCardInfo(user_id, observer);
            putDisposable(observer);
        }

    }

    /**
     * Posts every card field plus the final avatar URL through AccountModel. On success it writes
     * member_avatar into both the stored and fetched accounts, saves the stored one, shows a toast
     * and calls setResultBrowse. A null reply or non-success code leaves the accounts untouched,
     * and a non-success code also shows errorMsg.
     */
    public void editCard(final int member_id, int biz_card_id, String biz_card_name, String biz_card_phone, String biz_card_wechat, String biz_card_job,
                         String biz_card_industry, String biz_card_company, String biz_office_address, String biz_show, String invite_code, final String member_avatar) {

        upLoadDialog.setLoadingText(String.format(getView().getString(R.string.toast_saving)));
        ServiceResponse observer = new ServiceResponse<BaseSingleResult<Object>>() {
            @Override
            public void onNext(BaseSingleResult<Object> baseSingleResult) {
                super.onNext(baseSingleResult);
                if (baseSingleResult == null) {
                    upLoadDialog.setLoadingText(getView().getString(R.string.toast_saving_err));
                }
                else if (baseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    // Only the avatar is copied back; the other edited fields are not written into
                    // the local accounts here.
                    account.member_avatar = member_avatar;
                    tempAccount.member_avatar = member_avatar;
                    AccountModel.getInstance().saveAccount(account);
                    ToastUtils.showToast(getView(), getView().getString(R.string.toast_editcard_success));
                    upLoadDialog.setLoadingText(getView().getString(R.string.toast_save_success));
                    getView().setResultBrowse();
                }
                else {
                    ToastUtils.showToast(getView(), baseSingleResult.errorMsg);
                }

                // Runs after every branch, including the null reply, so the dialog is closed
                // whenever onNext returns.
                upLoadDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                upLoadDialog.setLoadingText(getView().getString(R.string.toast_service_error));
                upLoadDialog.closeLoading();
            }
        };
        AccountModel.getInstance().editCard(member_id, biz_card_id, biz_card_name, biz_card_phone, biz_card_wechat, biz_card_job,
                biz_card_industry, biz_card_company, biz_office_address, biz_show, invite_code, member_avatar, observer);
        putDisposable(observer);
    }

    /**
     * Entry point for saving: it shows a new loading dialog and then branches on avatar_path. A
     * non-empty path not starting with "http" is treated as a local file and uploaded to UpYun, so
     * "/sdcard/a.jpg" is uploaded and editCard later gets Config.saveImgPathBase plus the returned
     * url. An empty path, or one starting with "http", goes to editCard unchanged.
     */
    public void save(final String avatar_path, final int member_id, final int biz_card_id, final String biz_card_name, final String biz_card_phone, final String biz_card_wechat, final String biz_card_job,
                     final String biz_card_industry, final String biz_card_company, final String biz_office_address, final String biz_show, final String invite_code) {

        upLoadDialog = new LoadingDialog(getView(), getView().getString(R.string.toast_saving), true);
        upLoadDialog.showLoading();
        if (!StringUtil.isEmpty(avatar_path) && !avatar_path.startsWith("http")) {
            //上传头像到又拍云
            Map<String, Object> params = new HashMap<>();
            // Form-upload policy values: the target bucket, the storage key from Config.savePath
            // and the file's MD5, which lets the service check the received content.
            params.put("bucket", Config.SPACE);
            params.put("save-key", Config.savePath);
            File file = new File(avatar_path);
            params.put("content-md5", UpYunUtils.md5(file));
            params.put("return-url", "httpbin.org/post");

            UpProgressListener upProgressListener = new UpProgressListener() {
                @Override
                public void onRequestProgress(long bytesWrite, long contentLength) {
                    // bytesWrite * 100 / contentLength is long division, so the fraction is
                    // truncated before it becomes a float: 512 of 1024 bytes gives 50.0, and 1 of
                    // 3 gives 33.0, not 33.33. A contentLength of 0 would throw
                    // ArithmeticException.
                    float rate = bytesWrite * 100 / contentLength;
                    // rate is a float, so the progress string's placeholder must accept a
                    // floating-point value.
                    String speed = String.format(getView().getString(R.string.toast_saving_imgprogress), rate);
                    upLoadDialog.setLoadingText(speed);
                }
            };

            // On success the reply JSON is parsed into YPai, and its url, appended to
            // Config.saveImgPathBase, becomes the avatar passed to editCard, which closes the
            // dialog. On failure the dialog shows the image-error text and closes here without
            // saving the card.
            UpCompleteListener completeListener = new UpCompleteListener() {
                @Override
                public void onComplete(boolean isSuccess, String result) {
                    if (isSuccess) {
                        Gson gson = new Gson();
                        YPai yPai = gson.fromJson(result, new TypeToken<YPai>() {
                        }.getType());
                        editCard(member_id, biz_card_id, biz_card_name, biz_card_phone, biz_card_wechat, biz_card_job, biz_card_industry, biz_card_company, biz_office_address, biz_show, invite_code, Config.saveImgPathBase + yPai.url);
                    }
                    else {
                        upLoadDialog.setLoadingText(String.format(getView().getString(R.string.toast_save_imgerr)));
                        upLoadDialog.closeLoading();
                    }
                }
            };

            // Extra processing task sent with the upload: a task named thumb whose directive, save
            // path and notify address are fixed strings, wrapped in the apps array.
            JSONArray apps = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", "thumb");
                obj.put("x-gmkerl-thumb", "/watermark/url/L2dta2VybC5qcGc=/align/center");
                obj.put("save_as", "/path/to/wm_102.jpg");
                obj.put("notify_url", "http://httpbin.org/post");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apps.put(obj);
            params.put("apps", apps);
            // Starts the asynchronous upload with the operator name and the MD5 of the password;
            // results arrive in the two listeners above.
            UploadEngine.getInstance().formUpload(file, params, Config.OPERATER, UpYunUtils.md5(Config.PASSWORD), completeListener, upProgressListener);
        }
        else {
            // No upload is needed: the path, empty or already a remote URL, goes to editCard as
            // the avatar.
            editCard(member_id, biz_card_id, biz_card_name, biz_card_phone, biz_card_wechat, biz_card_job, biz_card_industry, biz_card_company, biz_office_address, biz_show, invite_code, avatar_path);
        }

    }

}
