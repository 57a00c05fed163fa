/*
 * Base activity that creates a presenter from a RequirePresenter annotation and forwards onCreate,
 * onResume and onDestroy to it. When wrapInStatusPage is true, setContentView places the layout
 * inside base_status_page. That page holds loading, empty, error and content views. showLoading,
 * showContent, showError and showEmpty switch between them with 400 ms alpha fades. Three flags
 * record the visible page so repeated calls do nothing, except showEmpty. onDestroy cancels the
 * animators, destroys the presenter and drops this activity's permission handler, while permission
 * results are passed to that handler.
 */
package com.oblatec.core.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.R;
import com.oblatec.core.permission.PermissionManager;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.presenter.SuperPresenter;

import java.lang.annotation.Annotation;

/**
 * Activity twin of SuperFragment: an optional annotation-created presenter and, unless
 * useStatusPages(false) is called before setContentView, a status page (loading, empty, error,
 * content) around the layout.
 */
public class SuperActivity<T extends SuperPresenter> extends AppCompatActivity {
    private final String TAG = "SuperActivity";
    /**
     * Stays null when the class has no RequirePresenter annotation or creating it fails.
     * Subclasses that call getPresenter() then receive null.
     */
    private T presenter;

    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private FrameLayout contentLayout;
    /**
     * The page currently shown, faded out by the next showPage; it is set only by initStatusPage.
     */
    private View currentPage;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    //是否需要ShowPage
    protected boolean wrapInStatusPage = true;
    /*状态标识*/
    private boolean loadingShown = true;
    private boolean contentShown = false;
    private boolean errorShown = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclass's onCreate body continues, so the presenter exists when that
        // body calls getPresenter().
        initPresenter();
    }

    /**
     * presenter.onCreate runs once the subclass's onCreate has built its views.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Forwarded after super.onResume, on every resume including the first.
            presenter.onResume();
        }
    }

    public void initPresenter() {
        Annotation[] annotations = this.getClass().getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof RequirePresenter) {
                try {
                    // newInstance needs an accessible no-argument constructor. On failure only a
                    // log line is written and presenter stays null.
                    presenter = (T) ((RequirePresenter) annotation).value().newInstance();
                    // Attaches the view before presenter.onCreate, which runs later in
                    // onPostCreate.
                    presenter.attachView(this);
                } catch (java.lang.InstantiationException e) {
                    Log.i(TAG, "SuperActivity : " + e.getMessage());
                } catch (IllegalAccessException e) {
                    Log.i(TAG, "SuperActivity : " + e.getMessage());
                }
            }
        }
    }

    public T getPresenter() {
        return presenter;
    }

    /**
     * Must be called before setContentView; false puts the layout in the window as it is.
     */
    public void useStatusPages(boolean use) {
        // Has no effect on a layout that has already been set.
        wrapInStatusPage = use;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The wrapped path also sets currentPage and the status views that the show methods need.
        if (wrapInStatusPage) {
            super.setContentView(initStatusPage(layoutResID));
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Builds base_status_page with the layout inside super_real_content, the view showContent fades
     * in.
     */
    protected View initStatusPage(@LayoutRes int layoutResID) {
        // Inflated without a parent, so the layout params are set explicitly to fill the window.
        View rootView = getLayoutInflater().inflate(R.layout.base_status_page, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout = (FrameLayout) rootView.findViewById(R.id.super_real_content);
        // The screen's own layout is attached inside super_real_content.
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.error_page);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_page);
        // Agrees with loadingShown starting true, so the first showLoading is a no-op.
        currentPage = loadingLayout;
        TextView errorButton = (TextView) rootView.findViewById(R.id.error_to_load_button);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickErrorLoadData(v);
            }
        });
        return rootView;
    }

    /**
     * The error page's retry button; subclasses call super and load again.
     */
    public void onClickErrorLoadData(View v) {
        // Works after an error because showError cleared loadingShown, so the guard in showLoading
        // lets it through.
        showLoading();
    }

    public <V extends View> V $(@IdRes int id) {
        return (V) findViewById(id);
    }

    public void startActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Not guarded by a flag, so each call fades the empty page in again.
     */
    public void showEmpty() {
        showPage(emptyLayout);
        errorShown = false;
        contentShown = false;
        loadingShown = false;
    }

    public void showError() {
        // A second showError in a row does nothing.
        if (!errorShown) {
            showPage(errorLayout);
            errorShown = true;
            contentShown = false;
            loadingShown = false;
        }
    }

    public void showLoading() {
        if (!loadingShown) {
            showPage(loadingLayout);
            errorShown = false;
            contentShown = false;
            loadingShown = true;
        }
    }

    public void showContent() {
        if (!contentShown) {
            showPage(contentLayout);
            contentShown = true;
            errorShown = false;
            loadingShown = false;
        }
    }

    /**
     * Requires currentPage, which is set only when the status page was built.
     */
    public void showPage(View targetPage) {
        // fadeOut hides the old page at once, so the new page becomes visible without waiting 400
        // ms.
        fadeOut(currentPage);
        currentPage = targetPage;
        targetPage.setVisibility(View.VISIBLE);
        fadeIn(targetPage);
    }

    public void fadeIn(View view) {
        if (showAnimator != null) {
            // end() jumps the previous fade to its final alpha before a new fade is created, so
            // overlapping calls do not leave a page half transparent.
            showAnimator.end();
            showAnimator.cancel();
        }
        showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        showAnimator.setDuration(400);
        showAnimator.start();
    }

    public void fadeOut(View view) {
        if (hideAnimator != null) {
            hideAnimator.end();
            hideAnimator.cancel();
        }
        hideAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        hideAnimator.setDuration(400);
        hideAnimator.start();
        // Set right after start(), so the page is gone while its alpha animation is still running.
        view.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Cleared after destroy so the activity no longer holds the presenter.
        presenter = null;
        // Drops the permission handler kept for this activity.
        PermissionManager.getInstance().removeActivityHandler(this);
    }

    /**
     * Routes results to the handler PermissionManager keeps for this activity, after the fragments
     * had theirs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The handler is fetched by this activity, so it must have been registered for it before
        // the result arrives.
        PermissionManager.getInstance().getActivityHandler(this).handleResult(requestCode, permissions, grantResults);
    }
}
