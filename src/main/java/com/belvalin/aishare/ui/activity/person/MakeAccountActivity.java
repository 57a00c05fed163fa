/*
 * Screen for buying or renewing VIP. It shows the user header from the cached account at once and
 * a package list filled in later through setView. Selecting a package, either by its check box or
 * by changing its quantity, goes through choose. choose keeps exactly one package checked and
 * passes it to the presenter. The pay button asks the presenter to pay. toPay(String) then hands
 * the parameters to the payment SDK and, on success, asks the presenter to reload the card info.
 */
package com.belvalin.aishare.ui.activity.person;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildCheckedChangeListener;

import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.VIPPackageAdapter;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.VIP;
import com.belvalin.aishare.presenter.MakeAccountPresenter;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.utils.imageload.ShowImageUtils;
import com.pay.sdk.PayTask;

import java.util.List;

/**
 * 开通/续费VIP：选择套餐与数量，支付成功后刷新名片。
 */
@RequirePresenter(MakeAccountPresenter.class)
public class MakeAccountActivity extends SuperBarActivity<MakeAccountPresenter> implements SetTitlebar.ITitleCallback,
        BGAOnItemChildCheckedChangeListener, VIPPackageAdapter.OnRebackOnClick {

    ImageView ivUserheader;
    TextView tvUsername;
    TextView tvVipState;
    VIPPackageAdapter vipAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_account);
        // The right-side text is empty and the right action is disabled, so rightEvent is left
        // empty.
        new SetTitlebar().updateTitlebar(this, headerBar, true, getString(R.string.make_account_title), "", false, 0, null, this);
        ivUserheader = (ImageView) findViewById(R.id.iv_userheader);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvVipState = (TextView) findViewById(R.id.tv_vip_state);
        RecyclerView rvPackages = (RecyclerView) findViewById(R.id.rv_vip_packages);
        rvPackages.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the adapter's OnRebackOnClick, so quantity changes arrive in
        // deleteAndAdd.
        vipAdapter = new VIPPackageAdapter(rvPackages, this);
        vipAdapter.setOnItemChildCheckedChangeListener(this);
        rvPackages.setAdapter(vipAdapter);
        findViewById(R.id.btn_topay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().toPay();
            }
        });
        // Fills the header from the locally held account before any network result arrives.
        setHeaderView(AccountModel.getInstance().getAccount());
    }

    /**
     * 显示套餐列表
     */
    public void setView(Account account) {
        vipAdapter.setData(account.vipList);
    }

    /**
     * 显示会员头像、姓名与VIP状态
     */
    public void setHeaderView(Account account) {
        ShowImageUtils.showRoundedImage(this, R.drawable.bg_userav, account.member_avatar, ivUserheader);
        // Only a null biz_card_name falls back to the mobile number; an empty name is shown as it
        // is.
        tvUsername.setText(account.biz_card_name == null ? account.member_mobile : account.biz_card_name);
        // isVip 0 means not VIP. Any other value shows the expiry date formatted into the VIP
        // string.
        tvVipState.setText(account.isVip == 0 ? getString(R.string.make_account_not_vip)
                : getString(R.string.make_account_vip_state, account.vip_expire));
    }

    /**
     * 把支付参数交给支付SDK；支付完成后刷新名片，否则提示未支付
     */
    public void toPay(String pay_params) {
        // PayTask.pay returns true for a completed payment. Only then is the card info reloaded to
        // pick up the new VIP state.
        if (PayTask.pay(pay_params)) {
            getPresenter().getCardInfo();
        } else {
            ToastUtils.showToast(this, getString(R.string.make_account_unpaid));
        }
    }

    /**
     * 单选：勾选即选中该套餐；取消勾选已选中的套餐时恢复勾选。绑定数据时状态一致，不会进入。
     */
    @Override
    public void onItemChildCheckedChanged(ViewGroup parent, CompoundButton childView, int position, boolean isChecked) {
        // Example: the user unchecks the already selected package. isChecked is false while the
        // item holds true, so choose runs and checks it again. Checking another package also
        // differs from its item state and selects it.
        if (isChecked != vipAdapter.getItem(position).isChecked) {
            choose(position);
        }
    }

    /**
     * 数量变化的套餐即为所选套餐
     */
    @Override
    public void deleteAndAdd(int position) {
        choose(position);
    }

    /**
     * Keeps the single-selection rule: after the loop only the item at position is checked.
     * position must be a valid index into the adapter data.
     */
    private void choose(int position) {
        List<VIP> vips = vipAdapter.getData();
        for (int i = 0; i < vips.size(); i++) {
            vips.get(i).isChecked = i == position;
        }
        // The presenter receives the chosen package, which it uses for the later payment.
        getPresenter().setParams(vips.get(position));
        // Rebinds every row so the check boxes show the new single selection.
        vipAdapter.notifyDataSetChanged();
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void rightEvent() {

    }
}
