/*
 * The login screen: it reads the trimmed account and password, posts them with a Volley
 * StringRequest and parses the reply into LoginInfo with Gson. It reports each outcome as a
 * message code to handler, which shows or closes the loading dialog. After a successful login,
 * toMainUI fetches the business record through NetManager.getMineBusiness and opens either
 * ShopMainActivity or the home screen chosen by LoginHelper. The shopModle field carries the
 * choice between the Login and Shop buttons across these asynchronous calls, because doLogin sets
 * it before the request and the business callback reads it later.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.LoginInfo;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivity;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;
import com.dorvitix.dorvitixBC.utils.RequestHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;
import com.dorvitix.dorvitixBC.utils.UrlInterfaceHelper;

import java.util.Map;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {
    Button login_btn;
    Button cansual_btn;
    EditText account_et;
    EditText pwd_et;
    ImageView del_name;
    ImageView del_psw;
    Resources res;
    Button shop;

    /**
     * Values of msg.what that handler switches on; they must stay distinct, because one switch
     * tells them apart.
     */
    public final int Login_START = 11;
    public final int PULL_LIST_START = 20;
    public final int PULL_LIST_END = 21;
    public final int NetError = 30;
    public final int Login_Err = 404;
    public final int Login_succ = 40;
    public final int To_Main_UI = 41;

    /**
     * Empty until initResource fills them from string resources; the toasts and the loading dialog
     * use these cached texts.
     */
    String tryLogin = "";
    String welcome = "";
    String netError = "";
    String errHint = "";

    /**
     * Receives the codes sent from login(); both success codes go on to toMainUI, which keeps the
     * loading dialog open until the business request ends, while the error codes only close the
     * dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Login_START:
                    showLoadingDialog(tryLogin);
                    break;
                case To_Main_UI:
                case Login_succ:
                    toMainUI();
                    break;
                case Login_Err:
                    dismissLoadingDialog();
                    break;
                case NetError:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    /**
     * Second step of a login, reached only through Login_succ or To_Main_UI: it loads the business
     * record that decides where the user lands.
     */
    private void toMainUI() {
        NetManager.getMineBusiness(this, new NetClientHandler(this) {

            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();
                LoginHelper.saveBusinessMine(response);
                if (shopModle) {
                    // Stored as toMainUI stores it: MyApplication.getUuid picks the shop's uuid by it.
                    PreferenceUtil.commitString("category", LoginHelper.getMineBussiness(context).business.category);
                    toShopModle();
                } else {
                    LoginHelper.toMainUI(LoginActivity.this, response);
                }
                // Set after either branch has routed, so "islogin" is written only once the
                // business reply has been saved.
                MyApplication.updataSharePrefsData("islogin", "true");
            }

            // Shows the generic failure toast and closes the dialog.
            @Override
            public void onFinish() {
                ToastUtils.show(LoginActivity.this.context, R.string.public_fail);
                dismissLoadingDialog();

            }
        });
    }

    String account = "";
    String pwd = "";
    /** Set by the Shop button: its login opens the old shop home instead of the category's home. */
    boolean shopModle = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        login_btn = (Button) findViewById(R.id.btn_login);
        cansual_btn = (Button) findViewById(R.id.btn_casual);
        account_et = (EditText) findViewById(R.id.activity_login_account_edit);
        pwd_et = (EditText) findViewById(R.id.activity_login_pwd_edit);
        del_name = (ImageView) findViewById(R.id.del_name);
        // Both clear icons start hidden; the text watchers in setListener show them once their
        // field holds text.
        del_name.setVisibility(View.GONE);
        del_psw = (ImageView) findViewById(R.id.del_psw);
        del_psw.setVisibility(View.GONE);
        shop = (Button) findViewById(R.id.shop);
        // Pressing the keyboard's Done key in the password field reaches onEditorAction.
        pwd_et.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {
        // The resources are cached here because initResource reads every string through res.
        res = getResources();
        initResource();
    }

    private void initResource() {
        tryLogin = res.getString(R.string.trylogin);
        welcome = res.getString(R.string.welcome);
        netError = res.getString(R.string.public_network_error);
        errHint = res.getString(R.string.public_fail);
    }

    @Override
    protected void setListener() {
        login_btn.setOnClickListener(this);
        cansual_btn.setOnClickListener(this);
        shop.setOnClickListener(this);
        // Toggles the account clear icon by text length: typing "a" shows it, and deleting back to
        // empty hides it again.
        account_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    del_name.setVisibility(View.VISIBLE);
                } else {
                    del_name.setVisibility(View.GONE);
                }

            }

        });

        pwd_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    del_psw.setVisibility(View.VISIBLE);
                } else {
                    del_psw.setVisibility(View.GONE);
                }

            }

        });

        del_name.setOnClickListener(this);
        del_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_name:
                account_et.setText("");
                break;
            case R.id.del_psw:
                pwd_et.setText("");
                break;
            // Casual entry: opens MyActivity with a slide animation and closes this screen without
            // sending any request.
            case R.id.btn_casual:
                startOtherActivity(MyActivity.class);
                overridePendingTransition(R.anim.trans_in_left,
                        R.anim.trans_out_right);
                this.finish();
                break;
            case R.id.btn_login:
                // The false/true argument is the only difference between the Login button and the
                // Shop button.
                doLogin(false);
                break;
            case R.id.shop:
                doLogin(true);
                break;

        }

    }

    private void toShopModle() {
        Intent intent = new Intent(this, ShopMainActivity.class);
        startActivity(intent);
        // Finishing this activity keeps the back key from returning to the login form.
        finish();
    }

    /**
     * The flag is stored before validation, so toMainUI's callback later sees the choice made by
     * the button that started this login.
     */
    private void doLogin(boolean shopModle) {
        this.shopModle = shopModle;
        if (getLoginInfo()) {
            login();
        }
    }

    private void login() {
        // The dialog is shown through the handler first, so it is up before the request is queued.
        handler.sendEmptyMessage(Login_START);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_USER_LOGIN_UP),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw reply is saved under "logininfo" before parsing, so even a
                        // failed or unparsable reply overwrites the earlier value.
                        MyApplication.updataSharePrefsData("logininfo",
                                response);
                        Gson gson = new Gson();
                        LoginInfo loginInfo = null;
                        try {
                            // Malformed JSON is caught and leaves loginInfo null, which the next
                            // check turns into the network-error path.
                            loginInfo = gson.fromJson(response,
                                    LoginInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (loginInfo == null) {
                            // An empty or non-JSON reply fails as a network error does.
                            Toast.makeText(LoginActivity.this, netError,
                                    Toast.LENGTH_SHORT).show();
                            handler.sendEmptyMessage(NetError);
                            return;
                        }
                        // Code "0" means success only if data is also present; a "0" reply without
                        // data closes the dialog with no toast.
                        if ("0".equals(loginInfo.code)) {
                            if (loginInfo.data == null) {
                                handler.sendEmptyMessage(Login_Err);
                            } else {
                                // The session id is stored before Login_succ is sent, so the
                                // follow-up business request comes after it is saved.
                                MyApplication.updataSharePrefsData("SESSIONID",
                                        loginInfo.getSESSIONID());
                                handler.sendEmptyMessage(Login_succ);

                            }

                        } else {
                            // Any nonzero code closes the dialog; only codes 101 to 104 get their
                            // own toast, and any other code fails silently.
                            handler.sendEmptyMessage(Login_Err);
                            if ("101".equals(loginInfo.code)) {
                                ToastUtils.show(context, "Wrong password");
                            } else if ("102".equals(loginInfo.code)) {
                                ToastUtils.show(context, "User already exist");
                            } else if ("103".equals(loginInfo.code)) {
                                ToastUtils.show(context, "Username or password error");
                            } else if ("104".equals(loginInfo.code)) {
                                ToastUtils.show(context, "Email already exist");
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley failure takes the same toast and NetError path as an unreadable reply.
                Toast.makeText(LoginActivity.this, netError,
                        Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(NetError);
            }
        }) {
            // Volley calls this when it builds the POST body, so it sends the account and pwd
            // fields that getLoginInfo set just before login().
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                return RequestHelper.getloginParam(account, pwd, "1");
            }
        };
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Both values are trimmed before the check, so a password of "   " counts as empty: errHint is
     * shown, false is returned and no request is sent.
     */
    private boolean getLoginInfo() {

        account = account_et.getText().toString().trim();
        pwd = pwd_et.getText().toString().trim();
        if (!"".equals(account) && !"".equals(pwd)) {
            return true;
        } else {
            Toast.makeText(this, errHint, Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE starts a normal login; returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doLogin(false);
            return true;
        }
        return false;
    }

}
