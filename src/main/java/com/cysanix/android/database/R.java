package com.cysanix.android.database;

public final class R {

    private R() {
    }
}
