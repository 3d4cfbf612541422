// Stand-in for the Facebook SDK's access token, as the login screen returns it; it also carries the user's name
// and e-mail, which the stand-in Graph API answers for it.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;
    final String name;
    final String email;

    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
