// Stand-in for Xiaomi MiPush PushConfiguration: which vendor channels are opened.
package com.xiaomi.mipush.sdk;

public class PushConfiguration {
    public boolean hms, cos, ftos;

    public static class PushConfigurationBuilder {
        private final PushConfiguration c = new PushConfiguration();

        public PushConfigurationBuilder openHmsPush(boolean open) {
            c.hms = open;
            return this;
        }

        public PushConfigurationBuilder openCOSPush(boolean open) {
            c.cos = open;
            return this;
        }

        public PushConfigurationBuilder openFTOSPush(boolean open) {
            c.ftos = open;
            return this;
        }

        public PushConfiguration build() {
            return c;
        }
    }
}
