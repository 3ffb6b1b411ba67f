package br.com.telvania.api.model.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in customer (login.jsp, get-user-data.jsp). gender is "male" or "female",
 * dateOfBirth "dd/MM/yyyy".
 */
public class User implements Serializable {

    private String profileId;
    private String email;
    private String firstName;
    private String lastName;
    private String cpf;
    private String gender;
    private String dateOfBirth;
    private List<Phone> phones;
    private ArrayList<Card> cards;

    public String getProfileId() {
        return profileId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * First and last name joined by a space, leaving out a missing part.
     */
    public String getFullName() {
        if (firstName == null) return lastName;
        return lastName == null ? firstName : firstName + " " + lastName;
    }

    public String getCpf() {
        return cpf;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }
}
