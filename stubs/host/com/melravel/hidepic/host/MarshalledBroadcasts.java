// Host stand-in for Android's delivery of broadcasts: Android writes a broadcast's intent into a
// Parcel when it is sent, so its extras keep the values they had at that moment. Robolectric hands
// the very same objects to the receivers later; this shadow sends a parcelled copy instead.
// Use it with @Config(shadows = MarshalledBroadcasts.class).
package com.melravel.hidepic.host;

import android.content.Intent;
import android.os.Parcel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl")
public class MarshalledBroadcasts extends ShadowContextImpl {

    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        super.sendBroadcast(parcelled(intent));
    }

    /** The intent as Android hands it over: written into a Parcel and read back. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(MarshalledBroadcasts.class.getClassLoader());
        return copy;
    }
}
