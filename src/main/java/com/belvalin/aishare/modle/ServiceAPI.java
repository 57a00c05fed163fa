/*
 * Declares the HTTP contract that Retrofit turns into calls to the app's backend: each method
 * pairs a relative path with the form fields it sends and with the type, wrapped in
 * BaseSingleResult, that the response body is parsed into. Most calls are form-urlencoded POSTs
 * carrying member_id. Many come as pairs whose only difference is the ask_member or biz_member
 * path segment, with identical parameter lists. Models such as SystemModel get an implementation
 * through RetrofitModel.getServiceAPI() and subscribe to the returned Observable, and that
 * subscription is when the request goes out.
 */
package com.belvalin.aishare.modle;

import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.ApkInfo;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Form;
import com.belvalin.aishare.modle.bean.Industry;
import com.belvalin.aishare.modle.bean.PayInfo;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.modle.bean.Tag;
import com.belvalin.aishare.modle.bean.questions.Cat;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ServiceAPI {

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("v1/auth/getVerifyCode")
    Observable<BaseSingleResult<Object>> getVerifyCode(@Field("member_mobile") String member_mobile);

    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("v1/auth/login")
    Observable<BaseSingleResult<Account>> login(@Field("member_mobile") String member_mobile, @Field("verify_code") int verify_code);

    /**
     * 所属行业
     */
    @FormUrlEncoded
    @POST("v1/biz/getIndustryList")
    Observable<BaseSingleResult<List<Industry>>> getIndustryList(@Field("member_id") int member_id);

    /**
     * 获取商务表单分组列表
     */
    @FormUrlEncoded
    @POST("v1/biz/getFormList")
    Observable<BaseSingleResult<List<Form>>> getBusinessFormList(@Field("member_id") int member_id, @Field("page") int page, @Field("industry_id") int industry_id, @Field("keyword") String keyword);

    /**
     * 获取当前登录者的商务表单分组列表
     */
    @FormUrlEncoded
    @POST("v1/biz_member/getFormList")
    Observable<BaseSingleResult<List<Form>>> getBusinessFormList(@Field("member_id") int member_id, @Field("page") int page, @Field("keyword") String keyword);

    /**
     * 获取问卷表单列表
     */
    @FormUrlEncoded
    @POST("v1/ask/getFormList")
    Observable<BaseSingleResult<List<Form>>> getFormList(@Field("member_id") int member_id, @Field("page") int page, @Field("industry_id") int industry_id, @Field("keyword") String keyword);

    /**
     * 获取当前登录者的问卷答记分组列表
     */
    @FormUrlEncoded
    @POST("v1/ask_member/getFormList")
    Observable<BaseSingleResult<List<Form>>> getQuestionnaireFormList(@Field("member_id") int member_id, @Field("page") int page, @Field("keyword") String keyword);

    /**
     * 获取商务会员分组表单详情
     */
    @FormUrlEncoded
    @POST("v1/biz_member/getFormInfo")
    Observable<BaseSingleResult<List<Cat>>> getBusinessFormInfoByUid(@Field("member_id") int member_id, @Field("member_form_id") int memberFormId);

    /**
     * 获取表单详情里面的分组题目
     */
    @FormUrlEncoded
    @POST("v1/biz/getFormInfo")
    Observable<BaseSingleResult<List<Cat>>> getBusinessFormInfo(@Field("member_id") int member_id, @Field("form_id") int form_id);

    /**
     * 获取问卷答记分组表单详情
     */
    @FormUrlEncoded
    @POST("v1/ask_member/getFormInfo")
    Observable<BaseSingleResult<List<Cat>>> getQuestionnaireFormInfoByUid(@Field("member_id") int member_id, @Field("member_form_id") int memberFormId);

    /**
     * 获取表单详情里面的分组题目
     */
    @FormUrlEncoded
    @POST("v1/ask/getFormInfo")
    Observable<BaseSingleResult<List<Cat>>> getFormInfo(@Field("member_id") int member_id, @Field("form_id") int form_id);


    /**
     * 保存商务分组 编辑商务分组
     */
    @FormUrlEncoded
    @POST("v1/biz_member/saveForm")
    Observable<BaseSingleResult<List<Object>>> saveBusinessForm(@Field("member_id") int member_id, @Field("form_id") int form_id, @Field("member_form_title") String member_form_title, @Field("member_form_subject") String member_form_subject);

    /**
     * 保存问卷分组 编辑问卷分组
     */
    @FormUrlEncoded
    @POST("v1/ask_member/saveForm")
    Observable<BaseSingleResult<List<Object>>> saveQuestionnaireForm(@Field("member_id") int member_id, @Field("form_id") int form_id, @Field("member_form_title") String member_form_title, @Field("member_form_subject") String member_form_subject);

    /**
     * 问卷答记
     * 把问卷答记发送给客户
     */
    @FormUrlEncoded
    @POST("v1/ask_member/shareForm")
    Observable<BaseSingleResult<Share>> shareForm(@Field("member_id") int member_id, @Field("member_form_id") int memberFormId, @Field("customer_name") String customerName, @Field("customer_mobile") String customerMobile);

    /**
     * 编辑问卷的某个分组
     */
    @FormUrlEncoded
    @POST("v1/ask_member/editForm")
    Observable<BaseSingleResult<List<Cat>>> editForm(@Field("member_id") int member_id, @Field("member_form_id") int memberFormId);

    /**
     * 商务
     * 编辑商务的某个分组
     */
    @FormUrlEncoded
    @POST("v1/biz_member/editForm")
    Observable<BaseSingleResult<List<Cat>>> editBusinessForm(@Field("member_id") int member_id, @Field("member_form_id") int memberFormId);

    /**
     * 获取会员列表
     */
    @FormUrlEncoded
    @POST("v1/vip/getVipList")
    Observable<BaseSingleResult<Account>> getVipList(@Field("member_id") int member_id);

    /**
     * 会员支付费用
     */
    @FormUrlEncoded
    @POST("v1/vip/pay")
    Observable<BaseSingleResult<PayInfo>> getPayInfo(@Field("member_id") int member_id, @Field("vip_id") int vip_id, @Field("vip_number") int vip_number);

    /**
     * 问卷答记、商务会员
     * 删除某个分组
     */
    @FormUrlEncoded
    @POST("v1/ask_member/delForm")
    Observable<BaseSingleResult<List<Object>>> delQuestionnaireForm(@Field("member_id") int member_id, @Field("member_form_id") int member_form_id);

    /**
     * Covered by the doc comment above together with delQuestionnaireForm. It sends the same
     * member_id and member_form_id fields, but posts to the biz_member path instead of ask_member,
     * so the method chosen decides which endpoint receives the id. The List<Object> payload type
     * means any elements come back without typed fields.
     */
    @FormUrlEncoded
    @POST("v1/biz_member/delForm")
    Observable<BaseSingleResult<List<Object>>> delBusinessForm(@Field("member_id") int member_id, @Field("member_form_id") int member_form_id);

    /**
     * 问卷答记、商务会员
     * 获取问卷答记、商务会员记录列表
     */
    @FormUrlEncoded
    @POST("v1/ask_member/getRecordList")
    Observable<BaseSingleResult<List<Record>>> getQuestionnaireRecordList(@Field("member_id") int member_id, @Field("page") int page, @Field("status") String status);

    /**
     * Business counterpart of getQuestionnaireRecordList, under the doc comment above: same page
     * and status fields, posted to the biz_member path. Here status is a String, while the
     * transmit-list calls below send an int status, so the two status parameters are not
     * interchangeable at the Java level. A null status is omitted from the form body. page is sent
     * exactly as given with no range check on this side, so the caller supplies whatever page
     * numbering the server expects.
     */
    @FormUrlEncoded
    @POST("v1/biz_member/getRecordList")
    Observable<BaseSingleResult<List<Record>>> getBusinessRecordList(@Field("member_id") int member_id, @Field("page") int page, @Field("status") String status);

    /**
     * 问卷答记
     * 获取问卷答记转发距离
     */
    @FormUrlEncoded
    @POST("v1/ask_member/getTransmitTop")
    Observable<BaseSingleResult<Record>> getQuestionnaireTransmitTop(@Field("member_id") int member_id, @Field("member_form_id") int member_form_id);

    /**
     * 商务
     * 获取名片转发距离
     */
    @FormUrlEncoded
    @POST("v1/biz_member/getTransmitTop")
    Observable<BaseSingleResult<Record>> getBusinessTransmitTop(@Field("member_id") int member_id, @Field("member_form_id") int member_form_id);

    /**
     * 问卷答记
     * 获取记录转发列表
     */
    @FormUrlEncoded
    @POST("v1/ask_member/getTransmitList")
    Observable<BaseSingleResult<List<Record>>> getTransmitList(@Field("member_id") int member_id, @Field("member_form_id") int member_form_id, @Field("status") int status, @Field("page") int page);

    /**
     * 商务
     * 获取名片转发记录列表
     */
    @FormUrlEncoded
    @POST("v1/biz_member/getTransmitList")
    Observable<BaseSingleResult<List<Record>>> getBusinessTransmitList(@Field("member_id") int member_id, @Field("member_form_id") int member_form_id, @Field("status") int status, @Field("page") int page);

    /**
     * 问卷答记
     * 删除记录
     */
    @FormUrlEncoded
    @POST("v1/ask_member/delRecord")
    Observable<BaseSingleResult<List<Object>>> delQuestionnaireFeedbackForm(@Field("member_id") int member_id, @Field("record_id") int record_id);

    /**
     * 商务
     * 删除记录
     */
    @FormUrlEncoded
    @POST("v1/biz_member/delRecord")
    Observable<BaseSingleResult<List<Object>>> delBusinessFeedbackForm(@Field("member_id") int member_id, @Field("record_id") int record_id);

    /**
     * 问卷答记
     * 获取初次填写详情
     */
    @FormUrlEncoded
    @POST("v1/ask_member/getRecordInfo")
    Observable<BaseSingleResult<Record>> getQuestionnaireRecordInfo(@Field("member_id") int member_id, @Field("record_id") int record_id);

    /**
     * 商务
     * 获取初次填写详情
     */
    @FormUrlEncoded
    @POST("v1/biz_member/getRecordInfo")
    Observable<BaseSingleResult<Record>> getBusinessRecordInfo(@Field("member_id") int member_id, @Field("record_id") int record_id);

    /**
     * 问卷答记
     * 记录提醒
     */
    @FormUrlEncoded
    @POST("v1/ask_member/remind")
    Observable<BaseSingleResult<List<Object>>> questionnaireRemind(@Field("member_id") int member_id, @Field("record_id") int record_id);

    /**
     * 业务
     * 记录提醒
     */
    @FormUrlEncoded
    @POST("v1/biz_member/remind")
    Observable<BaseSingleResult<List<Object>>> businessRemind(@Field("member_id") int member_id, @Field("record_id") int record_id);

    /**
     * 获取标签列表
     */
    @FormUrlEncoded
    @POST("v1/tag/getTagList")
    Observable<BaseSingleResult<List<Tag>>> getTagList(@Field("member_id") int member_id);

    /**
     * 更新标签列表
     */
    @FormUrlEncoded
    @POST("v1/tag/updateMemberTag")
    Observable<BaseSingleResult<Account>> updateMemberTag(@Field("member_id") int member_id, @Field("tag_list") String tag_list);

    /**
     * 点击分享名片
     */
    @FormUrlEncoded
    @POST("v1/bizcard/shareCard")
    Observable<BaseSingleResult<Share>> shareCard(@Field("member_id") int member_id);

    /**
     * 编辑名片
     */
    @FormUrlEncoded
    @POST("v1/bizcard/editCard")
    Observable<BaseSingleResult<Object>> editCard(@Field("member_id") int member_id,
                                         @Field("biz_card_id") int biz_card_id,
                                         @Field("biz_card_name") String biz_card_name,
                                         @Field("biz_card_phone") String biz_card_phone,
                                         @Field("biz_card_wechat") String biz_card_wechat,
                                         @Field("biz_card_job") String biz_card_job,
                                         @Field("biz_card_industry") String biz_card_industry,
                                         @Field("biz_card_company") String biz_card_company,
                                         @Field("biz_office_address") String biz_office_address,
                                         @Field("biz_show") String biz_show,
                                         @Field("invite_code") String invite_code,
                                         @Field("member_avatar") String member_avatar);

    /**
     * 获取名片信息
     */
    @FormUrlEncoded
    @POST("v1/bizcard/getCardInfo")
    Observable<BaseSingleResult<Account>> getCardInfo(@Field("member_id") int member_id);

    /**
     * 正式app获取用户信息
     */
    @GET("appUser/getInfo")
    Observable<BaseSingleResult<Account>> getInfo();

    @Multipart
    @POST("appUser/uploadMyHeader")
    Observable<BaseSingleResult<String>> uploadMyHeader(@Part MultipartBody.Part file);

    /**
     * 正式app注册
     * phone 电话
     */
    @FormUrlEncoded
    @POST("appUser/register")
    Observable<BaseSingleResult<String>> register(@Field("userName") String phone, @Field("password") String password,
                                                  @Field("type") String type,@Field("identifyingCode")String identifyingCode);

    /**
     * 正式app修改密码
     * phone 电话
     */
    @FormUrlEncoded
    @POST("appUser/update")
    Observable<BaseSingleResult<String>> updatePassword(@Field("userName") String phone, @Field("password") String password,
                                                  @Field("identifyingCode")String identifyingCode);
    /**
     * 正式app验证验证码
     * phone 电话
     */
    @FormUrlEncoded
    @POST("appUser/updateAffirm")
    Observable<BaseSingleResult<String>> checkVerificationcode(@Field("userName") String phone,@Field("identifyingCode")String identifyingCode);
    /**
     * 正式app退出
     */
    @POST("appUser/loginOut")
    Observable<BaseSingleResult<Boolean>> loginOut();

    /**
     * 正式app版本检测
     */
    @FormUrlEncoded
    @POST("v1/auth/checkVersion")
    Observable<BaseSingleResult<ApkInfo>> checkApkVersion(@Field("version_code") String version_code, @Field("device_type") int device_type);
}
