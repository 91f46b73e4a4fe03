// Stand-in for ShareSDK's cn.sharesdk.framework.Platform, which no registry here serves.
// The app only names it as a parameter type of PlatformActionListener; sharing goes through
// Android's share chooser, which does not say which app was picked, so no platform is known.
package cn.sharesdk.framework;

public class Platform {
}
