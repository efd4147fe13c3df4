package com.mimevio.app.tencent;

/**
 * Where the TLS login goes on success: this app's home screen.
 */
public class Constants {

    public static final String thirdappPackageNameSucc = "com.mimevio.app";

    public static final String thirdappClassNameSucc = "com.mimevio.app.ui.HomeActivity";
}
