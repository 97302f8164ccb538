// Stand-in for the JVerification SDK's PrivacyBean (cn.jiguang.verifysdk): one agreement link on
// the one-key login page.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    private final String name;
    private final String url;
    private final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
