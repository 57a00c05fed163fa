/*
 * Base fragment that can wrap its content layout in a status page, cross-fading between loading,
 * empty, error and content views. It also offers a confirmation dialog and a progress dialog. A
 * presenter named by a RequirePresenter annotation is created in onCreate, then told about view
 * creation, resume and destruction. Runtime permission results go to the handler PermissionManager
 * returns for this fragment, and that handler is removed on detach. The view and status page are
 * set up as soon as the view is created, and subclasses drive the page state through showLoading,
 * showEmpty, showError and showContent.
 */
package com.oblatec.core.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.R;
import com.oblatec.core.permission.PermissionManager;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.widget.MaterialDialog;
import com.oblatec.core.widget.dialog.ProgressDialog;

import java.lang.annotation.Annotation;

public class SuperFragment<T extends SuperPresenter> extends Fragment {
    /**
     * Created on the first showProgress and dropped by hideProgress, so a show after a hide builds
     * a new one.
     */
    ProgressDialog progressDialog;

    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    protected LinearLayout emptyNoticeLayout;
    private LinearLayout emptyLayout;
    private TextView errorButton;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private FrameLayout contentLayout;
    private View currentPage;
    private MaterialDialog dialog;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private T presenter;

    private final String TAG = "SuperFragment";
    //是否需要ShowPage
    private boolean wrapInStatusPage = false;
    /*状态标识*/
    private boolean loadingShown = true;
    private boolean contentShown = false;
    private boolean errorShown = false;
    /* 内容布局id */
    private int layoutId;
    /* 根布局 */
    private View rootView;

    /**
     * With no layout or view, onCreateView returns null unless a subclass overrides it.
     */
    public SuperFragment() {
    }

    /**
     * Inflates layoutId in onCreateView; with wrapInStatusPage the layout goes inside the status
     * page's content frame.
     */
    @SuppressLint("ValidFragment")
    public SuperFragment(@LayoutRes int layoutId, boolean wrapInStatusPage) {
        this.layoutId = layoutId;
        this.wrapInStatusPage = wrapInStatusPage;
    }

    /**
     * layoutId stays 0, so onCreateView returns this view as is.
     */
    @SuppressLint("ValidFragment")
    public SuperFragment(View rootView) {
        this.rootView = rootView;
    }

