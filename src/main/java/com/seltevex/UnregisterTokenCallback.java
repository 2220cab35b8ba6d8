package com.seltevex;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * The answer of fcm/unregister.php needs no action: the token is saved whatever the server answers.
 */
class UnregisterTokenCallback implements FutureCallback<JsonObject> {
    final MyFcmListenerService service;

    UnregisterTokenCallback(MyFcmListenerService service) {
        this.service = service;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
    }
}
