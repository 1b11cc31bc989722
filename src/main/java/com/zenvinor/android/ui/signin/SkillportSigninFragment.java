/*
 * Lets the user build a host from a typed site name plus a domain picked in a spinner, then has
 * the presenter validate or confirm it. onViewCreated does the wiring in order: it creates the
 * view holder, installs text, editor and spinner listeners, fills the spinner and injects
 * presenter and datastore. After that it applies any deep-link prefill and the token-expiry
 * refill, and either of these may start confirmation at once. The presenter answers through the
 * view callbacks, which switch error labels and the confirm button. A confirmed host is reported
 * to the attached activity's listener.
 */
package com.zenvinor.android.ui.signin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.signin.DaggerSkillportSigninComponent;
import com.zenvinor.android.di.signin.SkillportSigninComponent;
import com.zenvinor.android.di.signin.SkillportSigninModule;
import com.zenvinor.android.holdr.Holdr_FragmentSkillportSignin;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.util.ApiUtils;

import javax.inject.Inject;

/**
 * Screen responsible for validating the Skillport URL input by the User.
 */
public class SkillportSigninFragment extends BaseFragment implements SkillportSigninView, View.OnClickListener {

    /**
     * Created in onViewCreated, so it is null before that point.
     */
    private Holdr_FragmentSkillportSignin holdr;
    /**
     * The presenter and data fields are package-private so that the generated members injector can
     * assign them during component.inject.
     */
    @Inject
    SkillportSigninPresenter presenter;
    @Inject
    Datastore data;
    /**
     * The positions in this array match the spinner's adapter positions, and the deep-link loop
     * relies on that.
     */
    private String[] skillportDomains;