    @SuppressLint("ValidFragment")
    public SuperFragment(@LayoutRes int layoutId) {
        this(layoutId, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the view, so onViewCreated can call presenter.onCreate.
        initPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.onCreate();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    /**
     * Scans the runtime class's annotations for RequirePresenter, instantiates its value() class
     * through the no-argument constructor and attaches this fragment. On failure the error is only
     * logged and presenter stays null, which each use of presenter here checks for.
     */
    public void initPresenter() {
        Annotation[] annotations = this.getClass().getAnnotations();
        if (annotations.length > 0) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof RequirePresenter) {
                    RequirePresenter requirePresenter = (RequirePresenter) annotation;
                    try {
                        // The cast to T is unchecked; at runtime only the bound SuperPresenter is
                        // checked.
                        presenter = (T) requirePresenter.value().newInstance();
                        presenter.attachView(this);
                    } catch (java.lang.InstantiationException e) {
                        e.printStackTrace();
                        Log.i(TAG, "SuperFragment : " + e.getMessage());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        Log.i(TAG, "SuperFragment : " + e.getMessage());
                    }

                }

            }

        }
    }

    public T getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With the status page the loading view shows first. Otherwise the layout is inflated
        // without attaching it, or the preset rootView is returned when layoutId is 0.
        if (wrapInStatusPage) {
            initStatusPage(inflater, container);
        } else {
            if (layoutId != 0) rootView = inflater.inflate(layoutId, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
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
        presenter = null;
        // hideProgress and dismissDialog also clear their fields, so nothing is shown again after
        // destruction.
        hideProgress();
        dismissDialog();
    }

    /**
     * initialize status page
     */
    private void initStatusPage(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The status page is inflated without a parent, so match-parent params are set by hand
        // before the subclass layout is added to its content frame.
        rootView = inflater.inflate(R.layout.base_status_page, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout = (FrameLayout) rootView.findViewById(R.id.super_real_content);

        inflater.inflate(layoutId, contentLayout, true);

        emptyLayout = (LinearLayout) findView(R.id.ll_empty);
        emptyNoticeLayout = (LinearLayout) findView(R.id.ll_empty_notice);
        errorButton = (TextView) findView(R.id.error_to_load_button);
        errorLayout = (LinearLayout) findView(R.id.error_page);
        loadingLayout = (LinearLayout) findView(R.id.loading_page);
        currentPage = loadingLayout;
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
    }

    /**
     * retry load
     */
    public void onRetryClick(View v) {
        showLoading();
    }

    /**
     * Replaces any earlier notice view; does nothing unless the status page was built.
     */
    public void setEmptyNoticeView(View v) {
        if (emptyNoticeLayout != null) {
            if (emptyNoticeLayout.getChildCount() > 0) {
                emptyNoticeLayout.removeAllViews();
            }
            emptyNoticeLayout.addView(v);
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns; needs rootView, so it works only after
     * onCreateView has set it.
     */
    public <V extends View> V findView(@IdRes int id) {
        return (V) rootView.findViewById(id);
    }

    /**
     * Reuses one progress dialog until hideProgress clears it.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Unlike the other show methods it keeps no shown flag, so it runs the fade again on each
     * call.
     */
    public void showEmpty() {
        showPage(emptyLayout);
        // Mark all other pages as not visible
        errorShown = false;
        contentShown = false;
        loadingShown = false;
    }

    public void showError() {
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
     * Relies on the status page, because currentPage and the page fields are set only by
     * initStatusPage.
     */
    public void showPage(View targetPage) {
        fadeOut(currentPage);
        currentPage = targetPage;
        targetPage.setVisibility(View.VISIBLE);
        fadeIn(targetPage);
    }

    public void fadeIn(View view) {
        // end() jumps the running fade to its final alpha before it is dropped, so its view is not
        // left half-faded.
        if (showAnimator != null) {
            showAnimator.end();  // stop the previous ani
            showAnimator.cancel();
            showAnimator = null;
        }
        showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        showAnimator.setDuration(400);
        showAnimator.start();
    }

    public void fadeOut(View view) {
        if (hideAnimator != null) {
            hideAnimator.end();
            hideAnimator.cancel();
            hideAnimator = null;
        }
        hideAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        hideAnimator.setDuration(400);
        hideAnimator.start();
        view.setVisibility(View.GONE);
    }

    public void showDialog(String title, String okStr, DialogInterface.OnClickListener okBtnListener,
                           DialogInterface.OnClickListener cancelBtnListener) {
        showDialog(title, okStr, null, null, okBtnListener, cancelBtnListener);
    }

    public void showDialog(String okStr, String cancelStr, String contentStr,
                           DialogInterface.OnClickListener okBtnListener,
                           DialogInterface.OnClickListener cancelBtnListener) {
        showDialog(null, okStr, cancelStr, contentStr, okBtnListener, cancelBtnListener);
    }

    public void showDialog(String title, String okStr, String cancelStr, String contentStr,
                           DialogInterface.OnClickListener okBtnListener,
                           DialogInterface.OnClickListener cancelBtnListener) {
        // Built only once; later calls show the same dialog with its first texts and listeners
        // until dismissDialog clears the field.
        if (dialog == null)
            dialog = new MaterialDialog.Builder(getActivity()).setTitle(title).setOkText(okStr).setCancelText(cancelStr).setContent(contentStr).setOnPositiveListener(okBtnListener).setOnNegativeListener(cancelBtnListener)
                    .build();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Final, so every result reaches the handler PermissionManager returns for this fragment,
     * after the framework's own handling.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("A", getClass().getName() + "onRequestPermissionsResult: ");
        PermissionManager.getInstance().getFragmentHandler(this).handleResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops this fragment's handler from PermissionManager once the fragment is detached.
        PermissionManager.getInstance().removeFragmentHandler(this);
    }
}
