package com.dravomex.dynamicpdf;

/**
 * Represents a time stamp server.
 */
public class TimestampServer {
    private String url;
    private String userName;
    private String password;
    private int timeout;

    /**
     * Creates a time stamp server.
     *
     * @param a_url the url of the server
     */
    public TimestampServer(String a_url) {
        this.url = a_url;
        this.userName = "";
        this.password = "";
        this.timeout = 0;
    }

    /**
     * Creates a time stamp server with authentication.
     *
     * @param a_url      the url of the server
     * @param a_userName the authentication user name
     * @param a_password the authentication password.
     */
    public TimestampServer(String a_url, String a_userName, String a_password) {
        this.url = a_url;
        this.userName = a_userName;
        this.password = a_password;
        this.timeout = 0;
    }

    /**
     * Gets the url of the server
     *
     * @return the url of the server
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the url of the server
     *
     * @param a_value the url of the server
     */
    public void setUrl(String a_value) {
        this.url = a_value;
    }

    /**
     * Gets the authentication user name
     *
     * @return the authentication user name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the authentication user name
     *
     * @param a_value the authentication user name
     */
    public void setUserName(String a_value) {
        this.userName = a_value;
    }

    /**
     * Gets the authentication password.
     *
     * @return the authentication password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the authentication password.
     *
     * @param a_value the authentication password.
     */
    public void setPassword(String a_value) {
        this.password = a_value;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
