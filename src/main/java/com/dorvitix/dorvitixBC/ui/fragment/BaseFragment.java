/*
 * Base for fragments that build their content view through subclass hooks, called in the order
 * getContentView, initView, initViewData, initData, setListener. While optimize is true (the
 * default), that view is built once and reused each time onCreateView runs again. onDestroyView
 * then detaches it from its old parent so it can be attached again. Visibility hints drive
 * onVisible and onInvisible, and onVisible calls lazyLoad. The context stored in onAttach is used
 * by the loading-dialog helpers.
 */
package com.dorvitix.dorvitixBC.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.utils.LogPrint;

public abstract class BaseFragment extends Fragment {
    /**
     * 用来展示数据的内容View,由子类提供
     */
    protected View contantView;
    protected boolean isVisible;
    protected Context context;
    protected Resources res;

    Handler mHandler;

    /**
     * @param handler
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host activity as the context and caches its resources; both stay null until
        // the fragment is attached.
        context = getActivity();
        res = context.getResources();
    }

    public void showDialog() {
        // Only a BaseActivity host can show the loading dialog; with any other host, or before
        // attach, the call does nothing.
        if (context != null && context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.showLoadingDialog();
        }
    }


    public void hideDialog() {
        if (context != null && context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.dismissLoadingDialog();
        }
    }

    /**
     * When true, contantView is kept across view recreation; when false, every onCreateView builds
     * and initialises a new view. It must be set before onCreateView to take effect.
     */
    boolean optimize = true;

    public void setOptimize(boolean optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPrint.iPrint(this, "baseFragment", "onCreateView() ");
        super.onCreate(savedInstanceState);
    }

    private int count = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogPrint.iPrint(this, "baseFragment_" + this.hashCode(), "onCreateView()");

        // initView runs before the data and listener hooks so that subclasses can look up child
        // views first. With optimize on, a cached view skips every hook, so none of them run a
        // second time.
        if (!optimize || contantView == null) {
            LogPrint.iPrint(this, "baseFragment", "onCreateView()_new View || count=" + ++count);
            contantView = getContentView(inflater, container, savedInstanceState);
            initView();
            initViewData();
            initData();
            setListener();
        }
        return contantView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having set contantView.
        contantView.invalidate();
        LogPrint.iPrint(this, "baseFragment", "onResume()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the loading dialog so it does not outlive the fragment.
        hideDialog();
        LogPrint.iPrint(this, "baseFragment", "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogPrint.iPrint(this, "baseFragment", "onDestroyView");

        if (optimize) {
            // A view that still has a parent cannot be added to another one; Android throws
            // IllegalStateException. Removing it here lets the cached view be returned from the
            // next onCreateView.
            ViewParent parent = contantView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(contantView);
            }
            LogPrint.iPrint(this, "baseFragment", "onDestroyView_removeView");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogPrint.iPrint(this, "baseFragment_setUserVisibleHint()", isVisibleToUser + "");
        // The flag follows the current hint. onVisible, and so lazyLoad, runs every time the
        // fragment becomes visible, not just the first time.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 获取本Fragment内部的View视图
     *
     * @return
     */
    protected View findViewById(int id) {
        // Searches only the content view, so it works only after onCreateView has set it.
        return contantView.findViewById(id);
    }

    /**
     * 获取该Fragment的View
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    public abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化View--->用于获取子控件
     */
    protected abstract void initView();

    /**
     * 初始化View_的数据
     */
    protected abstract void initViewData();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * 设置监听器
     */
    protected abstract void setListener();

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected void lazyLoad() {
    }

    /**
     * Returns the context stored in onAttach, which is null before the fragment is attached.
     */
    public Context getContext() {
        return context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogPrint.iPrint(this, "baseFragment_onHiddenChanged", hidden + "");
    }
}
