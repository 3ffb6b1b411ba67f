/*
 * Presenter for the email-and-password screen that also drives Facebook login through the Gigya
 * SDK. A normal login is validated, sent through the repository and answered in
 * handleNormalSignInResponse. A Facebook login goes to GSAPI, whose reply reaches
 * gsResponseListener. If the social account is already tied to a site account, the mapped fields
 * go to the server as a social login; otherwise the view opens the social sign-up screen with
 * them.
 */
package br.com.telvania.login;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.user.User;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.utils.Logger;

import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.GSAPI;

import java.util.HashMap;

public class SignInPresenter extends BaseSignInPresenter implements SignInContract.Interaction{

    /**
     * Map keys for the credentials, also used by SocialSignInPresenter when it ties a social
     * account to an existing login.
     */
    public final static String LOGIN = "login";
    public final static String PASSWORD = "password";


    private static final String FIELD_PROVIDER = "provider";
    private static final String FIELD_PROVIDERS = "providers";
    private static final String VALUE_FACEBOOK = "facebook";
    static final String IDENTITIES = "identities";
    static final String BOOL_ASSOCIATED = "isSiteUID";
    static final String FALSE = "false";
    static final String TRUE = "true";


    public SignInPresenter(SignInContract.View view, SignInRepository repository) {
        super(view,repository);
        this.view = view;
        this.repository = repository;
    }



    /**
     * Nothing is sent when validation fails, because the field errors are already shown.
     */
    public void login(String user, String password) {
        if(validEmailAndPass(user,password)){

            view.showLoading();
            repository.callLogin(user,password,this);
        }

    }


    /**
     * A successful normal login goes through two tracking calls, first as a normal login and then
     * as any login, before the cart reloads and success is reported.
     */
    public void handleNormalSignInResponse(UserResponse userResponse, RetrofitError error){

        view.hideLoading();

        if(userResponse!=null) {

            if (userResponse.isSuccess()) {
                User user = userResponse.getValue();
                ((SignInContract.View)view).trackNormalLogin(user);
                view.trackAnyLogin(user);
                view.reloadCart();
                view.onLoginSuccess(userResponse.getValue());

            } else {
                view.onLoginError(userResponse.getMessage());
            }
        } else if(error!=null){
            view.onLoginError(error.getMessage());
        }
    }



    void onClickEnterFacebook(){
        view.showLoading();
        try {
            // Any exception thrown while starting the login is logged, and the SDK session is
            // logged out.
            loginGSAPI(getGSObjectFacebook(), gsResponseListener);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("Error: " + e.getMessage().toString());
            logoutGSAPI();
        }
    }



    GSObject getGSObjectFacebook() {
        GSObject params = new GSObject();
        params.put(FIELD_PROVIDER, VALUE_FACEBOOK);
        return params;
    }

    void logoutGSAPI() {
        GSAPI.getInstance().logout();
    }


    void loginGSAPI(GSObject params, GSResponseListener listener) throws Exception {
        GSAPI.getInstance().login(params, listener, view.getContext());
    }


    /**
     * Flattens the Gigya reply into form fields. Unassociated accounts start with empty login and
     * password entries. Each key of the first identity becomes identities[key], with the strings
     * false and true turned into 0 and 1, so {isExpired: false} yields identities[isExpired]=0.
     * Every other top-level data key is copied as it is, and provider is taken from the providers
     * field.
     */
    public HashMap<String, String> mountLoginParams(GSResponse gsResponse, boolean isAssociated){

        HashMap<String,String> socialSignInParams = new HashMap<String,String>();

        if(!isAssociated){
            socialSignInParams.put(LOGIN,"");
            socialSignInParams.put(PASSWORD, "");
        }

        try {
            GSObject identitiesAPIObject = gsResponse.getArray(IDENTITIES, null).getObject(0);
            String[] keysIdentities = identitiesAPIObject.getKeys();
            for (int i = 0; i < keysIdentities.length; i++) {
                String value = identitiesAPIObject.getString(keysIdentities[i]);
                if(value.equals(FALSE)){
                    value = "0";
                } else if(value.equals(TRUE)){
                    value = "1";
                }
                socialSignInParams.put(IDENTITIES+"["+keysIdentities[i]+"]", value);
            }


            String[] keys = gsResponse.getData().getKeys();
            for (String key: keys
                    ) {
                if (key.equals(IDENTITIES))
                    continue;
                socialSignInParams.put(key,gsResponse.getString(key,""));
            }
            socialSignInParams.put(FIELD_PROVIDER, gsResponse.getString(FIELD_PROVIDERS, ""));

        } catch (GSKeyNotFoundException e) {
            Logger.e("Error: " + e.getMessage());
        }

        return socialSignInParams;
    }

    /**
     * A nonzero error code hides loading and shows the SDK message; a successful reply with no
     * data triggers nothing.
     */
    final GSResponseListener gsResponseListener  = new GSResponseListener() {
        public void onGSResponse(String errorMessage, GSResponse gsResponse, Object o) {
            if (gsResponse.getErrorCode() != 0) {
                view.hideLoading();
                ((SignInContract.View)view).showGigyaError(gsResponse.getErrorMessage());
            } else {
                if (gsResponse.getData() != null){

                    // isSiteUID, which defaults to false, tells whether this social identity
                    // already belongs to a site account.
                    boolean isAssociated = gsResponse.getData().getBool(BOOL_ASSOCIATED, false);
                    HashMap<String, String> socialAccount = mountLoginParams(gsResponse,isAssociated );

                    if (isAssociated) {
                        loginSocialOnServer(socialAccount);
                    } else {
                        ((SignInContract.View)view).startSignInSocial(socialAccount);
                    }
                }
            }
        }
    };

}
