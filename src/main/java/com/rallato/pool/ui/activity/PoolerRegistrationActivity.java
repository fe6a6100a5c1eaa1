/*
 * Registration form: it checks the rules box, the phone number and the age group, updates the
 * user's name and phone through the UM use case, then creates the pooler through PoolerAPI. The
 * use case result arrives as LiveData tied to this activity; a Data state starts createPooler, and
 * the pooler-creation callback hands the new pooler to SplashActivity and finishes. Accept is
 * disabled once a request is sent and re-enabled on every failure path, so a tap starts at most
 * one flow at a time.
 */
package com.rallato.pool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.evtara.media.um.bootstrap.UmApp;
import com.evtara.media.um.servicelocator.UmServiceLocator;
import com.dralanor.trikot.datasources.DataState;
import com.dralanor.trikot.streams.reactive.AndroidPublisherExtensionsKt;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.PoolerRegistration;
import com.rallato.pool.ui.view.MessageView;

public class PoolerRegistrationActivity extends BaseActivity implements OmnitureTracking.NavigationInterface {
    protected static final String TAG = PoolerRegistrationActivity.class.getSimpleName();
    private static final String SPINNER_DEFAULT_VALUE = "-";
    private EditText etPhoneNumber;
    private EditText etFirstName;
    private EditText etLastName;
    private Button btnSeeConditions;
    private Button btnAccept;
    private CheckBox cbValidRules;
    private CheckBox cbNewsLetter;
    private Spinner spinnerAge;

    //------------------------------------------------------------------------------------------------
    // Intent Methods
    //------------------------------------------------------------------------------------------------
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PoolerRegistrationActivity.class);
        return intent;
    }

    //------------------------------------------------------------------------------------------------
    // Activity Methods
    //------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.registration_activity);
        super.onCreate(savedInstanceState);


        setActionBarTitle(getString(R.string.register_title));

        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        btnSeeConditions = (Button) findViewById(R.id.btnSeeConditions);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        cbValidRules = (CheckBox) findViewById(R.id.cbValidRules);
        cbNewsLetter = (CheckBox) findViewById(R.id.cbNewsLetter);
        spinnerAge = (Spinner) findViewById(R.id.spinnerAge);

        // Checks run in a fixed order, rules box, then phone, then age, and the first failure
        // shows a toast and stops.
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!cbValidRules.isChecked()) {
                    Toast.makeText(PoolerRegistrationActivity.this, R.string.register_rules_error, Toast.LENGTH_LONG).show();
                    return;
                }

                final String firstName = etFirstName.getText().toString();
                final String lastName = etLastName.getText().toString();
                final String phoneNumber = etPhoneNumber.getText().toString();
                // Only FIELD_EMPTY and TOO_SHORT stop the flow; any other result lets registration
                // continue.
                DataManager.PhoneNumberError result = DataManager.isPhoneNumberValid(phoneNumber);
                switch (result) {
                    case FIELD_EMPTY:
                        Toast.makeText(PoolerRegistrationActivity.this, R.string.register_phone_error, Toast.LENGTH_LONG).show();
                        return;
                    case TOO_SHORT:
                        Toast.makeText(PoolerRegistrationActivity.this, R.string.register_shorter_phone_error, Toast.LENGTH_LONG).show();
                        return;
                    default:
                        break;
                }


                String inputedAgeGroup = getInputedAgeGroup();
                // An empty string means the spinner still shows its placeholder entry.
                if (inputedAgeGroup.isEmpty()) {
                    Toast.makeText(PoolerRegistrationActivity.this, R.string.register_age_error, Toast.LENGTH_LONG).show();
                } else {

                    final String ageGroup = inputedAgeGroup;
                    btnAccept.setEnabled(false);
                    ApplicationManager application = (ApplicationManager) getApplication();
                    // The observer is tied to this activity's lifecycle. Accept stays disabled
                    // until the request fails, so one tap starts one update.
                    AndroidPublisherExtensionsKt.asLiveData(application.getServiceLocator().getUmServiceLocator().getUpdateUserInfoUseCase().updateUser(firstName, lastName, phoneNumber)).observe(PoolerRegistrationActivity.this, dataState -> {
                        // On Error, Accept is re-enabled and the message of the error's first
                        // component is shown; states other than Error and Data are ignored.
                        if (dataState instanceof DataState.Error) {
                            btnAccept.setEnabled(true);
                            Toast.makeText(PoolerRegistrationActivity.this, ((DataState.Error) dataState).component1().getMessage(), Toast.LENGTH_LONG).show();
                        } else if (dataState instanceof DataState.Data) {
                            UmServiceLocator umServiceLocator = UmApp.Companion.getInstance().getUmServiceLocator();
                            // The newsletter box is read when the update succeeds, not when Accept
                            // was tapped; the email comes from UM secure storage under
                            // um_user_email_key.
                            final PoolerRegistration datas = new PoolerRegistration(cbNewsLetter.isChecked(), ageGroup, phoneNumber, firstName, lastName, DataManager.getInstance().getUserUmId(), umServiceLocator.getSecureStorage().getString("um_user_email_key"));
                            createPooler(datas);
                        }
                    });
                }
            }
        });

        btnSeeConditions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until application settings are loaded, the button does nothing.
                if (DataManager.getInstance().getApplicationSettings() != null) {
                    startActivity(WebPageActivity.newIntent(PoolerRegistrationActivity.this, DataManager.getInstance().getApplicationSettings().getRulesUrl(), getString(R.string.about_rules)));
                }
            }
        });

        // No up arrow is shown on this screen.
        setActionBarHomeAsUpEnabled(false);
    }

    /**
     * Maps the spinner's choice to the age group that is sent: an entry that is only an en dash
     * returns an empty string, and other entries have en dashes replaced by hyphens, so a label
     * like 18–24 is sent as 18-24.
     */
    private String getInputedAgeGroup() {
        if (spinnerAge.getSelectedItem().toString().equals("–")) {
            return "";
        } else {
            return spinnerAge.getSelectedItem().toString().replace("–", "-");
        }
    }

    /**
     * Called after the user update succeeds; the boolean tells whether the request started, and if
     * not, Accept is re-enabled and the error shown.
     */
    public void createPooler(PoolerRegistration datas) {

        boolean result = PoolerAPI.createPooler(PoolerRegistrationActivity.this, requestCreatePoolerListener, datas);
        if (result) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            btnAccept.setEnabled(true);
            MessageView.showMessageError(messageView, false);
        }
    }


    /**
     * Any error re-enables Accept, so the user can retry the whole flow, including the user
     * update.
     */
    private ApiRequest.Callback<Pooler> requestCreatePoolerListener = new ApiRequest.Callback<Pooler>() {
        @Override
        public void error(Exception e) {
            btnAccept.setEnabled(true);
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(Pooler pooler) {
            MessageView.hide(messageView);
            // The new pooler is handed to SplashActivity through its static field before the next
            // screen is chosen; finish then removes registration from the back stack.
            SplashActivity.startPooler = pooler;
            SplashActivity.nextStartingFlowScreen(PoolerRegistrationActivity.this);
            finish();
        }
    };

    @Override
    public String getPageName() {
        return getString(R.string.omniture_page_name_registration);
    }

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        return null;
    }
}
