// Stand-in for the Shuzilm device-ID SDK's cn.shuzilm.core.Listener (receives the device query ID).
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
