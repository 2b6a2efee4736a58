// Stand-in for React Native's CatalystInstance (plain): the bridge instance of a context.
package com.facebook.react.bridge;

public interface CatalystInstance {
}
