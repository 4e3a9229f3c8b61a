package com.dorvitix.dorvitixBC.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.ui.activity.MyActivity;
import com.dorvitix.dorvitixBC.ui.activity.OrderInfoActivity;
import com.dorvitix.dorvitixBC.ui.activity.TakeOrderInput;
import com.dorvitix.dorvitixBC.ui.activity.TakerOrderActivity;
import com.dorvitix.dorvitixBC.zxing.activity.CaptureActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The "Check" tab: J7 scan, J8 type a code, J9 consume a meal ticket, J10 take a table order. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeFragmentTest extends AppTestBase {
    @Test
    public void aScannedMealTicketIsShown() throws Exception {
        MyActivity main = start(logIn("resto", "resto123"), MyActivity.class);
        // a reply that is not JSON fails as a failed request does
        server.cutNextReply("GET /qrcode/scan");
        scanned(main, "111122223333");
        idleUntil(() -> "Failed".equals(lastToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        scanned(main, "111122223333");

        OrderInfoActivity info = start(nextStarted(main), OrderInfoActivity.class);
        assertEquals("Dinner for two", text(info, R.id.ticket_txt));
        assertEquals("45.00 EUR", text(info, R.id.ticket_name_txt));
        assertEquals("111122223333", text(info, R.id.ticket_num));
        assertEquals("1", record("tickets", "501").get("status").getAsString());
    }

    @Test
    public void aTypedMealTicketIsConsumed() {
        OrderInfoActivity info = start(nextStarted(typed("111122223333")), OrderInfoActivity.class);
        assertEquals("Dinner for two", text(info, R.id.ticket_txt));
        click(info, R.id.submit_btn);
        idleUntil(info::isFinishing);
        assertEquals("Done", lastToast());
        // the loading dialog shown while the ticket was consumed carried its message
        assertEquals("Loading…", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView)).getText().toString());
        assertEquals("2", record("tickets", "501").get("status").getAsString());
    }

    @Test
    public void aTypedTableOrderIsTaken() {
        TakerOrderActivity taker = start(nextStarted(typed("888800001111")), TakerOrderActivity.class);
        TextView total = taker.findViewById(R.id.total);
        idleUntil(() -> total.length() > 0);
        assertEquals("29.60 Euro", total.getText().toString());
        click(taker, R.id.take_order_btn_ok_print);
        idleUntil(() -> "Done".equals(lastToast()));
        assertEquals(View.GONE, taker.findViewById(R.id.take_order_btn_ok_print).getVisibility());
        JsonObject order = record("rorders", "601");
        assertEquals("2", order.get("status").getAsString());
        assertEquals("1", order.get("waiter").getAsString());
    }

    /** An empty field is checked on screen; an unknown code ("-3") is refused, its non-ASCII text signed as sent; an unreadable reply is a network error. */
    @Test
    public void anEmptyOrUnknownCodeIsRefusedOnScreen() {
        Activity input = typed("");
        assertEquals("Please enter something first", lastToast());
        type(input, R.id.order_edittext, "ÄÖÜ900001111");
        click(input, R.id.btn_besure);
        idleUntil(() -> "Invalid code".equals(lastToast()));
        assertNull(shadowOf(input).getNextStartedActivity());
        // a reply that is not JSON fails as a failed request does
        server.cutNextReply("GET /qrcode/scan");
        type(input, R.id.order_edittext, "111122223333");
        click(input, R.id.btn_besure);
        idleUntil(() -> input.getString(R.string.public_network_error).equals(lastToast()));
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    /** Taps "scan" on the Check tab and holds the QR code of text before the camera. */
    private static void scanned(MyActivity main, String text) throws Exception {
        click(main, R.id.rl_scan);
        Intent scan = nextStarted(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = start(scan, CaptureActivity.class);
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Logs in, taps "type a code" on the Check tab, types the code and confirms it. */
    private static Activity typed(String code) {
        MyActivity main = start(logIn("resto", "resto123"), MyActivity.class);
        click(main, R.id.rl_order);
        TakeOrderInput input = start(nextStarted(main), TakeOrderInput.class);
        type(input, R.id.order_edittext, code);
        click(input, R.id.btn_besure);
        return input;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject record(String collection, String id) {
        for (JsonElement e : JsonParser.parseString(server.json(collection)).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + id);
    }

    /** A camera preview frame (NV21) of the given size with the QR code of text in it. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            int x = i % width, y = i / width;
            nv21[i] = (byte) (y >= height ? 128 : x < side && y < side && qr.get(x, y) ? 16 : 235);
        }
        return nv21;
    }
}
