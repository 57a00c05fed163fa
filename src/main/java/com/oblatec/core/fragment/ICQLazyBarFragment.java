/*
 * Base fragment that inflates its layout, optionally inside the shared status page, and runs a
 * lazy load once per view. The presenter comes from a RequirePresenter annotation in onCreate. Its
 * onCreate runs in onViewCreated, and onResume and onDestroy are forwarded. The loaded flag lets
 * onCreateViewLazy run once: in onViewCreated if already visible, or in setUserVisibleHint on the
 * first visible hint after the view exists. onDestroyView resets the flag so a new view loads
 * again. The status methods work like the activity's, but only when the layout was wrapped.
 */
package com.oblatec.core.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.R;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.presenter.SuperPresenter;

import java.lang.annotation.Annotation;

/**
 * Lazy fragment with an optional annotation-created presenter and status page. onCreateViewLazy
 * runs once per view, when the view exists and the fragment is visible to the user (on view
 * creation or on the first visible hint after it); onResumeLazy runs on every resume after that.
 * Unlike ICQLazyFragment, the lifecycle methods stay open to subclasses.
 */
@SuppressLint("ValidFragment")
public class ICQLazyBarFragment<T extends SuperPresenter> extends Fragment {
    private final String TAG = "ICQLazyBarFragment";
    private T presenter;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private FrameLayout contentLayout;
    private View currentPage;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Kept so a lazy load that happens after onViewCreated still receives the saved state.
     */
    private Bundle savedBundle;
    //是否需要ShowPage
    private boolean wrapInStatusPage = false;
    /*状态标识*/
    private boolean loadingShown = true;
    private boolean contentShown = false;
    private boolean errorShown = false;
    /**
     * True once onCreateViewLazy has run for the current view; onDestroyView sets it back to
     * false.
     */
    private boolean loaded = false;
    /* 内容布局id */
    private int layoutId;
    /* 根布局 */
    private View rootView;

    /**
     * Layout and wrap choice are kept only in fields.
     */
    public ICQLazyBarFragment(@LayoutRes int layoutId, boolean wrapInStatusPage) {
        this.layoutId = layoutId;
        this.wrapInStatusPage = wrapInStatusPage;
    }

    public T getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Annotation[] annotations = this.getClass().getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof RequirePresenter) {
                try {
                    // Created in onCreate, before any view exists. A failure leaves presenter null
                    // and only writes a log line.
                    presenter = (T) ((RequirePresenter) annotation).value().newInstance();
                    presenter.attachView(this);
                } catch (java.lang.InstantiationException e) {
                    Log.i(TAG, "ICQLazyBarFragment : " + e.getMessage());
                } catch (IllegalAccessException e) {
                    Log.i(TAG, "ICQLazyBarFragment : " + e.getMessage());
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (wrapInStatusPage) {
            initStatusPage(inflater);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            rootView = inflater.inflate(layoutId, container, false);
        }
        return rootView;
    }

    /**
     * presenter.onCreate runs once the view exists, then the lazy load if the fragment is visible.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // Runs once per created view, before the lazy load, so the presenter is ready when
            // onCreateViewLazy uses it.
            presenter.onCreate();
        }
        savedBundle = savedInstanceState;
        // Example: the first tab is visible when its view is created, so the load runs here.
        // onResume then calls onResumeLazy because loaded is now true.
        if (getUserVisibleHint() && !loaded) {
            loaded = true;
            onCreateViewLazy(savedInstanceState);
        }
    }

    /**
     * A fragment hidden when its view was created loads on its first visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a second tab whose view was made while hidden has loaded false. Its first
        // visible hint loads it once; hints before the view exists are skipped because rootView is
        // null.
        if (isVisibleToUser && !loaded && rootView != null) {
            loaded = true;
            onCreateViewLazy(savedBundle);
            // Called here as well because this fragment's onResume has already passed, so its
            // onResumeLazy would not come until the next resume.
            onResumeLazy();
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the lazy load has run, so a hidden page gets no onResumeLazy before it
        // loads.
        if (loaded) {
            onResumeLazy();
        }
        if (presenter != null) {
            // The presenter's onResume is forwarded on every resume, whether or not the lazy load
            // has run.
            presenter.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a recreated view loads again, and no late visible hint loads into the old view.
        loaded = false;
        // findViewById depends on rootView, so it only works between onCreateView and
        // onDestroyView.
        rootView = null;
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
        // Cleared after destroy so the fragment no longer holds the presenter.
        presenter = null;
    }

    private void initStatusPage(LayoutInflater inflater) {
        // Inflated without a parent, so the layout params are set explicitly.
        rootView = inflater.inflate(R.layout.base_status_page, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout = (FrameLayout) rootView.findViewById(R.id.super_real_content);
        // The subclass layout is attached inside super_real_content.
        inflater.inflate(layoutId, contentLayout, true);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.error_page);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_page);
        // Matches loadingShown starting true, so the first showLoading does nothing.
        currentPage = loadingLayout;
        TextView errorButton = (TextView) rootView.findViewById(R.id.error_to_load_button);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickErrorLoadData(v);
            }
        });
    }

    /**
     * The error page's retry button; subclasses call super and load again.
     */
    public void onClickErrorLoadData(View v) {
        showLoading();
    }

    public View findViewById(@IdRes int id) {
        // Searches only this fragment's own view tree.
        return rootView.findViewById(id);
    }

    public void showEmpty() {
        // Not guarded by a flag, so each call fades the empty page in again.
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
        // Works after an error because showError cleared loadingShown.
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
     * Requires currentPage, which only the status-page path sets.
     */
    public void showPage(View targetPage) {
        if (hideAnimator != null) {
            // Ends the previous fade at its final alpha before a new one starts on another page.
            hideAnimator.end();
        }
        hideAnimator = ObjectAnimator.ofFloat(currentPage, "alpha", 1.0f, 0.0f).setDuration(400);
        hideAnimator.start();
        // Hidden right after the fade starts, so the outgoing page is gone at once while its
        // animation still runs.
        currentPage.setVisibility(View.GONE);
        currentPage = targetPage;
        targetPage.setVisibility(View.VISIBLE);
        if (showAnimator != null) {
            // end() leaves the previously shown page fully opaque before the new fade starts.
            showAnimator.end();
        }
        showAnimator = ObjectAnimator.ofFloat(targetPage, "alpha", 0.0f, 1.0f).setDuration(400);
        showAnimator.start();
    }
}
