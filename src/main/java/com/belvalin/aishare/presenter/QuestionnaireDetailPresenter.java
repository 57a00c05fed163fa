/*
 * Resolves the member a questionnaire detail screen belongs to: onCreate reads userId from the
 * fragment arguments and, when it is absent (-1), falls back to the signed-in account's member_id,
 * keeping -1 if there is no account.
 */
package com.belvalin.aishare.presenter;

import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.ui.fragment.QuestionnaireDetailFragment;
import com.oblatec.core.presenter.SuperPresenter;

public class QuestionnaireDetailPresenter extends SuperPresenter<QuestionnaireDetailFragment>{

    Account account;

    /**
     * 用户id
     */
    int member_id = -1;

    /**
     * 表单id
     */
    int form_id = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        member_id = getView().getArguments().getInt("userId", -1);
        if (member_id == -1) {
            account = AccountModel.getInstance().getAccount();
            if (account != null)
                member_id = account.member_id;
        }

    }

}
