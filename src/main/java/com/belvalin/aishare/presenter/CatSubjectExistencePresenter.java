/*
 * Loads a questionnaire the member has already filled in so it can be edited, then submits the
 * edited answers. onCreate reads form_id, form_title, member_form_id and userId from the launching
 * Intent. When no userId was passed it falls back to the stored account's member id, then calls
 * getFormInfo, which gives the returned categories to the view's pager. The view later pushes its
 * answers through setMember_form_subject (and setTitle if needed), and saveQuestionnaireForm posts
 * them together with member_id, form_id and the title. Each request's subscriber goes to
 * putDisposable so the base presenter can release it.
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
import com.belvalin.aishare.ui.activity.CatSubjectExistenceDetailActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireCheckedListActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;

import java.util.List;

public class CatSubjectExistencePresenter extends SuperPresenter<CatSubjectExistenceDetailActivity> {

    Account account;

    /**
     * Stays -1 when there is no userId extra and no stored account, and is then sent to the server
     * as -1.
     */
    int member_id = -1;

    public void setMember_form_subject(List<SubjectList> list) {
        this.member_form_subject = new GsonBuilder().disableHtmlEscaping().create().toJson(list);
    }

    String member_form_subject;

    int form_id = -1;

    /**
     * Identifies the filled-in instance that getFormInfo loads, whereas form_id is used only when
     * saving.
     */
    int member_form_id = -1;


    String form_title = "";

    public void setTitle(String title) {
        this.form_title = title;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        form_id = getView().getIntent().getIntExtra("form_id", -1);
        // getStringExtra gives null when the extra is absent, which overwrites the "" default.
        form_title = getView().getIntent().getStringExtra("form_title");
        member_form_id = getView().getIntent().getIntExtra("member_form_id", -1);
        member_id = getView().getIntent().getIntExtra("userId", -1);

        // The stored account is consulted only when the caller named no member, so a screen opened
        // for another user keeps that user's id.
        if (member_id == -1) {
            account = AccountModel.getInstance().getAccount();
            if (account != null)
                member_id = account.member_id;
        }

        getFormInfo();
    }


    /**
     * No loading state is shown first, and a successful empty list still counts as content. Only a
     * non-success code, null data or a transport error leads to showError.
     */
    public void getFormInfo() {
        ServiceResponse<BaseSingleResult<List<Cat>>> serviceResponse = new ServiceResponse<BaseSingleResult<List<Cat>>>() {

            @Override
            public void onNext(BaseSingleResult<List<Cat>> listBaseSingleResult) {
                super.onNext(listBaseSingleResult);
                if (listBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    List<Cat> lists = listBaseSingleResult.data;
                    if (lists != null) {
                        getView().showContent();
                        getView().initViewPager(lists);
                    } else getView().showError();
                } else getView().showError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showError();
            }
        };
        // The lookup uses member_id and member_form_id; form_id plays no part in loading.
        QuestionnaireModle.getInstance().editForm(member_id, member_form_id, serviceResponse);
        putDisposable(serviceResponse);
    }


    public void saveQuestionnaireForm() {
        ServiceResponse<BaseSingleResult<List<Object>>> serviceResponse = new ServiceResponse<BaseSingleResult<List<Object>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Object>> listBaseSingleResult) {
                super.onNext(listBaseSingleResult);
                if (listBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    // On success the editor is replaced by the checked-list screen. Otherwise the
                    // server's errorMsg is toasted, and the "" prefix turns a null message into
                    // the text "null".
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
        QuestionnaireModle.getInstance().saveQuestionnaireForm(member_id, form_id, form_title, member_form_subject, serviceResponse);
        putDisposable(serviceResponse);
    }


}
