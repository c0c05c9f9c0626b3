/*
 * Runs a two-mode sign-in screen: one tab shows a login form and the other a registration form,
 * and the two top buttons switch between them. onClick checks the input and then starts an
 * AsyncTask that posts the fields to the server and parses the reply. The entered values travel to
 * the background thread through the str_ fields, and the reply travels back through str_ReturnCode
 * and str_Description for onPostExecute to act on. A successful login or registration stores the
 * mobile number and password in the default SharedPreferences, and onResume reads them back to
 * pre-fill the login form.
 */
package com.cylario;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.cylario.restapi.HttpUtility;
import com.cylario.restapi.InternetAvailableOrNot;
import com.cylario.utils.CommonConstant;
import com.cylario.utils.CommonMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the single onClick below handles all four buttons that
 * initViews registers.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
    Button btn_Common,button_SignUp,button_SignIn,button_LogIn,button_Register;
    LinearLayout ll_LoginView,ll_RegisterView;
    AppCompatRadioButton rb_Male,rb_Female;
    TextView txt_Title;
    EditText ed_Date, ed_Month, ed_Year;
    EditText ed_FName,ed_LName,ed_MobileNumber,ed_LoginMobileNumber,ed_Pwd,ed_ConfirmPwd,ed_LoginPwd,ed_PinCode;
    String str_Name;
    /**
     * str_ServerDOB is the year-month-day string sent to the server, while str_DateOfBirth holds
     * only the text of the day field.
     */
    String str_DateOfBirth,str_LName,str_Pincode,str_MobileNumber,str_Pwd,str_ConfirmPwd,str_ServerDOB;
    String str_LoginMobileNumber,str_LoginPwd;
    RadioGroup rg_GenderGrp;
    CommonMethod mCommonMethod = new CommonMethod();
    /**
     * Stays empty until a gender radio button is checked, and the registration checks refuse an
     * empty value.
     */
    String str_Gender = "";
    String TAG = "LoginActivity" ;
    /**
     * str_ReturnCode and str_Description are written on the background thread by either task and
     * read in that task's onPostExecute on the UI thread.
     */
    String str_mresponse,str_ReturnCode,str_Description;
    //////////////////////////Calender Implementation////////////
    EditText ed_FinalDatePick;
    /**
     * Created in onCreate, it keeps the last picked date, so the next picker dialog opens on that
     * date.
     */
    Calendar calendar;
    /**
     * The dialog reports the month zero-based, the same as Calendar.MONTH, so the values are
     * copied into calendar unchanged before the label is formatted.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(ed_FinalDatePick);
        }
    };

    /**
     * setContentView must run before initViews because findViewById needs the inflated layout, and
     * displayBtnDesgin(0) needs those views to open in login mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        displayBtnDesgin(0);
        calendar = Calendar.getInstance();
        rg_GenderGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                // The gender value sent to the server is the tag of the checked button, not its
                // label; any checked id other than rb_Male takes the tag of rb_Female.
                if(checkID == R.id.rb_Male){
                     str_Gender=rb_Male.getTag().toString();
                     Log.e(TAG,"Male:--"+str_Gender);
                }else {
                    str_Gender=rb_Female.getTag().toString();
                    Log.e(TAG,"Male:--"+str_Gender);
                }
            }
        });


    }
    /**
     * Runs each time the screen returns to the foreground, so any text typed into the login fields
     * is replaced by the stored credentials. If nothing has been stored yet, both fields are set
     * to an empty string.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        str_LoginMobileNumber = sp.getString("LoginUserName", "");
        str_LoginPwd = sp.getString("OldPassword", "");
        ed_LoginMobileNumber.setText(str_LoginMobileNumber);
        ed_LoginPwd.setText(str_LoginPwd);
    }
    /**
     * Every lookup here depends on setContentView having already loaded activity_login.
     */
    private void initViews() {
        //////////TextView
        txt_Title = (TextView)findViewById(R.id.txt_TopName);

        ////////////Button
        button_SignUp = (Button)findViewById(R.id.button_SignUp);
        button_SignIn = (Button)findViewById(R.id.button_SignIn);
        ll_LoginView = (LinearLayout)findViewById(R.id.ll_LoginView);
        ll_RegisterView= (LinearLayout)findViewById(R.id.ll_RegisterView);
        //////////Btn
        button_LogIn = (Button) findViewById(R.id.button_LogIn);
        button_Register = (Button) findViewById(R.id.button_Register);
        //////////EditText
        ed_FName = (EditText)findViewById(R.id.ed_FName);
        ed_MobileNumber = (EditText)findViewById(R.id.ed_Mobileumber);
        ed_ConfirmPwd = (EditText)findViewById(R.id.ed_ConfirmPwd);
        ed_Pwd = (EditText)findViewById(R.id.ed_Pwd);
        ed_LName = (EditText)findViewById(R.id.ed_LName);
        ed_LoginMobileNumber= (EditText)findViewById(R.id.ed_LoginMobileNumber);
        ed_LoginPwd= (EditText)findViewById(R.id.ed_LoginPwd);
        ed_PinCode = (EditText)findViewById(R.id.ed_PinCode);
        ed_Date = (EditText) findViewById(R.id.ed_Date);
        ed_Month = (EditText) findViewById(R.id.ed_Month);
        ed_Year = (EditText) findViewById(R.id.ed_Year);

        rg_GenderGrp = (RadioGroup)findViewById(R.id.rg_GenderGrp);
        rb_Male = (AppCompatRadioButton)findViewById(R.id.rb_Male);
        rb_Female = (AppCompatRadioButton)findViewById(R.id.rb_Female);


        ////////////On Click Ivent
        button_Register.setOnClickListener(this);
        button_LogIn.setOnClickListener(this);
        button_SignIn.setOnClickListener(this);
        button_SignUp.setOnClickListener(this);
    }
    /**
     * Position 0 shows login mode and position 1 shows registration mode. Each mode highlights its
     * own tab in black with white text, greys out the other tab, and shows only its own form and
     * submit button. Any other position changes nothing.
     */
    private void displayBtnDesgin(int position) {
         switch (position){
             case 0:
                 txt_Title.setText("Login");
                 button_SignIn.setBackground(getResources().getDrawable(R.drawable.rounded_button_black));
                 button_SignUp.setBackground(getResources().getDrawable(R.drawable.rounded_button_gray));
                 button_SignIn.setTextColor(getResources().getColor(android.R.color.white));
                 button_SignUp.setTextColor(getResources().getColor(android.R.color.black));
                 ll_RegisterView.setVisibility(View.GONE);
                 button_Register.setVisibility(View.GONE);
                 ll_LoginView.setVisibility(View.VISIBLE);
                 button_LogIn.setVisibility(View.VISIBLE);
                 break;
             case 1:
                 txt_Title.setText("Register");
                 button_SignUp.setBackground(getResources().getDrawable(R.drawable.rounded_button_black));
                 button_SignIn.setBackground(getResources().getDrawable(R.drawable.rounded_button_gray));
                 button_SignUp.setTextColor(getResources().getColor(android.R.color.white));
                 button_SignIn.setTextColor(getResources().getColor(android.R.color.black));
                 ll_LoginView.setVisibility(View.GONE);
                 button_LogIn.setVisibility(View.GONE);
                 ll_RegisterView.setVisibility(View.VISIBLE);
                 button_Register.setVisibility(View.VISIBLE);
                 break;
             default:
                 break;
         }
    }
    @Override
    public void onClick(View view) {
         // SignIn and SignUp only switch the mode; LogIn and Register check their input before
         // starting a network task.
         switch (view.getId()){
             case R.id.button_SignIn:
                 displayBtnDesgin(0);
                 break;
             case R.id.button_SignUp:
                 displayBtnDesgin(1);
                 break;
             case R.id.button_LogIn:
                 // The fields are read into the str_ fields here because LoginApiTask reads them
                 // from its background thread.
                 str_LoginMobileNumber = ed_LoginMobileNumber.getText().toString();
                 str_LoginPwd = ed_LoginPwd.getText().toString();
                 // Checks run in this order: network, then mobile number, then password. The first
                 // one that fails shows its alert and no request is sent. The checks only test for
                 // an exactly empty string, so text made of spaces passes.
                 if (InternetAvailableOrNot.isOnline(this)) {
                     if(!str_LoginMobileNumber.equals("")){
                          if(!str_LoginPwd.equals("")){
                              new LoginApiTask().execute();
                          }else {
                              mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Password.", this);
                          }
                     }else {
                         mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Mobile Number", this);
                     }

                 }else {
                     mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), this);
                 }
                 break;
             case R.id.button_Register:
                 // Every field is captured before validation because RegistrationTask and its
                 // onPostExecute read these values rather than the EditTexts.
                 str_Name = ed_FName.getText().toString();
                 str_LName = ed_LName.getText().toString();
                 str_Pwd = ed_Pwd.getText().toString();
                 str_ConfirmPwd = ed_ConfirmPwd.getText().toString();
                 str_MobileNumber = ed_MobileNumber.getText().toString();
                 str_DateOfBirth = ed_Date.getText().toString();
                 str_Pincode = ed_PinCode.getText().toString();
                  // There is no zero padding: a year of 1990, month of 7 and day of 5 give
                  // "1990-7-5". The string is built before the checks, but the task starts only
                  // after the day, month and year fields have all been found non-empty.
                  str_ServerDOB = ed_Year.getText().toString() + "-" + ed_Month.getText().toString() + "-" + ed_Date.getText().toString();
                 Log.e(TAG, "==" + "\n" + str_Name + str_LName + str_ServerDOB);
                 // Checks run in this order: network, first name, mobile number, last name, day,
                 // gender, pincode, month, year, password, and finally a matching confirmation.
                 // Only the first failure is reported, so a form with several gaps shows one alert
                 // at a time.
                 if (InternetAvailableOrNot.isOnline(this)) {
                     if(!str_Name.equals("")){
                         if(!str_MobileNumber.equals("")){
                             if(!str_LName.equals("")){
                                 if(!str_DateOfBirth.equals("")){
                                     if(!str_Gender.equals("")){
                                         if(!str_Pincode.equals("")) {
                                             if (!ed_Month.getText().toString().equals("")) {
                                                 if (!ed_Year.getText().toString().equals("")) {
                                                     if (!str_Pwd.equals("")) {
                                                         // An exact string comparison; the password is
                                                         // already known to be non-empty at this point.
                                                         if (str_ConfirmPwd.equals(str_Pwd)) {
                                                             new RegistrationTask().execute();
                                                         } else {
                                                             mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Confirm Password or Password incorrect.", this);
                                                         }
                                                     } else {
                                                         mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Password.", this);
                                                     }
                                                 } else {
                                                     mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Year.", this);
                                                 }
                                             } else {
                                                 mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Month.", this);
                                             }
                                         }else {
                                             mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Pincode.", this);
                                         }
                                     }else {
                                         mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Select Gender.", this);
                                     }
                                 }else {
                                     mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Date.", this);
                                 }
                             }else {
                                 mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert Last Name.", this);
                             }
                         }else {
                             mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert  Mobile Number.", this);
                         }

                     }else {
                         mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Insert First Name.", this);
                     }
                 } else {
                     mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), this);
                 }
                 break;
             default:
                 break;
         }
    }
    /**
     * Saves the target field for the shared listener, then opens a dialog set to the date held in
     * calendar.
     */
    private void datePickup(EditText edFinalDatePick) {
        ed_FinalDatePick=edFinalDatePick;
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, date,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Formats calendar, not the text of the field. Locale.US keeps the digits in ASCII, so 5 March
     * 2021 is written as "05-03-2021".
     */
    private void updateLabel(EditText ed_FinalDatePick) {
        String myFormat = "dd-MM-yyyy";
        //////////////////////Date///////////////////////
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        ed_FinalDatePick.setText(sdf.format(calendar.getTime()));
        //////////////////////Server Date/////////////////
        Log.e(TAG, "servertime:--" + str_ServerDOB);
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread and show and hide the progress dialog
     * around doInBackground, which does the network call and leaves its result in the activity
     * fields.
     */
    private class LoginApiTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(LoginActivity.this);
        }
        @Override
        protected Void doInBackground(Void... params) {
            HttpUtility mLoginHttpUtility = new HttpUtility();
            HttpURLConnection mHttpURLConnection = null;
            // A request with no readable reply must not act on an earlier request's result.
            str_ReturnCode = "";
            str_Description = CommonConstant.API_NoReply;
            try {
                // The request body is a JSON object with two keys whose names come from
                // CommonConstant.
                final JSONObject json = new JSONObject();
                json.put(CommonConstant.Login_MobileNumber, str_LoginMobileNumber);
                json.put(CommonConstant.Login_Password, str_LoginPwd);
                Log.e(TAG, "JSONObject-->> " + str_LoginMobileNumber);
                mHttpURLConnection = HttpUtility.sendPostRequest(CommonConstant.BASEURL+ CommonConstant.BASEURLMiddle + CommonConstant.Login_Api, json);
                Log.e(TAG, "JSON Login-->" + mHttpURLConnection);
                // Only an HTTP 200 reply is parsed. Any other status keeps the reset values, so
                // onPostExecute shows the API_NoReply message.
                if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    str_mresponse = mLoginHttpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    // A null or empty body also keeps the reset values.
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject jObj = new JSONObject(str_mresponse);
                        // getString throws JSONException when a key is missing, and that exception
                        // is handled by the catch below.
                        str_ReturnCode = jObj.getString(CommonConstant.ReturnCode);
                        str_Description = jObj.getString(CommonConstant.Description);
                        // On success the user id from the Data object goes into the static
                        // CommonConstant.str_UserId, where code outside this activity can read it.
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            JSONObject mJsonObject = jObj.getJSONObject(CommonConstant.Data);
                            CommonConstant.str_UserId = mJsonObject.getString(CommonConstant.Login_Id);
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException can only come from sending the request, reading the status or
                // reading the body, all of which happen before any field is parsed, so the reset
                // values still hold.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                // The reset is needed because the return code may already have been read as a
                // success before Description or the Data id failed to parse. Without it,
                // onPostExecute would treat a half-parsed reply as a login.
                str_ReturnCode = "";
                str_Description = CommonConstant.API_NoReply;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mCommonMethod.hideProgressDialog();
            try {
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor Ed = sp1.edit();
                    Ed.putString("LoginUserName", str_LoginMobileNumber);
                    Ed.putString("OldPassword", str_LoginPwd);
                    Ed.commit();
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, LoginActivity.this);
                }
            } catch (Exception ex) {
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), ex.getMessage(), LoginActivity.this);
            }

        }
    }
    /**
     * Follows the same flow as LoginApiTask, but sends a Map of strings instead of a JSONObject
     * and reads the new id from the Regis_Id key.
     */
    private class RegistrationTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(LoginActivity.this);
        }
        @Override
        protected Void doInBackground(Void... params) {
            HttpUtility mHttpUtility = new HttpUtility();
            HttpURLConnection mHttpURLConnection = null;
            // A request with no readable reply must not act on an earlier request's result.
            str_ReturnCode = "";
            str_Description = CommonConstant.API_NoReply;
            try {
                Map<String,String> json = new HashMap<String, String>();
                json.put(CommonConstant.Regis_FirstName, str_Name);
                json.put(CommonConstant.Regis_LastName, str_LName);
                // The server receives the combined year-month-day string, not just the day field.
                json.put(CommonConstant.Regis_DateOfBirth, str_ServerDOB);
                json.put(CommonConstant.Regis_PostCode, str_Pincode);
                json.put(CommonConstant.Regis_Gender, str_Gender);
                json.put(CommonConstant.Regis_Password, str_Pwd);
                json.put(CommonConstant.Regis_MobileNumber, str_MobileNumber);
                Log.e(TAG, "JSONObject-->> " + str_MobileNumber);
                // How the Map is encoded into the request is left to HttpUtility.sendPostRequest.
                mHttpURLConnection = HttpUtility.sendPostRequest(CommonConstant.BASEURL + CommonConstant.BASEURLMiddle + CommonConstant.Regis_Api,json);
                Log.e(TAG, "JSON Login-->" + mHttpURLConnection);
                // Only an HTTP 200 reply with a non-empty body is parsed; anything else leaves the
                // reset values for onPostExecute.
                if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    str_mresponse = mHttpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject jObj = new JSONObject(str_mresponse);
                        str_ReturnCode = jObj.getString(CommonConstant.ReturnCode);
                        str_Description = jObj.getString(CommonConstant.Description);
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                            JSONObject mJsonObject = jObj.getJSONObject(CommonConstant.Data);
                            // On success the new account's id goes into the same static field that
                            // login fills.
                            CommonConstant.str_UserId = mJsonObject.getString(CommonConstant.Regis_Id);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                // Resets both fields so a reply that was only partly parsed cannot count as a
                // successful registration.
                str_ReturnCode = "";
                str_Description = CommonConstant.API_NoReply;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mCommonMethod.hideProgressDialog();
            try {
                // A successful registration stores the new credentials, clears the form, shows a
                // confirmation, switches to login mode and pre-fills the login fields. The gender
                // radio group and str_Gender are left as they were.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor Ed = sp1.edit();
                    // These are the same keys that onResume and LoginApiTask use, so the new
                    // account is offered the next time the screen resumes.
                    Ed.putString("LoginUserName", str_MobileNumber);
                    Ed.putString("OldPassword", str_Pwd);
                    Ed.commit();
                    //reset data
                    ed_FName.setText("");
                    ed_LName.setText("");
                    ed_Date.setText("");
                    ed_Month.setText("");
                    ed_Year.setText("");
                    ed_PinCode.setText("");
                    ed_MobileNumber.setText("");
                    ed_Pwd.setText("");
                    ed_ConfirmPwd.setText("");

                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), "Registration done sucessfully.", LoginActivity.this);
                    // Switches to login mode before filling the login fields so the user sees the
                    // pre-filled credentials ready to submit.
                    displayBtnDesgin(0);
                    ed_LoginMobileNumber.setText(str_MobileNumber);
                    ed_LoginPwd.setText(str_Pwd);
                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, LoginActivity.this);
                }
            } catch (Exception ex) {
                // Any exception thrown while handling the reply is shown as an alert with its
                // message instead of crashing the activity.
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), ex.getMessage(), LoginActivity.this);
            }

        }
    }
}