    private SigninViewChangeListener signinViewChangeListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener is set only when the activity implements the interface; otherwise
        // onValidSkillportConfirmed notifies nobody.
        if (activity instanceof SigninViewChangeListener){
            signinViewChangeListener = (SigninViewChangeListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the listener means confirmations arriving after detach reach no activity.
        signinViewChangeListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The network-error label is reapplied on every resume while the device is offline.
        if (!ApiUtils.isNetworkAvailable(getActivity())){
            onNetworkError();
        }

        // This only enables the button for existing text; it never disables it here.
        if (holdr.signinSkillportNameField.getText().length() > 0){
            holdr.signinSkillportConfirmButton.setEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_skillport_signin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The holder must exist before any of the listener setup below.
        holdr = new Holdr_FragmentSkillportSignin(view);

        holdr.signinSkillportConfirmButton.setOnClickListener(this);

        skillportDomains = getResources().getStringArray(R.array.signin_skillport_domain_array);

        holdr.signinSkillportNameField.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action confirms. Returning false leaves the action unconsumed.
                // Unlike a button tap, this path neither checks connectivity nor stores the name
                // and domain.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    presenter.confirmSkillport(getFullUrl(holdr.signinSkillportNameField.getText()));
                }
                return false;
            }
        });

        holdr.signinSkillportNameField.setErrorTextSize(getResources().getDimension(R.dimen.signin_dialog_error_label_text_size));

        holdr.signinSkillportNameField.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used since we only need oTC to pick up partial updates made by the IME, i.e. with every keystroke
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every keystroke the error is cleared and the button is enabled exactly when
                // the field has text; for example, deleting the last character disables it.
                presenter.hideInvalidUrlError();
                if (s.length() > 0){
                    holdr.signinSkillportConfirmButton.setEnabled(true);
                }else{
                    holdr.signinSkillportConfirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not used since oTC is more suitable
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.li_spinner_item, skillportDomains);
        adapter.setDropDownViewResource(R.layout.li_spinner_dropdown_item);
        holdr.signinSkillportDomainSpinner.setAdapter(adapter);

        // Revalidate the url whenever a domain is picked, once the spinner has been laid out
        holdr.signinSkillportDomainSpinner.post(new Runnable() {
            @Override
            public void run() {
                // The listener is installed from the posted runnable, not directly.
                holdr.signinSkillportDomainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // An empty name skips validation. This path validates rather than
                        // confirms, so only the error labels and button state can change.
                        if (!holdr.signinSkillportNameField.isEmpty()){
                            presenter.hideInvalidUrlError();
                            presenter.validateSkillport(getFullUrl(holdr.signinSkillportNameField.getText()));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Not necessary for our purposes
                    }
                });
            }
        });

        // Injection has to come before the deep-link and token-expiry blocks below, because they
        // use presenter and data.
        SkillportSigninComponent component = DaggerSkillportSigninComponent.builder()
                .applicationModule(new ApplicationModule((ZenvinorApp) getActivity().getApplication()))
                .apiModule(new ApiModule())
                .persistenceModule(new PersistenceModule())
                .skillportSigninModule(new SkillportSigninModule(this))
                .build();

        component.inject(this);

        if (((QuickTourActivity)getActivity()).getDeepLinkUri() != null){
            Uri uriFromDeepLink = ((QuickTourActivity)getActivity()).getDeepLinkUri();
            // The name is the deep-link host with two hard-coded suffixes removed. The loop does
            // not break, so the last domain entry that the host ends with decides the spinner
            // position.
            String skillportUrl = uriFromDeepLink.getHost().replace(".skillport.com","").replace(".skillport.eu","");
            for (int i = 0; i < skillportDomains.length; i++){
                if (uriFromDeepLink.getHost().endsWith(skillportDomains[i])){
                    holdr.signinSkillportDomainSpinner.setSelection(i);
                }
            }
            // setText fires the text watcher, which clears errors and enables the button.
            holdr.signinSkillportNameField.getEditText().setText(skillportUrl);
            if (getActivity() instanceof QuickTourActivity){
                if (((QuickTourActivity) getActivity()).shouldGoToSignIn()){
                    // performClick goes through onClick, so the connectivity check and the saving
                    // of name and domain run just as they do for a tap.
                    holdr.signinSkillportConfirmButton.performClick();
                }
            }
        }



        // The flag is reset at once, so the refill runs only once per expiry.
        if(((QuickTourActivity)getActivity()).isFromTokenExpiry){
             ((QuickTourActivity)getActivity()).isFromTokenExpiry = false;

            String skillportStieDomain = data.getSkillportSiteDomain();
            String skillportSiteName =  data.getSkillportSiteName();

            // setText enables the button through the watcher, and the next line disables it again.
            // That order keeps the button off while confirmation runs.
            holdr.signinSkillportNameField.getEditText().setText(skillportSiteName);
            holdr.signinSkillportConfirmButton.setEnabled(false);
            if (!ApiUtils.isNetworkAvailable(getActivity())){
                onNetworkError();
            }else{
                // The stored name and domain are joined directly, so the spinner's current
                // selection is not used here.
                presenter.confirmSkillport(skillportSiteName + skillportStieDomain);
            }
        }

    }

    @Override
    public void onSkillportValidated(String skillport) {
        // Remove error labels
        holdr.signinSkillportNameField.setError(null);
        holdr.signinSkillportDomainSpinner.setError(false);

        // Validation success is one of the ways the button gets turned back on after an error.
        holdr.signinSkillportConfirmButton.setEnabled(true);
    }

    @Override
    public void onSkillportInvalid(String skillport) {
        if (!ApiUtils.isNetworkAvailable(getActivity())){
            onNetworkError();
        }else{

            // The error is shown only when the reported host equals the current input plus domain.
            // A result for text the user has since changed is ignored.
            if (skillport.equals(getFullUrl(holdr.signinSkillportNameField.getText()))){
                holdr.signinSkillportNameField.setError(getString(R.string.signin_skillport_error));
                holdr.signinSkillportDomainSpinner.setError(true);
                holdr.signinSkillportConfirmButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onValidSkillportConfirmed(String skillport, boolean sso) {
        // The button stays disabled whether or not a listener is attached. The sso flag picks
        // between the two listener routes.
        holdr.signinSkillportConfirmButton.setEnabled(false);

        if (signinViewChangeListener != null){
                if (!sso){
                    signinViewChangeListener.onSkillportSectionCompleted();
                }else{
                    signinViewChangeListener.onGotoSSO();
                }
        }
    }

    @Override
    public void hideInvalidUrlError() {
        holdr.signinSkillportNameField.setError(null);
        holdr.signinSkillportDomainSpinner.setError(false);
    }

    @Override
    public void onNetworkError() {
        holdr.signinSkillportNameField.setError(getString(R.string.signin_skillport_network_error));
        holdr.signinSkillportDomainSpinner.setError(true);
        holdr.signinSkillportConfirmButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_skillport_confirm_button:
                // The button is disabled before any work, so repeated taps do not start more
                // requests. A text change or a validation success enables it again.
                holdr.signinSkillportConfirmButton.setEnabled(false);
                if (!ApiUtils.isNetworkAvailable(getActivity())){
                    onNetworkError();
                }else{
                    // Save name and domain so they can be refilled after a token expiry
                    data.setSkillportSiteName(holdr.signinSkillportNameField.getText().toString());
                    // The name and domain are saved before confirming, so the token-expiry refill
                    // in onViewCreated can rebuild the same host.
                    data.setSkillportSiteDomain(holdr.signinSkillportDomainSpinner.getSelectedItem().toString());
                    presenter.confirmSkillport(getFullUrl(holdr.signinSkillportNameField.getText()));
                }
                break;
        }
    }


    private String getFullUrl(String userInput){
        // Plain concatenation with no separator: input "acme" with selected entry E gives "acme"
        // followed directly by E.
        return userInput + holdr.signinSkillportDomainSpinner.getSelectedItem().toString();
    }

}
