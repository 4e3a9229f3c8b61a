/*
 * A static facade that sends every HTTP call the app makes, over two client stacks. A few older
 * methods build Volley StringRequests, add them to MyApplication.requestQueue and hand the raw
 * response string to the caller. Most methods call toNet with a method constant, an AbsParams and
 * a URL id. toNet resolves the URL through UrlInterfaceHelper, turns the params into RequestParams
 * through RequestHelper and sends them on the shared AsyncHttpCilentUtil client. With a
 * NetClientHandler, toNet unwraps the PublicGson envelope: a code equal to BuildConfig.CODE_OK
 * goes to onSuccess with the data, any other code goes to onStateFaile, and transport errors go to
 * onNetFaile. File uploads use a fresh AsyncHttpClient with a multipart "upload" part, and the v2
 * variants hand off to UpLoadPic instead.
 */
package com.dorvitix.dorvitixBC.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorvitix.dorvitixBC.aliyun.UUIDGenerator;
import com.dorvitix.dorvitixBC.aliyun.UpLoadPic;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.AbsParams;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicGson;
import com.dorvitix.dorvitixBC.javabean.Net.INetFailHandler;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.TakeOrderDetailParams;
import com.dorvitix.dorvitixBC.javabean.TakeOrderParams;
import com.dorvitix.dorvitixBC.javabean.params.Account.ModPassword;
import com.dorvitix.dorvitixBC.javabean.params.Account.ModUserInfo;
import com.dorvitix.dorvitixBC.javabean.params.BusinessImageDelParams;
import com.dorvitix.dorvitixBC.javabean.params.FeedBack.FeedBack;
import com.dorvitix.dorvitixBC.javabean.params.PullicDataParams;
import com.dorvitix.dorvitixBC.javabean.params.QrcdoeScan.QrcodeScanParams;
import com.dorvitix.dorvitixBC.javabean.params.Restaurant.ModRestaurantParams;
import com.dorvitix.dorvitixBC.javabean.params.meal.GetMealsParams;
import com.dorvitix.dorvitixBC.javabean.params.meal.MealAddParams;
import com.dorvitix.dorvitixBC.javabean.params.meal.ModifyMeal;
import com.dorvitix.dorvitixBC.javabean.params.menu.CarteAddParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.CarteDelParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishDelParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishModParams;
import com.dorvitix.dorvitixBC.javabean.params.pushToken.PushTokenParams;
import com.dorvitix.dorvitixBC.javabean.params.rtableRorders.RtableRordersParams;
import com.dorvitix.dorvitixBC.shop.javabean.AddGoodsGroupParams;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsAddParams;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsDetailParams;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsListParams;
import com.dorvitix.dorvitixBC.shop.javabean.IdParams;
import com.dorvitix.dorvitixBC.shop.javabean.ModGoodsParams;
import com.dorvitix.dorvitixBC.shop.javabean.UuidParams;
import com.dorvitix.dorvitixBC.ui.activity.ImagesActivity;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 网络请求调度者
 *
 */
public class NetManager {

    /**
     * Only the two toNet switches read these codes; any other value matches the empty default
     * branch, so no request is sent and no callback fires. The constants are private, but the
     * public toNet takes a plain int, so callers outside this class must pass the literals 1 to 4
     * directly.
     */
    private static final int GET = 1;
    private static final int POST = 2;
    private static final int PUT = 3;
    private static final int DEL = 4;

