package com.belvalin.aishare.modle;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.PayInfo;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.modle.bean.Tag;
import com.oblatec.core.model.SuperModel;
import com.oblatec.core.net.HeadersInterceptor;
import com.oblatec.core.net.SchedulersTransformer;
import com.oblatec.core.net.ServiceResponse;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds the signed-in Account in memory and mirrors it into the persisted cache and the static
 * request headers. Obtained through getInstance(), so callers share one copy.
 */
public class AccountModel extends SuperModel {

    private Account mAccount;

    /**
     * Returns the instance kept by SuperModel for this class rather than a new object.
     */
    public static AccountModel getInstance() {
        return getInstance(AccountModel.class);
    }

    /**
     * put Account
     */
    public void saveAccount(Account account) {
        putObject("Account", account);
        setAccount(account);
        setHeaders(account);
    }

    /**
     * get Account
     */
    public Account getAccount() {
        if (mAccount == null) {
            mAccount = (Account) getInstance().getObject("Account");
        }
        return mAccount;
    }

    /**
     * Copies the identity fields into HeadersInterceptor's static fields. Prefixing with "" turns
     * platform, os and version into their String form.
     */
    public void setHeaders(Account account) {
        HeadersInterceptor.uid = account.biz_member_id;
        HeadersInterceptor.token = account.token;
        HeadersInterceptor.platform = "" + account.platform;
        HeadersInterceptor.os = "" + account.os;
        HeadersInterceptor.version = "" + account.version;
    }

    private void setAccount(Account account) {
        mAccount = account;
    }

    /**
     * delete Account
     */
    public void deleteAccount() {
        mAccount = null;
        clearCacheObject();
        HeadersInterceptor.uid = -1;
        HeadersInterceptor.token = "";
        HeadersInterceptor.platform = "";
        HeadersInterceptor.os = "";
        HeadersInterceptor.version = "";
    }

    public boolean isLogin() {
        return getAccount() == null ? false : true;
    }

    public void register(String mobile, String pwd,
                         String txtYzm, String formID,
                         ServiceResponse<BaseSingleResult<String>> serviceResponse) {
        RetrofitModel.getServiceAPI().
                register(mobile, pwd, txtYzm, formID).
                compose(new SchedulersTransformer<BaseSingleResult<String>>()).subscribe(serviceResponse);
    }

    /**
     * On success the account is saved before serviceResponse sees the result, so the callback can
     * already read it through getAccount().
     */
    public void login(String code, int channel,
                      ServiceResponse<BaseSingleResult<Account>> serviceResponse) {
        RetrofitModel.getServiceAPI().login(code, channel).compose(new SchedulersTransformer<BaseSingleResult<Account>>()).
                doOnNext(new Consumer<BaseSingleResult<Account>>() {
                    @Override
                    public void accept(BaseSingleResult<Account> accountBaseSingleResult)  {
                        // Only resultCode 1 with non-null data replaces the stored account. Any
                        // other reply leaves the previous account and headers untouched.
                        if (accountBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                            Account account = accountBaseSingleResult.data;
                            if (account != null) {
                                saveAccount(account);
                            }
                        }

                    }
                }).
                subscribe(serviceResponse);
    }

    public void getVerifyCode(String mobile,
                              ServiceResponse<BaseSingleResult<Object>> serviceResponse) {
        RetrofitModel.getServiceAPI().getVerifyCode(mobile).
                compose(new SchedulersTransformer<BaseSingleResult<Object>>()).subscribe(serviceResponse);
    }

    public void getCardInfo(int carId,
                            ServiceResponse<BaseSingleResult<Account>> serviceResponse) {
        RetrofitModel.getServiceAPI().getCardInfo(carId).compose(new SchedulersTransformer<BaseSingleResult<Account>>()).subscribe(serviceResponse);
    }

    public void editCard(int car_id, int picture, String cName, String mobile, String personalTotem,
                         String sex, String title, String duty, String keyWord, String tag,
                         String company, String resume,
                         ServiceResponse<BaseSingleResult<Object>> serviceResponse) {
        RetrofitModel.getServiceAPI().editCard(car_id, picture, cName,
                mobile, personalTotem, sex,
                title, duty, keyWord,
                tag, company, resume)
                .compose(new SchedulersTransformer<BaseSingleResult<Object>>()).subscribe(serviceResponse);
    }

