/*
 * Loads a questionnaire for the logged-in member to fill in and submits the answers. The member
 * always comes from the stored account, while form_id and form_title come from the Intent.
 * getFormInfo fetches the question categories and drives the view through loading, empty, content
 * or error states. The view pushes its answers through setMember_form_subject, and
 * saveQuestionnaireForm posts them. On success it replaces this screen with the checked-list
 * screen.
 */
package com.belvalin.aishare.presenter;

import android.content.Intent;

import com.google.gson.GsonBuilder;
import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.QuestionnaireModle;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.modle.bean.questions.SubjectList;
import com.belvalin.aishare.ui.activity.CatSubjectActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireCheckedListActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;

import java.util.List;

public class CatSubjectPresenter extends SuperPresenter<CatSubjectActivity> {

    Account account;

    int member_id = -1;

    public void setMember_form_subject(List<SubjectList> list) {
        // HTML escaping is disabled so <, > and & in answers are sent literally. This must run
        // before saveQuestionnaireForm, otherwise member_form_subject is still null when it is
        // sent.
        this.member_form_subject = new GsonBuilder().disableHtmlEscaping().create().toJson(list);
    }

    String member_form_subject;

    int form_id = -1;

    String form_title = "";

    public void setTitle(String title) {
        this.form_title = title;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // No Intent extra can override the member here; with no stored account, member_id stays
        // -1.
        account = AccountModel.getInstance().getAccount();

        form_id = getView().getIntent().getIntExtra("form_id", -1);
        // A missing extra leaves form_title null until setTitle is called.
        form_title = getView().getIntent().getStringExtra("form_title");

        if (account != null)
            member_id = account.member_id;
        getFormInfo();
    }


    public void getFormInfo() {
        // The loading state shown here is replaced by showEmpty, showContent or showError in the
        // callbacks below.
        getView().showLoading();
        ServiceResponse<BaseSingleResult<List<Cat>>> serviceResponse = new ServiceResponse<BaseSingleResult<List<Cat>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Cat>> listBaseSingleResult) {
                super.onNext(listBaseSingleResult);
                if (listBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    List<Cat> lists = listBaseSingleResult.data;
                    if (lists != null) {
                        // A successful but empty list shows the empty state instead of an empty
                        // pager, e.g. data [] leads to showEmpty, while data null leads to
                        // showError.
                        if (lists.size() == 0)
                            getView().showEmpty();
                        else {
                            getView().showContent();
                            getView().initViewPager(lists);
                        }

                    } else getView().showError();
                } else getView().showError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showError();
            }
        };
        // Fetches by member_id and form_id.
        QuestionnaireModle.getInstance().getFormInfo(member_id, form_id, serviceResponse);
        putDisposable(serviceResponse);
    }


    public void saveQuestionnaireForm() {
        ServiceResponse<BaseSingleResult<List<Object>>> serviceResponse = new ServiceResponse<BaseSingleResult<List<Object>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Object>> listBaseSingleResult) {
                super.onNext(listBaseSingleResult);
                // Only the success code navigates; any other code toasts errorMsg, and a null
                // message shows as "null" because of the "" prefix.
                if (listBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    getView().startActivity(new Intent(getView(), QuestionnaireCheckedListActivity.class));
                    getView().finish();
                } else {
                    ToastUtils.showToast(getView(), "" + listBaseSingleResult.errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(getView(), getView().getResources().getString(R.string.toast_service_error));
            }
        };
        // form_title here is either the Intent value or whatever setTitle last stored.
        QuestionnaireModle.getInstance().saveQuestionnaireForm(member_id, form_id, form_title, member_form_subject, serviceResponse);
        putDisposable(serviceResponse);
    }


}