    /**
     * Builds a GET URL by appending the query text from RequestHelper.getConsumeHistory to the
     * base address. The listener receives the raw response string; no envelope parsing or CODE_OK
     * check happens on this path.
     */
    public static void pullConsumeHistory(final String uuid, Listener<String> success, ErrorListener err) {
        String baseurl = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_TICKETS_CONSUME_HISTORY);
        String url = baseurl + RequestHelper.getConsumeHistory(uuid);
        if (BuildConfig.DEBUG_MODE) {
            Log.i("pullConsumeHistory_url", "--->" + url);
        }
        StringRequest request = new StringRequest(Method.GET, url, success, err);
        MyApplication.requestQueue.add(request);
    }

    /**
     * The ticket goes in the form body rather than the URL. Volley reads getParams only when it
     * builds the body, so RequestHelper.getConsumeTicket runs at send time on the network thread,
     * not when this method returns.
     */
    public static void postConsumeTicket(final String uuid, final String ticket, Listener success, ErrorListener err) {
        String url = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_CONSUME_TICKET);
        if (BuildConfig.DEBUG_MODE) {
            Log.i("postConsumeTicket_url", "--->" + url);
        }
        StringRequest request = new StringRequest(Method.POST, url, success, err) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = RequestHelper.getConsumeTicket(uuid, ticket);
                if (BuildConfig.DEBUG_MODE) {
                    // The logged map includes the ticket value, and it is printed only in debug
                    // builds.
                    LogPrint.iPrint(null, "++params", params.toString());
                }
                return params;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * The request carries no caller data; every field comes from RequestHelper.getLogOut, which is
     * evaluated when Volley builds the body.
     */
    public static void postLogout(Listener success, ErrorListener err) {
        String url = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_USER_LOGOUT);
        StringRequest request = new StringRequest(Method.POST, url, success, err) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return RequestHelper.getLogOut();
            }
        };
        MyApplication.requestQueue.add(request);
    }


    /**
     * 获取餐厅列表
     *
     * @param success success
     * @param err     错误
     */
    public static void pullRestaurantList(Listener success, ErrorListener err) {
        String baseurl = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_USER_OWNER_LIST);
        String url = baseurl + RequestHelper.getListLogParams();
        // Unlike the other Volley methods, this URL log is not gated by BuildConfig.DEBUG_MODE, so
        // it runs in every build as far as LogPrint allows.
        LogPrint.iPrint(null, "Restaurantlist", url);
        StringRequest request = new StringRequest(Method.GET, url, success, err);
        MyApplication.requestQueue.add(request);
    }

    public static void pullBillHistory(final String uuid, Listener success, ErrorListener err) {
        // The uuid is joined directly onto the base URL through RequestHelper.getBillHistory, so
        // any escaping depends on that helper.
        String url = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_BILL_HISTORY) + RequestHelper.getBillHistory(uuid);
        if (BuildConfig.DEBUG_MODE) {
            Log.i("billhistory_url", "--->" + url);
        }
        StringRequest request = new StringRequest(Method.GET, url, success, err);
        MyApplication.requestQueue.add(request);
    }

    public static void pullRestaurantDetail(String restaurantUuid, Listener success, ErrorListener err) {
        String url = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_RES_DETAILINFO) + RequestHelper.getRestaurantDetailInfo(restaurantUuid);
        if (BuildConfig.DEBUG_MODE) {
            LogPrint.iPrint(null, "restaurantDetail_url", url);
        }
        StringRequest request = new StringRequest(Method.GET, url, success, err);
        MyApplication.requestQueue.add(request);
    }

    /**
     * Despite the name, this sends a POST. The caller's AsyncHttpResponseHandler receives the raw
     * bytes, so no envelope check or default fail handler applies.
     */
    public static void pullTakeOrder(final TakeOrderParams params, final AsyncHttpResponseHandler mHandler) {
        String url = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_TAKE_ORDER);

        RequestParams requestParams = RequestHelper.getAsyHttpClientParams(params);
        AsyncHttpClient client = AsyncHttpCilentUtil.getInstence();
        client.post(url, requestParams, mHandler);
    }

    /**
     * Sends a GET; the RequestParams become the query string instead of a body.
     */
    public static void pullTakeOrderDetail(final TakeOrderDetailParams params, final AsyncHttpResponseHandler mHandler) {
        String url = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_ORDER_DETAIL);
        RequestParams requestParams = RequestHelper.getAsyHttpClientParams(params);
        AsyncHttpClient client = AsyncHttpCilentUtil.getInstence();
        client.get(url, requestParams, mHandler);
    }

    /**
     * Passing a NetClientHandler selects the public toNet overload, so the response is unwrapped
     * from PublicGson before the handler sees it.
     */
    public static void pullPublicData(final PullicDataParams params, final NetClientHandler mHandler) {
        toNet(null, GET, params,
                UrlInterfaceHelper.id.API_PUBLIC_DATA,
                mHandler);
    }

    public static void pushToken(PushTokenParams params, final NetClientHandler mHandler) {
        toNet(null, POST, params,
                UrlInterfaceHelper.id.API_PUSH_TOKEN,
                mHandler);
    }

    /**
     * The handler type picks the overload. An AsyncHttpResponseHandler resolves to the private
     * toNet, which forwards raw bytes with no CODE_OK check.
     */
    public static void qrcodeScan(final QrcodeScanParams params, final AsyncHttpResponseHandler mHandler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_QRCODE_SCAN, mHandler);
    }

    public static void pullFeedBack(FeedBack params, final AsyncHttpResponseHandler mHandler) {
        // Feedback is sent with PUT; through the raw-handler path the caller must parse the body
        // itself.
        toNet(null, PUT, params, UrlInterfaceHelper.id.API_FEEDBACK, mHandler);
    }

    public static void RtableRorders(final RtableRordersParams params, final AsyncHttpResponseHandler mHandler) {
        // Goes through the raw-handler toNet overload, like qrcodeScan and pullFeedBack.
        toNet(null, GET, params, UrlInterfaceHelper.id.API_RTABLE_RORDERS, mHandler);
    }

    public static void getCartList(final AbsParams params, final NetClientHandler mHandler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_RESTAURANT_CARTE_LIST, mHandler);
    }

    public static void carteAdd(final CarteAddParams params, final NetClientHandler mHandler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_CARTE_ADD, mHandler);
    }

    public static void carteDel(final CarteDelParams params, final NetClientHandler mHandler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_CARTE_DEL, mHandler);
    }

    public static void getDishPublicData(final AbsParams params, final NetClientHandler mHandler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_DISH_PUBLIC_DATA, mHandler);
    }

    public static void getGroup(final AbsParams params, final NetClientHandler mHandler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_DISH_GROUP, mHandler);
    }

    public static void getRestaurantPublicData(final AbsParams params, final NetClientHandler mHandler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_RESTAURANT_PUBLIC_DATA, mHandler);
    }

    public static void getDishList(final AbsParams params, final NetClientHandler mHandler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_DISH_LIST, mHandler);
    }

    public static void getDishGroupRList(final AbsParams params, final NetClientHandler mHandler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_DISGROUP_RECOMMEND_LIST, mHandler);
    }

    public static void postDishGroup(final AbsParams params, final NetClientHandler mHandler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_ADD_BY_RECOMMEND, mHandler);
    }

    public static void postDelDishGroup(final AbsParams params, final NetClientHandler mHandler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_DEL_DISHGROUP, mHandler);
    }

    public static void getDishDetail(final AbsParams params, final NetClientHandler mHandler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_DISH_DETAIL, mHandler);
    }

    public static void postDishMod(final DishModParams params, final NetClientHandler mHandler) {
        // The presence of an id chooses the endpoint. For example, id "42" goes to API_DISH_MOD,
        // while a null or empty id creates a new dish through API_DISH_ADD. Both use POST with the
        // same params object.
        if (!CommonUtil.isEmpty(params.id)) {
            toNet(null, POST, params, UrlInterfaceHelper.id.API_DISH_MOD, mHandler);
        } else {
            toNet(null, POST, params, UrlInterfaceHelper.id.API_DISH_ADD, mHandler);
        }
    }

    public static void postDishDel(final DishDelParams params, final NetClientHandler mHandler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_DISH_DEL, mHandler);
    }

    public static void mealAdd(MealAddParams params, NetClientHandler mHandler) {
        // mealAdd and mealModify share the API_MEAL URL id; only the verb differs, PUT to add and
        // POST to modify.
        toNet(null, PUT, params, UrlInterfaceHelper.id.API_MEAL, mHandler);
    }

    public static void mealModify(ModifyMeal params, NetClientHandler mHandler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_MEAL, mHandler);
    }

    public static void getMealList(GetMealsParams params, NetClientHandler mHandler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_MEAL_LIST, mHandler);
    }

    public static void postModPassword(ModPassword params, NetClientHandler mHandler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_MOD_PASSWORD, mHandler);
    }

    public static void postModRestaurant(ModRestaurantParams params, NetClientHandler mHandler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_MOD_RESTAURANT, mHandler);
    }

    public static void postModeShop(AbsParams params, NetClientHandler handler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_MODE_SHOP, handler);
    }

    public static void postModUserInfo(ModUserInfo params, NetClientHandler mHandler) {
        toNet(null, POST, params, UrlInterfaceHelper.id.API_MOD_USERINFO, mHandler);
    }

    public static void delBusinessImage(BusinessImageDelParams params, NetClientHandler mHandler) {
        // Deleting and adding a business image share the API_IMAGE_DEL URL id and the same params
        // type. The verb alone selects the action: DEL here, PUT in addBusinessImage.
        toNet(null, DEL, params, UrlInterfaceHelper.id.API_IMAGE_DEL, mHandler);
    }

    public static void addBusinessImage(BusinessImageDelParams params, NetClientHandler mHandler) {
        toNet(null, PUT, params, UrlInterfaceHelper.id.API_IMAGE_DEL, mHandler);
    }

    public static void getShopPublicInfo(AbsParams params, NetClientHandler handler) {
        toNet(null, GET, params, UrlInterfaceHelper.id.API_SHOP_PUBLICDATA, handler);
    }

    public static void getCoversationList(AbsParams params, NetClientHandler handler) {
        toNet(null,GET,params,UrlInterfaceHelper.id.API_CONVERSATION_LIST,handler);
    }

    public static void addConversationResponse(AbsParams params, NetClientHandler handler) {
        toNet(null,POST,params,UrlInterfaceHelper.id.API_CONVERSATION_RESPONSE_ADD,handler);
    }
    public static void getCoversationResponseList(AbsParams params, NetClientHandler handler){
        toNet(null,GET,params,UrlInterfaceHelper.id.API_CONVERSATION_LIST_RESPONSE,handler);
    }


    /**
     * Attaches the file as a multipart part named "upload" alongside the BusinessUuidParams
     * fields. Each call uses a new AsyncHttpClient rather than the shared AsyncHttpCilentUtil
     * instance.
     */
    public static void uploadBusinessFile(File file, BusinessUuidParams params, final NetClientHandler mHandler) {
        RequestParams requestParams = RequestHelper.getAsyHttpClientParams(params);
        LogPrint.iPrint("null", "upload", requestParams.toString());
        // Overwrites any fail handler the caller set, whereas toNet installs FailStrategy only
        // when none is present.
        mHandler.setFailHandler(FailStrategy.getInstance());
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // In async-http this put throws FileNotFoundException when the file is missing. The
            // outer catch then reports onInternalFail, and no request is sent.
            requestParams.put("upload", file, "application/octet-stream");
            String url = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_UPLOAD_BUSINESS);
            LogPrint.iPrint("null", "upload", url);
            LogPrint.iPrint("null", "upload", "loading:" + file.length());
            client.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Success needs both an HTTP success status and an envelope code equal to
                        // CODE_OK; only the envelope's data part reaches the caller.
                        String response = new String(responseBody, "utf-8");
                        PublicGson publicGson = JsonHelper.getPullicGson(response);
                        if (BuildConfig.CODE_OK.equals(publicGson.code)) {
                            LogPrint.iPrint("null", "upload", "loading:success");
                            mHandler.onSuccess(publicGson.data);
                        } else {
                            // A server-side rejection is reported with the server's code and
                            // message, separately from network failures.
                            mHandler.onStateFaile(publicGson.code, publicGson.message);
                            LogPrint.iPrint(null, "err", publicGson.code);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mHandler.onInternalFail(e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.onInternalFail(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogPrint.iPrint("null", "upload", "loading:fail");
                    LogPrint.iPrint("null", "upload", "loading:responseBody=" + responseBody);
                    if (error != null) {
                        error.printStackTrace();
                    }
                    // Only the HTTP status reaches the handler; the error and the body are just
                    // logged here.
                    mHandler.onNetFaile(statusCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.onInternalFail(e);
        }
    }

    public static void uploadFile(File file, final NetClientHandler mHandler, final boolean delete) {
        // The anonymous params return an empty map from toMap, so the request holds only what
        // RequestHelper.getAsyHttpClientParams adds on its own plus the "upload" file part.
        AbsParams params = new AbsParams() {
            @Override
            public Map<String, Object> toMap() {
                return new HashMap<>();
            }
        };
        RequestParams requestParams = RequestHelper.getAsyHttpClientParams(params);
        LogPrint.iPrint("null", "upload", requestParams.toString());
        // As in uploadBusinessFile, FailStrategy replaces any fail handler already set on
        // mHandler.
        mHandler.setFailHandler(FailStrategy.getInstance());
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            requestParams.put("upload", file, "application/octet-stream");
            String url = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_UPLOAD_IMAGE);
            LogPrint.iPrint("null", "upload", url);
            LogPrint.iPrint("null", "upload", "loading:" + file.length());
            client.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "utf-8");
                        // The full server response is logged unconditionally through
                        // android.util.Log, outside the LogPrint and debug-flag gating used
                        // elsewhere.
                        Log.d("tonet", response);
                        PublicGson publicGson = JsonHelper.getPullicGson(response);
                        if (BuildConfig.CODE_OK.equals(publicGson.code)) {
                            LogPrint.iPrint("null", "upload", "loading:success");
                            mHandler.onSuccess(publicGson.data);
                        } else {
                            mHandler.onStateFaile(publicGson.code, publicGson.message);
                            LogPrint.iPrint(null, "err", publicGson.code);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mHandler.onInternalFail(e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.onInternalFail(e);
                    }
                    // This runs after the callback whether parsing worked or not, because it sits
                    // outside the try.
                    if (delete) {
                        file.delete();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogPrint.iPrint("null", "upload", "loading:fail");
                    LogPrint.iPrint("null", "upload", "loading:responseBody=" + responseBody);
                    if (error != null) {
                        error.printStackTrace();
                    }
                    mHandler.onNetFaile(statusCode);
                    // Failure path also deletes the file. The outer catch path (file could not
                    // be attached) does not.
                    if (delete) {
                        file.delete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.onInternalFail(e);
        }
    }

    public static void getMineBusiness(Context context, NetClientHandler handler) {
        // Params are null here, so the request carries only what RequestHelper builds from a null
        // AbsParams.
        toNet(context, GET, null, UrlInterfaceHelper.id.API_BUSINESS_MINE, handler);
    }

    public static void getGoodsGroupList(Context context, BusinessUuidParams params, NetClientHandler handler) {
        // The Context passed by this group of shop methods reaches toNet, but toNet uses it only
        // in the DEL branch; these GET and POST calls ignore it.
        toNet(context, GET, params, UrlInterfaceHelper.id.API_GOODSGROUPLIST, handler);
    }

    public static void getGoodsList(Context context, GoodsListParams params, NetClientHandler handler) {
        toNet(context, GET, params, UrlInterfaceHelper.id.API_GOODSLIST, handler);
    }

    public static void getShopDetail(Context context, UuidParams params, NetClientHandler handler) {
        toNet(context, GET, params, UrlInterfaceHelper.id.API_SHOP_DETAIL, handler);
    }

    public static void getGoodsDetail(Context context, GoodsDetailParams params, NetClientHandler handler) {
        toNet(context, GET, params, UrlInterfaceHelper.id.API_GOODS_DETAIL, handler);
    }

    public static void addGoodsGroup(Context context, AddGoodsGroupParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_GOODSGROUP_ADD, handler);
    }

    public static void addGoods(Context context, GoodsAddParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_GOODS_ADD, handler);
    }

    public static void delGoodsGroup(Context context, IdParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_GOODS_GROUP_DEL, handler);
    }

    public static void modGoodsGroup(Context context, IdParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_GOODS_GROUP_MOD, handler);
    }

    public static void modBrand(Context context, IdParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_BRAND_MOD, handler);
    }

    public static void modGoods(Context context, ModGoodsParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_GOODS_MOD, handler);
    }

    public static void delGoods(Context context, IdParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_GOODS_DEL, handler);
    }

    public static void getBrandList(Context context, AbsParams params, NetClientHandler handler) {
        toNet(context, GET, params, UrlInterfaceHelper.id.API_BRAND_LIST, handler);
    }

    public static void createBrand(Context context, AbsParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_BRAND_CREATE, handler);
    }

    public static void delBrand(Context context, AbsParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_BRAND_DEL, handler);
    }

    public static void getDiscountList(Context context, AbsParams params, NetClientHandler handler) {
        toNet(context, GET, params, UrlInterfaceHelper.id.API_DISCOUNT_LIST, handler);
    }

    public static void AddDiscount(Context context, AbsParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_DISCOUNT_ADD, handler);
    }

    public static void getEventsDetail(Context context, AbsParams params, NetClientHandler handler) {
        toNet(context, GET, params, UrlInterfaceHelper.id.API_DISCOUNT_DETAIL, handler);
    }

    public static void delEvents(Context context, AbsParams params, NetClientHandler handler) {
        toNet(context, POST, params, UrlInterfaceHelper.id.API_DISCOUNT_DELETE, handler);
    }


    /**
     * Sends a request and passes the caller's handler straight to async-http, so the caller
     * receives raw status and bytes. The URL and the encoded params are logged before dispatch.
     */
    private static void toNet(Context context, int method, AbsParams params, int urlId, final AsyncHttpResponseHandler mHandler) {
        String url = UrlInterfaceHelper.getUrlByCode(urlId);
        RequestParams requestParams = RequestHelper.getAsyHttpClientParams(params);
        LogPrint.iPrint(null, "toNet", url);
        LogPrint.iPrint(null, "toNet", requestParams.toString());
        AsyncHttpClient client = AsyncHttpCilentUtil.getInstence();
        switch (method) {
            case GET:
                client.get(url, requestParams, mHandler);
                break;
            case POST:
                client.post(url, requestParams, mHandler);
                break;
            case PUT:
                client.put(url, requestParams, mHandler);
                break;
            case DEL:
                // DEL is the only branch that uses the context; the null argument means no extra
                // headers are added.
                client.delete(context, url, null, requestParams, mHandler);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same request as the private overload but wraps the handler so callers receive
     * parsed envelope data. A null iNetClientHandler is accepted: the request is still sent and
     * the response is simply dropped.
     */
    public static void toNet(Context context, int method, AbsParams params, int urlId, final NetClientHandler iNetClientHandler) {
        String url = UrlInterfaceHelper.getUrlByCode(urlId);
        RequestParams requestParams = RequestHelper.getAsyHttpClientParams(params);
        AsyncHttpClient client = AsyncHttpCilentUtil.getInstence();
        if (!CommonUtil.isEmpty(iNetClientHandler)) {
            // FailStrategy is installed only as a default, so a fail handler set earlier by the
            // caller is kept.
            if (CommonUtil.isEmpty(iNetClientHandler.getFailHandler())) {
                iNetClientHandler.setFailHandler(FailStrategy.getInstance());
            }
        }
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8 before parsing. An UnsupportedEncodingException
                    // or a JSONException from parsing is routed to onInternalFail instead of
                    // onStateFaile.
                    String response = new String(responseBody, "UTF-8");
                    if (iNetClientHandler != null) {
                        PublicGson pData = JsonHelper.getPullicGson(response);
                        // If JsonHelper returns null, no callback runs at all, so the caller never
                        // learns the request finished.
                        if (pData != null) {
                            // The comparison calls equals on CODE_OK, so a null code in the
                            // envelope takes the onStateFaile branch instead of throwing.
                            if (BuildConfig.CODE_OK.equals(pData.code)) {
                                iNetClientHandler.onSuccess(pData.data);
                            } else {
                                iNetClientHandler.onStateFaile(pData.code, pData.message);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (iNetClientHandler != null) {
                        iNetClientHandler.onInternalFail(e);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (iNetClientHandler != null) {
                        iNetClientHandler.onInternalFail(e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (iNetClientHandler != null) {
                    // Any transport-level failure, including a non-2xx reply, reaches the handler
                    // as a status code only.
                    iNetClientHandler.onNetFaile(statusCode);
                }
            }
        };
        switch (method) {
            case GET:
                client.get(url, requestParams, mHandler);
                break;
            case POST:
                client.post(url, requestParams, mHandler);
                break;
            case PUT:
                client.put(url, requestParams, mHandler);
                break;
            case DEL:
                client.delete(context, url, null, requestParams, mHandler);
                break;
            default:
                break;
        }
    }

    /**
     * Each call draws a fresh id from UUIDGenerator, so uploading the same file twice passes two
     * different ids to UpLoadPic. This overload only converts the File to its absolute path.
     */
    public static void uploadFile_v2(File file, ImagesActivity.UploadFilesHelper helper, boolean delete) {
        UpLoadPic upload = new UpLoadPic();
        String uuid_img = UUIDGenerator.getUUID();
        upload.upload(file.getAbsolutePath(), uuid_img, helper, delete);
    }

    /**
     * Same as the File overload, but the given path string is passed to UpLoadPic unchanged.
     */
    public static void uploadFile_v2(String file, ImagesActivity.UploadFilesHelper helper, boolean delete) {
        UpLoadPic upload = new UpLoadPic();
        String uuid_img = UUIDGenerator.getUUID();
        upload.upload(file, uuid_img, helper, delete);
    }

    /**
     * A stateless default INetFailHandler shared by every NetClientHandler it is installed on. The
     * private constructor allows only getInstance to create it: the first call builds the instance
     * and later calls return the same one.
     */
    public static class FailStrategy implements INetFailHandler {
        private static FailStrategy instance;

        private FailStrategy() {

        }

        public static FailStrategy getInstance() {
            if (instance == null) {
                instance = new FailStrategy();
            }
            return instance;
        }

        @Override
        public void handler(Context context, String code, String message) {
            if (CommonUtil.isEmpty(code)) {
                return;
            }
            if (CommonUtil.isEmpty(context)) {
                return;
            }
            int c = Integer.parseInt(code);
            // Only code -2 triggers action. For example, code "-2" logs the user out and returns
            // to login, while code "500" is only logged.
            switch (c) {
                case -2:
                    LogPrint.iPrint(this, "handler_logout", "code = " + code + " message = " + message);
                    // The session is cleared, then LoginActivity is started from the given
                    // context, and only after that are the activities tracked by AppManager
                    // finished.
                    MyApplication.logout();
                    SwitchHelper.toActivity(context, LoginActivity.class);
                    AppManager.getAppManager().finishAllActivity();
                    break;
                default:
                    LogPrint.iPrint(this, "handler", "code = " + code + "message = " + message);
                    break;
            }
        }

        @Override
        public void handler(Context context, int status) {

        }
    }
}
