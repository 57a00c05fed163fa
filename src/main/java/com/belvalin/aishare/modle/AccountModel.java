/*
 * Keeps the signed-in Account in a field and in SuperModel's object store, and copies its identity
 * fields into the static values of HeadersInterceptor. It also wraps the account, card, VIP, tag,
 * password and upload calls of ServiceAPI. Each request method gets the shared service from
 * RetrofitModel, composes the Observable with SchedulersTransformer and subscribes the caller's
 * ServiceResponse, so results reach the caller only through that callback. login and getInfo also
 * save a successful, non-null Account before the callback sees it, which refreshes the stored
 * object, the field and the headers together. deleteAccount undoes saveAccount locally, while
 * loginOut only informs the server.
 */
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

public class AccountModel extends SuperModel {

    /**
     * In-memory copy of the account. Null means either nobody is signed in or getAccount has not
     * yet loaded it from the store.
     */
    private Account mAccount;

    /**
     * Returns what SuperModel.getInstance gives for this class; getAccount reads the store through
     * it.
     */
    public static AccountModel getInstance() {
        return getInstance(AccountModel.class);
    }

    /**
     * put Account
     */
    public void saveAccount(Account account) {
        // The object is stored under the key "Account" first, so a later getAccount can reload it
        // once the field is cleared; then the field and headers follow. A null account reaches
        // setHeaders after the store and field are already set, and throws NullPointerException
        // there when its fields are read.
        putObject("Account", account);
        setAccount(account);
        setHeaders(account);
    }

    /**
     * get Account
     */
    public Account getAccount() {
        // Lazy load: the store is asked only while the field is null. A null from the store leaves
        // the field null, so the lookup repeats on every call until an account is saved. Loading
        // here does not set the HeadersInterceptor values; only saveAccount and setHeaders do
        // that.
        if (mAccount == null) {
            mAccount = (Account) getInstance().getObject("Account");
        }
        return mAccount;
    }

    /**
     * Copies the member id and token as they are, and turns platform, os and version into text by
     * concatenating them with an empty string, so a value 2 becomes "2". account must not be null.
     */
    public void setHeaders(Account account) {
        HeadersInterceptor.uid = account.biz_member_id;
        HeadersInterceptor.token = account.token;
        HeadersInterceptor.platform = "" + account.platform;
        HeadersInterceptor.os = "" + account.os;
        HeadersInterceptor.version = "" + account.version;
    }

    /**
     * Only replaces the field; storing the object and setting headers are done by saveAccount.
     */
    private void setAccount(Account account) {
        mAccount = account;
    }

    /**
     * delete Account
     */
    public void deleteAccount() {
        // Clearing the field makes the next getAccount consult the store again rather than return
        // the old object. The headers fall back to uid -1 and empty strings, the same values used
        // before any account is saved.
        mAccount = null;
        clearCacheObject();
        HeadersInterceptor.uid = -1;
        HeadersInterceptor.token = "";
        HeadersInterceptor.platform = "";
        HeadersInterceptor.os = "";
        HeadersInterceptor.version = "";
    }

    /**
     * True exactly when getAccount returns non-null, so calling it may trigger the lazy load from
     * the store.
     */
    public boolean isLogin() {
        return getAccount() == null ? false : true;
    }

    /**
     * Sends the four values as given. No account is saved here, so the headers stay unchanged
     * until login or getInfo succeeds.
     */
    public void register(String mobile, String pwd,
                         String txtYzm, String formID,
                         ServiceResponse<BaseSingleResult<String>> serviceResponse) {
        RetrofitModel.getServiceAPI().
                register(mobile, pwd, txtYzm, formID).
                compose(new SchedulersTransformer<BaseSingleResult<String>>()).subscribe(serviceResponse);
    }

