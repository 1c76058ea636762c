// Stand-in for the game SDK's init settings (the SDK is not rebuilt).
package com.lanrelor.reunion.core.config;

public class ReunionConfig {
    public final int debugMode;
    public final int logMode;

    private ReunionConfig(int debugMode, int logMode) {
        this.debugMode = debugMode;
        this.logMode = logMode;
    }

    public static class builder {
        private int debugMode;
        private int logMode;

        public builder initDebugMode(int debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public builder initLogMode(int logMode) {
            this.logMode = logMode;
            return this;
        }

        public ReunionConfig build() {
            return new ReunionConfig(debugMode, logMode);
        }
    }
}
