/*
 * Robolectric tests for the China purchase flow: the purchase dialog shown for each SIM state, the
 * screens it starts, and the results stored under the item id. Setup resets the web service and
 * both billing libraries' paid flags, sets the engine.nativeGetMyLevel property to 1, starts a
 * session, builds a helper and sets item 5321. Checks then read results back from the IAB_result
 * preferences. Teardown clears the flags and the property so no state carries into the next test.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.solsatra.android.ANMP.GloftFVHM.JSCMCC.CmccShopBuy;
import com.solsatra.android.ANMP.GloftFVHM.alipay.AlipayBilling;
import com.solsatra.android.ANMP.GloftFVHM.alipay.MobileSecurePayer;
import com.solsatra.android.ANMP.GloftFVHM.iab.CustomizeDialog;
import com.solsatra.android.ANMP.GloftFVHM.iab.GLOFTHelper;
import com.solsatra.android.ANMP.GloftFVHM.iab.InAppBilling;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import webservices.WebServices;

/** The purchase dialog and the carrier, payment-app and card screens it leads to. */
@RunWith(AppTestRunner.class)
public class ChinaPurchaseTest {
    /**
     * Order reply served to the payment screen. The ampersands are escaped because the order
     * fields sit inside an XML element.
     */
    private static final String ORDER = "<alipay><is_success>T</is_success><content>partner=\"p1\"&amp;"
            + "out_trade_no=\"P42\"&amp;subject=\"Seeds\"&amp;total_fee=\"12.00\"</content><sign>c2ln</sign></alipay>";
    private GameSession session;
    private WebServices web;

    @Before
    public void start() throws Exception {
        web = WebServices.get();
        web.reset();
        GameInterface.setPaid(false);
        MobileSecurePayer.setPaid(false);
        System.setProperty("engine.nativeGetMyLevel", "1");
        session = GameSession.start();
        new GLOFTHelper(InAppBilling.mServerInfo); // a fresh process's helper, on the settings just read
        InAppBilling.mItemID = "5321";
    }

    @After
    public void stop() {
        session.stop();
        GameInterface.setPaid(false);
        MobileSecurePayer.setPaid(false);
        System.clearProperty("engine.nativeGetMyLevel");
    }

    /**
     * Sets the shadow telephony manager's operator code. Null also marks the SIM absent, which the
     * dialog shows as the other-pay view.
     */
    static void sim(String operator) {
        TelephonyManager tm = (TelephonyManager) Game.activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setSimState(operator == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
    }

    static CustomizeDialog show() {
        // Price 12 and item name Seeds feed the dialog texts the tests check.
        CustomizeDialog dialog = new CustomizeDialog(Game.activity, true, "12", "Seeds", null, null);
        dialog.show();
        return dialog;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call checks the
     * next screen started.
     */
    static Intent nextScreen(Class<?> expected) {
        Intent intent = shadowOf(Game.activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Runs the tasks posted to the main looper, so the screen's callbacks finish before the
     * assertions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String result(String item) {
        return Game.activity.getSharedPreferences("IAB_result", 0).getString(item, null);
    }

    private static String text(CustomizeDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogShowsSmsViewForCarrierSimAndOtherPayWithout() {
        // The first operator code gets the SMS view with its logo. The second keeps the SMS view
        // but hides that logo and puts four logos in the logo row. No SIM gives the other-pay view
        // with no SMS confirm button.
        sim("46000");
        CustomizeDialog dialog = show();
        assertEquals("Buy Seeds for 12 yuan", text(dialog, R.id.sms_itemInfo));
        assertEquals("Pay 12 yuan by SMS", text(dialog, R.id.sms_confirm));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sms_logo).getVisibility());

        sim("46001");
        dialog = show();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.sms_logo).getVisibility());
        assertEquals(4, ((LinearLayout) dialog.findViewById(R.id.logo)).getChildCount());

        sim(null);
        dialog = show();
        assertNull(dialog.findViewById(R.id.sms_confirm));
        assertEquals("Buy Seeds for 12 yuan", text(dialog, R.id.other_payInfo));
    }

    @Test
    public void smsPurchaseRecordsUnpaidAsFailureAndValidatesAPaidOne() throws Exception {
        sim("46000");
        show().findViewById(R.id.sms_confirm).performClick();
        Intent buy = nextScreen(CmccShopBuy.class);
        CmccShopBuy screen = Robolectric.buildActivity(CmccShopBuy.class, buy).setup().get();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals("fail", result("5321"));

        GameInterface.setPaid(true);
        web.answer("iab-check.example", "/sms/valid.php", "SUCCESS");
        screen = Robolectric.buildActivity(CmccShopBuy.class, buy).setup().get();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals("success", result("5321"));
        // Waits until getPayPurchaseID reports nothing, then expects exactly one validation
        // request. Its query carries the item, the jsmcc type and the IMEI, and ends with a sign
        // parameter.
        GameSession.await(() -> "nothing".equals(CmccShopBuy.getPayPurchaseID()));
        List<WebServices.Request> checks = web.requests("iab-check.example", "/sms/valid.php");
        assertEquals(1, checks.size());
        assertTrue(checks.get(0).query, checks.get(0).query.startsWith("item=5321&type=jsmcc&imei="));
        assertTrue(checks.get(0).query.endsWith("&sign=24589ac329b1ebeaf0d0b1bdd8d2473c"));
    }

    @Test
    public void paymentAppPathFetchesTheOrderAndNeverTakesAnUnverifiedPayment() {
        // Without a SIM, the second other-pay button opens the payment screen. The screen fetches
        // one order with a query that starts with the IMEI, and while unpaid it finishes with
        // cancel.
        sim(null);
        web.answer("iab-order.example", "/alipay/order.php", ORDER);
        show().findViewById(R.id.other_pay_2).performClick();
        Intent pay = nextScreen(AlipayBilling.class);
        AlipayBilling screen = Robolectric.buildActivity(AlipayBilling.class, pay).setup().get();
        idle();
        List<WebServices.Request> orders = web.requests("iab-order.example", "/alipay/order.php");
        assertEquals(1, orders.size());
        assertTrue(orders.get(0).query, orders.get(0).query.startsWith("imei="));
        assertTrue(screen.isFinishing());
        assertEquals("cancel", result("5321"));

        // a result claiming payment carries a signature this app cannot verify: nothing is granted
        MobileSecurePayer.setPaid(true);
        // A new item id shows that the second attempt stored nothing. The full game must stay
        // locked, and the alert must carry the sign-check failure text.
        InAppBilling.mItemID = "5323";
        screen = Robolectric.buildActivity(AlipayBilling.class, pay).setup().get();
        idle();
        assertNull(result("5323"));
        assertFalse(Game.isBuyFullPlay());
        assertEquals(screen.getString(R.string.IAB_ALIPAY_CHECK_SIGN_FAILED),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void cardFormRefusesAnEmptyCardNumber() {
        sim(null);
        CustomizeDialog dialog = show();
        dialog.setSZF();
        ((EditText) dialog.findViewById(R.id.cardPassword)).setText("654321");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(Game.activity.getString(R.string.loseIDorPASS), ShadowToast.getTextOfLatestToast());
        assertFalse(CustomizeDialog.waitCheck.isShowing());
    }
}
