// Stand-in for BeeCloud's BCResult (not served here): the result type handed to BCCallback.
package cn.beecloud;

public interface BCResult {
}
