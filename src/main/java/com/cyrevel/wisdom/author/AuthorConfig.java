/*
 * Integer channel codes plus a login-error code; TencentAuthor reports QQ logins with QQ.
 */
package com.cyrevel.wisdom.author;

public class AuthorConfig {
    public static final int Login = 0;
    public static final int Qzone = 1;
    public static final int QQ = 2;
    public static final int LOGIN_ERROR = -1;

}
