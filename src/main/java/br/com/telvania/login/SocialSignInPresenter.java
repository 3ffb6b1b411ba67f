/*
 * Presenter for the social sign-in screen, linking the social account fields to an email and
 * password the user enters.
 */
package br.com.telvania.login;

import java.util.HashMap;

public class SocialSignInPresenter extends BaseSignInPresenter{


    public SocialSignInPresenter(SignInContract.GenericSignInView view,SignInRepository repository) {
       super(view,repository);
    }


    /**
     * Adds the credentials to the given map, which changes it, then sends the map; if validation
     * fails or the map is null, nothing is sent.
     */
    public void associateUser(String user, String password, HashMap<String, String> socialParams) {
        if(validEmailAndPass(user,password) && socialParams!=null){
            socialParams.put(SignInPresenter.LOGIN, user);
            socialParams.put(SignInPresenter.PASSWORD, password);
            loginSocialOnServer(socialParams);
        }
    }
}
