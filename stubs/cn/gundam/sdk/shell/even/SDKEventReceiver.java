// Stand-in for the UC game SDK: the base of a receiver whose @Subscribe methods take events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
