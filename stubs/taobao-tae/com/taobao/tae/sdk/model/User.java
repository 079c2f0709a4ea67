// Stands in for the Taobao TAE SDK's User: the Taobao account's nick and avatar.
package com.taobao.tae.sdk.model;

public class User {
    public String nick;
    public String avatarUrl;
}
