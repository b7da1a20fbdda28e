package cn.com.cyvolia.zhumeify.client.http.data;

/**
 * A login's answer: the code that signs the account in to the IoT platform (authCodeLogin).
 */
public class LoginToken {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
