/*
 * Tests that drive LoginActivity the way a user does: typing into its fields, pressing the
 * send-code and login buttons, and reading the toast each action produces. Successful logins are
 * checked through the stored account, the extras of the next screen and the static header values.
 * Rejected inputs are checked through their toasts. The last test exercises EditTextValidator
 * directly. sendCode and logIn clear the shown toasts first, so their wait can end only on the
 * toast that their own press produced.
 */
package com.belvalin.aishare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.activity.person.LoginActivity;
import com.belvalin.aishare.utils.validate.UserNameValidation;
import com.belvalin.aishare.utils.validate.ValCodeValidation;
import com.oblatec.core.net.HeadersInterceptor;
import com.oblatec.core.validation.EditTextValidator;
import com.oblatec.core.validation.ValidationModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * The id must be an EditText, or the cast throws.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the mobile, presses the send-code button and waits for the toast that answers it. */
    static String sendCode(Activity login, String mobile) throws Exception {
        // Clearing first keeps waitFor from ending on a toast left over from an earlier action.
        shadowOf(login.getApplication()).getShownToasts().clear();
        type(login, R.id.et_login_username, mobile);
        login.findViewById(R.id.sbtn_sendcode).performClick();
        waitFor(() -> !shadowOf(login.getApplication()).getShownToasts().isEmpty());
        return lastToast();
    }

    static String logIn(Activity login, String code) throws Exception {
        shadowOf(login.getApplication()).getShownToasts().clear();
        type(login, R.id.et_login_code, code);
        login.findViewById(R.id.sbtn_login_tologin).performClick();
        // A successful login may finish the screen without a toast, so the wait also ends when the
        // screen is finishing.
        waitFor(() -> !shadowOf(login.getApplication()).getShownToasts().isEmpty() || login.isFinishing());
        return lastToast();
    }

    @Test
    public void sendsCodeLogsInAndOpensMainTabs() throws Exception {
        // a member who has picked tags already (a new one goes to CustomizedActivity: CustomizedTagsTest)
        String mobile = "13800000091";
        // No account is stored yet, so the launcher routes to login.
        Activity login = LauncherRoutingTest.launch();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("发送成功,请注意查收！", sendCode(login, mobile));
        TextView send = login.findViewById(R.id.sbtn_sendcode);
        // After a successful send, the button shows a 60-second countdown and stays disabled.
        assertEquals("重新发送(60s)", send.getText().toString());
        assertFalse(send.isEnabled());

        // lastCode reads the code the server issued for this mobile, so the login uses the real
        // code.
        logIn(login, server.lastCode(mobile));
        Activity main = nextScreen(login);
        assertEquals(TabMainActivity.class, main.getClass());
        assertTrue(login.isFinishing());
        Account account = AccountModel.getInstance().getAccount();
        assertEquals(mobile, account.member_mobile);
        Bundle extras = main.getIntent().getExtras();
        // The main screen gets the member id and the member flags as intent extras.
        assertEquals(account.member_id, extras.getInt("userId"));
        assertTrue(extras.getBoolean("user_isnewmember"));
        assertFalse(extras.getBoolean("user_isvip"));
        // HeadersInterceptor's static uid and token are set from the account, so later requests
        // carry them.
        assertEquals(account.biz_member_id, HeadersInterceptor.uid);
        assertEquals(account.token, HeadersInterceptor.token);
        // the first run is done and the account stored: the next start goes to the main tabs
        assertEquals(TabMainActivity.class, LauncherRoutingTest.launch().getClass());
    }

    @Test
    public void rejectedInputsReachTheUser() throws Exception {
        Activity login = LauncherRoutingTest.launch();
        TextView send = login.findViewById(R.id.sbtn_sendcode);
        // A mobile starting with 2 gets the format toast.
        assertEquals("手机号格式不正确", sendCode(login, "23900032002"));
        // After 60 seconds of looper time, the button shows its idle label and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取校验码", send.getText().toString());
        assertTrue(send.isEnabled());

        sendCode(login, "13900032002");
        // A three-character code is refused with the invalid-code toast.
        assertEquals("您输入的验证码不合法", logIn(login, "123"));
        // Picks a code that surely differs from the issued one: 1001 if the server issued 1000,
        // otherwise 1000.
        assertEquals("验证码错误", logIn(login, server.lastCode("13900032002").equals("1000") ? "1001" : "1000"));
        // A valid code with an invalid username is refused. The screen stays open and no account
        // is stored.
        type(login, R.id.et_login_username, "12345");
        assertEquals("您输入的手机、邮箱、登录名不合法", logIn(login, server.lastCode("13900032002")));
        assertFalse(login.isFinishing());
        assertNull(AccountModel.getInstance().getAccount());
    }

    /** The login screen's validator, with a TextView field (a picked value) before typed ones. */
    @Test
    public void validatorTakesEveryFieldAfterATextViewOne() {
        Context c = RuntimeEnvironment.getApplication();
        TextView picked = new TextView(c);
        EditText mobile = new EditText(c), code = new EditText(c);
        Button submit = new Button(c);
        EditTextValidator validator = new EditTextValidator(c, submit)
                .addModel(new ValidationModel(picked, new ValCodeValidation()))
                .addModel(new ValidationModel(mobile, new UserNameValidation()))
                .bindWatchers();
        // Submit is disabled while any field is empty, and enabled once both have text.
        assertFalse(submit.isEnabled());
        picked.setText("1234");
        mobile.setText("12345");
        assertTrue(submit.isEnabled());
        // validate() still rejects the content. The toast names the username field, which is the
        // model added after the TextView one.
        assertFalse(validator.validate());
        assertEquals("您输入的手机、邮箱、登录名不合法", lastToast());

        // A fresh validator reuses picked, which still has text. Submit stays disabled because
        // code is empty.
        new EditTextValidator(c, submit).addModel(new ValidationModel(picked, new ValCodeValidation()))
                .addModel(new ValidationModel(code, new ValCodeValidation())).bindWatchersWithFilter();
        assertFalse(submit.isEnabled());
        // With the filter bound, the space and underscore are stripped, so "1 2_3" becomes "123".
        code.setText("1 2_3");
        assertEquals("123", code.getText().toString());
    }
}
