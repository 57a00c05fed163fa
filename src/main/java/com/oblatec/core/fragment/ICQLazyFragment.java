/*
 * Base fragment that puts off its first data load until its view exists and the fragment is
 * visible to the user. It can also wrap the content layout in a status page that cross-fades
 * between loading, empty, error and content views. onCreateView inflates the view and calls
 * dispatchLazyLoad, and setUserVisibleHint later triggers the load if the view was built while
 * hidden. The shared loaded flag makes onLazyLoad run once per view, and the final lifecycle
 * overrides forward to the lazy hooks only after that load. A presenter named by a
 * RequirePresenter annotation is created in onCreate and driven through onCreate, onResume and
 * onDestroy.
 */
package com.oblatec.core.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.R;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.widget.MaterialDialog;

import java.lang.annotation.Annotation;

@SuppressLint("ValidFragment")
public class ICQLazyFragment<T extends SuperPresenter> extends Fragment {
    /**
     * Argument key read in dispatchLazyLoad; a false value makes onLazyLoad run as soon as the
     * view is inflated, whatever the visibility.
     */
    public static final String INTENT_BOOLEAN_LAZY_LOAD = "intent_boolean_lazyLoad";
    /**
     * Values for mVisibleHint; unset means setUserVisibleHint has not been called yet, so
     * dispatchLazyLoad falls back to getUserVisibleHint().
     */
    private final static int HINT_HIDDEN = 0;
    private final static int HINT_UNSET = -1;
    private final static int HINT_VISIBLE = 1;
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
    /**
     * Saved state from the last onCreateView, handed to onLazyLoad when the load is put off until
     * setUserVisibleHint.
     */
    private Bundle savedBundle;
    private final String TAG = "SuperFragment";
    //是否需要ShowPage
    private boolean wrapInStatusPage = false;
    /*状态标识*/
    private boolean loadingShown = true;
    private boolean contentShown = false;
    private boolean errorShown = false;
    /**
     * True once onLazyLoad has run for the current view; it blocks a second load and gates the
     * lazy resume, pause, destroy and visibility callbacks.
     */
    private boolean loaded=false;
    /**
     * Every constructor sets it to true, and it can be overridden per instance through the
     * arguments.
     */
    private boolean lazyLoadEnabled;
    /* 内容布局id */
    private int layoutId;
    /* 根布局 */
    private View rootView;

    /**
     * Inflates layoutId in onCreateView; with wrapInStatusPage the layout goes inside the status
     * page's content frame.
     */
    @SuppressLint("ValidFragment")
    public ICQLazyFragment(@LayoutRes int layoutId, boolean wrapInStatusPage) {
        this.lazyLoadEnabled = true;
        this.layoutId = layoutId;
        this.wrapInStatusPage = wrapInStatusPage;
    }

    /**
     * The given view is used as is: layoutId stays 0, so onCreateView returns it without calling
     * dispatchLazyLoad, and loading waits for setUserVisibleHint(true). onDestroyView keeps it for
     * reuse.
     */
    @SuppressLint("ValidFragment")
    public ICQLazyFragment(View rootView) {
        this.lazyLoadEnabled = true;
        this.rootView = rootView;
    }

    @SuppressLint("ValidFragment")
    public ICQLazyFragment(@LayoutRes int layoutId) {
        this(layoutId, false);
    }

    public T getPresenter() {
        return presenter;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view, so it already exists when onViewCreated calls
        // presenter.onCreate.
        initPresenter();
    }


    /**
     * Scans the runtime class's annotations for RequirePresenter, instantiates its value() class
     * through the no-argument constructor and attaches this fragment as the view. On failure the
     * error is only logged and presenter stays null, which each use of presenter here checks for.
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
                        Log.i(TAG, "ICQLazyFragment : " + e.getMessage());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        Log.i(TAG, "ICQLazyFragment : " + e.getMessage());
                    }

                }

            }

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.onCreate();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With the status page the loading view shows first and the subclass switches pages
        // itself. With layoutId 0 and no status page, the preset rootView is returned and no lazy
        // load is dispatched.
        if (wrapInStatusPage) {
            initStatusPage(inflater, container);
            dispatchLazyLoad(savedInstanceState);
        } else {
            if (layoutId != 0) {
                rootView = inflater.inflate(layoutId, container, false);
                dispatchLazyLoad(savedInstanceState);
            }
        }
        return rootView;
    }


    /**
     * Called when onCreateView inflates the layout, with or without the status page. The saved
     * state is kept so a later setUserVisibleHint can pass it to onLazyLoad. An
     * INTENT_BOOLEAN_LAZY_LOAD argument overrides the constructor default of true, and false loads
     * at once whatever the visibility.
     */
    private void dispatchLazyLoad(Bundle savedInstanceState) {
        savedBundle = savedInstanceState;
        Bundle arguments = getArguments();
        if (arguments != null)
            lazyLoadEnabled = arguments.getBoolean(INTENT_BOOLEAN_LAZY_LOAD, lazyLoadEnabled);
        // Example: if setUserVisibleHint(false) came before the view was created, mVisibleHint is
        // HINT_HIDDEN and nothing loads here. If it was never called, the fragment's own hint
        // decides, and that hint is true by default.
        boolean actualUserVisibleHint = mVisibleHint == HINT_UNSET ? getUserVisibleHint() : mVisibleHint == HINT_VISIBLE;
        if (lazyLoadEnabled) {
            if (actualUserVisibleHint)
                if (!loaded) {
                    loaded = true;
                    onLazyLoad(savedInstanceState);
                }
        } else {
            // Non-lazy mode still sets loaded, so the resume, pause and visibility callbacks run.
            loaded = true;
            onLazyLoad(savedInstanceState);
        }
    }

