/*
 * Overrides NetworkInfo.getTypeName so that a Wi-Fi network reports "WIFI" and every other type
 * reports "MOBILE".
 */
package jts.ambiance.app.vinay;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Robolectric's NetworkInfo with the type name that a phone gives every network. */
@Implements(NetworkInfo.class)
public class PhoneNetworkInfo extends ShadowNetworkInfo {
    @Implementation
    protected String getTypeName() {
        return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
