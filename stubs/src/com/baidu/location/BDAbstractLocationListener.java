// Stand-in for the Baidu location SDK's BDAbstractLocationListener: a BDLocationListener to extend.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