    /**
     * Last hint passed to setUserVisibleHint, as one of the HINT_ constants.
     */
    private int mVisibleHint = HINT_UNSET;

    /**
     * Whether onVisible was the last visibility callback sent; lets onStop send a single matching
     * onInvisible.
     */
    private boolean mVisibleNow;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleHint = isVisibleToUser ? HINT_VISIBLE : HINT_HIDDEN;
        // Deferred first load: the view was built while hidden, so loaded is false, and now the
        // hint turns true. onLazyResume follows because any earlier onResume skipped it while
        // loaded was false.
        if (isVisibleToUser && !loaded && rootView != null) {
            loaded = true;
            onLazyLoad(savedBundle);
            onLazyResume();
        }
        // This also runs right after a deferred load, so the first visible hint gives onLazyLoad,
        // onLazyResume and then onVisible, in that order.
        if (loaded && rootView != null) {
            if (isVisibleToUser) {
                mVisibleNow = true;
                onVisible();
            } else {
                mVisibleNow = false;
                onInvisible();
            }
        }
    }


    /**
     * Final, so subclasses hook in through onInvisible. It reports invisibility only when
     * onVisible was the last call and the hint is still true, so a page that is already hidden
     * gets no second onInvisible.
     */
    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        if (loaded && mVisibleNow && getUserVisibleHint()) {
            mVisibleNow = false;
            onInvisible();
        }
    }

    /**
     * Subclass hooks; onVisible, onInvisible and the lazy ones fire only after onLazyLoad has run
     * for the current view.
     */
    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onLazyLoad(Bundle savedInstanceState) {
    }

    protected void onLazyResume() {
    }

    protected void onLazyPause() {
    }

    protected void onLazyDestroyView() {
    }

    /**
     * Final; subclasses use onLazyResume, which runs before the presenter's onResume.
     */
    @Deprecated
    @Override
    public final void onResume() {
        super.onResume();
        if (loaded) {
            onLazyResume();
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Deprecated
    @Override
    public final void onPause() {
        super.onPause();
        if (loaded) {
            onLazyPause();
        }
    }

    @Deprecated
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (loaded) {
            onLazyDestroyView();
        }
        // Cleared so a recreated view loads again through onLazyLoad, and no visible hint before
        // it loads into the old view; a view given to the constructor is reused as it is.
        loaded = false;
        if (layoutId != 0) {
            rootView = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * initialize status page
     */
    private void initStatusPage(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The status page is inflated without a parent, so its match-parent layout params are set
        // by hand before the subclass layout is added to its content frame.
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
        // The loading page counts as current from the start, matching loadingShown = true, so the
        // first showLoading does nothing.
        currentPage = loadingLayout;
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
    }

    /**
     * Unchecked cast to whatever type the caller assigns; needs rootView, so it works only after
     * onCreateView has set it.
     */
    public <V extends View> V findView(@IdRes int id) {
        return (V) rootView.findViewById(id);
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

    /**
     * Passes no cancel text or content.
     */
    public void showDialog(String title, String okStr, DialogInterface.OnClickListener okBtnListener,
                           DialogInterface.OnClickListener cancelBtnListener) {
        showDialog(title, okStr, null, null, okBtnListener, cancelBtnListener);
    }

    /**
     * Passes no title.
     */
    public void showDialog(String okStr, String cancelStr, String contentStr,
                           DialogInterface.OnClickListener okBtnListener,
                           DialogInterface.OnClickListener cancelBtnListener) {
        showDialog(null, okStr, cancelStr, contentStr, okBtnListener, cancelBtnListener);
    }

    public void showDialog(String title, String okStr, String cancelStr, String contentStr,
                           DialogInterface.OnClickListener okBtnListener,
                           DialogInterface.OnClickListener cancelBtnListener) {
        // The dialog is built only once; later calls show the same dialog with its first texts and
        // listeners until dismissDialog clears the field.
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
     * Stops both fades, tells the presenter and drops it, and dismisses any dialog.
     */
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
        dismissDialog();
    }

}
