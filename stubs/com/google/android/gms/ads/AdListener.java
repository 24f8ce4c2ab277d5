// Stand-in for the ad service's AdListener: the ad service is not rebuilt here, so no ad ever closes.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
