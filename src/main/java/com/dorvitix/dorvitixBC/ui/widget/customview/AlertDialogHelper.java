/*
 * Makes sure a restaurant uuid is set before an action goes ahead, and prompts the user to pick a
 * restaurant when it cannot be set. ad_show returns true at once if MyApplication already holds a
 * uuid. Otherwise it shows a loading indicator, starts a restaurant-list request through
 * NetManager, and returns false. In the response callback it picks the first restaurant and runs
 * the caller's runnable if a uuid is now present. On an unexpected code, a parse error or a
 * network error it shows a reusable prompt dialog whose confirm button opens the restaurant list.
 */
package com.dorvitix.dorvitixBC.ui.widget.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.RestrantAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicGson;
import com.dorvitix.dorvitixBC.javabean.RestaurantData;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.ui.activity.ResturantList;
import com.dorvitix.dorvitixBC.ui.fragment.BaseFragment;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;

import java.util.List;

import org.json.JSONException;

public class AlertDialogHelper {
    /**
     * Null until the first show() call builds it; after that the same dialog is reused.
     */
    public AlertDialog ad;
    public Context context;
    private View view;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * The dialog and its buttons are built only on the first call. Later calls just show it again
     * and set the same content view.
     */
    private void show() {
        if (ad == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.add_dialog));
            ad = builder.create();
            ad.setCancelable(true);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                view = inflater.inflate(R.layout.dialog, null);
            }
            // Window features must be requested before content is added, so this comes before any
            // setContentView.
            ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
            TextView tv = (TextView) view
                    .findViewById(R.id.textView);
            tv.setGravity(Gravity.CENTER);
            tv.setText(R.string.hint_restaurant_uuid);
            Button bt1 = (Button) view
                    .findViewById(R.id.sure);
            Button bt2 = (Button) view
                    .findViewById(R.id.cancle);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // CLEAR_TOP with SINGLE_TOP brings back an existing ResturantList above which
                    // activities are cleared, instead of stacking a new copy.
                    Intent intent = new Intent(context,
                            ResturantList.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    if (ad.isShowing()) {
                        ad.dismiss();
                    }
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ad.isShowing()) {
                        ad.dismiss();
                    }
                }
            });
        }
        ad.show();
        ad.setContentView(view);
    }

    /**
     * The context parameter shadows the field. The indicator and the callbacks use the parameter,
     * while show() uses the field given to the constructor. A false return means the action is not
     * run now; it may still run later from the callback.
     */
    public boolean ad_show(final Context context, final Runnable runnable) {
        if (CommonUtil.isEmpty(MyApplication.getUuid())) {
            showDialog(context);
            NetManager.pullRestaurantList(new Response.Listener<String>() {

                @Override
                public void onResponse(String result) {
                    hideDialog(context);
                    try {
                        PublicGson gson = JsonHelper.getPullicGson(result);
                        // On code "0" the first restaurant in the list is set as current, and then
                        // the uuid is read again. The runnable runs only if a uuid is now present;
                        // otherwise an empty-info toast appears. Both paths return before the
                        // prompt dialog.
                        if ("0".equals(gson.code)) {
                            RestrantAdapter ra = new RestrantAdapter(context, null);
                            List<RestaurantData> restrantDatas = MyApplication.gson.fromJson(gson.data, new TypeToken<List<RestaurantData>>() {
                            }.getType());
                            if (!CommonUtil.isEmpty(restrantDatas)) {
                                ra.setCurrentRestaurant(restrantDatas.get(0));
                            }
                            if (!CommonUtil.isEmpty(MyApplication.getUuid())) {
                                if (runnable != null)
                                    runnable.run();
                                return;
                            } else {
                                ToastUtils.show(context, R.string.public_empty_info);
                                return;
                            }
                        } else if ("-2".equals(gson.code)) {
                            MyApplication.logout();
                            SwitchHelper.toLogin(context);
                            return;
                        } else {
                            ToastUtils.show(context, R.string.public_fail);
                            LogPrint.iPrint(this, "err_loadUUid", "code=" + gson.code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network failure hides the indicator and shows the prompt so the user can
                    // choose a restaurant by hand.
                    hideDialog(context);
                    show();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Takes Object so that one helper serves both activities and fragments. Any other type gets no
     * indicator, and hideDialog then has nothing to hide.
     */
    private void showDialog(Object context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        } else if (context instanceof BaseFragment) {
            ((BaseFragment) context).showDialog();
        }
    }

    private void hideDialog(Object context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoadingDialog();
        } else if (context instanceof BaseFragment) {
            ((BaseFragment) context).hideDialog();
        }
    }


    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    public void ad_dismiss() {
        if (ad != null && ad.isShowing()) {
            ad.dismiss();
        }
    }

}
