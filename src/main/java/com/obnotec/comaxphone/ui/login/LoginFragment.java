/*
 * Drives the login screen, where a user signs in either with a typed password or with a one-time
 * code sent by SMS. init binds the views, and button taps go through onClick to the host. The host
 * calls back into checkSMSParams, afterSendSMS and setSavedLogin to switch layouts and fill
 * fields. On resume, or when the login field loses focus, the host is asked to check SMS
 * parameters if organisation and login are both non-blank. After an SMS is sent, a Handler-driven
 * countdown ticks once per second, locks the identity fields while resending is frozen and
 * restores the pre-SMS state when the code expires; onDestroy cancels it.
 */
package com.obnotec.comaxphone.ui.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginFragment extends HostedBaseFragment<ILoginFragmentHost> implements
        ILoginFragment, View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    private EditText edit_organisation;//edt_organisation
    private EditText edit_login;//edt_login
    private EditText edit_password;
    private Button btn_login;

    private Button btn_send_sms;
    private Button btn_login_sms;
    private EditText sms_password_et;


    /**
     * Chooses which password field getCredentials reads and which flag, "1" or "0", it sends; only
     * checkSMSParams sets it.
     */
    boolean loginWithSmsPassword = false;

    LinearLayout login_password_ll;
    LinearLayout login_ll;
    LinearLayout sms_password_ll;
    LinearLayout login_sms_ll;
    LinearLayout btn_login_sms_ll;


    TextView sms_not_send_tv;
    TextView sms_msg_tv;
    /**
     * Minutes, read from DisableSendAgain_Min, during which organisation, login and the resend
     * link stay locked; 0 means no freeze.
     */
    int freezeSendSmsAgain = 0;
    TextView sms_validate_tv;
    /**
     * Remaining code validity encoded as minutes.seconds, so 1.59 means one minute fifty-nine
     * seconds; afterSendSMS overwrites it from SmsPass_ActiveMin.
     */
    Double minuteValidity = 2.0;
    Handler handler = new Handler();
    /**
     * Countdown tick, kept so a resend or onDestroy can remove the pending post.
     */
    Runnable runnable;
    int delay = 1000; //Delay for 1 second.
    /**
     * Two integer and two fraction digits, so 0.5 is formatted as 00.50 before the point becomes a
     * colon.
     */
    DecimalFormat decimalFormat = new DecimalFormat("00.00");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_login, container, false);
        init(root);
        return root;
    }

    private void init(View root) {
        edit_organisation = (EditText) root.findViewById(R.id.edt_organisation);
        edit_login = (EditText) root.findViewById(R.id.edt_login);
        edit_password = (EditText) root.findViewById(R.id.edt_password);
        login_password_ll = (LinearLayout) root.findViewById(R.id.login_password_ll);
        login_ll = (LinearLayout) root.findViewById(R.id.login_ll);
        TextView varName = (TextView) root.findViewById(R.id.var_name);
        varName.setText(host.getAppVersion());
        ((TextView) root.findViewById(R.id.date)).setText(Formatter.formatDDMMYYYY(new Date()));
        TextView uuid_tv = (TextView) root.findViewById(R.id.uuid_tv);
        uuid_tv.setText(Utils.getCleanUniqueDeviceId(getContext()));

        // Each time the view is built the request mode goes back to production; only the
        // long-press on the device id switches it.
        UniRequest.setIsTestMode(false);

        edit_login.setOnFocusChangeListener(this);

        sms_password_ll = root.findViewById(R.id.sms_password_ll);
        login_sms_ll = root.findViewById(R.id.login_sms_ll);
        sms_password_et = (EditText) root.findViewById(R.id.sms_password_et);
        btn_login_sms = (Button) root.findViewById(R.id.btn_login_sms);
        btn_login_sms_ll = (LinearLayout) root.findViewById(R.id.btn_login_sms_ll);
        btn_send_sms = (Button) root.findViewById(R.id.btn_send_sms);
        sms_msg_tv = (TextView) root.findViewById(R.id.sms_msg_tv);
        sms_not_send_tv = (TextView) root.findViewById(R.id.sms_not_send_tv);
        sms_validate_tv = (TextView) root.findViewById(R.id.sms_validate_tv);
        btn_login = (Button) root.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        btn_login_sms.setOnClickListener(this);
        btn_send_sms.setOnClickListener(this);
        sms_not_send_tv.setOnClickListener(this);

        uuid_tv.setClickable(true);
        // Long-pressing the device id toggles between test and production request mode and shows
        // which one is now active; returning false leaves the event unconsumed.
        uuid_tv.setOnLongClickListener(view -> {

            if (UniRequest.isIsTestMode()) {
                UniRequest.setIsTestMode(false);
                Dialogs.showMessageDialog(getContext(), R.string.production_mode);
            } else {
                UniRequest.setIsTestMode(true);
                Dialogs.showMessageDialog(getContext(), R.string.test_mode);
            }
            return false;
        });

        // Pressing Done with a non-blank password acts like tapping login; a blank password
        // returns false so the keyboard's default handling runs.
        edit_password.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (edit_password.getText().toString().trim().isEmpty()) {
                    return false;
                }
                btn_login.performClick();
                return true;
            }

            return false;
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the host to look up stored credentials, which it can hand back through
        // setSavedLogin.
        host.checkSavedCredentials();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void checkSMSParams(boolean SMS_Enabled) {
        if (SMS_Enabled) {
            loginWithSmsPassword = true;
            login_password_ll.setVisibility(View.GONE);
            login_sms_ll.setVisibility(View.VISIBLE);
            edit_login.setEnabled(false);
            edit_organisation.setEnabled(false);
        } else {
            loginWithSmsPassword = false;
            login_password_ll.setVisibility(View.VISIBLE);
            login_sms_ll.setVisibility(View.GONE);
            if (edit_login.getText().toString().isEmpty()) {
                edit_login.requestFocus();
            } else {
                edit_password.requestFocus();
            }
            edit_organisation.setEnabled(true);
            edit_login.setEnabled(true);

        }
    }

    @Override
    public void afterSendSMS(JSONObject response) {
        // Missing keys give 0 for both values; with no validity, the first tick one second later
        // ends the countdown.
        freezeSendSmsAgain = response.optInt("DisableSendAgain_Min", 0);
        minuteValidity = response.optDouble("SmsPass_ActiveMin", 0);
        // Literal backslash-n sequences in the server message become real line breaks.
        sms_msg_tv.setText(response.optString("Msg").replace("\\n", "\n"));
        btn_send_sms.setVisibility(View.GONE);
        btn_login_sms_ll.setVisibility(View.VISIBLE);
        sms_not_send_tv.setVisibility(View.VISIBLE);
        sms_not_send_tv.setPaintFlags(sms_not_send_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        sms_password_ll.setVisibility(View.VISIBLE);
        sms_password_et.requestFocus();
        sms_validate_tv.setText(decimalFormat.format(minuteValidity).replace(".", ":"));
        // Each tick subtracts one hundredth. When the value is a whole number it first drops a
        // further 0.4 so the seconds wrap from 00 to 59: 2.00 becomes 1.59 and 1.00 becomes 0.59.
        // Rounding through a US-locale two-decimal string removes floating-point drift, so the
        // whole-number and freeze comparisons can match exactly.
        handler.postDelayed(runnable = () -> {
            if (minuteValidity == Math.round(minuteValidity)) {
                minuteValidity -= 0.4;
            }
            minuteValidity = minuteValidity - 0.01;
            minuteValidity = Double.parseDouble(String.format(Locale.US, "%.2f", minuteValidity));
            // When the remaining time falls to the freeze length, the identity fields and resend
            // link unlock. With freeze 1 and validity 2, that happens after sixty ticks, at 1.00.
            if (freezeSendSmsAgain == minuteValidity) {
                edit_organisation.setEnabled(true);
                edit_login.setEnabled(true);
                sms_not_send_tv.setVisibility(View.VISIBLE);
            }
            sms_validate_tv.setText(decimalFormat.format(minuteValidity).replace(".", ":"));
            if (minuteValidity > 0) {
                handler.postDelayed(runnable, delay);
            } else {
                btn_send_sms.setVisibility(View.VISIBLE);
                btn_login_sms_ll.setVisibility(View.GONE);
                sms_not_send_tv.setVisibility(View.GONE);
                sms_password_ll.setVisibility(View.GONE);
                edit_organisation.setEnabled(true);
                edit_login.setEnabled(true);
                sms_msg_tv.setText("");

            }
        }, delay);

        // Runs right after the first tick is posted, so with a freeze the fields and resend link
        // are locked from the start.
        if (freezeSendSmsAgain > 0) {
            edit_organisation.setEnabled(false);
            edit_login.setEnabled(false);
            sms_not_send_tv.setVisibility(View.GONE);
        }

    }

    @Override
    public void setSavedLogin(String company, String login) {
        try {
            edit_organisation.setText(company);
            edit_login.setText(login);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no tick touches the views after the fragment is gone.
        handler.removeCallbacks(runnable); //stop the countdown
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focuses the first empty field among organisation, login and password.
        if (edit_organisation.getText().toString().isEmpty()) {
            edit_organisation.requestFocus();
        } else if (edit_login.getText().toString().isEmpty()) {
            edit_login.requestFocus();
        } else if (edit_password.getText().toString().isEmpty()) {
            edit_password.requestFocus();
        }

        if (!(edit_organisation.getText().toString().trim().equals(""))) {
            if (!(edit_login.getText().toString().trim().equals(""))) {
                host.checkSMSParameters(edit_organisation.getText().toString().trim(), edit_login.getText().toString().trim());
            }
        }

    }

    @Override
    public void onClick(View view) {
        // When a company is already saved, every button is refused unless the organisation field
        // matches it, and the user is told to delete data first.
        if (!getPrefs().getLoginCompany().trim().equals("")) {
            if (!edit_organisation.getText().toString().trim().equals(getPrefs().getLoginCompany().trim())) {
                Dialogs.showMessageDialog(getContext(), R.string.delete_data_before_entry);
                return;
            }
        }

        switch (view.getId()) {
            case R.id.sms_not_send_tv:
            case R.id.btn_send_sms:
                // A resend cancels the running countdown; a new one starts only when afterSendSMS
                // runs again.
                handler.removeCallbacks(runnable);
                host.sendSMS(edit_login.getText().toString());
                break;

            case R.id.btn_login:
            case R.id.btn_login_sms:
                // Both login buttons send the same four-slot array, and loginWithSmsPassword
                // decides what it holds.
                host.doLoginRequest(getCredentials(), loginWithSmsPassword);
                break;
        }
    }

    private String[] getCredentials() {
        // The slots hold organisation, login, the password or SMS code, and "1" for an SMS code or
        // "0" for a typed password.
        String[] cred = new String[4];
        cred[0] = edit_organisation.getText().toString();
        cred[1] = edit_login.getText().toString();
        if (loginWithSmsPassword) {
            cred[2] = sms_password_et.getText().toString();
            cred[3] = "1";
        } else {
            cred[2] = edit_password.getText().toString();
            cred[3] = "0";
        }
        return cred;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            //select all characters
            String text = edit_login.getText().toString();
            edit_login.setSelection(0, text.length());
        } else {
            if (!(edit_organisation.getText().toString().trim().equals(""))) {
                if (!(edit_login.getText().toString().trim().equals(""))) {
                    host.checkSMSParameters(edit_organisation.getText().toString().trim(), edit_login.getText().toString().trim());
                }
            }
        }
    }

}
