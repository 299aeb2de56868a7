/*
 * The builder defaults are radius 10, a down-scale of 4 and a policy that never blurs
 * asynchronously, and a null policy is ignored.
 */
package com.ms_square.etsyblur;

/**
 * Stand-in for com.ms_square.etsyblur's BlurConfig (not served): how the background behind a blurred dialog is blurred.
 */
public class BlurConfig {

    final int radius;
    final int downScaleFactor;
    final AsyncPolicy asyncPolicy;
    final boolean debug;

    private BlurConfig(Builder builder) {
        radius = builder.radius;
        downScaleFactor = builder.downScaleFactor;
        asyncPolicy = builder.asyncPolicy;
        debug = builder.debug;
    }

    public static class Builder {
        private int radius = 10;
        private int downScaleFactor = 4;
        private AsyncPolicy asyncPolicy = pixels -> false;
        private boolean debug;

        public Builder asyncPolicy(AsyncPolicy asyncPolicy) {
            if (asyncPolicy != null) {
                this.asyncPolicy = asyncPolicy;
            }
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public BlurConfig build() {
            return new BlurConfig(this);
        }
    }
}
