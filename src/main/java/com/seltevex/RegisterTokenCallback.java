package com.seltevex;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * The answer of fcm/register.php needs no action: the token is saved whatever the server answers.
 */
class RegisterTokenCallback implements FutureCallback<JsonObject> {
    final MyFcmListenerService service;

    RegisterTokenCallback(MyFcmListenerService service) {
        this.service = service;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
    }
}
