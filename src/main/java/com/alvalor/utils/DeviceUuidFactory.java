package com.alvalor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;

import java.util.UUID;

/**
 * A UUID for this device, made once (from ANDROID_ID, or at random without one) and kept in
 * the preferences so that it stays the same.
 */
public class DeviceUuidFactory {
	private static final String PREFS = "device_id";
	private final UUID uuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS, null);
		if (id == null) {
			String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			id = (androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes()) : UUID.randomUUID()).toString();
			prefs.edit().putString(PREFS, id).commit();
		}
		uuid = UUID.fromString(id);
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
