// Stand-in for the Umeng push SDK (no registry serves it): told the device token once registered.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String deviceToken);
}
