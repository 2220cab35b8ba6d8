package com.seltevex;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * The answer type of fcm/register.php (a JSON object such as {"success":1}); the service is only stored.
 */
class RegisterTokenHandler extends TypeToken<JsonObject> {
    final MyFcmListenerService service;

    /**
     * Subclassing TypeToken keeps JsonObject as the answer type at runtime.
     */
    RegisterTokenHandler(MyFcmListenerService service) {
        this.service = service;
    }
}
