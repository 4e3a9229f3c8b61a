package com.dorvitix.dorvitixBC.javabean;

/**
 * The logged-in user, "data" of the login reply (LoginInfo).
 */
public class LoginData {
    public String uid;
    public String username;
    public String email;
    public String mobile;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
