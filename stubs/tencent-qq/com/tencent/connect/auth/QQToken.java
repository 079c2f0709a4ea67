// Stands in for the Tencent QQ SDK's QQToken; nobody is signed in, so it carries nothing.
package com.tencent.connect.auth;

public class QQToken {
}
