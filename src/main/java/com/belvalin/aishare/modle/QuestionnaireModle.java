/*
 * Sends each form, feedback record, reminder and share request to ServiceAPI, picking the
 * questionnaire or the business endpoint from the shared Config.ModularType. The mode is read
 * afresh on every call, and both endpoints get the same arguments and result type, so changing the
 * mode changes only the server path. Each call builds the request through
 * RetrofitModel.getServiceAPI(), composes it with SchedulersTransformer and subscribes the given
 * response, which is the only way results come back. Every switch except the one in getFormList
 * names only the two modes and has no default. Under any other value those methods send nothing
 * and the response gets no callback. shareForm ignores the mode.
 */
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

public class QuestionnaireModle extends SuperModel {
    /**
     * Returns SuperModel's instance for this class. The methods keep no fields of their own, so
     * one instance serves either mode.
     */
    public static QuestionnaireModle getInstance() {
        return getInstance(QuestionnaireModle.class);
    }

    public void getIndustryList(int memberId, ServiceResponse<BaseSingleResult<List<Industry>>> response) {
        // Both named modes fall through to the same getIndustryList endpoint, and the mode only
        // decides whether a request is made at all. As with any switch on an enum, a null
        // Config.ModularType throws NullPointerException before a request is made.
        switch (Config.ModularType) {
            case Questionnaire:
            case Business:
                RetrofitModel.getServiceAPI().getIndustryList(memberId).compose(new SchedulersTransformer<BaseSingleResult<List<Industry>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * This is the only switch here with a default: any other ModularType uses the questionnaire
     * list. The page and industryId are passed through unchanged.
     */
    public void getFormList(int memberId, int page, int industryId, String keyword, ServiceResponse<BaseSingleResult<List<Form>>> response) {
        // The same four arguments go to every branch. The Business branch uses the four-argument
        // getBusinessFormList, an overload of the three-argument one that getQuestionnaireFormList
        // calls.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getFormList(memberId, page, industryId, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessFormList(memberId, page, industryId, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
            default:
                RetrofitModel.getServiceAPI().getFormList(memberId, page, industryId, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
        }

    }

    public void getFormInfo(int memberId, int formId, ServiceResponse<BaseSingleResult<List<Cat>>> response) {
        // Keyed by formId, whereas editForm and getQuestionnaireFormInfoByUid take a memberFormId.
        // Both modes return the form's content as a List of Cat.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getFormInfo(memberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessFormInfo(memberId, formId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
        }

    }

    public void editForm(int memberId, int memberFormId, ServiceResponse<BaseSingleResult<List<Cat>>> response) {
        // Sends only the two ids, no edited content, and receives the form as a List of Cat. An
        // unmatched mode sends no request and leaves response without a callback.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().editForm(memberId, memberFormId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().editBusinessForm(memberId, memberFormId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * memberFormTitle and memberFormSubject go to the server as given. The result list carries no
     * typed data.
     */
    public void saveQuestionnaireForm(int memberId, int formId, String memberFormTitle, String memberFormSubject, ServiceResponse<BaseSingleResult<List<Object>>> response) {
        // Nothing is kept locally. The server's reply goes straight to response, and an unmatched
        // mode sends no request.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().saveQuestionnaireForm(memberId, formId, memberFormTitle, memberFormSubject).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().saveBusinessForm(memberId, formId, memberFormTitle, memberFormSubject).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * Unlike getFormList, this takes no industry, only the page and a keyword. In business mode it
     * calls the getBusinessFormList variant with three arguments.
     */
    public void getQuestionnaireFormList(int memberId, int page, String keyword, ServiceResponse<BaseSingleResult<List<Form>>> response) {
        // page is forwarded as given and no paging position is kept here, so the caller must track
        // which page it asked for. An unmatched mode sends no request.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireFormList(memberId, page, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessFormList(memberId, page, keyword).compose(new SchedulersTransformer<BaseSingleResult<List<Form>>>())
                        .subscribe(response);
                break;
        }

    }

    public void getQuestionnaireFormInfoByUid(int memberId, int memberFormId, ServiceResponse<BaseSingleResult<List<Cat>>> response) {
        // The memberFormId counterpart of getFormInfo, with the same List of Cat result in both
        // modes.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireFormInfoByUid(memberId, memberFormId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessFormInfoByUid(memberId, memberFormId).compose(new SchedulersTransformer<BaseSingleResult<List<Cat>>>())
                        .subscribe(response);
                break;
        }

    }

    public void delQuestionnaireForm(int memberId, int memberFormId, ServiceResponse<BaseSingleResult<List<Object>>> response) {
        // Deletes by memberFormId, so it affects a form the member has saved, not one of its
        // feedback records.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().delQuestionnaireForm(memberId, memberFormId).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().delBusinessForm(memberId, memberFormId).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * recordId identifies one submitted reply, not a form. Whether it is removed from the
     * questionnaire or business records depends on the mode.
     */
    public void delQuestionnaireFeedbackForm(int memberId, int recordId, ServiceResponse<BaseSingleResult<List<Object>>> response) {
        // Both branches compose and subscribe in the same way. Under any other mode nothing is
        // deleted and response hears nothing.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().delQuestionnaireFeedbackForm(memberId, recordId)
                        .compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().delBusinessFeedbackForm(memberId, recordId)
                        .compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * memberId and recordId are sent as is to whichever remind endpoint matches the mode.
     */
    public void questionnaireRemind(int memberId, int recordId, ServiceResponse<BaseSingleResult<List<Object>>> response) {
        // An unmatched mode sends no reminder and leaves response without a callback.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().questionnaireRemind(memberId, recordId).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().businessRemind(memberId, recordId).compose(new SchedulersTransformer<BaseSingleResult<List<Object>>>())
                        .subscribe(response);
                break;
        }

    }

    public void getQuestionnaireTransmitTop(int memberId, int memberFormId, ServiceResponse<BaseSingleResult<Record>> response) {
        // Returns a single Record for the form, whereas getTransmitList pages through a List of
        // Record for the same memberFormId.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireTransmitTop(memberId, memberFormId).compose(new SchedulersTransformer<BaseSingleResult<Record>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessTransmitTop(memberId, memberFormId).compose(new SchedulersTransformer<BaseSingleResult<Record>>())
                        .subscribe(response);
                break;
        }

    }

    public void getTransmitList(int memberId, int memberFormId, int status, int page, ServiceResponse<BaseSingleResult<List<Record>>> response) {
        // status and page are ints here, while getQuestionnaireRecordList takes status as a
        // String. Each is forwarded unchanged to the endpoint for the current mode.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getTransmitList(memberId, memberFormId, status, page).compose(new SchedulersTransformer<BaseSingleResult<List<Record>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessTransmitList(memberId, memberFormId, status, page).compose(new SchedulersTransformer<BaseSingleResult<List<Record>>>())
                        .subscribe(response);
                break;
        }

    }

    public void getQuestionnaireRecordList(int memberId, int page, String status, ServiceResponse<BaseSingleResult<List<Record>>> response) {
        // status is a String, unlike the int status of getTransmitList, and no value check is made
        // here.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireRecordList(memberId, page, status).compose(new SchedulersTransformer<BaseSingleResult<List<Record>>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessRecordList(memberId, page, status).compose(new SchedulersTransformer<BaseSingleResult<List<Record>>>())
                        .subscribe(response);
                break;
        }

    }

    public void getQuestionnaireRecordInfo(int memberId, int recordId, ServiceResponse<BaseSingleResult<Record>> response) {
        // recordId selects one record, so the result is a single Record rather than a list.
        switch (Config.ModularType) {
            case Questionnaire:
                RetrofitModel.getServiceAPI().getQuestionnaireRecordInfo(memberId, recordId).compose(new SchedulersTransformer<BaseSingleResult<Record>>())
                        .subscribe(response);
                break;
            case Business:
                RetrofitModel.getServiceAPI().getBusinessRecordInfo(memberId, recordId).compose(new SchedulersTransformer<BaseSingleResult<Record>>())
                        .subscribe(response);
                break;
        }

    }

    /**
     * The only request here without a switch: it always calls shareForm, whatever the mode, and
     * passes the customer's name and mobile as given.
     */
    public void shareForm(int memberId, int memberFormId, String customerName, String customerMobile, ServiceResponse<BaseSingleResult<Share>> response) {
        RetrofitModel.getServiceAPI().shareForm(memberId, memberFormId, customerName, customerMobile).compose(new SchedulersTransformer<BaseSingleResult<Share>>())
                .subscribe(response);
    }
}
