/*
 * Hosts two tab pages in a ViewPager and keeps a RadioGroup in step with it in both directions.
 * Swiping checks the matching button, and checking a button moves the pager without animation. A
 * RxBus subscription lets other code ask for the second page by posting an Integer code. The
 * subscription is held in jumpDisposable from onCreate until onDestroy releases it.
 * initCheckVersion is public and is not called from this class; it shows an update dialog that can
 * start a download of the offered package.
 */
package com.belvalin.aishare.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.belvalin.aishare.EventCode;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.ApkInfo;
import com.belvalin.aishare.presenter.TabMainPresenter;
import com.belvalin.aishare.ui.fragment.MainBusinessFragment;
import com.belvalin.aishare.ui.fragment.MainMyFragment;
import com.belvalin.aishare.utils.APPSharedPreferences;
import com.belvalin.aishare.utils.StrUtils;
import com.belvalin.aishare.widget.UploadDialog;
import com.oblatec.core.activity.SuperActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.utils.RxBus;
import com.oblatec.core.utils.Utils;
import com.oblatec.core.widget.dialog.ZYDownLoadDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 主页：名片、我的两个标签页。RxBus 收到 EventCode.notice_jump_my 时切换到"我的"。
 */
@RequirePresenter(TabMainPresenter.class)
public class TabMainActivity extends SuperActivity<TabMainPresenter> {

    ViewPager mViewPager;
    RadioGroup mRgTabs;
    Disposable jumpDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        mViewPager = (ViewPager) findViewById(R.id.vp_tab_main);
        mRgTabs = (RadioGroup) findViewById(R.id.rg_tab_main);
        // ViewPager 负责两个懒加载 Fragment 的可见状态（setUserVisibleHint）
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment for that position is
                // already held by the fragment manager. Position 0 gives the card fragment and any
                // other position gives the "my" fragment.
                return position == 0 ? new MainBusinessFragment() : new MainMyFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Checking the button here fires the RadioGroup listener below, which calls setCurrentItem
        // with the page that is already current. The two listeners therefore settle after one
        // round instead of looping.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mRgTabs.check(position == 0 ? R.id.rb_tab_card : R.id.rb_tab_my);
            }
        });
        mRgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_tab_card maps to page 1, which matches the two-page
                // count above.
                mViewPager.setCurrentItem(checkedId == R.id.rb_tab_card ? 0 : 1, false);
            }
        });
        // The returned Disposable is kept so onDestroy can release it. Without that, the consumer
        // would keep referring to this activity's views after it is gone.
        jumpDisposable = RxBus.getInstance().subscribe(Integer.class, new Consumer<Integer>() {
            @Override
            public void accept(Integer code) {
                if (code == EventCode.notice_jump_my) {
                    // Only the RadioGroup is changed here; its listener then moves the pager. For
                    // example, a posted notice_jump_my while page 0 is shown checks rb_tab_my, and
                    // onCheckedChanged switches to page 1.
                    mRgTabs.check(R.id.rb_tab_my);
                }
            }
        });
        // Switches the status page from the initial loading page to the content page.
        showContent();
    }

    /**
     * 版本更新提示，与登录页相同：用户选择忽略更新后，只提示与已装版本不同的版本
     */
    public void initCheckVersion(ApkInfo upgradeBean) {
        // The method returns without a dialog only when both hold: the ignore flag is set, and the
        // offered version_code equals the installed version name, ignoring case. For example,
        // ignore set with "2.0" offered and "2.0" installed shows nothing. Ignore set with "2.1"
        // offered still shows the dialog.
        if (APPSharedPreferences.getIsIgnore(getApplicationContext())
                && upgradeBean.version_code.equalsIgnoreCase(StrUtils.getVersionName(this))) {
            return;
        }
        // Copied to a final local so the click listener below can use the download url after this
        // method returns.
        final String path = upgradeBean.download_url;
        UploadDialog.Builder builder = new UploadDialog.Builder(this, false);
        // Appending "" turns a null upgrade_content into the text "null" instead of passing null
        // to the builder.
        builder.setMessage(upgradeBean.upgrade_content + "");
        builder.setVersion("发现新版本：" + upgradeBean.version_code);
        builder.setApkSize("新版本大小：" + Utils.formatFileSize(upgradeBean.upgrade_size));
        builder.setOkUpload("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The prompt is dismissed before the download dialog opens, so the two are never
                // shown together.
                dialog.dismiss();
                new ZYDownLoadDialog(TabMainActivity.this, path, true).show();
            }
        });
        builder.setClose(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the RxBus subscription stops the consumer from being called after the activity
        // is destroyed.
        RxBus.getInstance().unsubscribe(jumpDisposable);
    }
}
