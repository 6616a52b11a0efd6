/*
 * Runnable that sends queued statistics through a shared sender if the network is reachable. If
 * there is no network, it only logs.
 */
package com.baidu.android.pushservice.f;

import com.baidu.frontia.base.net.NetworkUtils;
import com.baidu.frontia.base.util.log.Logger;

class SendTask implements Runnable {
    final StatSender sender;
    final boolean force;

    SendTask(StatSender sender, boolean force) {
        this.sender = sender;
        this.force = force;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isNetworkAvailable(this.sender.context)) {
            Logger.d("Statistics-BaseSender", "Network is not reachable!");
        } else {
            this.sender.sendStatistics(this.force);
            // The sender's in-progress flag is cleared only after a send attempt, not on the
            // offline path.
            sender.isSending = false;
        }
    }
}
