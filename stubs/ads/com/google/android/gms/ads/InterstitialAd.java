// Stand-in for the ad service's full-screen ad: the real ad service is not rebuilt here; the app only declares a field of it.
package com.google.android.gms.ads;

public class InterstitialAd {
}
