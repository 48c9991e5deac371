package com.garlenor.threeclicks.fcm;

import java.util.Map;

/**
 * The title and body of a push, read from its data payload.
 */ /*package*/ class PushNotificationData {
    private final String title;
    private final String body;

    /*package*/ PushNotificationData(Map<String, String> data) {
        title = data.get("title");
        body = data.get("body");
    }

    /*package*/ String getTitle() {
        return title;
    }

    /*package*/ String getBody() {
        return body;
    }
}
