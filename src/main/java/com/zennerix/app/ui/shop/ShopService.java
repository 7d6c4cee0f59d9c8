package com.zennerix.app.ui.shop;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Runs while the merchant's screens are in use; stopped when the merchant logs out. */
public class ShopService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
