// Stand-in for BeeCloud's BCCallback (not served here).
package cn.beecloud;

public interface BCCallback {
    void done(BCResult result);
}
