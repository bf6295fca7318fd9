/* Stand-in for Google User Messaging Platform (consent), which these machines cannot fetch: only the members the app calls. No form is ever needed here. */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    final List<String> testDeviceHashedIds;

    private ConsentDebugSettings(List<String> ids) {
        testDeviceHashedIds = ids;
    }

    public static class Builder {
        private final List<String> ids = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String id) {
            ids.add(id);
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(ids);
        }
    }
}
