package com.seltevex;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * The answer type of fcm/unregister.php (a JSON object such as {"success":1}); the service is only stored.
 */
class UnregisterTokenHandler extends TypeToken<JsonObject> {
    final MyFcmListenerService service;

    UnregisterTokenHandler(MyFcmListenerService service) {
        this.service = service;
    }
}
