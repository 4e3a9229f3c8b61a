/*
 * Shows the page from the "preview_url" extra in a WebView and offers to share the "share_url"
 * extra, both tagged with a language code. initView takes the code from the "language" preference,
 * configures the WebView and loads the page; a pull-down reloads it. The options menu switches the
 * language by rebuilding both URLs from the extras, toggles the share dialog, and closes the
 * screen on the home item. Activity results are passed to UMShareAPI so that share flows started
 * from the dialog get their results.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;
import com.dorvitix.dorvitixBC.youmeng_share.DialogFenXiangUtil;
import com.umeng.socialize.UMShareAPI;

public class EventsPreview extends ToolBarActivity {

    // 预览商铺
    public static final int MODE_SHOP = 0x0001;
    // 预览商品
    public static final int MODE_GOODS = 0x0002;
    // 预览商品列表
    public static final int MODE_GOODSLIST = 0x0003;
    // 预览团购活动
    public static final int MODE_GROUPON = 0x0004;
    // 预览活动
    public static final int MODE_EVENTS = 0x0005;

    private WebView webView;
    /**
     * Holds the extra plus "&isApp=1&lang=" and a code. The menu handler rebuilds it from the
     * extra each time, so suffixes do not pile up.
     */
    private String preview_url;
    /**
     * Holds the extra share URL plus "&lang=" only, without isApp; it stays null when preview_url
     * is empty.
     */
    private String share_url;
    private String base_share_url;
    private int type = -1;
    private ProgressBar progressView;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initView even when preview_url is empty, so the share item still opens the
     * dialog.
     */
    private DialogFenXiangUtil dialogFenXiangUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        // A missing "preview_type" falls back to MODE_SHOP.
        type = getIntent().getExtras().getInt("preview_type", MODE_SHOP);
        switch (type){
            case MODE_SHOP:

                break;
            case MODE_GOODS:

                break;
            case MODE_GOODSLIST:

                break;
            case MODE_GROUPON:

                break;
            case MODE_EVENTS:

                break;
        }
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        dialogFenXiangUtil = new DialogFenXiangUtil(this);
        webView = (WebView) findViewById(R.id.webView_content);
        progressView = (ProgressBar) findViewById(R.id.progressbar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshLayout);
        // Extras are read without a null check here and in onCreate, so the Intent must carry
        // them.
        preview_url = getIntent().getExtras().getString("preview_url");
        base_share_url = getIntent().getExtras().getString("share_url");
        // With an empty URL the WebView stays blank and no refresh listener is set.
        if (!CommonUtil.isEmpty(preview_url)){
            // The preference defaults to "cn", and "zh" is sent as "cn", so a stored "zh" gives a
            // preview_url ending in "&isApp=1&lang=cn".
            String lang = PreferenceUtil.getString("language", "cn");
            if (lang.equals("zh")){
                lang = "cn";
            }
            // The code is joined with "&", so the extra must already contain a query string.
            preview_url += ("&isApp=1&lang=" + lang);
            share_url = base_share_url + "&lang=" + lang;

            // Settings and clients are applied before loadUrl so the first load already uses them.
            setupWebView();
            webView.loadUrl(preview_url);

            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is stopped at once, and the ProgressBar tracks the reload
                    // instead.
                    swipeRefreshLayout.setRefreshing(false);
                    // Reloads preview_url as it stands, so a language picked from the menu is
                    // kept.
                    webView.loadUrl(preview_url);
                }
            });
        }
    }

    private void setupWebView() {
        // 启动js代码
        webView.getSettings().setJavaScriptEnabled(true);
        // 启用内置缩放功能
        webView.getSettings().setBuiltInZoomControls(true);
        // 默认使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setUseWideViewPort(true);

        // Setting a WebViewClient keeps links loading inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load hides the ProgressBar and does nothing else.
                super.onReceivedError(view, errorCode, description, failingUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                    }
                });
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setProgress(newProgress);
                        // For example, at 30 while hidden the bar is shown and "30" is logged, at
                        // 60 only the progress changes, and at 100 the bar hides.
                        if (newProgress >= 100) {
                            progressView.setVisibility(View.GONE);
                        } else {
                            if (!progressView.isShown()) {
                                Log.d("newProgress", newProgress + "");
                                progressView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_switch, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        // The home item finishes the screen; the share item toggles the dialog, passing three
        // empty strings and the current share_url.
        if (id == android.R.id.home) {
            // 左边返回按钮
            finish();
        } else if (id == R.id.action_share) {
            // 分享
            if (!dialogFenXiangUtil.isShow()){
                dialogFenXiangUtil.setShareContent("","","", share_url);
                dialogFenXiangUtil.showDialog(this);
            }else {
                dialogFenXiangUtil.dismissDialog();
            }
        }else {
            // Re-read from the extra so each choice starts clean: picking en and then fr gives
            // "...&isApp=1&lang=fr", not both suffixes. The choice is not written back to the
            // language preference.
            preview_url = getIntent().getExtras().getString("preview_url");
            if (!CommonUtil.isEmpty(preview_url)) {
                switch (item.getItemId()) {
                    case R.id.action_ch:
                        preview_url += "&isApp=1&lang=cn";
                        share_url = base_share_url + "&lang=cn";
                        // 切换到中文简体
                        break;
                    case R.id.action_en:
                        preview_url += "&isApp=1&lang=en";
                        share_url = base_share_url + "&lang=en";
                        // 切换到英文
                        break;
                    case R.id.action_fr:
                        preview_url += "&isApp=1&lang=fr";
                        share_url = base_share_url + "&lang=fr";
                        // 切换到法文
                        break;
                    case R.id.action_de:
                        preview_url += "&isApp=1&lang=de";
                        share_url = base_share_url + "&lang=de";
                        // 切换到德文
                        break;
                }
                // Every item other than action_overflow reloads, including ids that match no case,
                // which load the bare extra URL.
                if (item.getItemId() != R.id.action_overflow) {
                    webView.loadUrl(preview_url);
                } else {
                    ret = super.onOptionsItemSelected(item);
                }
            } else {
                // With no preview URL, language items fall through to the base class.
                ret = super.onOptionsItemSelected(item);
            }
        }
        return ret;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so share flows started from the dialog receive their
        // outcomes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
