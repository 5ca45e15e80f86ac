// Plain stand-in of the ad service's listener: apps override what they need.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
