package com.belvalin.aishare.modle;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Form;
import com.belvalin.aishare.modle.bean.Industry;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.oblatec.core.model.SuperModel;
import com.oblatec.core.net.SchedulersTransformer;
import com.oblatec.core.net.ServiceResponse;

import java.util.List;

/**
 * Each call goes to either the questionnaire or the business endpoint, chosen by
 * Config.ModularType at call time. The choice is not made when the instance is created. Results
 * reach the caller only through the given response.
 */
public class QuestionnaireModle extends SuperModel {
    public static QuestionnaireModle getInstance() {
        return getInstance(QuestionnaireModle.class);
    }

    /**
     * Questionnaire and Business both use the same industry endpoint. For any other ModularType no
     * request is sent, and response is never called.
     */
    public void getIndustryList(int bizMemberId, ServiceResponse<BaseSingleResult<List<Industry>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
            case Business:
                RetrofitModel.getServiceAPI().getIndustryList(bizMemberId).compose(new SchedulersTransformer<BaseSingleResult<List<Industry>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * This is the only switch here with a default: any other ModularType uses the questionnaire
     * list. The page and rows are passed through unchanged.
     */
    public void getFormList(int bizMemberId, int page, int rows, String keyword, ServiceResponse<BaseSingleResult<List<Form>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getFormList(bizMemberId, page, rows, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessFormList(bizMemberId, page, rows, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
            default:
                RetrofitModel.getServiceAPI().getFormList(bizMemberId, page, rows, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * This switch, and every other one below without a default, sends nothing for a ModularType
     * other than Questionnaire or Business. In that case the response never fires, so a caller
     * waiting on it will wait indefinitely.
     */
    public void getFormInfo(int bizMemberId, int formId, ServiceResponse<BaseSingleResult<List<Cat>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getFormInfo(bizMemberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessFormInfo(bizMemberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
        }

    }

    public void editForm(int bizMemberId, int formId, ServiceResponse<BaseSingleResult<List<Cat>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().editForm(bizMemberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().editBusinessForm(bizMemberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * content and title go to the server as given. The result list carries no typed data.
     */
    public void saveQuestionnaireForm(int memberId, int formId, String content, String title, ServiceResponse<BaseSingleResult<List<Object>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().saveQuestionnaireForm(memberId, formId, content, title).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().saveBusinessForm(memberId, formId, content, title).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * Unlike getFormList, this takes no page number, only rows and a keyword. In business mode it
     * calls the getBusinessFormList variant with three arguments.
     */
    public void getQuestionnaireFormList(int memberId, int rows, String keyword, ServiceResponse<BaseSingleResult<List<Form>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireFormList(memberId, rows, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessFormList(memberId, rows, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
        }

    }

    public void getQuestionnaireFormInfoByUid(int memberId, int formId, ServiceResponse<BaseSingleResult<List<Cat>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireFormInfoByUid(memberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessFormInfoByUid(memberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
        }

    }

    public void delQuestionnaireForm(int memberId, int formId, ServiceResponse<BaseSingleResult<List<Object>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().delQuestionnaireForm(memberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().delBusinessForm(memberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * feedbackId identifies one submitted reply, not a form. Whether it is removed from the
     * questionnaire or business records depends on the mode.
     */
    public void delQuestionnaireFeedbackForm(int bizMemberId, int feedbackId, ServiceResponse<BaseSingleResult<List<Object>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().delQuestionnaireFeedbackForm(bizMemberId, feedbackId)
                        .compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().delBusinessFeedbackForm(bizMemberId, feedbackId)
                        .compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * wx_template_id is sent as is to whichever remind endpoint matches the mode.
     */
    public void questionnaireRemind(int wx_template_id, int feedbackId, ServiceResponse<BaseSingleResult<List<Object>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().questionnaireRemind(wx_template_id, feedbackId).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().businessRemind(wx_template_id, feedbackId).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
        }

    }

    public void getQuestionnaireTransmitTop(int memberId, int formId, ServiceResponse<BaseSingleResult<Record>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireTransmitTop(memberId, formId).compose(new SchedulersTransformer<BaseSingleResult<Record>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessTransmitTop(memberId, formId).compose(new SchedulersTransformer<BaseSingleResult<Record>>())
                        .subscribe(response);
                break;
        }

    }

    public void getTransmitList(int memberId, int formId, int page, int rows, ServiceResponse<BaseSingleResult<List<Record>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getTransmitList(memberId, formId, page, rows).compose(new SchedulersTransformer<BaseSingleResult<List<Record>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessTransmitList(memberId, formId, page, rows).compose(new SchedulersTransformer<BaseSingleResult<List<Record>>>())
                        .subscribe(response);
                break;
        }

    }

    public void getQuestionnaireRecordList(int memberId, int rows, String keyword, ServiceResponse<BaseSingleResult<List<Record>>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireRecordList(memberId, rows, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Record>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessRecordList(memberId, rows, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Record>>>())
                        .subscribe(response);
                break;
        }

    }

    public void getQuestionnaireRecordInfo(int memberId, int questionInfoId, ServiceResponse<BaseSingleResult<Record>> response) {
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireRecordInfo(memberId, questionInfoId).compose(new SchedulersTransformer<BaseSingleResult<Record>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessRecordInfo(memberId, questionInfoId).compose(new SchedulersTransformer<BaseSingleResult<Record>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * Not switched on ModularType: questionnaire and business forms share one share endpoint in
     * every mode.
     */
    public void shareForm(int memberId, int formId, String title, String content, ServiceResponse<BaseSingleResult<Share>> response) {
        RetrofitModel.getServiceAPI().shareForm(memberId, formId, title, content).compose(new SchedulersTransformer<BaseSingleResult<Share>>())
                .subscribe(response);
    }
}
