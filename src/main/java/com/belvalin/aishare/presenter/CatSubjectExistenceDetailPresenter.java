/*
 * Presenter for a category-subject detail fragment. On creation it reads a userId argument and
 * falls back to the stored account's member id when that is absent. If no account is stored,
 * member_id stays -1, and form_id stays at 0.
 */
package com.belvalin.aishare.presenter;

import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.ui.fragment.CatSubjectExistenceDetailFragment;
import com.oblatec.core.presenter.SuperPresenter;

public class CatSubjectExistenceDetailPresenter extends SuperPresenter<CatSubjectExistenceDetailFragment> {
    int member_id = -1;
    int form_id = 0;
    Account account;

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
