package com.miretra.tocar.bean.personal;

/**
 * Holds what a login returns: the user id, the session, the phone number and dlicense. Of these,
 * only dlicense can be changed afterward.
 */
public class LoginBean {
    private String id;
    private String session;
    private String phone;
    private String dlicense;

    public String getId() {
        return id;
    }

    public String getSession() {
        return session;
    }

    public String getPhone() {
        return phone;
    }

    public String getDlicense() {
        return dlicense;
    }

    public void setDlicense(String dlicense) {
        this.dlicense = dlicense;
    }
}
