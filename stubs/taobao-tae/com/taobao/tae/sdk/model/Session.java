// Stands in for the Taobao TAE SDK's Session: who signed in.
package com.taobao.tae.sdk.model;

public class Session {
    private final User user;

    public Session(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
