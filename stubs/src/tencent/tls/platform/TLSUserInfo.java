// Stand-in for Tencent's TLS sign-in SDK's tencent.tls.platform.TLSUserInfo (sign-in service).
package tencent.tls.platform;

public class TLSUserInfo {
    public String identifier;

    public TLSUserInfo(String identifier) {
        this.identifier = identifier;
    }
}
