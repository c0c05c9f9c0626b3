/*
 * Robolectric tests of the sign-in screen, which shows a login form and a register form one at a
 * time. They cover switching forms, registering, logging in, saving credentials, and the alerts
 * for missing fields, server refusals, no reply and no network. Requests go to the stub backend
 * started afresh for each test, so the tests expect user ids to count from 1 within a test.
 * Replies arrive in the background, so the helpers clear shown dialogs first and then wait for an
 * alert or a started activity.
 */
package com.cylario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cylario.utils.CommonConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /**
     * Register fields in the order the form's checks report them. The values in fillRegisterForm
     * and the alerts in the missing-field test line up with this array by index.
     */
    private static final int[] REGISTER_FIELDS = {R.id.ed_FName, R.id.ed_Mobileumber, R.id.ed_LName,
            R.id.ed_Date, R.id.ed_PinCode, R.id.ed_Month, R.id.ed_Year, R.id.ed_Pwd, R.id.ed_ConfirmPwd};

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the register form with a valid user, all but the field left out (0 for none). */
    private static void fillRegisterForm(LoginActivity activity, String mobile, int leftOut, boolean gender) {
        // Switches to the register form first so its fields are shown.
        activity.findViewById(R.id.button_SignUp).performClick();
        String[] values = {"Ada", mobile, "Lovelace", "10", "B1 1AA", "12", "1990", "secret", "secret"};
        for (int i = 0; i < REGISTER_FIELDS.length; i++) {
            // The field whose id equals leftOut gets an empty string. No resource id is 0, so
            // passing 0 fills every field; both password fields get the same value, so the match
            // check passes.
            type(activity, REGISTER_FIELDS[i], REGISTER_FIELDS[i] == leftOut ? "" : values[i]);
        }
        if (gender) {
            ((RadioButton) activity.findViewById(R.id.rb_Female)).setChecked(true);
        }
    }

    private static void register(LoginActivity activity, String mobile) throws InterruptedException {
        fillRegisterForm(activity, mobile, 0, true);
        // Clearing dialogs first means the wait ends on this attempt's reply and not on an earlier
        // alert.
        ShadowDialog.reset();
        activity.findViewById(R.id.button_Register).performClick();
        waitFor(() -> alertMessage() != null);
    }

    private static void logIn(LoginActivity activity, String mobile, String password) throws InterruptedException {
        ShadowDialog.reset();
        type(activity, R.id.ed_LoginMobileNumber, mobile);
        type(activity, R.id.ed_LoginPwd, password);
        activity.findViewById(R.id.button_LogIn).performClick();
        // A successful login opens the home screen instead of showing an alert. Peek leaves that
        // intent queued for the test to read.
        waitFor(() -> alertMessage() != null || shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void signInAndSignUpSwitchFormsAndColours() {
        LoginActivity activity = start();
        Button signIn = activity.findViewById(R.id.button_SignIn);
        Button signUp = activity.findViewById(R.id.button_SignUp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_LoginView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_RegisterView).getVisibility());

        signUp.performClick();
        assertEquals("Register", text(activity, R.id.txt_TopName));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_LoginView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_LogIn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_RegisterView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_Register).getVisibility());
        // The chosen tab's text turns white and the other tab's text turns black.
        assertEquals(Color.WHITE, signUp.getCurrentTextColor());
        assertEquals(Color.BLACK, signIn.getCurrentTextColor());

        signIn.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_LoginView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_RegisterView).getVisibility());
        assertEquals(Color.WHITE, signIn.getCurrentTextColor());
        assertEquals(Color.BLACK, signUp.getCurrentTextColor());
    }

    @Test
    public void registrationStoresUserClearsFormAndFillsSignIn() throws Exception {
        LoginActivity activity = start();
        register(activity, "07700900001");

        // On success, the register fields are emptied and the login form returns, filled with the
        // new mobile number and password.
        assertEquals("Registration done sucessfully.", alertMessage());
        for (int id : REGISTER_FIELDS) {
            assertEquals("", text(activity, id));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_LoginView).getVisibility());
        assertEquals("07700900001", text(activity, R.id.ed_LoginMobileNumber));
        assertEquals("secret", text(activity, R.id.ed_LoginPwd));
        // The first user on this test's fresh backend gets id 1, which becomes the signed-in id.
        assertEquals("1", CommonConstant.str_UserId);
    }

    @Test
    public void logInOpensHomeWithUserIdAndSavesCredentials() throws Exception {
        LoginActivity activity = start();
        register(activity, "07700900002");
        register(activity, "07700900003");
        // Clearing the id shows that the login itself sets it.
        CommonConstant.str_UserId = "";

        logIn(activity, "07700900003", "secret");

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The logged-in account was registered second and has id 2, so the id comes from the login
        // and not from the latest registration.
        assertEquals("2", CommonConstant.str_UserId);
        // The mobile number is saved under LoginUserName in the default shared preferences.
        assertEquals("07700900003", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("LoginUserName", null));
    }

    @Test
    public void savedCredentialsAreFilledInOnResume() throws Exception {
        LoginActivity first = start();
        register(first, "07700900004");
        logIn(first, "07700900004", "secret");

        // A second activity in the same test reads the credentials saved by the first login and
        // fills both fields as it starts.
        LoginActivity again = start();
        assertEquals("07700900004", text(again, R.id.ed_LoginMobileNumber));
        assertEquals("secret", text(again, R.id.ed_LoginPwd));
    }

    @Test
    public void eachMissingRegisterFieldAndPasswordMismatchHasItsOwnAlert() {
        // One alert for each entry of REGISTER_FIELDS, in the same order. An empty confirmation
        // fails the match check, which gives the last message.
        String[] alerts = {"Insert First Name.", "Insert  Mobile Number.", "Insert Last Name.", "Insert Date.",
                "Insert Pincode.", "Insert Month.", "Insert Year.", "Insert Password.",
                "Confirm Password or Password incorrect."};
        for (int i = 0; i < REGISTER_FIELDS.length; i++) {
            // A fresh activity each time, so no earlier input carries over.
            LoginActivity activity = start();
            fillRegisterForm(activity, "07700900005", REGISTER_FIELDS[i], true);
            activity.findViewById(R.id.button_Register).performClick();
            assertEquals(alerts[i], alertMessage());
        }
        // With every field filled but no gender chosen, the form still refuses.
        LoginActivity noGender = start();
        fillRegisterForm(noGender, "07700900005", 0, false);
        noGender.findViewById(R.id.button_Register).performClick();
        assertEquals("Select Gender.", alertMessage());
        // Dialogs are not reset in this test, so this check covers all ten attempts: none of them
        // started a request.
        assertFalse(anyProgressShown());
    }

    @Test
    public void serverRefusalsShowTheirDescription() throws Exception {
        LoginActivity activity = start();
        register(activity, "07700900006");
        // Registering the same mobile number twice gets the server's refusal.
        register(activity, "07700900006");
        assertEquals("This mobile number is already registered.", alertMessage());

        logIn(activity, "07700900006", "wrong");
        assertEquals("Invalid mobile number or password.", alertMessage());
        // A refused login opens no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logInWithNoReplyAfterASuccessStaysOnSignIn() throws Exception {
        LoginActivity activity = start();
        register(activity, "07700900008");
        logIn(activity, "07700900008", "secret");
        // Consumes the home intent from the first login, so the final check sees only the second
        // attempt.
        shadowOf(activity).getNextStartedActivity();
        // With the backend stopped the connection fails, and the screen shows API_NoReply instead
        // of opening home.
        backend.stop();

        logIn(activity, "07700900008", "secret");
        assertEquals(CommonConstant.API_NoReply, alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptySignInFieldsAndOfflineSendNoRequest() {
        LoginActivity activity = start();
        activity.findViewById(R.id.button_LogIn).performClick();
        // The mobile number is checked before the password.
        assertEquals("Insert Mobile Number", alertMessage());
        type(activity, R.id.ed_LoginMobileNumber, "07700900007");
        activity.findViewById(R.id.button_LogIn).performClick();
        assertEquals("Insert Password.", alertMessage());

        // With both forms filled and no network, each form alerts without sending a request, as
        // the absence of any progress dialog shows.
        goOffline();
        type(activity, R.id.ed_LoginPwd, "secret");
        activity.findViewById(R.id.button_LogIn).performClick();
        assertEquals(activity.getString(R.string.NetworkNotAvailable), alertMessage());
        fillRegisterForm(activity, "07700900007", 0, true);
        activity.findViewById(R.id.button_Register).performClick();
        assertEquals(activity.getString(R.string.NetworkNotAvailable), alertMessage());
        assertFalse(anyProgressShown());
    }
}
