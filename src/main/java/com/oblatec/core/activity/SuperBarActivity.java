package com.oblatec.core.activity;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblatec.core.R;
import com.oblatec.core.presenter.SuperPresenter;

/**
 * SuperActivity with a title bar (base_bar_activity) above the content. Screens hand headerBar to
 * their title bar helper, which finds the back, title and right views in it by id.
 */
public class SuperBarActivity<T extends SuperPresenter> extends SuperActivity<T> {
    /* 标题栏 */
    protected View headerBar;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View root = getLayoutInflater().inflate(R.layout.base_bar_activity, null);
        headerBar = root.findViewById(R.id.rl_titlebar);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.base_bar_content);
        if (wrapInStatusPage) {
            content.addView(initStatusPage(layoutResID));
        } else {
            getLayoutInflater().inflate(layoutResID, content, true);
        }
        setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
