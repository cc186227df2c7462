// Stand-in for the ads SDK's AdListener (see README): there is no ad network here.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed() {
    }
}
