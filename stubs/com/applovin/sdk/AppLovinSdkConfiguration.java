// Stand-in for AppLovin's AppLovinSdkConfiguration (not on Maven Central): the started SDK's settings (none).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
