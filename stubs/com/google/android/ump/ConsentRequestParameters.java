/* Stand-in for Google User Messaging Platform (consent), which these machines cannot fetch: only the members the app calls. No form is ever needed here. */
package com.google.android.ump;

public class ConsentRequestParameters {
    final boolean tagForUnderAgeOfConsent;
    final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(boolean tag, ConsentDebugSettings debugSettings) {
        this.tagForUnderAgeOfConsent = tag;
        this.debugSettings = debugSettings;
    }

    public static class Builder {
        private boolean tag;
        private ConsentDebugSettings debugSettings;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            this.tag = tag;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(tag, debugSettings);
        }
    }
}
