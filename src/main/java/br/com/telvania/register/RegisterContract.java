/*
 * Contract between the registration screen and its presenter. The view forwards raw form input to
 * Interaction.validateFieldsAndSubmit, and the presenter reports back through View by marking
 * fields, toggling loading, showing dialogs and pulling the request parameters. The repository
 * calls handleRegisterResponse with either a response or an error.
 */
package br.com.telvania.register;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.register.RegisterResponse;
import br.com.telvania.api.model.register.RegisterValue;
import br.com.telvania.mvp.BaseViewContract;

import java.util.HashMap;

public interface RegisterContract {

    interface Interaction {

        void validateFieldsAndSubmit(String name, String lastName, String birth, String cpf,
                                     String phone1, String phone3, String email, String password,
                                     String confirmPassword, boolean radioMale, boolean radioFemale,
                                     boolean addressFieldsValidated);

        void handleRegisterResponse(RegisterResponse response, RetrofitError error);

    }

    interface View extends BaseViewContract {

        void showDefaultErrorDialog();

        void showErrorDialog(String errorMessage);

        void showSuccessDialog(RegisterValue user);

        /**
         * fieldName is one of RegisterPresenter's key constants; errorId is a string resource.
         */
        void showFieldError(String fieldName, int errorId);

        /**
         * Called by the presenter only after validation has passed.
         */
        HashMap<String, String> getRegisterParams();

        void setRadioButtonsError(String stringError);

        void removeRadioButtonErrors();
    }
}
