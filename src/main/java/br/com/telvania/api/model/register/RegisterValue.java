package br.com.telvania.api.model.register;

import br.com.telvania.api.model.user.User;

import java.util.List;

/**
 * register.jsp answer: the new customer, or the errors that kept the form from being accepted.
 */
public class RegisterValue extends User {

    private List<Error> errors;

    public List<Error> getErrors() {
        return errors;
    }

    /**
     * A rejected form field and the message for it.
     */
    public static class Error implements java.io.Serializable {

        private String errorMessage;

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
