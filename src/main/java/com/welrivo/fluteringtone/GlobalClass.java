package com.welrivo.fluteringtone;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GlobalClass extends Application
{
    /** Empty until the first play tap, then "No" while ads are held back and "Yes" when one may show. */
    private String timer = "";
    /**
     * It is created once per process and shared by every screen; loading starts at app launch.
     */
    public InterstitialAd mInterstitialAd1;

    @Override
    public void onCreate() {
        super.onCreate();
        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.loadAd(new AdRequest.Builder().build());
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }
}
