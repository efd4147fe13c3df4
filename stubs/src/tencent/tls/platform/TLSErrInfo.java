// Stand-in for Tencent's TLS sign-in SDK's tencent.tls.platform.TLSErrInfo (sign-in service).
package tencent.tls.platform;

public class TLSErrInfo {
    /** Text to show the user. */
    public String Msg;

    public TLSErrInfo(String msg) {
        this.Msg = msg;
    }
}