    public void getVipList(int biz_id,
                           ServiceResponse<BaseSingleResult<Account>> serviceResponse) {
        RetrofitModel.getServiceAPI().getVipList(biz_id)
                .compose(new SchedulersTransformer<BaseSingleResult<Account>>()).subscribe(serviceResponse);
    }

    public void getPayInfo(int goodsType, int goodsId, int platform,
                           ServiceResponse<BaseSingleResult<PayInfo>> serviceResponse) {
        RetrofitModel.getServiceAPI().getPayInfo(goodsType, goodsId, platform)
                .compose(new SchedulersTransformer<BaseSingleResult<PayInfo>>()).subscribe(serviceResponse);
    }

    public void shareCard(int biz_card_id,
                          ServiceResponse<BaseSingleResult<Share>> serviceResponse) {
        RetrofitModel.getServiceAPI().shareCard(biz_card_id)
                .compose(new SchedulersTransformer<BaseSingleResult<Share>>()).subscribe(serviceResponse);
    }

    public void getTagList(int biz_member_id,
                           ServiceResponse<BaseSingleResult<List<Tag>>> serviceResponse) {
        RetrofitModel.getServiceAPI().getTagList(biz_member_id)
                .compose(new SchedulersTransformer<BaseSingleResult<List<Tag>>>()).subscribe(serviceResponse);
    }

    public void updateMemberTag(int bizMemberId, String tagId,
                                ServiceResponse<BaseSingleResult<Account>> serviceResponse) {
        RetrofitModel.getServiceAPI().updateMemberTag(bizMemberId, tagId)
                .compose(new SchedulersTransformer<BaseSingleResult<Account>>()).subscribe(serviceResponse);
    }

    public void checkVerificationcode(String smsId, String smsCode,
                                      ServiceResponse<BaseSingleResult<String>> serviceResponse) {
        RetrofitModel.getServiceAPI().checkVerificationcode(smsId, smsCode)
                .compose(new SchedulersTransformer<BaseSingleResult<String>>()).subscribe(serviceResponse);
    }

    public void updatePassword(String smsID, String smsCode, String newPass,
                                      ServiceResponse<BaseSingleResult<String>> serviceResponse) {
        RetrofitModel.getServiceAPI().updatePassword(smsID, smsCode, newPass)
                .compose(new SchedulersTransformer<BaseSingleResult<String>>()).subscribe(serviceResponse);
    }

    /**
     * Refreshes the stored account the same way login does. A failed or empty reply keeps the old
     * copy.
     */
    public void getInfo(ServiceResponse<BaseSingleResult<Account>> serviceResponse) {
        RetrofitModel.getServiceAPI().getInfo()
                .compose(new SchedulersTransformer<BaseSingleResult<Account>>())
                .doOnNext(new Consumer<BaseSingleResult<Account>>() {
                    @Override
                    public void accept(BaseSingleResult<Account> accountBaseSingleResult) {
                        if (accountBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                            Account account = accountBaseSingleResult.data;
                            if (account != null) {
                                saveAccount(account);
                            }
                        }

                    }
                })
                .subscribe(serviceResponse);
    }

    /**
     * Sends the file as a single multipart part named "images", using the file's own name as the
     * filename.
     */
    public void uploadMyHeader(File file,
                               ServiceResponse<BaseSingleResult<String>> serviceResponse) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/type"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("images", file.getName(), requestFile);
        RetrofitModel.getServiceAPI().uploadMyHeader(body)
                .compose(new SchedulersTransformer<BaseSingleResult<String>>()).subscribe(serviceResponse);
    }

    /**
     * Only calls the server. The local account and headers stay set until deleteAccount() is
     * called.
     */
    public void loginOut( ServiceResponse<BaseSingleResult<Boolean>> serviceResponse) {
        RetrofitModel.getServiceAPI().loginOut()
                .compose(new SchedulersTransformer<BaseSingleResult<Boolean>>()).subscribe(serviceResponse);
    }


}
