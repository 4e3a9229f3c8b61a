/*
 * Screen with two entries: scanning a code and entering an order by hand. A tap first requires
 * login, and then checkParams requires a business uuid before the action runs. A scan opens
 * CaptureActivity for a result, and the scanned text goes through scanQrcode into qParams and then
 * getCodeInfo. The server reply is routed on its code and data.type, either to OrderInfoActivity
 * with the whole JSON or to TakerOrderActivity with the returned sequence.
 */
package com.dorvitix.dorvitixBC.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.QrcodeScan.Gson_NoDetail;
import com.dorvitix.dorvitixBC.javabean.Gson.QrcodeScan.Gson_QrcodeScan;
import com.dorvitix.dorvitixBC.javabean.params.QrcdoeScan.QrcodeScanParams;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;
import com.dorvitix.dorvitixBC.ui.activity.OrderInfoActivity;
import com.dorvitix.dorvitixBC.ui.activity.TakeOrderInput;
import com.dorvitix.dorvitixBC.ui.activity.TakerOrderActivity;
import com.dorvitix.dorvitixBC.ui.widget.customview.AlertDialogHelper;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;
import com.dorvitix.dorvitixBC.zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class ConsumeFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = "ConsumeFragment";
    RelativeLayout scan_code_rl;
    RelativeLayout input_order_rl;
    QrcodeScanParams qParams;
    String uuid = "";
    /**
     * Dialog shown by checkParams when no business uuid is available.
     */
    AlertDialogHelper res_hint;

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_certificate, null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initViewData() {
        // Click listeners are set here, after initView has found the views, so setListener is left
        // empty.
        scan_code_rl.setOnClickListener(this);
        input_order_rl.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initView() {
        scan_code_rl = (RelativeLayout) contantView.findViewById(R.id.rl_scan);
        input_order_rl = (RelativeLayout) contantView.findViewById(R.id.rl_order);
        res_hint = new AlertDialogHelper(context);
    }

    @Override
    public void onClick(View v) {

        // Login is checked before any action; when logged out the tap only opens LoginActivity.
        if (!MyApplication.isLogin()){
            Intent loginIntent = new Intent(context, LoginActivity.class);
            startActivity(loginIntent);
            return;
        }
        switch (v.getId()) {
            case R.id.rl_scan:
                openScanBCUI(0);
                break;
            case R.id.rl_order:
                // checkParams runs the runnable at once when a business uuid exists. Otherwise the
                // hint dialog's callback runs it later, so a false result means the action is
                // deferred, not dropped.
                boolean check = checkParams(context, new Runnable() {
                    @Override
                    public void run() {
                        openTakeOrderInput();
                    }
                });
                if (!check) {
                    return;
                }

                break;

            default:
                break;

        }

    }

    private void openTakeOrderInput() {
        SwitchHelper.toActivity(context, TakeOrderInput.class);
    }

    /**
     * The request code passed here is 0, which is the case onActivityResult handles.
     */
    private void openScanBCUI(int requestCode) {
        Intent captureIntent = new Intent(context, CaptureActivity.class);
        startActivityForResult(captureIntent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 0:
                    // On RESULT_OK the result intent is expected to carry its extras, with the
                    // scanned text under "result".
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    /**解析二维码code */
                    scanQrcode(result);
                    break;
                default:
                    break;
            }
        }
    }

    private void scanQrcode(final String result) {
        if (qParams == null) {
            qParams = new QrcodeScanParams();
        }

        boolean check = checkParams(context, new Runnable() {
            @Override
            public void run() {
                // The uuid is read again inside the runnable because, when the runnable is run
                // from the hint dialog, it may still be empty; in that case it throws
                // IllegalArgumentException before any request is sent.
                qParams.business_uuid = MyApplication.getUuid();
                qParams.sequence = result;
                if (CommonUtil.isEmpty(qParams.business_uuid)) {
                    throw new IllegalArgumentException("uuid no be empty");
                }

                getCodeInfo();
            }
        });
        if (!check) {
            return;
        }
    }

    /**
     * 获取二维码信息
     */
    public void getCodeInfo() {
        // The loading dialog opened here is closed on both the success and the failure path.
        showDialog();
        NetManager.qrcodeScan(qParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideDialog();
                try {
                    String response = new String(responseBody, "UTF-8");
                    LogPrint.iPrint(null, "qqrcodeScan", response);
                    Gson_NoDetail gson_noDetail = MyApplication.gson.fromJson(response, Gson_NoDetail.class);
                    // Code "0" branches on data.type. Type 1 passes the whole raw response to the
                    // order info screen, type 2 passes only the parsed sequence to the order
                    // screen, and any other type shows the invalid-code toast.
                    if ("0".equals(gson_noDetail.code)) {
                        int type = Integer.parseInt(gson_noDetail.data.type);
                        switch (type) {
                            case 1:
                                Gson_QrcodeScan scan = MyApplication.gson.fromJson(response, Gson_QrcodeScan.class);
                                openOrderInfoUI(response);
                                break;
                            case 2:
                                Gson_QrcodeScan gson_qrcodeScan = MyApplication.gson.fromJson(response, Gson_QrcodeScan.class);
                                openTakeOrderUI(gson_qrcodeScan.data.sequence);
                                break;
                            default:
                                LogPrint.iPrint(null, "scan_bar", "type = " + type);
                                ToastUtils.show(context, R.string.check_code_invalid);
                                break;
                        }
                    } else if ("-2".equals(gson_noDetail.code)) {
                        // Code "-2" opens LoginActivity, code "-3" shows the invalid-code toast,
                        // and any other code shows the code and message as text.
                        SwitchHelper.toActivity(context, LoginActivity.class);
                    } else if ("-3".equals(gson_noDetail.code)) {
                        /**二维码无效*/
                        ToastUtils.show(context, R.string.check_code_invalid);
                    } else {
                        ToastUtils.show(context, "err :code=" + gson_noDetail.code + "[" + gson_noDetail.message + "]");
                    }


                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run; the dialog has already been hidden.
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // A body that is not JSON, lacks data or has a non-numeric type fails as a
                    // failed request does.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Shows a generic failure toast; it also runs when a success body cannot be
                // parsed.
                ToastUtils.show(context, R.string.public_fail);
                hideDialog();
            }
        });

    }

    /**
     * 跳去下单页面
     *
     * @param scanResult
     */
    private void openTakeOrderUI(String scanResult) {
        Intent intent = new Intent(context, TakerOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("result", scanResult);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳去订单信息页面
     *
     * @param response
     */
    private void openOrderInfoUI(String response) {
        Intent orderInfo = new Intent(context, OrderInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        orderInfo.putExtras(bundle);
        startActivity(orderInfo);
    }

    /**
     * Reads the business uuid. If it is empty, the hint dialog is shown with a callback that later
     * runs runnable, and the method returns false. Otherwise it caches the uuid in the field and
     * runs runnable at once, or shows the failure toast if runnable is empty, and returns true.
     */
    public boolean checkParams(Context context, final Runnable runnable) {
        String currentUuid = MyApplication.getUuid();
        if (CommonUtil.isEmpty(currentUuid)) {
            res_hint.ad_show(context, new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(runnable)) {
                        runnable.run();
                    }
                }
            });

            return false;
        }

        uuid = currentUuid;

        if (!CommonUtil.isEmpty(runnable)) {
            runnable.run();
        } else {
            ToastUtils.show(context, R.string.public_fail);
        }

        return true;
    }
}