    /**
     * doOnNext sits upstream of the subscriber. On a success code with non-null data, the account
     * is saved and the headers set before serviceResponse receives the same result. Any other
     * code, or null data, is passed on untouched and nothing is stored.
     */
    public void login(String mobile, int verifyCode,
                      ServiceResponse<BaseSingleResult<Account>> serviceResponse) {
        RetrofitModel.getServiceAPI().login(mobile, verifyCode).compose(new SchedulersTransformer<BaseSingleResult<Account>>()).
                doOnNext(new Consumer<BaseSingleResult<Account>>() {
                    @Override
                    public void accept(BaseSingleResult<Account> accountBaseSingleResult)  {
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

    /**
     * Only asks the server for a code; the result data is untyped.
     */
    public void getVerifyCode(String mobile,
                              ServiceResponse<BaseSingleResult<Object>> serviceResponse) {
        RetrofitModel.getServiceAPI().getVerifyCode(mobile).
                compose(new SchedulersTransformer<BaseSingleResult<Object>>()).subscribe(serviceResponse);
    }

    public void getCardInfo(int memberId,
                            ServiceResponse<BaseSingleResult<Account>> serviceResponse) {
        RetrofitModel.getServiceAPI().getCardInfo(memberId).compose(new SchedulersTransformer<BaseSingleResult<Account>>()).subscribe(serviceResponse);
    }

    /**
     * The twelve values are forwarded by position, so their order here must match
     * ServiceAPI.editCard. The local Account is not changed; a later getInfo replaces it with the
     * server's copy.
     */
    public void editCard(int member_id, int biz_card_id, String biz_card_name, String biz_card_phone,
                         String biz_card_wechat, String biz_card_job, String biz_card_industry,
                         String biz_card_company, String biz_office_address, String biz_show,
                         String invite_code, String member_avatar,
                         ServiceResponse<BaseSingleResult<Object>> serviceResponse) {
        RetrofitModel.getServiceAPI().editCard(member_id, biz_card_id, biz_card_name,
                biz_card_phone, biz_card_wechat, biz_card_job,
                biz_card_industry, biz_card_company, biz_office_address,
                biz_show, invite_code, member_avatar)
                .compose(new SchedulersTransformer<BaseSingleResult<Object>>()).subscribe(serviceResponse);
    }

    public void getVipList(int memberId,
                           ServiceResponse<BaseSingleResult<Account>> serviceResponse) {
        RetrofitModel.getServiceAPI().getVipList(memberId)
                .compose(new SchedulersTransformer<BaseSingleResult<Account>>()).subscribe(serviceResponse);
    }

    public void getPayInfo(int memberId, int vipId, int vipNumber,
                           ServiceResponse<BaseSingleResult<PayInfo>> serviceResponse) {
        RetrofitModel.getServiceAPI().getPayInfo(memberId, vipId, vipNumber)
                .compose(new SchedulersTransformer<BaseSingleResult<PayInfo>>()).subscribe(serviceResponse);
    }

    public void shareCard(int memberId,
                          ServiceResponse<BaseSingleResult<Share>> serviceResponse) {
        RetrofitModel.getServiceAPI().shareCard(memberId)
                .compose(new SchedulersTransformer<BaseSingleResult<Share>>()).subscribe(serviceResponse);
    }

    public void getTagList(int memberId,
                           ServiceResponse<BaseSingleResult<List<Tag>>> serviceResponse) {
        RetrofitModel.getServiceAPI().getTagList(memberId)
                .compose(new SchedulersTransformer<BaseSingleResult<List<Tag>>>()).subscribe(serviceResponse);
    }

    /**
     * tagList is one String sent as is, and the returned Account is not saved locally.
     */
    public void updateMemberTag(int memberId, String tagList,
                                ServiceResponse<BaseSingleResult<Account>> serviceResponse) {
        RetrofitModel.getServiceAPI().updateMemberTag(memberId, tagList)
                .compose(new SchedulersTransformer<BaseSingleResult<Account>>()).subscribe(serviceResponse);
    }

    public void checkVerificationcode(String smsId, String smsCode,
                                      ServiceResponse<BaseSingleResult<String>> serviceResponse) {
        RetrofitModel.getServiceAPI().checkVerificationcode(smsId, smsCode)
                .compose(new SchedulersTransformer<BaseSingleResult<String>>()).subscribe(serviceResponse);
    }

    /**
     * Takes the same smsId and smsCode pair that checkVerificationcode checks, plus the new
     * password, all forwarded unchanged.
     */
    public void updatePassword(String smsID, String smsCode, String newPass,
                                      ServiceResponse<BaseSingleResult<String>> serviceResponse) {
        RetrofitModel.getServiceAPI().updatePassword(smsID, smsCode, newPass)
                .compose(new SchedulersTransformer<BaseSingleResult<String>>()).subscribe(serviceResponse);
    }

    /**
     * Takes no member id, so nothing in the call itself names the account. A successful, non-null
     * result replaces the stored account and headers just as login does.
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

    public void uploadMyHeader(File file,
                               ServiceResponse<BaseSingleResult<String>> serviceResponse) {
        // The file becomes a body with the media type "image/type" and is sent as a multipart part
        // named "images" under the file's own name. OkHttp reads the file only when it writes the
        // request, so it must still exist then.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/type"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("images", file.getName(), requestFile);
        RetrofitModel.getServiceAPI().uploadMyHeader(body)
                .compose(new SchedulersTransformer<BaseSingleResult<String>>()).subscribe(serviceResponse);
    }

    /**
     * Only calls the server; the local account and headers stay until deleteAccount is called.
     */
    public void loginOut( ServiceResponse<BaseSingleResult<Boolean>> serviceResponse) {
        RetrofitModel.getServiceAPI().loginOut()
                .compose(new SchedulersTransformer<BaseSingleResult<Boolean>>()).subscribe(serviceResponse);
    }


}
